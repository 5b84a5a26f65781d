/*
 * Persists Stamp rows in the stamps table and finds active stamps whose three points all lie near
 * a given set, using a Room database supplied at construction. The constructor builds two
 * insertion statements that differ only in conflict handling, plus one shared delete statement.
 * insert uses the replacing statement for all given stamps in a single transaction. findInRange
 * binds twenty-four placeholders, binding each coordinate twice with the tolerance after each, so
 * that each column is tested against an inclusive window. Result rows are rebuilt column by column
 * into Stamp objects.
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

public class StampDaoImpl implements StampDao {
  private final RoomDatabase __db;

  /**
   * OR FAIL insertion: a row that breaks a constraint makes the statement fail rather than
   * overwrite an existing row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfStamp;

  /**
   * OR REPLACE insertion, the one insert uses: a stamp whose id already exists replaces that row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfStamp_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StampDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStamp = new EntityInsertionAdapter<Stamp>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0, the value of a Stamp never given setId, into NULL, so it
        // is not stored under id 0.
        return "INSERT OR FAIL INTO `stamps`(`id`,`serial`,`x1`,`y1`,`x2`,`y2`,`x3`,`y3`,`active`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Stamp value) {
        stmt.bindLong(1, value.getId());
        if (value.getSerial() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSerial());
        }
        if (value.getX1() == null) {
          stmt.bindNull(3);
        } else {
          // The Float widens to double for binding, and findInRange reads it back narrowed through
          // getFloat.
          stmt.bindDouble(3, value.getX1());
        }
        if (value.getY1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getY1());
        }
        if (value.getX2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getX2());
        }
        if (value.getY2() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getY2());
        }
        if (value.getX3() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getX3());
        }
        if (value.getY3() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getY3());
        }
        final int _tmp;
        // Stored as 1 or 0, which is the value the active = 1 filter in findInRange tests for.
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(9, _tmp);
      }
    };
    this.__insertionAdapterOfStamp_1 = new EntityInsertionAdapter<Stamp>(__db) {
      @Override
      public String createQuery() {
        // Same bindings as the OR FAIL adapter; only the conflict clause differs.
        return "INSERT OR REPLACE INTO `stamps`(`id`,`serial`,`x1`,`y1`,`x2`,`y2`,`x3`,`y3`,`active`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Stamp value) {
        stmt.bindLong(1, value.getId());
        if (value.getSerial() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSerial());
        }
        if (value.getX1() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getX1());
        }
        if (value.getY1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getY1());
        }
        if (value.getX2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getX2());
        }
        if (value.getY2() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getY2());
        }
        if (value.getX3() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getX3());
        }
        if (value.getY3() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getY3());
        }
        final int _tmp;
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(9, _tmp);
      }
    };
    // Compiled once, lent out by acquire and returned by release in deleteAll.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stamps";
        return _query;
      }
    };
  }

  @Override
  public List<Stamp> findInRange(Float x1, Float y1, Float x2, Float y2, Float x3, Float y3,
      Float tolerance) {
    // BETWEEN is inclusive: with x1 = 10 and tolerance = 2 the first test is x1 BETWEEN 8 AND 12,
    // so stored 8.0 and 12.0 both match. A null argument makes its bounds NULL and that test never
    // true, so any null coordinate or tolerance returns an empty list. A negative tolerance puts
    // the lower bound above the upper one and likewise matches nothing. There is no ORDER BY, so
    // row order is not fixed.
    final String _sql = "SELECT * FROM stamps WHERE active = 1 AND x1 BETWEEN ? - ? AND ? + ? AND y1 BETWEEN ? - ? AND ? + ? AND x2 BETWEEN ? - ? AND ? + ? AND y2 BETWEEN ? - ? AND ? + ? AND x3 BETWEEN ? - ? AND ? + ? AND y3 BETWEEN ? - ? AND ? + ?";
    // 24 slots: six coordinates, each written twice with a tolerance after each, in the order the
    // placeholders appear.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 24);
    // Bind order must follow the placeholder order in the SQL text; a swapped pair would compare a
    // column against the wrong window.
    int _argIndex = 1;
    if (x1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, x1);
    }
    // Tolerance subtracted for the lower bound, x1 - tolerance.
    _argIndex = 2;
    if (tolerance == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, tolerance);
    }
    _argIndex = 3;
    if (x1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, x1);
    }
    // Tolerance added for the upper bound, x1 + tolerance.
    _argIndex = 4;
    if (tolerance == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, tolerance);
    }
    _argIndex = 5;
    if (y1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, y1);
    }
    _argIndex = 6;
    if (tolerance == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, tolerance);
    }
    _argIndex = 7;
    if (y1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, y1);
    }
    _argIndex = 8;
    if (tolerance == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, tolerance);
    }
    // Slots 9 to 16 cover the second point, x2 then y2, in the same four-slot pattern.
    _argIndex = 9;
    if (x2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, x2);
    }
    _argIndex = 10;
    if (tolerance == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, tolerance);
    }
    _argIndex = 11;
    if (x2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, x2);
    }
    _argIndex = 12;
    if (tolerance == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, tolerance);
    }
    _argIndex = 13;
    if (y2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, y2);
    }
    _argIndex = 14;
    if (tolerance == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, tolerance);
    }
    _argIndex = 15;
    if (y2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, y2);
    }
    _argIndex = 16;
    if (tolerance == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, tolerance);
    }
    // Slots 17 to 24 cover the third point, x3 then y3.
    _argIndex = 17;
    if (x3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, x3);
    }
    _argIndex = 18;
    if (tolerance == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, tolerance);
    }
    _argIndex = 19;
    if (x3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, x3);
    }
    _argIndex = 20;
    if (tolerance == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, tolerance);
    }
    _argIndex = 21;
    if (y3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, y3);
    }
    _argIndex = 22;
    if (tolerance == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, tolerance);
    }
    _argIndex = 23;
    if (y3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, y3);
    }
    _argIndex = 24;
    if (tolerance == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindDouble(_argIndex, tolerance);
    }
    // Only rows with active = 1 arrive, so every returned Stamp has isActive true.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once; a missing column throws before any row is
      // read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSerial = _cursor.getColumnIndexOrThrow("serial");
      final int _cursorIndexOfX1 = _cursor.getColumnIndexOrThrow("x1");
      final int _cursorIndexOfY1 = _cursor.getColumnIndexOrThrow("y1");
      final int _cursorIndexOfX2 = _cursor.getColumnIndexOrThrow("x2");
      final int _cursorIndexOfY2 = _cursor.getColumnIndexOrThrow("y2");
      final int _cursorIndexOfX3 = _cursor.getColumnIndexOrThrow("x3");
      final int _cursorIndexOfY3 = _cursor.getColumnIndexOrThrow("y3");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      // No matching rows yield an empty list rather than null.
      final List<Stamp> _result = new ArrayList<Stamp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Stamp _item;
        final String _tmpSerial;
        _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
        final Float _tmpX1;
        if (_cursor.isNull(_cursorIndexOfX1)) {
          _tmpX1 = null;
        } else {
          _tmpX1 = _cursor.getFloat(_cursorIndexOfX1);
        }
        final Float _tmpY1;
        if (_cursor.isNull(_cursorIndexOfY1)) {
          _tmpY1 = null;
        } else {
          _tmpY1 = _cursor.getFloat(_cursorIndexOfY1);
        }
        final Float _tmpX2;
        if (_cursor.isNull(_cursorIndexOfX2)) {
          _tmpX2 = null;
        } else {
          _tmpX2 = _cursor.getFloat(_cursorIndexOfX2);
        }
        final Float _tmpY2;
        if (_cursor.isNull(_cursorIndexOfY2)) {
          _tmpY2 = null;
        } else {
          _tmpY2 = _cursor.getFloat(_cursorIndexOfY2);
        }
        final Float _tmpX3;
        if (_cursor.isNull(_cursorIndexOfX3)) {
          _tmpX3 = null;
        } else {
          _tmpX3 = _cursor.getFloat(_cursorIndexOfX3);
        }
        final Float _tmpY3;
        if (_cursor.isNull(_cursorIndexOfY3)) {
          _tmpY3 = null;
        } else {
          _tmpY3 = _cursor.getFloat(_cursorIndexOfY3);
        }
        final boolean _tmpActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp != 0;
        // The constructor has no id parameter, so the id is read and set after the object is
        // built.
        _item = new Stamp(_tmpSerial,_tmpX1,_tmpY1,_tmpX2,_tmpY2,_tmpX3,_tmpY3,_tmpActive);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are released in finally, even if reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before and released after the transaction, so the shared statement is returned on
    // every path, including a failed delete.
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

  @Override
  public void insert(final Stamp... stamps) {
    // All stamps go into one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the whole batch. An empty array commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStamp_1.insert(stamps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
