/*
 * Maps EventEntity objects to and from the event table, whose rows carry ids, a name, a target, a
 * type, action type and data, a duration and a deletable flag. The constructor prepares four
 * statement helpers against the shared RoomDatabase. insert, update, delete and deleteAll each run
 * one of these helpers inside a transaction that commits only on normal return. Reads run without
 * a transaction: they bind their arguments into a pooled query, resolve column positions once and
 * copy rows into new entities, turning the integer flag into a boolean. Each read closes the
 * cursor and releases the query in finally.
 */
package com.zenlenix.db.study.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.zenlenix.db.study.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class EventDao_Impl implements EventDao {
  // Database every helper and query here runs on; the write methods open and close their
  // transactions on it.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfEventEntity;

  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfEventEntity;

  public final EntityDeletionOrUpdateAdapter __updateAdapterOfEventEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventEntity = new EntityInsertionAdapter<EventEntity>(__db) {
      @Override
      public String createQuery() {
        // Ten columns take ten placeholders. nullif maps an id of 0 to NULL, so an entity with id
        // 0 does not write 0 as its id, while id 5 stays 5. OR ABORT makes a constraint conflict
        // throw.
        return "INSERT OR ABORT INTO `event`(`id`,`content_id`,`animation_id`,`name`,`target`,`type`,`actionType`,`actionData`,`duration`,`deletable`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventEntity value) {
        // Positions 1 to 10 must follow the column order in createQuery; adding a column means
        // renumbering every later bind.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        stmt.bindLong(3, value.animationId);
        // bindString does not accept null, so each nullable string (name, type, actionType,
        // actionData) is bound as NULL instead.
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        stmt.bindLong(5, value.target);
        if (value.type == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.type);
        }
        if (value.actionType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.actionType);
        }
        if (value.actionData == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.actionData);
        }
        // duration is a float widened to double for binding. Reading it back with getFloat narrows
        // it again, so any float value round-trips unchanged.
        stmt.bindDouble(9, value.duration);
        final int _tmp;
        // SQLite has no boolean type, so deletable is stored as 1 for true and 0 for false.
        _tmp = value.deletable ? 1 : 0;
        stmt.bindLong(10, _tmp);
      }
    };
    this.__deletionAdapterOfEventEntity = new EntityDeletionOrUpdateAdapter<EventEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `event` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventEntity value) {
        // The delete matches on id only; every other field of the passed entity is ignored.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfEventEntity = new EntityDeletionOrUpdateAdapter<EventEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `event` SET `id` = ?,`content_id` = ?,`animation_id` = ?,`name` = ?,`target` = ?,`type` = ?,`actionType` = ?,`actionData` = ?,`duration` = ?,`deletable` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EventEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.contentId);
        stmt.bindLong(3, value.animationId);
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        stmt.bindLong(5, value.target);
        if (value.type == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.type);
        }
        if (value.actionType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.actionType);
        }
        if (value.actionData == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.actionData);
        }
        stmt.bindDouble(9, value.duration);
        final int _tmp;
        _tmp = value.deletable ? 1 : 0;
        stmt.bindLong(10, _tmp);
        // Position 11 is the WHERE key and repeats value.id from position 1. The update therefore
        // rewrites the row in place, and an id with no stored row changes nothing.
        stmt.bindLong(11, value.id);
      }
    };
    // Statement for deleteAll, prepared once and reused between calls; acquire hands it out and
    // release must give it back.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from event where content_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(EventEntity event) {
    // The commit happens only if setTransactionSuccessful is reached. An exception from the insert
    // skips that call, and endTransaction in finally then rolls the work back.
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the newly inserted row.
      long _result = __insertionAdapterOfEventEntity.insertAndReturnId(event);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(EventEntity event) {
    __db.beginTransaction();
    try {
      // The changed-row count from handle is not returned, so update completes quietly when the id
      // matches nothing.
      __updateAdapterOfEventEntity.handle(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(EventEntity event) {
    __db.beginTransaction();
    try {
      // Deleting an entity whose id is not stored removes nothing and throws nothing.
      __deletionAdapterOfEventEntity.handle(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(long contentId) {
    // The statement is taken before the transaction and returned as the last finally step, after
    // endTransaction. A failure while binding or executing still frees it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, contentId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<EventEntity> loadAll() {
    final String _sql = "select * from event";
    // The query has no placeholders, so the argument count is 0; the pooled query is released
    // after the cursor is closed in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column position is found once, outside the loop; a name missing from the result makes
      // getColumnIndexOrThrow throw IllegalArgumentException. The names must match the table
      // exactly, mixing snake_case ids with camelCase actionType and actionData.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfAnimationId = _cursor.getColumnIndexOrThrow("animation_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTarget = _cursor.getColumnIndexOrThrow("target");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfActionType = _cursor.getColumnIndexOrThrow("actionType");
      final int _cursorIndexOfActionData = _cursor.getColumnIndexOrThrow("actionData");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfDeletable = _cursor.getColumnIndexOrThrow("deletable");
      // The capacity is the row count, so the list never grows while filling, and an empty table
      // returns an empty list rather than null.
      final List<EventEntity> _result = new ArrayList<EventEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EventEntity _item;
        _item = new EventEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.contentId = _tmpContentId;
        final long _tmpAnimationId;
        _tmpAnimationId = _cursor.getLong(_cursorIndexOfAnimationId);
        _item.animationId = _tmpAnimationId;
        // getString yields null for a NULL column, so unset strings come back as null rather than
        // as empty text.
        _item.name = _cursor.getString(_cursorIndexOfName);
        final long _tmpTarget;
        _tmpTarget = _cursor.getLong(_cursorIndexOfTarget);
        _item.target = _tmpTarget;
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.actionType = _cursor.getString(_cursorIndexOfActionType);
        _item.actionData = _cursor.getString(_cursorIndexOfActionData);
        final float _tmpDuration;
        _tmpDuration = _cursor.getFloat(_cursorIndexOfDuration);
        _item.duration = _tmpDuration;
        final boolean _tmpDeletable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeletable);
        // Any nonzero integer reads as true: a stored 1 gives true, 0 gives false, and a stored 2
        // would also give true.
        _tmpDeletable = _tmp != 0;
        _item.deletable = _tmpDeletable;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EventEntity> loadList(long contentId) {
    // Binds contentId into the only placeholder and returns every matching row, or an empty list
    // when none match.
    final String _sql = "select * from event where content_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfAnimationId = _cursor.getColumnIndexOrThrow("animation_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTarget = _cursor.getColumnIndexOrThrow("target");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfActionType = _cursor.getColumnIndexOrThrow("actionType");
      final int _cursorIndexOfActionData = _cursor.getColumnIndexOrThrow("actionData");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfDeletable = _cursor.getColumnIndexOrThrow("deletable");
      final List<EventEntity> _result = new ArrayList<EventEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EventEntity _item;
        _item = new EventEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        _item.contentId = _tmpContentId;
        final long _tmpAnimationId;
        _tmpAnimationId = _cursor.getLong(_cursorIndexOfAnimationId);
        _item.animationId = _tmpAnimationId;
        _item.name = _cursor.getString(_cursorIndexOfName);
        final long _tmpTarget;
        _tmpTarget = _cursor.getLong(_cursorIndexOfTarget);
        _item.target = _tmpTarget;
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.actionType = _cursor.getString(_cursorIndexOfActionType);
        _item.actionData = _cursor.getString(_cursorIndexOfActionData);
        final float _tmpDuration;
        _tmpDuration = _cursor.getFloat(_cursorIndexOfDuration);
        _item.duration = _tmpDuration;
        final boolean _tmpDeletable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeletable);
        _tmpDeletable = _tmp != 0;
        _item.deletable = _tmpDeletable;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EventEntity load(long id) {
    // Looks up by id with one bound argument and applies the same column mapping as loadAll to at
    // most one row.
    final String _sql = "select * from event where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfAnimationId = _cursor.getColumnIndexOrThrow("animation_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTarget = _cursor.getColumnIndexOrThrow("target");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfActionType = _cursor.getColumnIndexOrThrow("actionType");
      final int _cursorIndexOfActionData = _cursor.getColumnIndexOrThrow("actionData");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfDeletable = _cursor.getColumnIndexOrThrow("deletable");
      final EventEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new EventEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.id = _tmpId;
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.contentId = _tmpContentId;
        final long _tmpAnimationId;
        _tmpAnimationId = _cursor.getLong(_cursorIndexOfAnimationId);
        _result.animationId = _tmpAnimationId;
        _result.name = _cursor.getString(_cursorIndexOfName);
        final long _tmpTarget;
        _tmpTarget = _cursor.getLong(_cursorIndexOfTarget);
        _result.target = _tmpTarget;
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.actionType = _cursor.getString(_cursorIndexOfActionType);
        _result.actionData = _cursor.getString(_cursorIndexOfActionData);
        final float _tmpDuration;
        _tmpDuration = _cursor.getFloat(_cursorIndexOfDuration);
        _result.duration = _tmpDuration;
        final boolean _tmpDeletable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeletable);
        _tmpDeletable = _tmp != 0;
        _result.deletable = _tmpDeletable;
      } else {
        // If no row has this id, the result is null, so callers must check it before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EventEntity loadByContent(long contentId) {
    // Runs the same query as loadList but maps only the row moveToFirst reaches. Any further rows
    // for that content id are ignored, and no match gives null.
    final String _sql = "select * from event where content_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfAnimationId = _cursor.getColumnIndexOrThrow("animation_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfTarget = _cursor.getColumnIndexOrThrow("target");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfActionType = _cursor.getColumnIndexOrThrow("actionType");
      final int _cursorIndexOfActionData = _cursor.getColumnIndexOrThrow("actionData");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfDeletable = _cursor.getColumnIndexOrThrow("deletable");
      final EventEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new EventEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.id = _tmpId;
        final long _tmpContentId;
        _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
        _result.contentId = _tmpContentId;
        final long _tmpAnimationId;
        _tmpAnimationId = _cursor.getLong(_cursorIndexOfAnimationId);
        _result.animationId = _tmpAnimationId;
        _result.name = _cursor.getString(_cursorIndexOfName);
        final long _tmpTarget;
        _tmpTarget = _cursor.getLong(_cursorIndexOfTarget);
        _result.target = _tmpTarget;
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.actionType = _cursor.getString(_cursorIndexOfActionType);
        _result.actionData = _cursor.getString(_cursorIndexOfActionData);
        final float _tmpDuration;
        _tmpDuration = _cursor.getFloat(_cursorIndexOfDuration);
        _result.duration = _tmpDuration;
        final boolean _tmpDeletable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeletable);
        _tmpDeletable = _tmp != 0;
        _result.deletable = _tmpDeletable;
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
    final String _sql = "select count(*) from event";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) without grouping returns exactly one row, so the 0 branch is reached only if the
      // cursor is empty.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else  {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
