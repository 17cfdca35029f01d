package com.zalrenex.maas360.android.securebrowser.contentprovider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.DecryptingInputStream;
import unnamed.DownloadManager;
import unnamed.DownloadRequest;
import unnamed.EncryptionSpec;
import unnamed.Logger;
import unnamed.StreamUtils;
import unnamed.WebViewUtils;

/**
 * Read-only ContentProvider of a finished download (content://authority/id/name): the download's
 * file decrypted with its key (WebViewUtils.createCipherParams), or as stored when it has none.
 */
public class DownloadsFileProvider extends ContentProvider {
    public static final String TAG = "DownloadsFileProvider";
    public static final String AUTHORITY = "com.zalrenex.maas360.android.securebrowser.downloadsFileProvider";

    public static Uri getUriForDownload(DownloadRequest download) {
        return uriFor(AUTHORITY, download);
    }

    public static Uri uriFor(String authority, DownloadRequest download) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority)
                .appendPath(String.valueOf(download.getId())).appendPath(download.getDisplayName()).build();
    }

    public final DownloadRequest findDownload(Uri uri) throws FileNotFoundException {
        DownloadRequest download = DownloadManager.getInstance().getDownload(Long.parseLong(uri.getPathSegments().get(0)));
        if (download == null) {
            throw new FileNotFoundException("No download for " + uri);
        }
        return download;
    }

    /** Whether the file is handed out decrypted; DownloadsRawFileProvider hands it out as stored. */
    public boolean decrypts() {
        return true;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        try {
            return findDownload(uri).getMimeType();
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, 1);
        try {
            DownloadRequest download = findDownload(uri);
            cursor.addRow(new Object[] {download.getDisplayName(), new File(download.getFilePath()).length()});
        } catch (FileNotFoundException e) {
            Logger.errorWithCause(TAG, e);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!"r".equals(mode)) {
            throw new UnsupportedOperationException("Unsupported mode " + mode);
        }
        DownloadRequest download = findDownload(uri);
        File file = new File(download.getFilePath());
        EncryptionSpec spec = WebViewUtils.createCipherParams(download);
        if (!decrypts() || spec == null) {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        try {
            final ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
            final InputStream in;
            FileInputStream fileIn = null;
            try {
                fileIn = new FileInputStream(file);
                in = new DecryptingInputStream(fileIn, spec);
            } catch (IOException | RuntimeException e) {
                StreamUtils.closeQuietly(fileIn);
                StreamUtils.closeQuietly(pipe[0]);
                StreamUtils.closeQuietly(pipe[1]);
                throw e;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] buffer = new byte[8192];
                    try (InputStream source = in;
                         OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1])) {
                        int n;
                        while ((n = source.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } catch (IOException e) {
                        Logger.errorWithCause(TAG, e);
                    }
                }
            }, TAG).start();
            return pipe[0];
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external deletes");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}
