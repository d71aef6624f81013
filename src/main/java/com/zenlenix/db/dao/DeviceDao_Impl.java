/*
 * Implements DeviceDao on a RoomDatabase with an insertion adapter and an update adapter built in
 * the constructor, plus two read methods that map a cursor row to a Device. Writes run in a
 * transaction that rolls back if the adapter throws. Reads close the cursor and release the pooled
 * query in finally. hasBind is a nullable Boolean and keeps all three of its states through the
 * database.
 */
package com.zenlenix.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenlenix.db.Device;

public final class DeviceDao_Impl implements DeviceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Device> __insertionAdapterOfDevice;

  private final EntityDeletionOrUpdateAdapter<Device> __updateAdapterOfDevice;

  public DeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDevice = new EntityInsertionAdapter<Device>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means an insert with an existing id throws rather than overwriting that row.
        return "INSERT OR ABORT INTO `device`(`id`,`macAddress`,`hasBind`,`IMEI`,`mobile`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device value) {
        stmt.bindLong(1, value.id);
        if (value.macAddress == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.macAddress);
        }
        final Integer _tmp;
        // Three states are kept: null is stored as NULL, true as 1 and false as 0. Unboxing
        // hasBind directly would throw a NullPointerException when it is null.
        _tmp = value.hasBind == null ? null : (value.hasBind ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.IMEI == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.IMEI);
        }
        if (value.mobile == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mobile);
        }
      }
    };
    this.__updateAdapterOfDevice = new EntityDeletionOrUpdateAdapter<Device>(__db) {
      @Override
      public String createQuery() {
        // The sixth parameter is the WHERE id and gets the same value as the first, so the row is
        // matched by its current id.
        return "UPDATE OR ABORT `device` SET `id` = ?,`macAddress` = ?,`hasBind` = ?,`IMEI` = ?,`mobile` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device value) {
        stmt.bindLong(1, value.id);
        if (value.macAddress == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.macAddress);
        }
        final Integer _tmp;
        _tmp = value.hasBind == null ? null : (value.hasBind ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.IMEI == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.IMEI);
        }
        if (value.mobile == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mobile);
        }
        stmt.bindLong(6, value.id);
      }
    };
  }

  @Override
  public void insert(final Device device) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDevice.insert(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Device device) {
    __db.beginTransaction();
    try {
      __updateAdapterOfDevice.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Device load() {
    // LIMIT 1 without ORDER BY returns whichever row SQLite reads first. An empty table gives
    // null.
    final String _sql = "select * from device limit(1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
      final int _cursorIndexOfHasBind = _cursor.getColumnIndexOrThrow("hasBind");
      final int _cursorIndexOfIMEI = _cursor.getColumnIndexOrThrow("IMEI");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
      final Device _result;
      if (_cursor.moveToFirst()) {
        _result = new Device();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
        final Integer _tmp;
        // isNull is checked first because getInt returns a plain int and cannot express NULL.
        if (_cursor.isNull(_cursorIndexOfHasBind)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfHasBind);
        }
        // A stored 1 gives true, 0 gives false and NULL gives null.
        _result.hasBind = _tmp == null ? null : _tmp != 0;
        _result.IMEI = _cursor.getString(_cursorIndexOfIMEI);
        _result.mobile = _cursor.getString(_cursorIndexOfMobile);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released on every path, including when a getter
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Device load(final int id) {
    final String _sql = "select * from device where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id fills the single placeholder at position 1.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMacAddress = _cursor.getColumnIndexOrThrow("macAddress");
      final int _cursorIndexOfHasBind = _cursor.getColumnIndexOrThrow("hasBind");
      final int _cursorIndexOfIMEI = _cursor.getColumnIndexOrThrow("IMEI");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
      final Device _result;
      // No row with that id leaves the result null.
      if (_cursor.moveToFirst()) {
        _result = new Device();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.macAddress = _cursor.getString(_cursorIndexOfMacAddress);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfHasBind)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfHasBind);
        }
        _result.hasBind = _tmp == null ? null : _tmp != 0;
        _result.IMEI = _cursor.getString(_cursorIndexOfIMEI);
        _result.mobile = _cursor.getString(_cursorIndexOfMobile);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
