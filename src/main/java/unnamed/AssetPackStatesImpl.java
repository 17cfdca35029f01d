package unnamed;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.util.Map;

/**
 * The states of the asset packs read from one answer of the service.
 */
public final class AssetPackStatesImpl extends AssetPackStates {
    public final long totalBytesToDownload;
    public final Map<String, AssetPackState> packStates;

    public AssetPackStatesImpl(long totalBytesToDownload, Map<String, AssetPackState> packStates) {
        this.totalBytesToDownload = totalBytesToDownload;
        this.packStates = packStates;
    }

    @Override
    public long getTotalBytesToDownload() {
        return totalBytesToDownload;
    }

    @Override
    public Map<String, AssetPackState> getPackStates() {
        return packStates;
    }
}
