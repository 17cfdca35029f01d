/*
 * Stand-in for SQLCipher's net.sqlcipher.Cursor: SQLCipher's native library loads on neither
 * architecture here, so the stand-in hands every call on to Android's own SQLite.
 */
package net.sqlcipher;

/**
 * A cursor over a database opened through the stand-in SQLiteDatabase.
 */
public interface Cursor extends android.database.Cursor {
}
