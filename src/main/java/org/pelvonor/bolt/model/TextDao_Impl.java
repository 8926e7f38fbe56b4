/*
 * Stores and reads rows of the text table. Each row records one page view: form id, start and end
 * time strings, scroll offset, a scrollable flag, page id and question id. The three writes
 * (insert, delete one, delete all) each run inside their own transaction. The reads run a query,
 * map each column onto a new Text through its setters, and close the cursor and release the
 * statement in a finally block. The row count comes in two forms: a blocking int, and a LiveData
 * that re-queries whenever the table changes.
 */
package org.pelvonor.bolt.model;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the text table (how each article page was read).
 */
public final class TextDao_Impl implements TextDao {
  /**
   * The one database shared by the adapters, the shared delete statement and every query in this
   * class.
   */
  private final RoomDatabase __db;

  /**
   * Writes rows with INSERT OR REPLACE, so a Text whose id already exists overwrites that row
   * instead of failing.
   */
  private final EntityInsertionAdapter<Text> __insertionAdapterOfText;

  private final EntityDeletionOrUpdateAdapter<Text> __deletionAdapterOfText;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TextDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfText = new EntityInsertionAdapter<Text>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks a new row id. For example, a
        // Text with id 0 is inserted as a new row, while one with id 5 replaces row 5.
        return "INSERT OR REPLACE INTO `text` (`id`,`formid`,`startTime`,`endTime`,`scrolloffset`,`isscrollable`,`pageid`,`qstn_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Text value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFormid());
        if (value.getStartTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEndTime());
        }
        // The float offset is widened to a double for binding. It is read back with getFloat, so
        // the value round-trips at float precision.
        stmt.bindDouble(5, value.getScrolloffset());
        final int _tmp;
        // The boolean is stored as 1 or 0. Reading treats any nonzero value as true, so a stored 2
        // would also come back true.
        _tmp = value.getIsscrollable() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getPageid());
        stmt.bindLong(8, value.getQstn_id());
      }
    };
    // Deletes by id alone. The Text's other fields are ignored, and an id with no matching row
    // deletes nothing.
    this.__deletionAdapterOfText = new EntityDeletionOrUpdateAdapter<Text>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `text` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Text value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // One compiled statement, reused across deleteAll calls. Each acquire must be paired with a
    // release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Text";
        return _query;
      }
    };
  }

  @Override
  public List<Text> loadAllTexts() {
    // Has no ORDER BY, so the list order is whatever SQLite returns.
    final String _sql = "SELECT * FROM TEXT";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Refuses to run this blocking read from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Passing false and null means the cursor is not copied into memory and the query cannot be
    // cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks up every column index once before the loop. A missing column throws here, before any
      // row is mapped.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFormid = CursorUtil.getColumnIndexOrThrow(_cursor, "formid");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfScrolloffset = CursorUtil.getColumnIndexOrThrow(_cursor, "scrolloffset");
      final int _cursorIndexOfIsscrollable = CursorUtil.getColumnIndexOrThrow(_cursor, "isscrollable");
      final int _cursorIndexOfPageid = CursorUtil.getColumnIndexOrThrow(_cursor, "pageid");
      final int _cursorIndexOfQstnId = CursorUtil.getColumnIndexOrThrow(_cursor, "qstn_id");
      // The list is presized to the row count. An empty table gives an empty list, never null.
      final List<Text> _result = new ArrayList<Text>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Text _item;
        _item = new Text();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpFormid;
        _tmpFormid = _cursor.getInt(_cursorIndexOfFormid);
        _item.setFormid(_tmpFormid);
        final String _tmpStartTime;
        // A NULL time column becomes a null String on the Text instead of an empty string.
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        }
        _item.setStartTime(_tmpStartTime);
        final String _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        }
        _item.setEndTime(_tmpEndTime);
        final float _tmpScrolloffset;
        _tmpScrolloffset = _cursor.getFloat(_cursorIndexOfScrolloffset);
        _item.setScrolloffset(_tmpScrolloffset);
        final boolean _tmpIsscrollable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsscrollable);
        _tmpIsscrollable = _tmp != 0;
        _item.setIsscrollable(_tmpIsscrollable);
        final int _tmpPageid;
        _tmpPageid = _cursor.getInt(_cursorIndexOfPageid);
        _item.setPageid(_tmpPageid);
        final int _tmpQstn_id;
        _tmpQstn_id = _cursor.getInt(_cursorIndexOfQstnId);
        _item.setQstn_id(_tmpQstn_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is always closed and the statement goes back to
      // the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertRecord(final Text text) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfText.insert(text);
      // Marking success before endTransaction commits the insert. If insert throws, this is
      // skipped and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteText(final Text text) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The return value of handle, the count of rows deleted, is dropped. Callers cannot tell
      // whether a row was removed.
      __deletionAdapterOfText.handle(text);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins. It is released after the
    // transaction ends, inside finally, so it returns to the shared slot even when the delete
    // fails.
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

  /**
   * A COUNT(*) query always yields one row. The 0 branch only covers a cursor that unexpectedly
   * has none.
   */
  @Override
  public int getTextCount() {
    final String _sql = "select COUNT (*) from Text";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  /**
   * Room re-runs the Callable whenever it sees the Text table change while the LiveData is
   * observed. The true argument wraps each run in a transaction. The statement is acquired once
   * and reused by every run, and it is only released in finalize, when the Callable is garbage
   * collected.
   */
  @Override
  public LiveData<Integer> getTextNumberOfRows() {
    final String _sql = "select COUNT(*) from Text";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Text"}, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
              final Integer _tmp;
              // A NULL count or an empty cursor yields a null Integer here, unlike getTextCount,
              // which returns 0 in the empty case.
              if (_cursor.isNull(0)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(0);
              }
              _result = _tmp;
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every row for the given form id, with no set order. An unknown form id gives an empty
   * list.
   */
  @Override
  public List<Text> loadTextByFormId(final int formid) {
    final String _sql = "select * from Text where formid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, formid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFormid = CursorUtil.getColumnIndexOrThrow(_cursor, "formid");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfScrolloffset = CursorUtil.getColumnIndexOrThrow(_cursor, "scrolloffset");
      final int _cursorIndexOfIsscrollable = CursorUtil.getColumnIndexOrThrow(_cursor, "isscrollable");
      final int _cursorIndexOfPageid = CursorUtil.getColumnIndexOrThrow(_cursor, "pageid");
      final int _cursorIndexOfQstnId = CursorUtil.getColumnIndexOrThrow(_cursor, "qstn_id");
      final List<Text> _result = new ArrayList<Text>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Text _item;
        _item = new Text();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpFormid;
        _tmpFormid = _cursor.getInt(_cursorIndexOfFormid);
        _item.setFormid(_tmpFormid);
        final String _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        }
        _item.setStartTime(_tmpStartTime);
        final String _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        }
        _item.setEndTime(_tmpEndTime);
        final float _tmpScrolloffset;
        _tmpScrolloffset = _cursor.getFloat(_cursorIndexOfScrolloffset);
        _item.setScrolloffset(_tmpScrolloffset);
        final boolean _tmpIsscrollable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsscrollable);
        _tmpIsscrollable = _tmp != 0;
        _item.setIsscrollable(_tmpIsscrollable);
        final int _tmpPageid;
        _tmpPageid = _cursor.getInt(_cursorIndexOfPageid);
        _item.setPageid(_tmpPageid);
        final int _tmpQstn_id;
        _tmpQstn_id = _cursor.getInt(_cursorIndexOfQstnId);
        _item.setQstn_id(_tmpQstn_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches qstn_id: the upload asks for an article question's viewing rows by its question id.
   */
  @Override
  public List<Text> loadArticleTextByQid(final String qid) {
    final String _sql = "select * from Text where qstn_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null qid is bound as SQL NULL. Because qstn_id = NULL matches nothing in SQLite, a null
    // qid returns an empty list.
    if (qid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, qid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFormid = CursorUtil.getColumnIndexOrThrow(_cursor, "formid");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfScrolloffset = CursorUtil.getColumnIndexOrThrow(_cursor, "scrolloffset");
      final int _cursorIndexOfIsscrollable = CursorUtil.getColumnIndexOrThrow(_cursor, "isscrollable");
      final int _cursorIndexOfPageid = CursorUtil.getColumnIndexOrThrow(_cursor, "pageid");
      final int _cursorIndexOfQstnId = CursorUtil.getColumnIndexOrThrow(_cursor, "qstn_id");
      final List<Text> _result = new ArrayList<Text>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Text _item;
        _item = new Text();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpFormid;
        _tmpFormid = _cursor.getInt(_cursorIndexOfFormid);
        _item.setFormid(_tmpFormid);
        final String _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        }
        _item.setStartTime(_tmpStartTime);
        final String _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        }
        _item.setEndTime(_tmpEndTime);
        final float _tmpScrolloffset;
        _tmpScrolloffset = _cursor.getFloat(_cursorIndexOfScrolloffset);
        _item.setScrolloffset(_tmpScrolloffset);
        final boolean _tmpIsscrollable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsscrollable);
        _tmpIsscrollable = _tmp != 0;
        _item.setIsscrollable(_tmpIsscrollable);
        final int _tmpPageid;
        _tmpPageid = _cursor.getInt(_cursorIndexOfPageid);
        _item.setPageid(_tmpPageid);
        final int _tmpQstn_id;
        _tmpQstn_id = _cursor.getInt(_cursorIndexOfQstnId);
        _item.setQstn_id(_tmpQstn_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The query compares tid with the qstn_id column, not with id. It returns the first matching
   * row, or null when there is none. When several rows share a qstn_id, the query does not fix
   * which one is returned.
   */
  @Override
  public Text loadTextById(final int tid) {
    final String _sql = "select * from Text where qstn_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFormid = CursorUtil.getColumnIndexOrThrow(_cursor, "formid");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfScrolloffset = CursorUtil.getColumnIndexOrThrow(_cursor, "scrolloffset");
      final int _cursorIndexOfIsscrollable = CursorUtil.getColumnIndexOrThrow(_cursor, "isscrollable");
      final int _cursorIndexOfPageid = CursorUtil.getColumnIndexOrThrow(_cursor, "pageid");
      final int _cursorIndexOfQstnId = CursorUtil.getColumnIndexOrThrow(_cursor, "qstn_id");
      final Text _result;
      if(_cursor.moveToFirst()) {
        _result = new Text();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpFormid;
        _tmpFormid = _cursor.getInt(_cursorIndexOfFormid);
        _result.setFormid(_tmpFormid);
        final String _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getString(_cursorIndexOfStartTime);
        }
        _result.setStartTime(_tmpStartTime);
        final String _tmpEndTime;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEndTime = null;
        } else {
          _tmpEndTime = _cursor.getString(_cursorIndexOfEndTime);
        }
        _result.setEndTime(_tmpEndTime);
        final float _tmpScrolloffset;
        _tmpScrolloffset = _cursor.getFloat(_cursorIndexOfScrolloffset);
        _result.setScrolloffset(_tmpScrolloffset);
        final boolean _tmpIsscrollable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsscrollable);
        _tmpIsscrollable = _tmp != 0;
        _result.setIsscrollable(_tmpIsscrollable);
        final int _tmpPageid;
        _tmpPageid = _cursor.getInt(_cursorIndexOfPageid);
        _result.setPageid(_tmpPageid);
        final int _tmpQstn_id;
        _tmpQstn_id = _cursor.getInt(_cursorIndexOfQstnId);
        _result.setQstn_id(_tmpQstn_id);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because this DAO's columns need no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
