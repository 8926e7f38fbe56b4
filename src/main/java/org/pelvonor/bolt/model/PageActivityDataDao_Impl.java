/*
 * Implements PageActivityDataDao on a RoomDatabase. An insert binds each PageActivityData field to
 * a prepared INSERT OR REPLACE. The deletes reuse shared compiled statements, and loadAllPageData
 * maps every cursor row back into a new PageActivityData. The visit list crosses into and out of
 * the database as text through PageTrackerConverter, and the booleans cross as 1/0 integers. Each
 * write runs in its own transaction on the calling thread. Statements and cursors are released in
 * finally blocks.
 */
package org.pelvonor.bolt.model;

import android.database.Cursor;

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

import org.pelvonor.bolt.db.PageTrackerConverter;

/**
 * Room DAO for the page_activity_data table.
 */
public final class PageActivityDataDao_Impl implements PageActivityDataDao {
  /**
   * Database that runs every statement and owns the transactions opened below.
   */
  private final RoomDatabase __db;

  /**
   * Built once, then reused: each insert call binds the entity's eight columns to the same
   * statement.
   */
  private final EntityInsertionAdapter<PageActivityData> __insertionAdapterOfPageActivityData;

  /**
   * Compiled once and handed out by acquire; every acquire must be paired with release so the
   * statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByID;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PageActivityDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPageActivityData = new EntityInsertionAdapter<PageActivityData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL. An id of 0 therefore gets a fresh key from
        // SQLite, while an id of 7 replaces row 7.
        return "INSERT OR REPLACE INTO `page_activity_data` (`id`,`formid`,`startTime`,`endTime`,`data`,`is_completed`,`is_last_page`,`no_of_views`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PageActivityData value) {
        // Parameter indexes are 1-based and follow the column order in createQuery; reordering one
        // without the other puts values in the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFormid());
        // Null strings go through bindNull, since bindString does not take null.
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
        final String _tmp;
        // The list becomes its stored text form here; a null result is stored as SQL NULL.
        _tmp = PageTrackerConverter.PageListToString(value.getData());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final int _tmp_1;
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        _tmp_1 = value.isIs_completed() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isIs_last_page() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        stmt.bindLong(8, value.getNo_of_views());
      }
    };
    this.__preparedStmtOfDeleteByID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM page_activity_data where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM page_activity_data";
        return _query;
      }
    };
  }

  @Override
  public void insertRecord(final PageActivityData pageActivityData) {
    // Guards against calling this blocking method from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPageActivityData.insert(pageActivityData);
      // Without this call, the endTransaction in finally rolls the insert back, so an exception
      // from insert leaves the table unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByID(final int id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken from its holder and the id bound before the transaction
    // starts.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByID.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, so the statement goes back to its holder even
      // when the delete throws.
      __preparedStmtOfDeleteByID.release(_stmt);
    }
  }

  @Override
  public List<PageActivityData> loadAllPageData() {
    final String _sql = "select * from page_activity_data";
    // Zero bound arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passes no cancellation signal and no copy flag, so rows are read straight from this cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // rather than reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFormid = CursorUtil.getColumnIndexOrThrow(_cursor, "formid");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_completed");
      final int _cursorIndexOfIsLastPage = CursorUtil.getColumnIndexOrThrow(_cursor, "is_last_page");
      final int _cursorIndexOfNoOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_views");
      // Sized to the row count; an empty table yields an empty list, not null.
      final List<PageActivityData> _result = new ArrayList<PageActivityData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PageActivityData _item;
        _item = new PageActivityData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpFormid;
        _tmpFormid = _cursor.getInt(_cursorIndexOfFormid);
        _item.setFormid(_tmpFormid);
        final String _tmpStartTime;
        // NULL text columns become null fields rather than empty strings.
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
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        final List<PageActivityTracker> _tmpData1;
        // The stored text, possibly null, goes to PageTrackerConverter to rebuild the visit list.
        _tmpData1 = PageTrackerConverter.stringToPageList(_tmpData);
        _item.setData(_tmpData1);
        final boolean _tmpIs_completed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCompleted);
        // Any nonzero integer reads as true, matching the 1/0 written by bind.
        _tmpIs_completed = _tmp != 0;
        _item.setIs_completed(_tmpIs_completed);
        final boolean _tmpIs_last_page;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLastPage);
        _tmpIs_last_page = _tmp_1 != 0;
        _item.setIs_last_page(_tmpIs_last_page);
        final int _tmpNo_of_views;
        _tmpNo_of_views = _cursor.getInt(_cursorIndexOfNoOfViews);
        _item.setNo_of_views(_tmpNo_of_views);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No parameters to bind, so every row is removed.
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
   * Returns an empty list because PageTrackerConverter is called directly in bind and in the row
   * mapping.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
