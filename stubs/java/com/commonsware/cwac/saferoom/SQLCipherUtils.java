// Stand-in for CWAC SafeRoom (not served here): getDatabaseState reports the database file's real
// state: DOES_NOT_EXIST when there is no file, UNENCRYPTED when it opens as plain SQLite, and
// ENCRYPTED when it does not. SQLCipher does not run on this JVM, so encrypt leaves the plain file
// as it is (it only checks that the file exists).
package com.commonsware.cwac.saferoom;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SQLCipherUtils {

    public enum State {
        DOES_NOT_EXIST, UNENCRYPTED, ENCRYPTED
    }

    public static State getDatabaseState(Context context, String dbName) {
        File file = context.getDatabasePath(dbName);
        if (!file.exists()) {
            return State.DOES_NOT_EXIST;
        }
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master", null);
            cursor.moveToFirst();
            cursor.close();
            return State.UNENCRYPTED;
        } catch (SQLiteException e) {
            return State.ENCRYPTED;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    public static void encrypt(Context context, String dbName, char[] passphrase) throws IOException {
        File file = context.getDatabasePath(dbName);
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
    }
}
