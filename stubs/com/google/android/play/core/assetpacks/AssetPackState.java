/*
 * Stand-in for Play Core's AssetPackState (com.google.android.play:asset-delivery is not served
 * here): the state of one asset pack, with the two factories the app's code calls. Its storage
 * and clock arguments are not consulted.
 */
package com.google.android.play.core.assetpacks;

import android.os.Bundle;

import unnamed.Clock;
import unnamed.FileStore;
import unnamed.PackStateFactory;

/**
 * The download state of one asset pack.
 */
public class AssetPackState {
    public final String name;
    public final int status;
    public final int errorCode;
    public final long bytesDownloaded;
    public final long totalBytesToDownload;
    public final double transferProgressPercentage;
    public final int updateAvailability;
    public final String versionTag;
    public final String installedVersionTag;

    public AssetPackState(String name, int status, int errorCode, long bytesDownloaded, long totalBytesToDownload,
            double transferProgressPercentage, int updateAvailability, String versionTag, String installedVersionTag) {
        this.name = name;
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.transferProgressPercentage = transferProgressPercentage;
        this.updateAvailability = updateAvailability;
        this.versionTag = versionTag;
        this.installedVersionTag = installedVersionTag;
    }

    public static AssetPackState create(String name, int status, int errorCode, long bytesDownloaded,
            long totalBytesToDownload, double transferProgressPercentage, int updateAvailability, String versionTag,
            String installedVersionTag) {
        return new AssetPackState(name, status, errorCode, bytesDownloaded, totalBytesToDownload,
                transferProgressPercentage, updateAvailability, versionTag, installedVersionTag);
    }

    /**
     * Reads the pack's state from the service's bundle, whose keys end in ":" and the pack name;
     * the factory turns the service's status into the one reported.
     */
    public static AssetPackState fromBundle(Bundle bundle, String name, FileStore fileStore, Clock clock,
            PackStateFactory factory) {
        int status = factory.translateStatus(bundle.getInt("status:" + name), name);
        long downloaded = bundle.getLong("bytes_downloaded:" + name);
        long total = bundle.getLong("total_bytes_to_download:" + name);
        double percentage = total == 0L ? 0.0D : 100.0D * downloaded / total;
        return create(name, status, bundle.getInt("error_code:" + name), downloaded, total, percentage,
                bundle.getInt("update_availability:" + name), bundle.getString("version_tag:" + name, ""),
                bundle.getString("installed_version_tag:" + name, ""));
    }
}
