package unnamed;

/**
 * The update options built by AppUpdateInfoBuilderImpl.
 */
public final class AppUpdateInfoImpl extends AppUpdateInfo2 {
    public final int appUpdateType;
    public final boolean allowAssetPackDeletion;

    public AppUpdateInfoImpl(int appUpdateType, boolean allowAssetPackDeletion) {
        this.appUpdateType = appUpdateType;
        this.allowAssetPackDeletion = allowAssetPackDeletion;
    }

    @Override
    public int appUpdateType() {
        return appUpdateType;
    }

    @Override
    public boolean allowAssetPackDeletion() {
        return allowAssetPackDeletion;
    }
}
