/*
 * Implements BabyDao on top of a RoomDatabase, turning each Baby into SQL parameters and each
 * cursor row back into a Baby. The constructor builds three reusable statement holders on the same
 * database: an insertion adapter, an update adapter and a shared delete statement. Each write runs
 * inside a transaction that is marked successful only after the statement finishes. Each read runs
 * a fresh RoomSQLiteQuery whose cursor and statement are released in finally. The column order in
 * the SQL strings and the numeric bind positions must stay in step with each other and with the
 * baby table's columns.
 */
package com.zenlenix.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenlenix.db.Baby;

public final class BabyDao_Impl implements BabyDao {
    /**
     * Database handle shared by every method; all transactions and queries go through it.
     */
    private final RoomDatabase __db;

    /**
     * Holds the INSERT text and its binder, and is reused across insert calls.
     */
    private final EntityInsertionAdapter<Baby> __insertionAdapterOfBaby;

    /**
     * Rewrites every column of an existing row, matched by id.
     */
    private final EntityDeletionOrUpdateAdapter<Baby> __updateAdapterOfBaby;

    /**
     * Pooled statement for clearing the table. It must be acquired before each use and released
     * after it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public BabyDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBaby = new EntityInsertionAdapter<Baby>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT means a constraint failure, such as a duplicate id, aborts the
                // statement and throws instead of replacing the existing row.
                return "INSERT OR ABORT INTO `baby`(`id`,`name`,`gender`,`headimg`,`birthday`,`familyId`,`age`,`dateCreated`,`isSelect`,`isExchangeCourseProduct`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Baby value) {
                // The id is bound exactly as the caller set it, so that value is what gets stored.
                stmt.bindLong(1, value.id);
                // A null String must go through bindNull. Each nullable String column below
                // repeats this check with its own position.
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.gender == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.gender);
                }
                if (value.headimg == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.headimg);
                }
                if (value.birthday == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.birthday);
                }
                stmt.bindLong(6, value.familyId);
                if (value.age == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.age);
                }
                stmt.bindLong(8, value.dateCreated);
                final int _tmp;
                // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false.
                // The load methods map them back.
                _tmp = value.isSelect ? 1 : 0;
                stmt.bindLong(9, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isExchangeCourseProduct ? 1 : 0;
                stmt.bindLong(10, _tmp_1);
            }
        };
        this.__updateAdapterOfBaby = new EntityDeletionOrUpdateAdapter<Baby>(__db) {
            @Override
            public String createQuery() {
                // Sets all ten columns, id included, and uses an eleventh parameter for the WHERE
                // match. If no row has that id, the update changes nothing and raises no error.
                return "UPDATE OR ABORT `baby` SET `id` = ?,`name` = ?,`gender` = ?,`headimg` = ?,`birthday` = ?,`familyId` = ?,`age` = ?,`dateCreated` = ?,`isSelect` = ?,`isExchangeCourseProduct` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Baby value) {
                stmt.bindLong(1, value.id);
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.gender == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.gender);
                }
                if (value.headimg == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.headimg);
                }
                if (value.birthday == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.birthday);
                }
                stmt.bindLong(6, value.familyId);
                if (value.age == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.age);
                }
                stmt.bindLong(8, value.dateCreated);
                final int _tmp;
                _tmp = value.isSelect ? 1 : 0;
                stmt.bindLong(9, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isExchangeCourseProduct ? 1 : 0;
                stmt.bindLong(10, _tmp_1);
                // Parameter 11 is the WHERE id and gets the same value as parameter 1, so an
                // update cannot move a row to a different id.
                stmt.bindLong(11, value.id);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from baby";
                return _query;
            }
        };
    }

    @Override
    public void insert(final Baby baby) {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
        // back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfBaby.insert(baby);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final Baby baby) {
        __db.beginTransaction();
        try {
            // handle runs the UPDATE for this single entity, using the eleven-parameter binding
            // above.
            __updateAdapterOfBaby.handle(baby);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it returns to the pool even when the delete throws.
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
    public Baby load() {
        // LIMIT 1 without ORDER BY returns whichever row SQLite reads first, which is not
        // necessarily the lowest id.
        final String _sql = "select * from baby limit(1)";
        // Takes zero bind arguments. The pooled query object must be released once the cursor is
        // done.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Each column is looked up by name once before reading. A missing column throws
            // IllegalArgumentException rather than reading a wrong index.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
            final int _cursorIndexOfHeadimg = _cursor.getColumnIndexOrThrow("headimg");
            final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
            final int _cursorIndexOfFamilyId = _cursor.getColumnIndexOrThrow("familyId");
            final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
            final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("dateCreated");
            final int _cursorIndexOfIsSelect = _cursor.getColumnIndexOrThrow("isSelect");
            final int _cursorIndexOfIsExchangeCourseProduct = _cursor.getColumnIndexOrThrow("isExchangeCourseProduct");
            final Baby _result;
            // An empty table has no first row, so the method returns null and callers must check
            // for it.
            if (_cursor.moveToFirst()) {
                _result = new Baby();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.gender = _cursor.getString(_cursorIndexOfGender);
                _result.headimg = _cursor.getString(_cursorIndexOfHeadimg);
                _result.birthday = _cursor.getString(_cursorIndexOfBirthday);
                _result.familyId = _cursor.getInt(_cursorIndexOfFamilyId);
                _result.age = _cursor.getString(_cursorIndexOfAge);
                _result.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSelect);
                // Any nonzero stored value reads as true. For example, 1 gives true and 0 gives
                // false.
                _result.isSelect = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsExchangeCourseProduct);
                _result.isExchangeCourseProduct = _tmp_1 != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released on every path, including when a
            // getter throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Baby load(final int id) {
        final String _sql = "select * from baby where id=?";
        // Takes one bind argument, filled at position 1 for the id placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
            final int _cursorIndexOfHeadimg = _cursor.getColumnIndexOrThrow("headimg");
            final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
            final int _cursorIndexOfFamilyId = _cursor.getColumnIndexOrThrow("familyId");
            final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
            final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("dateCreated");
            final int _cursorIndexOfIsSelect = _cursor.getColumnIndexOrThrow("isSelect");
            final int _cursorIndexOfIsExchangeCourseProduct = _cursor.getColumnIndexOrThrow("isExchangeCourseProduct");
            final Baby _result;
            // id is the key the update matches on, so at most one row is read here. No matching
            // row returns null.
            if (_cursor.moveToFirst()) {
                _result = new Baby();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.gender = _cursor.getString(_cursorIndexOfGender);
                _result.headimg = _cursor.getString(_cursorIndexOfHeadimg);
                _result.birthday = _cursor.getString(_cursorIndexOfBirthday);
                _result.familyId = _cursor.getInt(_cursorIndexOfFamilyId);
                _result.age = _cursor.getString(_cursorIndexOfAge);
                _result.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSelect);
                _result.isSelect = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsExchangeCourseProduct);
                _result.isExchangeCourseProduct = _tmp_1 != 0;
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
