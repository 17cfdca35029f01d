/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabaseHook: SQLCipher's native library
 * loads on neither architecture here, so the stand-in hands every call on to Android's own SQLite.
 */
package net.sqlcipher.database;

/**
 * Called around the keying of each database open.
 */
public interface SQLiteDatabaseHook {

    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
