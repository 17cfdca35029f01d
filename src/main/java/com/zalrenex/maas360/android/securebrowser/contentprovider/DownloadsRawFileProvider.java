package com.zalrenex.maas360.android.securebrowser.contentprovider;

import android.net.Uri;

import unnamed.DownloadRequest;

/**
 * Read-only ContentProvider of an encrypted media download as stored: the viewer gets the key in
 * the intent (ENCRYPTION_INFO) and decrypts it itself.
 */
public class DownloadsRawFileProvider extends DownloadsFileProvider {
    public static final String RAW_AUTHORITY = "com.zalrenex.maas360.android.securebrowser.downloadsRawFileProvider";

    public static Uri getUriForDownload(DownloadRequest download) {
        return uriFor(RAW_AUTHORITY, download);
    }

    @Override
    public boolean decrypts() {
        return false;
    }
}
