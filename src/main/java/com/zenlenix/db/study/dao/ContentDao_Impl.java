/*
 * Stores, changes and reads ContentEntity rows in the `content` table of one RoomDatabase. The
 * constructor builds the insert adapter, the update adapter and the delete-all statement once, and
 * later calls reuse them. insert, update and deleteAll each run inside their own transaction. That
 * transaction is committed only if the statement returns normally. Each read method acquires a
 * RoomSQLiteQuery and runs it. It looks up columns by name and copies each row into a new
 * ContentEntity, then closes the cursor and releases the query in a finally block.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.ContentEntity;

import java.util.ArrayList;
import java.util.List;

public class ContentDao_Impl implements ContentDao {
  /**
   * Database that every statement and query here runs on, and on which each write opens and ends
   * its transaction.
   */
  public final RoomDatabase __db;

  /**
   * Writes one entity per call with the INSERT statement built in the constructor, binding fields
   * by placeholder position.
   */
  public final EntityInsertionAdapter<ContentEntity> __insertionAdapterOfContentEntity;

  /**
   * Rewrites a whole row, matched by id, with the UPDATE statement built in the constructor.
   */
  public final EntityDeletionOrUpdateAdapter<ContentEntity> __updateAdapterOfContentEntity;

  /**
   * Reusable DELETE statement; each use must acquire it and later release it so it can be handed
   * out again.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds the three write helpers against the given database, so all of them share its connection
   * and transactions.
   */
  public ContentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContentEntity = new EntityInsertionAdapter<ContentEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list order fixes placeholders 1 to 14, and bind must use the same indexes.
        // With OR ABORT, a constraint conflict stops the statement and raises an error instead of
        // replacing the row.
        return "INSERT OR ABORT INTO `content`(`id`,`picture`,`name`,`code`,`type`,`friendly_type`,`group_type`,`editor_type`,`duration`,`has_guide`,`guideType`,`subjectId`,`status`,`detail`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContentEntity value) {
        stmt.bindLong(1, value.id);
        if (value.picture == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.picture);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.code == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.code);
        }
        if (value.type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type);
        }
        if (value.friendlyType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.friendlyType);
        }
        if (value.groupType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.groupType);
        }
        if (value.editorType == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.editorType);
        }
        stmt.bindLong(9, value.duration);
        // The boolean is stored as the integer 1 or 0; the load methods turn any nonzero value
        // back into true.
        final int _tmp = value.hasGuide ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.guideType == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.guideType);
        }
        if (value.subjectId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.subjectId);
        }
        if (value.status == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.status);
        }
        if (value.detail == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.detail);
        }
      }
    };
    this.__updateAdapterOfContentEntity = new EntityDeletionOrUpdateAdapter<ContentEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column is set, including id, and the 15th placeholder in WHERE picks the row.
        // Since both take the entity's own id, the row keeps its id.
        return "UPDATE OR ABORT `content` SET `id` = ?,`picture` = ?,`name` = ?,`code` = ?,`type` = ?,`friendly_type` = ?,`group_type` = ?,`editor_type` = ?,`duration` = ?,`has_guide` = ?,`guideType` = ?,`subjectId` = ?,`status` = ?,`detail` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContentEntity value) {
        // Placeholders 1 to 14 repeat the insert binding exactly; only index 15 is extra.
        stmt.bindLong(1, value.id);
        if (value.picture == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.picture);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.code == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.code);
        }
        if (value.type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type);
        }
        if (value.friendlyType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.friendlyType);
        }
        if (value.groupType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.groupType);
        }
        if (value.editorType == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.editorType);
        }
        stmt.bindLong(9, value.duration);
        final int _tmp = value.hasGuide ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.guideType == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.guideType);
        }
        if (value.subjectId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.subjectId);
        }
        if (value.status == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.status);
        }
        if (value.detail == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.detail);
        }
        // Binds the id a second time for the WHERE clause. If no row has that id, the update
        // matches zero rows and changes nothing.
        stmt.bindLong(15, value.id);
      }
    };
    // Removes every row of the table; it takes no arguments, so one compiled statement can be
    // shared.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from content";
        return _query;
      }
    };
  }

  @Override
  public long insert(ContentEntity entity) {
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the insert back.
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigns to the new row.
      final long _result = __insertionAdapterOfContentEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ContentEntity entity) {
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE; a failure skips the success mark, so nothing
      // is committed.
      __updateAdapterOfContentEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction starts. It is released only after
    // endTransaction in the finally block, so it goes back to the pool even when the delete fails.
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
  public ContentEntity load() {
    // Without ORDER BY, which row LIMIT 1 yields is up to SQLite, so callers get an unspecified
    // single row. They get null when the table is empty.
    final String _sql = "select * from content limit(1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved by column name once, before reading rows. A missing column throws
      // IllegalArgumentException rather than returning wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfFriendlyType = _cursor.getColumnIndexOrThrow("friendly_type");
      final int _cursorIndexOfGroupType = _cursor.getColumnIndexOrThrow("group_type");
      final int _cursorIndexOfEditorType = _cursor.getColumnIndexOrThrow("editor_type");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfHasGuide = _cursor.getColumnIndexOrThrow("has_guide");
      final int _cursorIndexOfGuideType = _cursor.getColumnIndexOrThrow("guideType");
      final int _cursorIndexOfSubjectId = _cursor.getColumnIndexOrThrow("subjectId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final ContentEntity _result;
      // moveToFirst is false for an empty result, which makes the method return null instead of an
      // entity.
      if (_cursor.moveToFirst()) {
        _result = new ContentEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.picture = _cursor.getString(_cursorIndexOfPicture);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.code = _cursor.getString(_cursorIndexOfCode);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.friendlyType = _cursor.getString(_cursorIndexOfFriendlyType);
        _result.groupType = _cursor.getString(_cursorIndexOfGroupType);
        _result.editorType = _cursor.getString(_cursorIndexOfEditorType);
        // duration is read back with getInt even though bind writes it with bindLong.
        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasGuide);
        // Any nonzero stored value counts as true, e.g. 1 gives true and 0 gives false.
        _result.hasGuide = _tmp != 0;
        _result.guideType = _cursor.getString(_cursorIndexOfGuideType);
        _result.subjectId = _cursor.getString(_cursorIndexOfSubjectId);
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        _result.detail = _cursor.getString(_cursorIndexOfDetail);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path, including column lookup failures, so the cursor is closed and the
      // query object is returned for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ContentEntity load(long contentId) {
    // Looks up one row by id and returns null when no row has it.
    final String _sql = "select * from content where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is index 1, the first SQLite bind position.
    _statement.bindLong(_argIndex, contentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfFriendlyType = _cursor.getColumnIndexOrThrow("friendly_type");
      final int _cursorIndexOfGroupType = _cursor.getColumnIndexOrThrow("group_type");
      final int _cursorIndexOfEditorType = _cursor.getColumnIndexOrThrow("editor_type");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfHasGuide = _cursor.getColumnIndexOrThrow("has_guide");
      final int _cursorIndexOfGuideType = _cursor.getColumnIndexOrThrow("guideType");
      final int _cursorIndexOfSubjectId = _cursor.getColumnIndexOrThrow("subjectId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final ContentEntity _result;
      // If several rows share the id, only the first one the cursor yields is returned.
      if (_cursor.moveToFirst()) {
        _result = new ContentEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.picture = _cursor.getString(_cursorIndexOfPicture);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.code = _cursor.getString(_cursorIndexOfCode);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.friendlyType = _cursor.getString(_cursorIndexOfFriendlyType);
        _result.groupType = _cursor.getString(_cursorIndexOfGroupType);
        _result.editorType = _cursor.getString(_cursorIndexOfEditorType);
        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasGuide);
        _result.hasGuide = _tmp != 0;
        _result.guideType = _cursor.getString(_cursorIndexOfGuideType);
        _result.subjectId = _cursor.getString(_cursorIndexOfSubjectId);
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        _result.detail = _cursor.getString(_cursorIndexOfDetail);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ContentEntity loadByType(String type) {
    // Finds a row by its type text and returns null when none matches.
    final String _sql = "select * from content where type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds SQL NULL, but `type = NULL` is never true in SQL. So a null argument
    // always returns null, even for rows whose type is NULL.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfFriendlyType = _cursor.getColumnIndexOrThrow("friendly_type");
      final int _cursorIndexOfGroupType = _cursor.getColumnIndexOrThrow("group_type");
      final int _cursorIndexOfEditorType = _cursor.getColumnIndexOrThrow("editor_type");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfHasGuide = _cursor.getColumnIndexOrThrow("has_guide");
      final int _cursorIndexOfGuideType = _cursor.getColumnIndexOrThrow("guideType");
      final int _cursorIndexOfSubjectId = _cursor.getColumnIndexOrThrow("subjectId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      final ContentEntity _result;
      // When several rows have the same type, only the first one the cursor returns is used, and
      // which one that is has no set order.
      if (_cursor.moveToFirst()) {
        _result = new ContentEntity();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.picture = _cursor.getString(_cursorIndexOfPicture);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.code = _cursor.getString(_cursorIndexOfCode);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.friendlyType = _cursor.getString(_cursorIndexOfFriendlyType);
        _result.groupType = _cursor.getString(_cursorIndexOfGroupType);
        _result.editorType = _cursor.getString(_cursorIndexOfEditorType);
        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasGuide);
        _result.hasGuide = _tmp != 0;
        _result.guideType = _cursor.getString(_cursorIndexOfGuideType);
        _result.subjectId = _cursor.getString(_cursorIndexOfSubjectId);
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        _result.detail = _cursor.getString(_cursorIndexOfDetail);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    // Counts all rows in the table.
    final String _sql = "select count(*) from content";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) always yields exactly one row, 0 for an empty table, so the else branch is only a
      // fallback.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ContentEntity> loadAll() {
    final String _sql = "select * from content";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfFriendlyType = _cursor.getColumnIndexOrThrow("friendly_type");
      final int _cursorIndexOfGroupType = _cursor.getColumnIndexOrThrow("group_type");
      final int _cursorIndexOfEditorType = _cursor.getColumnIndexOrThrow("editor_type");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfHasGuide = _cursor.getColumnIndexOrThrow("has_guide");
      final int _cursorIndexOfGuideType = _cursor.getColumnIndexOrThrow("guideType");
      final int _cursorIndexOfSubjectId = _cursor.getColumnIndexOrThrow("subjectId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("detail");
      // The list is sized from the cursor's row count. An empty table gives an empty list, never
      // null.
      final List<ContentEntity> _result = new ArrayList<ContentEntity>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0 and the
      // loop visits each row once.
      while (_cursor.moveToNext()) {
        final ContentEntity _item;
        _item = new ContentEntity();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.picture = _cursor.getString(_cursorIndexOfPicture);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.code = _cursor.getString(_cursorIndexOfCode);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.friendlyType = _cursor.getString(_cursorIndexOfFriendlyType);
        _item.groupType = _cursor.getString(_cursorIndexOfGroupType);
        _item.editorType = _cursor.getString(_cursorIndexOfEditorType);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasGuide);
        _item.hasGuide = _tmp != 0;
        _item.guideType = _cursor.getString(_cursorIndexOfGuideType);
        _item.subjectId = _cursor.getString(_cursorIndexOfSubjectId);
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.detail = _cursor.getString(_cursorIndexOfDetail);
        // Each row becomes a separate new entity, so items in the list share no state.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the query even if mapping a row throws midway.
      _cursor.close();
      _statement.release();
    }
  }
}
