/*
 * Content provider over a single SQLCipher table named downloads, addressed under one authority
 * either as the whole collection or as one row by numeric id. Each operation first matches the URI
 * to code 1 (collection) or code 2 (single row), throws IllegalArgumentException for anything
 * else, and runs on the helper's readable or writable database. Insert accepts only the collection
 * form. Writes notify observers of the URI when they change rows, and query cursors register on
 * the URI so they refresh on those notifications.
 */
package com.zalrenex.maas360.android.downloads.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

import unnamed.DownloadsDatabaseHelper;
import unnamed.SqlCipherOpenHelper;

/**
 * A content provider for the downloads.
 */
public class DownloadsProvider extends ContentProvider {

    public static UriMatcher uriMatcher;
    public SqlCipherOpenHelper dbHelper = null;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The path downloads maps to 1, and downloads/ followed by a number maps to 2; the #
        // wildcard matches only a numeric segment.
        uriMatcher.addURI("com.zalrenex.maas360.securebrowser.android.downloads", "downloads", 1);
        uriMatcher.addURI("com.zalrenex.maas360.securebrowser.android.downloads", "downloads/#", 2);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        switch (matchUri(uri)) {
        case 1:
            // handle multiple rows deletion
            count = getWritableDb().delete(getTableName(uri), selection, selectionArgs);
            // Observers are notified only when at least one row was removed, so a delete that
            // matches nothing stays silent.
            if (count > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            break;
        case 2:
            // handle single row deletion
            String[] selArgs = {uri.getPathSegments().get(1)};
            count = getWritableDb().delete(getTableName(uri), "_id=?", selArgs);
            if (count > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            break;
        default:
            throw new IllegalArgumentException("Cannot identify uri:" + uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The current epoch time in milliseconds is written into the caller's values before the
        // URI is checked, replacing any SCHEDULED_TIME already given.
        values.put("SCHEDULED_TIME", System.currentTimeMillis());
        if (matchUri(uri) != 1) {
            throw new IllegalArgumentException("Cannot identify uri:" + uri);
        }
        long rowId = getWritableDb().insert(getTableName(uri), null, values);
        // The SQLite insert returns -1 on failure, and that is turned into a RuntimeException
        // instead of a URI.
        if (rowId == -1) {
            throw new RuntimeException("Insert failed for uri:" + uri + " with values:" + values.toString());
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // The returned URI is the collection URI plus the new row id, which is the single-row form
        // code 2 matches.
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public boolean onCreate() {
        // SQLCipher's native libraries have to be loaded before the helper opens any database, so
        // this comes first.
        SQLiteDatabase.loadLibs(getContext());
        dbHelper = new DownloadsDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = null;
        switch (matchUri(uri)) {
        case 1:
            c = getReadableDb().query(getTableName(uri), projection, selection, selectionArgs, null, null, sortOrder);
            // Registering the cursor on the request URI lets the notifyChange calls in the write
            // methods refresh it.
            c.setNotificationUri(getContext().getContentResolver(), uri);
            break;
        case 2:
            String rowID = uri.getPathSegments().get(1);
            String idSelection = "_id=" + rowID;
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables(getTableName(uri));
            qb.appendWhere(idSelection);
            // The builder joins the appended _id condition and the caller's selection with AND, so
            // the caller can still filter within the single row.
            c = qb.query(getReadableDb(), projection, selection, selectionArgs, null, null, sortOrder);
            c.setNotificationUri(getContext().getContentResolver(), uri);
            break;
        default:
            throw new IllegalArgumentException("Cannot identify uri:" + uri);
        }
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        switch (matchUri(uri)) {
        case 1:
            count = getWritableDb().update(getTableName(uri), values, selection, selectionArgs);
            if (count > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            break;
        case 2:
            String[] selArgs = {uri.getPathSegments().get(1)};
            count = getWritableDb().update(getTableName(uri), values, "_id=?", selArgs);
            if (count > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            break;
        default:
            throw new IllegalArgumentException("Cannot identify uri:" + uri);
        }
        return count;
    }

    public int matchUri(Uri uri) {
        return uriMatcher.match(uri);
    }

    public SQLiteDatabase getReadableDb() {
        return dbHelper.getReadableDatabase();
    }

    public String getTableName(Uri uri) {
        int match = uriMatcher.match(uri);
        // Both codes map to the one downloads table, and every other match gives null; the callers
        // reach this only after matching code 1 or 2.
        if ((match == 1) || (match == 2)) {
            return "downloads";
        } else {
            return null;
        }
    }

    public SQLiteDatabase getWritableDb() {
        return dbHelper.getWritableDatabase();
    }
}
