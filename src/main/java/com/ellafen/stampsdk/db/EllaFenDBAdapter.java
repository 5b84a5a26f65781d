/*
 * Provides one shared, encrypted Room database per process. getInstance fetches a passphrase from
 * the native library, converts a plain database file named sss.db to encrypted form when one
 * exists, and builds the database with a helper factory keyed by that passphrase. The DAO
 * accessors below then hand out the generated DAOs.
 */
package com.ellafen.stampsdk.db;

import android.content.Context;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.commonsware.cwac.saferoom.SQLCipherUtils;
import com.commonsware.cwac.saferoom.SafeHelperFactory;

import java.io.IOException;

public abstract class EllaFenDBAdapter extends RoomDatabase {

    static {
        // Loaded when the class initializes, so it is in place before getDbPass is called.
        System.loadLibrary("ss-stamp-sdk-native-lib");
    }

    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a partly
     * built instance.
     */
    private static volatile EllaFenDBAdapter instance = null;

    public static EllaFenDBAdapter getInstance(Context context) {
        if (instance == null) {
            synchronized (EllaFenDBAdapter.class) {
                if (instance == null) {
                    char[] pass = getDbPass();

                    // Encrypt a database left over in plain form before opening it through SQLCipher
                    if (SQLCipherUtils.getDatabaseState(context, "sss.db") == SQLCipherUtils.State.UNENCRYPTED) {
                        // An IOException here is only logged, and opening then continues with the
                        // same passphrase.
                        try {
                            SQLCipherUtils.encrypt(context, "sss.db", pass);
                        } catch (IOException e) {
                            Log.e("EncryptDB", Log.getStackTraceString(e));
                        }
                    }
                    SafeHelperFactory factory = new SafeHelperFactory(pass);

                    // Only the first call's context is used, and only through its application
                    // context. With destructive fallback, a stored version that differs and has no
                    // registered migration causes the tables to be dropped and recreated, losing
                    // their rows.
                    instance = Room.databaseBuilder(context.getApplicationContext(), EllaFenDBAdapter.class, "sss.db")
                            .fallbackToDestructiveMigration()
                            .openHelperFactory(factory)
                            .build();
                }
            }
        }
        return instance;
    }

    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };

    public abstract StampDao stampDao();
    public abstract LocalAuthDao localAuthDao();
    public abstract SettingsDao settingsDao();

    public StampDao getDatabase() {
        return stampDao();
    }

    public SettingsDao getSettingsDao() {
        return settingsDao();
    }

    public LocalAuthDao getStampRecordDataSource() {
        return localAuthDao();
    }

    private static native char[] getDbPass();

}
