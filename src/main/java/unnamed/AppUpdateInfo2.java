package unnamed;

/**
 * Options of an update flow: its type (AppUpdateInfo.FLEXIBLE or IMMEDIATE) and whether asset
 * packs may be deleted to make room.
 */
public abstract class AppUpdateInfo2 {

    public abstract int appUpdateType();

    public abstract boolean allowAssetPackDeletion();

    /** Options of the given type that keep asset packs. */
    public static AppUpdateInfo2 of(int appUpdateType) {
        return new AppUpdateInfoBuilderImpl().setAppUpdateType(appUpdateType).setAllowAssetPackDeletion(false).build();
    }

    /** Builds options; both values must be set. */
    public abstract static class AppUpdateInfoBuilder {
        public abstract AppUpdateInfo2 build();

        public abstract AppUpdateInfoBuilder setAllowAssetPackDeletion(boolean allowAssetPackDeletion);

        public abstract AppUpdateInfoBuilder setAppUpdateType(int appUpdateType);
    }
}
