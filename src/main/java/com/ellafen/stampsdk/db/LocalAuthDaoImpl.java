/*
 * Implements LocalAuthDao against the localauth table by binding each StampRecord field to a
 * prepared insert and by mapping query rows back to StampRecord objects. The insertion adapter and
 * the delete statement are built once in the constructor and reused, while each findAll call
 * acquires and releases its own query. Every write runs inside a transaction on the database
 * passed to the constructor, and nullable Float fields keep SQL NULL distinct from zero in both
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

public class LocalAuthDaoImpl implements LocalAuthDao {
  /**
   * The database that every statement and transaction of this DAO goes through.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfStampRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LocalAuthDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Built once, the adapter compiles the insert text and binds each record through bind.
    this.__insertionAdapterOfStampRecord = new EntityInsertionAdapter<StampRecord>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR FAIL, a clash aborts this statement with a constraint error. nullif(?, 0)
        // turns id 0 into NULL so that AUTOINCREMENT assigns the next id: a record with id 0 gets
        // a fresh id, while one with id 5 is stored as 5 and fails if row 5 already exists.
        return "INSERT OR FAIL INTO `localauth`(`id`,`serial`,`eventTimeStamp`,`didSucceed`,`x1`,`y1`,`x2`,`y2`,`x3`,`y3`,`mx1`,`my1`,`mx2`,`my2`,`mx3`,`my3`,`mx4`,`my4`,`mx5`,`my5`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StampRecord value) {
        // Parameter positions 1 to 20 follow the column list in createQuery, so changing one
        // requires changing the other.
        stmt.bindLong(1, value.getId());
        // Null fields are bound explicitly as SQL NULL rather than being passed to bindString or
        // bindDouble.
        if (value.getSerial() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSerial());
        }
        if (value.getEventTimeStamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEventTimeStamp());
        }
        if (value.getDidSucceed() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDidSucceed());
        }
        if (value.getX1() == null) {
          stmt.bindNull(5);
        } else {
          // The Float is widened to double for the REAL column, so 0.1f is stored as
          // 0.10000000149011612.
          stmt.bindDouble(5, value.getX1());
        }
        if (value.getY1() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getY1());
        }
        if (value.getX2() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getX2());
        }
        if (value.getY2() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getY2());
        }
        if (value.getX3() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getX3());
        }
        if (value.getY3() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getY3());
        }
        if (value.getMx1() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getMx1());
        }
        if (value.getMy1() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getMy1());
        }
        if (value.getMx2() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getMx2());
        }
        if (value.getMy2() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getMy2());
        }
        if (value.getMx3() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getMx3());
        }
        if (value.getMy3() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getMy3());
        }
        if (value.getMx4() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getMx4());
        }
        if (value.getMy4() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getMy4());
        }
        if (value.getMx5() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindDouble(19, value.getMx5());
        }
        if (value.getMy5() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.getMy5());
        }
      }
    };
    // Shared statement compiled once and handed out through acquire and release, so repeated
    // deleteAll calls reuse it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM localauth";
        return _query;
      }
    };
  }

  @Override
  public void insert(StampRecord recordIn) {
    // The transaction keeps the insert atomic and joins any transaction the caller already holds.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStampRecord.insert(recordIn);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released in finally even when the delete throws, so the
    // statement goes back for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row with no WHERE clause. Old ids are not handed out again afterwards,
      // because the table uses AUTOINCREMENT.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<StampRecord> findAll() {
    final String _sql = "SELECT * FROM localauth";
    // The query has no bind arguments, hence 0, and the pooled statement is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up once per query, and getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSerial = _cursor.getColumnIndexOrThrow("serial");
      final int _cursorIndexOfEventTimeStamp = _cursor.getColumnIndexOrThrow("eventTimeStamp");
      final int _cursorIndexOfDidSucceed = _cursor.getColumnIndexOrThrow("didSucceed");
      final int _cursorIndexOfX1 = _cursor.getColumnIndexOrThrow("x1");
      final int _cursorIndexOfY1 = _cursor.getColumnIndexOrThrow("y1");
      final int _cursorIndexOfX2 = _cursor.getColumnIndexOrThrow("x2");
      final int _cursorIndexOfY2 = _cursor.getColumnIndexOrThrow("y2");
      final int _cursorIndexOfX3 = _cursor.getColumnIndexOrThrow("x3");
      final int _cursorIndexOfY3 = _cursor.getColumnIndexOrThrow("y3");
      final int _cursorIndexOfMx1 = _cursor.getColumnIndexOrThrow("mx1");
      final int _cursorIndexOfMy1 = _cursor.getColumnIndexOrThrow("my1");
      final int _cursorIndexOfMx2 = _cursor.getColumnIndexOrThrow("mx2");
      final int _cursorIndexOfMy2 = _cursor.getColumnIndexOrThrow("my2");
      final int _cursorIndexOfMx3 = _cursor.getColumnIndexOrThrow("mx3");
      final int _cursorIndexOfMy3 = _cursor.getColumnIndexOrThrow("my3");
      final int _cursorIndexOfMx4 = _cursor.getColumnIndexOrThrow("mx4");
      final int _cursorIndexOfMy4 = _cursor.getColumnIndexOrThrow("my4");
      final int _cursorIndexOfMx5 = _cursor.getColumnIndexOrThrow("mx5");
      final int _cursorIndexOfMy5 = _cursor.getColumnIndexOrThrow("my5");
      // Sized to the row count so that adding rows does not regrow the list. An empty table yields
      // an empty list, never null.
      final List<StampRecord> _result = new ArrayList<StampRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StampRecord _item;
        final String _tmpSerial;
        // getString returns null for a NULL column, so the text fields need no isNull check.
        _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
        final String _tmpEventTimeStamp;
        _tmpEventTimeStamp = _cursor.getString(_cursorIndexOfEventTimeStamp);
        final String _tmpDidSucceed;
        _tmpDidSucceed = _cursor.getString(_cursorIndexOfDidSucceed);
        final Float _tmpX1;
        // The isNull check keeps NULL as a null Float, since getFloat returns a primitive and
        // cannot express a missing value.
        if (_cursor.isNull(_cursorIndexOfX1)) {
          _tmpX1 = null;
        } else {
          // Narrowing back to float undoes the widening done on insert, so a stored
          // 0.10000000149011612 reads back as 0.1f.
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
        final Float _tmpMx1;
        if (_cursor.isNull(_cursorIndexOfMx1)) {
          _tmpMx1 = null;
        } else {
          _tmpMx1 = _cursor.getFloat(_cursorIndexOfMx1);
        }
        final Float _tmpMy1;
        if (_cursor.isNull(_cursorIndexOfMy1)) {
          _tmpMy1 = null;
        } else {
          _tmpMy1 = _cursor.getFloat(_cursorIndexOfMy1);
        }
        final Float _tmpMx2;
        if (_cursor.isNull(_cursorIndexOfMx2)) {
          _tmpMx2 = null;
        } else {
          _tmpMx2 = _cursor.getFloat(_cursorIndexOfMx2);
        }
        final Float _tmpMy2;
        if (_cursor.isNull(_cursorIndexOfMy2)) {
          _tmpMy2 = null;
        } else {
          _tmpMy2 = _cursor.getFloat(_cursorIndexOfMy2);
        }
        final Float _tmpMx3;
        if (_cursor.isNull(_cursorIndexOfMx3)) {
          _tmpMx3 = null;
        } else {
          _tmpMx3 = _cursor.getFloat(_cursorIndexOfMx3);
        }
        final Float _tmpMy3;
        if (_cursor.isNull(_cursorIndexOfMy3)) {
          _tmpMy3 = null;
        } else {
          _tmpMy3 = _cursor.getFloat(_cursorIndexOfMy3);
        }
        final Float _tmpMx4;
        if (_cursor.isNull(_cursorIndexOfMx4)) {
          _tmpMx4 = null;
        } else {
          _tmpMx4 = _cursor.getFloat(_cursorIndexOfMx4);
        }
        final Float _tmpMy4;
        if (_cursor.isNull(_cursorIndexOfMy4)) {
          _tmpMy4 = null;
        } else {
          _tmpMy4 = _cursor.getFloat(_cursorIndexOfMy4);
        }
        final Float _tmpMx5;
        if (_cursor.isNull(_cursorIndexOfMx5)) {
          _tmpMx5 = null;
        } else {
          _tmpMx5 = _cursor.getFloat(_cursorIndexOfMx5);
        }
        final Float _tmpMy5;
        if (_cursor.isNull(_cursorIndexOfMy5)) {
          _tmpMy5 = null;
        } else {
          _tmpMy5 = _cursor.getFloat(_cursorIndexOfMy5);
        }
        // id is not a constructor argument, so it is set separately, and getInt reads it as a
        // 32-bit value.
        _item = new StampRecord(_tmpSerial,_tmpEventTimeStamp,_tmpDidSucceed,_tmpX1,_tmpY1,_tmpX2,_tmpY2,_tmpX3,_tmpY3,_tmpMx1,_tmpMy1,_tmpMx2,_tmpMy2,_tmpMx3,_tmpMy3,_tmpMx4,_tmpMy4,_tmpMx5,_tmpMy5);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query both run even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
