/*
 * Stores and reads Setting rows in the settings table through a Room database supplied at
 * construction. The constructor prepares an insert-or-replace statement and a shared statement
 * that empties the table, and insert and deleteAll run these inside a transaction. getAll runs a
 * plain query and rebuilds each Setting from its columns. Booleans travel as 1 and 0 in both
 * directions.
 */
package com.ellafen.stampsdk.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class SettingsDaoImpl implements SettingsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSetting;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SettingsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSetting = new EntityInsertionAdapter<Setting>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `settings`(`id`,`lastSyncTimeStamp`,`timeout_days`,`debug_mode`,`active`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Setting value) {
        // The id is bound unchanged, so an insert whose id is already in the table replaces that
        // row under OR REPLACE instead of adding a second one.
        stmt.bindLong(1, value.getId());
        if (value.getLastSyncTimeStamp() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLastSyncTimeStamp());
        }
        stmt.bindLong(3, value.getTimeoutDays());
        final int _tmp;
        // Booleans are stored as 1 or 0, and getAll maps any nonzero value back to true.
        _tmp = value.isDebugMode() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isActive() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
      }
    };
    // Compiled once and lent out by acquire, then returned by release in deleteAll.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM settings";
        return _query;
      }
    };
  }

  @Override
  public List<Setting> getAll() {
    final String _sql = "SELECT * FROM settings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once, before the loop, and a missing column throws
      // instead of reading a wrong index.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLastSyncTimeStamp = _cursor.getColumnIndexOrThrow("lastSyncTimeStamp");
      final int _cursorIndexOfTimeoutDays = _cursor.getColumnIndexOrThrow("timeout_days");
      final int _cursorIndexOfDebugMode = _cursor.getColumnIndexOrThrow("debug_mode");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      // Sized to the row count, so an empty table yields an empty list, not null.
      final List<Setting> _result = new ArrayList<Setting>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Setting _item;
        final String _tmpLastSyncTimeStamp;
        _tmpLastSyncTimeStamp = _cursor.getString(_cursorIndexOfLastSyncTimeStamp);
        final int _tmpTimeoutDays;
        _tmpTimeoutDays = _cursor.getInt(_cursorIndexOfTimeoutDays);
        final boolean _tmpDebugMode;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDebugMode);
        _tmpDebugMode = _tmp != 0;
        final boolean _tmpActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp_1 != 0;
        // The constructor takes no id, so it is read from the id column and set afterwards.
        _item = new Setting(_tmpLastSyncTimeStamp,_tmpTimeoutDays,_tmpDebugMode,_tmpActive);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final Setting settingsInstance) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSetting.insert(settingsInstance);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released after it ends, so the shared statement is
    // returned on every path.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
