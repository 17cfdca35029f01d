/*
 * Maps content URIs onto tables in an SQLCipher database so other components can read and change
 * them through the standard ContentProvider calls. A static UriMatcher turns each incoming URI
 * into an integer route code. Delete, insert, query and update each get a database handle from the
 * shared SbDatabaseHelper instance and throw IllegalArgumentException for URIs that match no
 * route. They then switch on the code to choose the table and, for id or text routes, a WHERE
 * clause built from path segments. The only shared state is the matcher, and applyBatch just wraps
 * the framework's batch loop with log lines.
 */
package com.zalrenex.maas360.android.securebrowser.contentprovider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

import unnamed.AuthCredentialContract;
import unnamed.BookmarkContract;
import unnamed.DebugUtils;
import unnamed.FrequentSiteContract;
import unnamed.HistoryContract;
import unnamed.Logger;
import unnamed.PolicyContract;
import unnamed.QueryBuilder;
import unnamed.SbDatabaseHelper;
import unnamed.UrlClassificationContract;
import unnamed.VisitedDomainsColumns;

/**
 * Provider for the secure browser's database tables.
 */
public class SBContentProvider extends ContentProvider {
    /**
     * Filled once by the static block below and read by every CRUD method. The integer codes must
     * stay in step with the case labels in each switch, so renumbering a route means editing all
     * four methods. A URI that matches no pattern yields NO_MATCH (-1).
     */
    public static final UriMatcher uriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    // Route codes per table: all rows, single row by id, and lookups by url or filter text.
    static {
        // Routes without a trailing segment address a whole table. The caller's selection and
        // selectionArgs then decide which rows are affected.
        uriMatcher.addURI("com.zalrenex.maas360.android.securebrowser.provider", "policyentity", 1);
        uriMatcher
            .addURI("com.zalrenex.maas360.android.securebrowser.provider", 
                "urlclassificationentity", 2);
        // The '#' pattern matches only a numeric segment. Because it is registered before the '*'
        // pattern and the matcher takes the first child that fits, "urlclassificationentity/42"
        // resolves to 3, while "urlclassificationentity/example.com" falls through to 4.
        uriMatcher.addURI("com.zalrenex.maas360.android.securebrowser.provider",
                "urlclassificationentity/#", 3);
        uriMatcher.addURI("com.zalrenex.maas360.android.securebrowser.provider",
                "urlclassificationentity/*", 4);
        uriMatcher.addURI("com.zalrenex.maas360.android.securebrowser.provider",
                "visiteddomainsentity", 5);
        // Code 17 is handled only by update; delete and query have no case for it.
        uriMatcher.addURI("com.zalrenex.maas360.android.securebrowser.provider",
                "visiteddomainsentity/#", 17);
        uriMatcher.addURI("com.zalrenex.maas360.android.securebrowser.provider", "historyentity", 6);
        uriMatcher.addURI("com.zalrenex.maas360.android.securebrowser.provider",
                "historyentity/#", 7);
        // Here the matched text is the third path segment, which is why query reads index 2. For
        // "historyentity/url/abc", getPathSegments() gives ["historyentity", "url", "abc"].
        uriMatcher.addURI("com.zalrenex.maas360.android.securebrowser.provider",
                "historyentity/url/*", 8);
        uriMatcher.addURI("com.zalrenex.maas360.android.securebrowser.provider",
                "historyentity/filter/*", 9);
        uriMatcher.addURI("com.zalrenex.maas360.android.securebrowser.provider", "bookmarkentity",
                13);
        uriMatcher.addURI("com.zalrenex.maas360.android.securebrowser.provider",
                "bookmarkentity/#", 14);
        // Code 15 is answered only by query, which compares mIsAdmin with the segment at index 2.
        uriMatcher.addURI("com.zalrenex.maas360.android.securebrowser.provider",
                "bookmarkentity/type/*", 15);
        uriMatcher.addURI("com.zalrenex.maas360.android.securebrowser.provider",
                "bookmarkentity/filter/*", 16);
        // The id route (19) is served by delete and update. Query handles only the whole-table
        // route (18).
        uriMatcher.addURI("com.zalrenex.maas360.android.securebrowser.provider", "authcredentialentity",
            18);
        uriMatcher.addURI("com.zalrenex.maas360.android.securebrowser.provider",
            "authcredentialentity/#", 19);
        uriMatcher.addURI("com.zalrenex.maas360.android.securebrowser.provider", "frequentvisitedsiteentity", 
            20);
        uriMatcher.addURI("com.zalrenex.maas360.android.securebrowser.provider",
            "frequentvisitedsiteentity/#", 21);
        uriMatcher.addURI("com.zalrenex.maas360.android.securebrowser.provider",
            "frequentvisitedsiteentity/url/*", 22);
        uriMatcher.addURI("com.zalrenex.maas360.android.securebrowser.provider",
            "frequentvisitedsiteentity/filter/*", 23);
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
        throws OperationApplicationException {
        // The inherited applyBatch runs each operation in turn through this provider's insert,
        // update and delete. These log lines only bracket that loop.
        Logger.infoWithDetails(DebugUtils.describeObject(SBContentProvider.class), "starting transaction");
        ContentProviderResult[] results;
        try {
            results = super.applyBatch(operations);
        } catch (OperationApplicationException e) {
            // The failure is logged and then rethrown, so the caller still receives the
            // OperationApplicationException. The closing log line is skipped in that case.
            Logger.errorWithCauseAndDetails(DebugUtils.describeObject(SBContentProvider.class), e,
                "Exception while doing batch operation");
            throw e;
        }
        Logger.infoWithDetails(DebugUtils.describeObject(SBContentProvider.class), "ending transaction");
        return results;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A new handle is requested from the helper singleton on every call. Nothing is cached in
        // this provider.
        SQLiteDatabase writableDatabase = SbDatabaseHelper.getInstance(getContext())
            .getWritableDatabase();
        int value = uriMatcher.match(uri);
        if (value == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown Uri:" + uri);
        }
        // Whole-table routes pass the caller's selection straight to SQLite. A null selection
        // therefore deletes every row of that table.
        switch (value) {
            case 1:
                return writableDatabase.delete("policyentity", selection,
                    selectionArgs);
            case 13:
                return writableDatabase.delete("bookmarkentity", selection,
                    selectionArgs);
            case 6:
                return writableDatabase.delete("historyentity", selection,
                    selectionArgs);
            // The row id is taken from the URI and the caller's selection is ignored. For
            // "historyentity/5", segment 1 is "5", so only the row with mId 5 is deleted.
            case 7:
                return writableDatabase.delete("historyentity", "mId= ?",
                    new String[] {uri.getPathSegments().get(1)});
            case 2:
                return writableDatabase.delete("urlclassificationentity", selection,
                        selectionArgs);
            case 3:
                return writableDatabase.delete("urlclassificationentity",
                                 "mId= ?",
                                 new String[] { uri.getPathSegments().get(1) });
            case 5:
                return writableDatabase.delete("visiteddomainsentity", selection,
                        selectionArgs);
            case 18:
                return writableDatabase.delete("authcredentialentity", selection,
                    selectionArgs);
            // Builds an equality clause on mId with a '?' placeholder through QueryBuilder, bound
            // to the id at segment 1. This is the same scheme the other id routes spell out as
            // "mId= ?".
            case 19:
                return writableDatabase.delete("authcredentialentity", 
                    new QueryBuilder().column("mId").equalTo("?").toString(),
                    new String[] {uri.getPathSegments().get(1)});
            case 20:
                return writableDatabase.delete("frequentvisitedsiteentity", selection,
                    selectionArgs);
            case 21:
                return writableDatabase.delete("frequentvisitedsiteentity", 
                    "mId= ?",
                    new String[] {uri.getPathSegments().get(1)});                    
            // Codes that delete has no case for, such as 4, 8 or 17, return -1 instead of a row
            // count.
            default:
                return -1;
        }
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        int value = uriMatcher.match(uri);
        SQLiteDatabase writableDatabase = SbDatabaseHelper.getInstance(getContext())
            .getWritableDatabase();
        // SQLiteDatabase.insert returns -1 when the row cannot be stored. Each case checks for
        // that before building a result URI.
        long rowid;
        if (value == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown Uri:" + uri);
        }
        switch (value) {
            case 1:
                rowid = writableDatabase.insert("policyentity", null, values);
                if (rowid != -1) {
                    // The result is the table's contract URI with the new row id appended. For
                    // example, row 12 gives PolicyContract.CONTENT_URI followed by "/12".
                    return ContentUris.withAppendedId(PolicyContract.CONTENT_URI, rowid);
                }
                // Breaking out of the switch reaches the final return null, so a failed insert
                // gives the caller null.
                break;
            case 13:
                rowid = writableDatabase.insert("bookmarkentity", null, values);
                if (rowid != -1) {
                    return ContentUris.withAppendedId(BookmarkContract.CONTENT_URI, rowid);
                }
                break;
            // The numeric segment of this route is not read. The row is inserted from values
            // alone, exactly as for code 13.
            case 14:
                rowid = writableDatabase.insert("bookmarkentity", null, values);
                if (rowid != -1) {
                    return ContentUris.withAppendedId(BookmarkContract.CONTENT_URI, rowid);
                }
                break;
            case 6:
                rowid = writableDatabase.insert("historyentity", null, values);
                if (rowid != -1) {
                    return ContentUris.withAppendedId(HistoryContract.CONTENT_URI, rowid);
                }
                break;
            case 2:
                rowid = writableDatabase.insert("urlclassificationentity", null,
                    values);
                if (rowid != -1) {
                    return ContentUris.withAppendedId(UrlClassificationContract.CONTENT_URI, rowid);
                }
                break;
            case 5:
                rowid = writableDatabase.insert("visiteddomainsentity", null,
                        values);
                if (rowid != -1) {
                    return ContentUris.withAppendedId(VisitedDomainsColumns.CONTENT_URI, rowid);
                }
                break;
            case 18:
                rowid = writableDatabase.insert("authcredentialentity", null,
                    values);
                if (rowid != -1) {
                    return ContentUris.withAppendedId(AuthCredentialContract.CONTENT_URI, rowid);
                }
                break;
            case 20:
                rowid = writableDatabase.insert("frequentvisitedsiteentity", null,
                    values);
                if (rowid != -1) {
                    return ContentUris.withAppendedId(FrequentSiteContract.CONTENT_URI, rowid);
                }
                break;    
            default:
                // Codes without an insert case, such as the id or text routes, produce null
                // without touching the database.
                return null;
        }

        return null;
    }

    @Override
    public boolean onCreate() {
        // No setup is done here; each operation opens its database through SbDatabaseHelper when
        // it runs.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sort) {
        int value = uriMatcher.match(uri);
        SQLiteDatabase readableDatabase = SbDatabaseHelper
            .getInstance(getContext()).getReadableDatabase();
        // Stays null for codes that have no query case, such as 3, 7, 14 or 19, and is returned as
        // null.
        Cursor cursor = null;
        SQLiteQueryBuilder queryBuilder;
        if (value == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown Uri:" + uri);
        }
        switch (value) {
            case 1:
                queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("policyentity");
                cursor = queryBuilder.query(readableDatabase, projection, selection, selectionArgs,
                    null, null, sort);
                break;
            case 13:
                queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("bookmarkentity");
                cursor = queryBuilder.query(readableDatabase, projection, selection, selectionArgs,
                    null, null, sort);
                break;
            case 12:
                queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("bookmarkentity");
                queryBuilder
                    .appendWhere("mParentId" + "="
                        + uri.getPathSegments().get(1));
                cursor = queryBuilder.query(readableDatabase, projection, selection, selectionArgs,
                    null, null, sort);
                break;
            case 15:
                queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("bookmarkentity");
                // SQLiteQueryBuilder wraps this base clause in parentheses and ANDs it with any
                // caller selection. For "bookmarkentity/type/1" this gives (mIsAdmin=1) AND
                // (selection).
                queryBuilder
                    .appendWhere("mIsAdmin" + "="
                        + uri.getPathSegments().get(2));
                cursor = queryBuilder.query(readableDatabase, projection, selection, selectionArgs,
                    null, null, sort);
                break;
            case 16:
                queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("bookmarkentity");
                // Builds mTitle LIKE '%text%' or mUrl LIKE '%text%'. appendWhereEscapeString
                // quotes the text and doubles any single quotes, but '%' and '_' inside it still
                // act as LIKE wildcards. For "bookmarkentity/filter/news" the clause is mTitle
                // LIKE '%news%' or mUrl LIKE '%news%'.
                queryBuilder.appendWhere("mTitle" + " LIKE ");
                queryBuilder.appendWhereEscapeString("%" + uri.getPathSegments().get(2) + "%");
                // The ' or ' joins both LIKE tests inside one appended clause. The builder's
                // surrounding parentheses keep the OR grouped when a caller selection is ANDed on.
                queryBuilder.appendWhere(" or ");
                queryBuilder.appendWhere("mUrl" + " LIKE ");
                queryBuilder.appendWhereEscapeString("%" + uri.getPathSegments().get(2) + "%");
                cursor = queryBuilder.query(readableDatabase, projection, selection, selectionArgs,
                    null, null, sort);
                break;
            case 6:
                queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("historyentity");
                cursor = queryBuilder.query(readableDatabase, projection, selection, selectionArgs,
                    null, null, sort);
                break;
            case 9:
                queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("historyentity");
                // Same title-or-url filter as bookmarks, applied to history, with the search text
                // at segment index 2.
                queryBuilder.appendWhere("mTitle" + " LIKE ");
                queryBuilder.appendWhereEscapeString("%" + uri.getPathSegments().get(2) + "%");
                queryBuilder.appendWhere(" or ");
                queryBuilder.appendWhere("mUrl" + " LIKE ");
                queryBuilder.appendWhereEscapeString("%" + uri.getPathSegments().get(2) + "%");
                cursor = queryBuilder.query(readableDatabase, projection, selection, selectionArgs,
                    null, null, sort);
                break;
            case 8:
                queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("historyentity");
                // An exact match on mUrl against the quoted text from segment 2. For
                // "historyentity/url/abc" this gives mUrl='abc'.
                queryBuilder.appendWhere("mUrl" + "=");
                queryBuilder.appendWhereEscapeString(uri.getPathSegments().get(2));
                cursor = queryBuilder.query(readableDatabase, projection, selection, selectionArgs,
                    null, null, sort);
                break;
            case 2:
                queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("urlclassificationentity");
                cursor = queryBuilder.query(readableDatabase, projection, selection, selectionArgs,
                                null, null, sort);
                break;
            case 4:
                queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("urlclassificationentity");
                queryBuilder.appendWhere("mUrl" + "=");
                queryBuilder.appendWhereEscapeString(uri.getPathSegments().get(1));
                cursor = queryBuilder.query(readableDatabase, projection, selection, selectionArgs,
                                null, null, sort);
                break;
            case 5:
                queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("visiteddomainsentity");
                cursor = queryBuilder.query(readableDatabase, projection, selection, selectionArgs,
                        null, null, sort);
                break;
            case 18:
                // Queries the table directly without a builder. Since no extra WHERE is appended,
                // the result is the same as the builder form.
                cursor = readableDatabase.query("authcredentialentity",
                    projection, selection, selectionArgs, null, null, sort);
                break;    
            case 20:
                queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("frequentvisitedsiteentity");
                cursor = queryBuilder.query(readableDatabase, projection, selection, selectionArgs,
                    null, null, sort);
                break;
            case 22: 
                queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("frequentvisitedsiteentity");
                queryBuilder.appendWhere("mUrl" + "=");
                queryBuilder.appendWhereEscapeString(uri.getPathSegments().get(2));
                cursor = queryBuilder.query(readableDatabase, projection, selection, selectionArgs,
                    null, null, sort);
                break;
            case 23:
                queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("frequentvisitedsiteentity");
                queryBuilder.appendWhere("mUrl" + " LIKE ");
                // Unlike the bookmark and history filters, this one matches only mUrl and never
                // mTitle.
                queryBuilder.appendWhereEscapeString("%" + uri.getPathSegments().get(2) + "%");
                cursor = queryBuilder.query(readableDatabase, projection, selection, selectionArgs,
                    null, null, sort);
                break;    
            default:
                break;
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The match is computed before the database is opened, but NO_MATCH is still rejected
        // before any update runs.
        int value = uriMatcher.match(uri);
        SQLiteDatabase writableDatabase = SbDatabaseHelper.getInstance(getContext())
            .getWritableDatabase();
        if (value == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown Uri:" + uri);
        }
        // The id routes bind the numeric segment at index 1 and ignore the caller's selection.
        // Code 2 alone passes the caller's selection through, where null updates every row of
        // urlclassificationentity.
        switch (value) {
            case 14:
                return writableDatabase.update("bookmarkentity", values,
                    "mId= ?",
                    new String[] {uri.getPathSegments().get(1)});
            case 7:
                return writableDatabase.update("historyentity", values,
                    "mId= ?",
                    new String[] {uri.getPathSegments().get(1)});
            case 2:
                return writableDatabase.update("urlclassificationentity", values,
                        selection, selectionArgs);
            case 3:
                return writableDatabase.update("urlclassificationentity", values,
                                "mId= ?",
                                new String[] { uri.getPathSegments().get(1) });
            // Visited domains can be updated only by id. This route is never used for insert,
            // query or delete.
            case 17:
                return writableDatabase.update("visiteddomainsentity", values,
                        "mId= ?",
                        new String[] { uri.getPathSegments().get(1) });
            case 19:
                return writableDatabase.update("authcredentialentity", values,
                        new QueryBuilder().column("mId").equalTo("?").toString(),
                        new String[] { uri.getPathSegments().get(1) });
            case 21:
                return writableDatabase.update("frequentvisitedsiteentity", values,
                        "mId= ?",
                        new String[] { uri.getPathSegments().get(1) });        
            // Codes without an update case, such as 1, 6 or 13, return -1 instead of a row count.
            default:
                return -1;
        }
    }
}
