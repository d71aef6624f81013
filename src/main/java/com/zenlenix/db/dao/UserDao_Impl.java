/*
 * Stores and reads User rows in the user table through a Room database. The constructor prepares
 * three reusable statements: an insert, an update matched on id, and a delete of every row.
 * insert, update and deleteAll each run their statement inside a transaction and mark it
 * successful only after the statement returns, so an exception rolls the change back. Both load
 * methods look up every column index by name, copy the first row of the result into a new User,
 * and return null when the query yields no row. Cursors, pooled queries and the shared delete
 * statement are released in finally blocks.
 */
package com.zenlenix.db.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.User;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Shared by every adapter and query here; it supplies the transactions that the write methods
  // open and the cursors that the load methods read.
  private final RoomDatabase __db;

  // Holds the INSERT text and the code that binds a User's fields into it; created once in the
  // constructor and used by insert.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  // Holds the UPDATE text and its binder; used by update, and locates the target row by the User's
  // id.
  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  // Used only by deleteAll, which acquires it before use and releases it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds the adapters and the delete statement; no SQL runs until one of the DAO methods is
  // called.
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a User left with id 0 is inserted without a
        // fixed key, while id 7 is stored as 7. OR ABORT makes a constraint clash throw instead of
        // replacing the row.
        return "INSERT OR ABORT INTO `user`(`id`,`token`,`name`,`mobile`,`type`,`availableCredit`,`birthday`,`customerNo`,`province`,`wechatName`,`wechatAvatar`,`courseValidDate`,`deviceValidDate`,`schoolId`,`schoolName`,`gender`,`headimg`,`status`,`dateCreated`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Placeholder numbers follow the column list in createQuery, from 1 for id to 19 for
        // dateCreated; changing the order on one side alone would put values into the wrong
        // columns.
        stmt.bindLong(1, value.id);
        // Each nullable text field binds SQL NULL when unset, because bindString does not accept
        // null.
        if (value.token == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.token);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.mobile == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mobile);
        }
        if (value.type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type);
        }
        // availableCredit, schoolId and dateCreated are bound with no null branch, so these
        // columns always receive a number from this adapter.
        stmt.bindLong(6, value.availableCredit);
        // Numeric fields that may be absent bind NULL rather than a number; the load methods
        // reverse this with isNull checks.
        if (value.birthday == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.birthday);
        }
        if (value.customerNo == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.customerNo);
        }
        if (value.province == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.province);
        }
        if (value.wechatName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.wechatName);
        }
        if (value.wechatAvatar == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.wechatAvatar);
        }
        if (value.courseValidDate == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.courseValidDate);
        }
        if (value.deviceValidDate == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.deviceValidDate);
        }
        stmt.bindLong(14, value.schoolId);
        if (value.schoolName == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.schoolName);
        }
        if (value.gender == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.gender);
        }
        if (value.headimg == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.headimg);
        }
        if (value.status == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.status);
        }
        stmt.bindLong(19, value.dateCreated);
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // The SET list rewrites all 19 columns, id included, and the WHERE clause then needs one
        // more placeholder for the id.
        return "UPDATE OR ABORT `user` SET `id` = ?,`token` = ?,`name` = ?,`mobile` = ?,`type` = ?,`availableCredit` = ?,`birthday` = ?,`customerNo` = ?,`province` = ?,`wechatName` = ?,`wechatAvatar` = ?,`courseValidDate` = ?,`deviceValidDate` = ?,`schoolId` = ?,`schoolName` = ?,`gender` = ?,`headimg` = ?,`status` = ?,`dateCreated` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Bound in the same order as the insert binder so that both adapters agree on placeholders
        // 1 to 19.
        stmt.bindLong(1, value.id);
        if (value.token == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.token);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.mobile == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mobile);
        }
        if (value.type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type);
        }
        stmt.bindLong(6, value.availableCredit);
        if (value.birthday == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.birthday);
        }
        if (value.customerNo == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.customerNo);
        }
        if (value.province == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.province);
        }
        if (value.wechatName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.wechatName);
        }
        if (value.wechatAvatar == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.wechatAvatar);
        }
        if (value.courseValidDate == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.courseValidDate);
        }
        if (value.deviceValidDate == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.deviceValidDate);
        }
        stmt.bindLong(14, value.schoolId);
        if (value.schoolName == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.schoolName);
        }
        if (value.gender == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.gender);
        }
        if (value.headimg == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.headimg);
        }
        if (value.status == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.status);
        }
        stmt.bindLong(19, value.dateCreated);
        // Placeholder 20 fills the WHERE clause from the same id field as placeholder 1, so the
        // row keeps its id. If no row has this id, nothing changes and no error is raised.
        stmt.bindLong(20, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "delete from user";
        return _query;
      }
    };
  }

  // The insert runs in its own transaction; if it throws, setTransactionSuccessful is skipped and
  // endTransaction rolls the insert back.
  @Override
  public void insert(final User user) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handle binds the User and runs the UPDATE inside a transaction. A User whose id matches no row
  // leaves the table unchanged.
  @Override
  public void update(final User user) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is handed back even when the delete throws.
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

  // Returns one row from the table, or null when the table is empty. Without ORDER BY, SQLite does
  // not fix which row that is when several exist.
  @Override
  public User load() {
    final String _sql = "select * from user limit(1)";
    // Acquired with 0 arguments because the SQL has no placeholders, and released back to the pool
    // in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up by column name, so reading does not depend on column order in the
      // table; a missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfAvailableCredit = _cursor.getColumnIndexOrThrow("availableCredit");
      final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
      final int _cursorIndexOfCustomerNo = _cursor.getColumnIndexOrThrow("customerNo");
      final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
      final int _cursorIndexOfWechatName = _cursor.getColumnIndexOrThrow("wechatName");
      final int _cursorIndexOfWechatAvatar = _cursor.getColumnIndexOrThrow("wechatAvatar");
      final int _cursorIndexOfCourseValidDate = _cursor.getColumnIndexOrThrow("courseValidDate");
      final int _cursorIndexOfDeviceValidDate = _cursor.getColumnIndexOrThrow("deviceValidDate");
      final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
      final int _cursorIndexOfSchoolName = _cursor.getColumnIndexOrThrow("schoolName");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfHeadimg = _cursor.getColumnIndexOrThrow("headimg");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("dateCreated");
      final User _result;
      // moveToFirst returns false when the query produced no rows, and the method then returns
      // null instead of a User.
      if(_cursor.moveToFirst()) {
        _result = new User();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        // Text columns go through getString, which yields null for a NULL value, so they need no
        // separate isNull check.
        _result.token = _cursor.getString(_cursorIndexOfToken);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.mobile = _cursor.getString(_cursorIndexOfMobile);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.availableCredit = _cursor.getInt(_cursorIndexOfAvailableCredit);
        // Nullable numeric fields test isNull first so that a NULL column reaches the field as
        // null rather than as a number read by getLong.
        if (_cursor.isNull(_cursorIndexOfBirthday)) {
          _result.birthday = null;
        } else {
          _result.birthday = _cursor.getLong(_cursorIndexOfBirthday);
        }
        _result.customerNo = _cursor.getString(_cursorIndexOfCustomerNo);
        _result.province = _cursor.getString(_cursorIndexOfProvince);
        _result.wechatName = _cursor.getString(_cursorIndexOfWechatName);
        _result.wechatAvatar = _cursor.getString(_cursorIndexOfWechatAvatar);
        if (_cursor.isNull(_cursorIndexOfCourseValidDate)) {
          _result.courseValidDate = null;
        } else {
          _result.courseValidDate = _cursor.getLong(_cursorIndexOfCourseValidDate);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceValidDate)) {
          _result.deviceValidDate = null;
        } else {
          _result.deviceValidDate = _cursor.getLong(_cursorIndexOfDeviceValidDate);
        }
        _result.schoolId = _cursor.getInt(_cursorIndexOfSchoolId);
        _result.schoolName = _cursor.getString(_cursorIndexOfSchoolName);
        _result.gender = _cursor.getString(_cursorIndexOfGender);
        _result.headimg = _cursor.getString(_cursorIndexOfHeadimg);
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        _result.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same column mapping as load(), but filtered by id; for example, load(42) returns null when no
  // row has id 42.
  @Override
  public User load(final int id) {
    final String _sql = "select * from user where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a long at placeholder 1, the only one in the SQL, which matches the count
    // of 1 passed to acquire.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfToken = _cursor.getColumnIndexOrThrow("token");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfAvailableCredit = _cursor.getColumnIndexOrThrow("availableCredit");
      final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
      final int _cursorIndexOfCustomerNo = _cursor.getColumnIndexOrThrow("customerNo");
      final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
      final int _cursorIndexOfWechatName = _cursor.getColumnIndexOrThrow("wechatName");
      final int _cursorIndexOfWechatAvatar = _cursor.getColumnIndexOrThrow("wechatAvatar");
      final int _cursorIndexOfCourseValidDate = _cursor.getColumnIndexOrThrow("courseValidDate");
      final int _cursorIndexOfDeviceValidDate = _cursor.getColumnIndexOrThrow("deviceValidDate");
      final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
      final int _cursorIndexOfSchoolName = _cursor.getColumnIndexOrThrow("schoolName");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfHeadimg = _cursor.getColumnIndexOrThrow("headimg");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("dateCreated");
      final User _result;
      // Only the first row is read; any further rows with the same id are ignored.
      if(_cursor.moveToFirst()) {
        _result = new User();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.token = _cursor.getString(_cursorIndexOfToken);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.mobile = _cursor.getString(_cursorIndexOfMobile);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.availableCredit = _cursor.getInt(_cursorIndexOfAvailableCredit);
        if (_cursor.isNull(_cursorIndexOfBirthday)) {
          _result.birthday = null;
        } else {
          _result.birthday = _cursor.getLong(_cursorIndexOfBirthday);
        }
        _result.customerNo = _cursor.getString(_cursorIndexOfCustomerNo);
        _result.province = _cursor.getString(_cursorIndexOfProvince);
        _result.wechatName = _cursor.getString(_cursorIndexOfWechatName);
        _result.wechatAvatar = _cursor.getString(_cursorIndexOfWechatAvatar);
        if (_cursor.isNull(_cursorIndexOfCourseValidDate)) {
          _result.courseValidDate = null;
        } else {
          _result.courseValidDate = _cursor.getLong(_cursorIndexOfCourseValidDate);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceValidDate)) {
          _result.deviceValidDate = null;
        } else {
          _result.deviceValidDate = _cursor.getLong(_cursorIndexOfDeviceValidDate);
        }
        _result.schoolId = _cursor.getInt(_cursorIndexOfSchoolId);
        _result.schoolName = _cursor.getString(_cursorIndexOfSchoolName);
        _result.gender = _cursor.getString(_cursorIndexOfGender);
        _result.headimg = _cursor.getString(_cursorIndexOfHeadimg);
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        _result.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing and releasing here covers both the found and the null result.
      _cursor.close();
      _statement.release();
    }
  }
}
