package com.zalrenex.maas360.android.securebrowser.contentprovider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

import unnamed.MimeUtils;
import unnamed.FileExtensions;

/**
 * Read-only ContentProvider exposing a file's name, size and content by its path.
 *
 */
public class UploadsFileProvider extends ContentProvider {

    public static final String[] defaultProjection   = { OpenableColumns.DISPLAY_NAME,
                                                          OpenableColumns.SIZE };

    /**
     * Create array with new length and copy contents of given array into it.
     *
     * @param array
     *          the array to copy
     * @param newLength
     *          the length of the new array
     * @return a poentially truncated version of the input array
     */
    public static String[] copyStringArray(String[] array, int newLength) {
        String[] newArray = new String[newLength];
        System.arraycopy(array, 0, newArray, 0, newLength);
        return newArray;
    }

    /**
     * Create array with new length and copy contents of given array into it.
     *
     * @param array
     *          the array to copy
     * @param newLength
     *          the length of the new array
     * @return a poentially truncated version of the input array
     */
    public static Object[] copyObjectArray(Object[] array, int newLength) {
        Object[] newArray = new Object[newLength];
        System.arraycopy(array, 0, newArray, 0, newLength);
        return newArray;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
    }

    @Override
    public int delete(Uri uri, String s, String[] as) {
        throw new UnsupportedOperationException("No external deletes");
    }

    @Override
    public String getType(Uri uri) {
        return MimeUtils.getMimeType(FileExtensions.getExtension(uri.getLastPathSegment()));
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!"r".equals(mode)) {
            throw new UnsupportedOperationException("Unsupported mode " + mode);
        }
        return ParcelFileDescriptor.open(new File(uri.getPath()),
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] requestedProjection, String selection, String[] selectionArgs, String orderBy) {

        if (requestedProjection == null) {
            requestedProjection = defaultProjection;
        }

        String[] projection = new String[requestedProjection.length];
        Object[] row = new Object[requestedProjection.length];

        int index = 0;
        for (String match : requestedProjection) {
            if (OpenableColumns.DISPLAY_NAME.equals(match)) {
                projection[index] = OpenableColumns.DISPLAY_NAME;
                row[index] = uri.getLastPathSegment();
                ++index;
            } else if (OpenableColumns.SIZE.equals(match)) {
                projection[index] = OpenableColumns.SIZE;
                row[index] = new File(uri.getPath()).length();
                ++index;
            }
        }

        projection = copyStringArray(projection, index);
        row = copyObjectArray(row, index);

        MatrixCursor cursor = new MatrixCursor(projection, 1);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String s, String[] as) {
        throw new UnsupportedOperationException("No external updates");
    }

    /**
     * Builds a content uri of this provider for the path of the given uri.
     */
    public static Uri toContentUri(Uri originalContentUri) {
        String uploadsFileContentUri = "com.zalrenex.maas360.android.securebrowser.contentprovider.uploadsFileProvider";

        String strUri = ContentResolver.SCHEME_CONTENT + "://" + uploadsFileContentUri + '/'
                + originalContentUri.getPath();
        return Uri.parse(strUri);
    }
}
