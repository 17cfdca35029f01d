/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteQueryBuilder: SQLCipher's native library
 * loads on neither architecture here, so the stand-in hands every call on to Android's own
 * SQLiteQueryBuilder.
 */
package net.sqlcipher.database;

/**
 * Builds a query on a stand-in SQLiteDatabase.
 */
public class SQLiteQueryBuilder {

    private final android.database.sqlite.SQLiteQueryBuilder builder = new android.database.sqlite.SQLiteQueryBuilder();

    public void setTables(String tables) {
        builder.setTables(tables);
    }

    public void appendWhere(CharSequence inWhere) {
        builder.appendWhere(inWhere);
    }

    public void appendWhereEscapeString(String inWhere) {
        builder.appendWhereEscapeString(inWhere);
    }

    public net.sqlcipher.Cursor query(SQLiteDatabase db, String[] projectionIn, String selection,
            String[] selectionArgs, String groupBy, String having, String sortOrder) {
        return new SQLiteDatabase.CipherCursor(builder.query(db.database, projectionIn, selection, selectionArgs,
                groupBy, having, sortOrder));
    }

    public net.sqlcipher.Cursor query(SQLiteDatabase db, String[] projectionIn, String selection,
            String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        return new SQLiteDatabase.CipherCursor(builder.query(db.database, projectionIn, selection, selectionArgs,
                groupBy, having, sortOrder, limit));
    }
}
