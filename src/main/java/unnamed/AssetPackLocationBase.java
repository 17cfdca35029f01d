package unnamed;

/**
 * Where an asset pack is stored on the device: how it is stored, its folder and its assets folder.
 */
public abstract class AssetPackLocationBase {

    public abstract int getPackStorageMethod();

    public abstract String getPath();

    public abstract String getAssetsPath();
}
