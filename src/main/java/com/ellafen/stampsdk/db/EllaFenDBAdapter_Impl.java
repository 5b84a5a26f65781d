/*
 * Implements the database declared by EllaFenDBAdapter: it creates, validates and drops the
 * stamps, localauth and settings tables, clears them, and lazily creates one instance of each DAO.
 * createOpenHelper wraps the schema callbacks in a RoomOpenHelper at version 7 and hands them to
 * whatever helper factory the configuration carries, which for the shared instance is the
 * encrypting factory set in getInstance. The invalidation tracker watches the same three tables,
 * so DAO writes can notify observers.
 */
package com.ellafen.stampsdk.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class EllaFenDBAdapter_Impl extends EllaFenDBAdapter {
  /**
   * Each DAO field is written once under the database's lock and read without it, which is why
   * these fields are volatile.
   */
  private volatile StampDao _stampDao;

  private volatile LocalAuthDao _localAuthDao;

  private volatile SettingsDao _settingsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The identity hash passed at the end must equal the one written into room_master_table,
    // because Room compares the two on open to detect a schema that differs from this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every stamps column is NOT NULL, and the unique index created next rejects two rows with
        // the same serial.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stamps` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serial` TEXT NOT NULL, `x1` REAL NOT NULL, `y1` REAL NOT NULL, `x2` REAL NOT NULL, `y2` REAL NOT NULL, `x3` REAL NOT NULL, `y3` REAL NOT NULL, `active` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX `index_stamps_serial` ON `stamps` (`serial`)");
        // In localauth only id is NOT NULL, so every other field of a record may be stored as
        // NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `localauth` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serial` TEXT, `eventTimeStamp` TEXT, `didSucceed` TEXT, `x1` REAL, `y1` REAL, `x2` REAL, `y2` REAL, `x3` REAL, `y3` REAL, `mx1` REAL, `my1` REAL, `mx2` REAL, `my2` REAL, `mx3` REAL, `my3` REAL, `mx4` REAL, `my4` REAL, `mx5` REAL, `my5` REAL)");
        // settings has a plain INTEGER primary key with no AUTOINCREMENT, so callers choose the
        // id, and an id already present collides.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER NOT NULL, `lastSyncTimeStamp` TEXT, `timeout_days` INTEGER NOT NULL, `debug_mode` INTEGER NOT NULL, `active` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The master table keeps a single row at id 42, and INSERT OR REPLACE rewrites that row
        // rather than adding a second.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1de2d7ebeaf9b5ff69287a8d8f67b275\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used when the tables are recreated, as with the destructive fallback. room_master_table
        // is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `stamps`");
        _db.execSQL("DROP TABLE IF EXISTS `localauth`");
        _db.execSQL("DROP TABLE IF EXISTS `settings`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation to any callbacks registered on the builder, in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is recorded first, and the invalidation tracker is then initialized on this
        // connection before user callbacks see it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Runs after a migration. It builds the expected shape of each table, reads the real one
        // with TableInfo.read, and throws IllegalStateException with both descriptions on the
        // first mismatch. A migration that leaves a column type, nullability, primary key or index
        // different therefore stops the database from opening.
        final HashMap<String, TableInfo.Column> _columnsStamps = new HashMap<String, TableInfo.Column>(9);
        // The Column arguments are the name, the declared type, the NOT NULL flag and the position
        // in the primary key, where 0 means the column is not part of it.
        _columnsStamps.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsStamps.put("serial", new TableInfo.Column("serial", "TEXT", true, 0));
        _columnsStamps.put("x1", new TableInfo.Column("x1", "REAL", true, 0));
        _columnsStamps.put("y1", new TableInfo.Column("y1", "REAL", true, 0));
        _columnsStamps.put("x2", new TableInfo.Column("x2", "REAL", true, 0));
        _columnsStamps.put("y2", new TableInfo.Column("y2", "REAL", true, 0));
        _columnsStamps.put("x3", new TableInfo.Column("x3", "REAL", true, 0));
        _columnsStamps.put("y3", new TableInfo.Column("y3", "REAL", true, 0));
        _columnsStamps.put("active", new TableInfo.Column("active", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStamps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStamps = new HashSet<TableInfo.Index>(1);
        // The expected index must be unique and must cover serial alone, matching the CREATE
        // UNIQUE INDEX above.
        _indicesStamps.add(new TableInfo.Index("index_stamps_serial", true, Arrays.asList("serial")));
        final TableInfo _infoStamps = new TableInfo("stamps", _columnsStamps, _foreignKeysStamps, _indicesStamps);
        final TableInfo _existingStamps = TableInfo.read(_db, "stamps");
        if (! _infoStamps.equals(_existingStamps)) {
          throw new IllegalStateException("Migration didn't properly handle stamps(com.ellafen.stampsdk.db.Stamp).\n"
                  + " Expected:\n" + _infoStamps + "\n"
                  + " Found:\n" + _existingStamps);
        }
        // Capacity 20 matches the twenty localauth columns, and all of them except id are expected
        // to be nullable.
        final HashMap<String, TableInfo.Column> _columnsLocalauth = new HashMap<String, TableInfo.Column>(20);
        _columnsLocalauth.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLocalauth.put("serial", new TableInfo.Column("serial", "TEXT", false, 0));
        _columnsLocalauth.put("eventTimeStamp", new TableInfo.Column("eventTimeStamp", "TEXT", false, 0));
        _columnsLocalauth.put("didSucceed", new TableInfo.Column("didSucceed", "TEXT", false, 0));
        _columnsLocalauth.put("x1", new TableInfo.Column("x1", "REAL", false, 0));
        _columnsLocalauth.put("y1", new TableInfo.Column("y1", "REAL", false, 0));
        _columnsLocalauth.put("x2", new TableInfo.Column("x2", "REAL", false, 0));
        _columnsLocalauth.put("y2", new TableInfo.Column("y2", "REAL", false, 0));
        _columnsLocalauth.put("x3", new TableInfo.Column("x3", "REAL", false, 0));
        _columnsLocalauth.put("y3", new TableInfo.Column("y3", "REAL", false, 0));
        _columnsLocalauth.put("mx1", new TableInfo.Column("mx1", "REAL", false, 0));
        _columnsLocalauth.put("my1", new TableInfo.Column("my1", "REAL", false, 0));
        _columnsLocalauth.put("mx2", new TableInfo.Column("mx2", "REAL", false, 0));
        _columnsLocalauth.put("my2", new TableInfo.Column("my2", "REAL", false, 0));
        _columnsLocalauth.put("mx3", new TableInfo.Column("mx3", "REAL", false, 0));
        _columnsLocalauth.put("my3", new TableInfo.Column("my3", "REAL", false, 0));
        _columnsLocalauth.put("mx4", new TableInfo.Column("mx4", "REAL", false, 0));
        _columnsLocalauth.put("my4", new TableInfo.Column("my4", "REAL", false, 0));
        _columnsLocalauth.put("mx5", new TableInfo.Column("mx5", "REAL", false, 0));
        _columnsLocalauth.put("my5", new TableInfo.Column("my5", "REAL", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalauth = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalauth = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalauth = new TableInfo("localauth", _columnsLocalauth, _foreignKeysLocalauth, _indicesLocalauth);
        final TableInfo _existingLocalauth = TableInfo.read(_db, "localauth");
        if (! _infoLocalauth.equals(_existingLocalauth)) {
          throw new IllegalStateException("Migration didn't properly handle localauth(com.ellafen.stampsdk.db.LocalAuthData).\n"
                  + " Expected:\n" + _infoLocalauth + "\n"
                  + " Found:\n" + _existingLocalauth);
        }
        final HashMap<String, TableInfo.Column> _columnsSettings = new HashMap<String, TableInfo.Column>(5);
        _columnsSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSettings.put("lastSyncTimeStamp", new TableInfo.Column("lastSyncTimeStamp", "TEXT", false, 0));
        _columnsSettings.put("timeout_days", new TableInfo.Column("timeout_days", "INTEGER", true, 0));
        _columnsSettings.put("debug_mode", new TableInfo.Column("debug_mode", "INTEGER", true, 0));
        _columnsSettings.put("active", new TableInfo.Column("active", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSettings = new TableInfo("settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
        final TableInfo _existingSettings = TableInfo.read(_db, "settings");
        if (! _infoSettings.equals(_existingSettings)) {
          throw new IllegalStateException("Migration didn't properly handle settings(com.ellafen.stampsdk.db.Settings).\n"
                  + " Expected:\n" + _infoSettings + "\n"
                  + " Found:\n" + _existingSettings);
        }
      }
    }, "1de2d7ebeaf9b5ff69287a8d8f67b275");
    // The helper is named after the configured database and is built by the configuration's
    // factory, so the encryption chosen in getInstance applies to it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Room refuses this call on the main thread unless main-thread queries were allowed on the
    // builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction empties all three tables, so either all of them are cleared or, on
      // failure, none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `stamps`");
      _db.execSQL("DELETE FROM `localauth`");
      _db.execSQL("DELETE FROM `settings`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends. The checkpoint folds the write-ahead log into the main
      // file, and VACUUM, which SQLite cannot run inside a transaction, is skipped while an
      // enclosing transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // A table added to the schema must also be listed here for its changes to reach observers.
    return new InvalidationTracker(this, "stamps","localauth","settings");
  }

  @Override
  public StampDao stampDao() {
    // Double-checked creation: the unlocked read serves the common case, and the second check
    // under the lock stops two threads from each building a DAO.
    if (_stampDao != null) {
      return _stampDao;
    } else {
      synchronized(this) {
        if(_stampDao == null) {
          _stampDao = new StampDaoImpl(this);
        }
        return _stampDao;
      }
    }
  }

  @Override
  public LocalAuthDao localAuthDao() {
    if (_localAuthDao != null) {
      return _localAuthDao;
    } else {
      synchronized(this) {
        if(_localAuthDao == null) {
          _localAuthDao = new LocalAuthDaoImpl(this);
        }
        return _localAuthDao;
      }
    }
  }

  @Override
  public SettingsDao settingsDao() {
    if (_settingsDao != null) {
      return _settingsDao;
    } else {
      synchronized(this) {
        if(_settingsDao == null) {
          _settingsDao = new SettingsDaoImpl(this);
        }
        return _settingsDao;
      }
    }
  }
}
