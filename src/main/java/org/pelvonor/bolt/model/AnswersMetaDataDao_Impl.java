/*
 * Implements AnswersMetaDataDao against a RoomDatabase, building each write statement once in the
 * constructor and reusing it. Writes go through insertion and deletion adapters or shared prepared
 * statements. Each write runs in a transaction that is marked successful only after the statement
 * returns, so an exception rolls it back. Reads acquire a RoomSQLiteQuery, bind arguments from
 * index 1, copy cursor rows into AnswersMetaData objects, and release the cursor and query in
 * finally blocks. The LiveData count hands its query to the invalidation tracker, which re-runs it
 * when answers_metadata changes.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class AnswersMetaDataDao_Impl implements AnswersMetaDataDao {
  // The database every statement runs on. It also supplies the transactions and the invalidation
  // tracker.
  private final RoomDatabase __db;

  // Binds the five columns of an AnswersMetaData to the INSERT OR REPLACE statement.
  private final EntityInsertionAdapter<AnswersMetaData> __insertionAdapterOfAnswersMetaData;

  private final EntityDeletionOrUpdateAdapter<AnswersMetaData> __deletionAdapterOfAnswersMetaData;

  // Shared statements are compiled once and handed out by acquire. Each must be given back with
  // release after use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAnswersMetaData;

  public AnswersMetaDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnswersMetaData = new EntityInsertionAdapter<AnswersMetaData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so that SQLite assigns a new key. A new object
        // with id 0 gets the next free id, while an object with id 5 replaces row 5.
        return "INSERT OR REPLACE INTO `answers_metadata` (`id`,`start_time`,`end_time`,`form_id`,`survey_local_id`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnswersMetaData value) {
        stmt.bindLong(1, value.getId());
        // Null strings go through bindNull because bindString does not accept null.
        if (value.getStart_time() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStart_time());
        }
        if (value.getEnd_time() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEnd_time());
        }
        stmt.bindLong(4, value.getForm_id());
        stmt.bindLong(5, value.getSurvey_local_id());
      }
    };
    this.__deletionAdapterOfAnswersMetaData = new EntityDeletionOrUpdateAdapter<AnswersMetaData>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches only on id, so an object whose id is 0 or absent from the table deletes
        // nothing.
        return "DELETE FROM `answers_metadata` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnswersMetaData value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM answers_metadata";
        return query;
      }
    };
    this.__preparedStmtOfUpdateAnswersMetaData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "UPDATE answers_metadata SET end_time=? WHERE form_id =? ";
        return query;
      }
    };
  }

  @Override
  public void insertAnswersMetaData(final AnswersMetaData answersMetaData) {
    // Rejects the call when a suspending transaction is active, since this method blocks the
    // calling thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAnswersMetaData.insert(answersMetaData);
      // setTransactionSuccessful is reached only if insert returned. If insert throws,
      // endTransaction rolls back instead of committing.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAnswersMetadata(final AnswersMetaData answersMetaData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAnswersMetaData.handle(answersMetaData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block, after
    // endTransaction, so the next call can reuse it even after a failure.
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
  public void updateAnswersMetaData(final int form_id, final String end_time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAnswersMetaData.acquire();
    // Placeholders are numbered from 1 in query order, end_time first and then form_id. Swapping
    // them would write the form id into end_time.
    int _argIndex = 1;
    if (end_time == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, end_time);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, form_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAnswersMetaData.release(_stmt);
    }
  }

  @Override
  public List<AnswersMetaData> loadAllAnswersMetadata() {
    final String _sql = "select * from answers_metadata";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop. getColumnIndexOrThrow throws if
      // a column is absent from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
      final int _cursorIndexOfSurveyLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "survey_local_id");
      // Presizes the list to the cursor's row count, so an empty table returns an empty list, not
      // null.
      final List<AnswersMetaData> _result = new ArrayList<AnswersMetaData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AnswersMetaData _item;
        _item = new AnswersMetaData();
        // Integer columns are read with getInt without a null check, so a NULL there reads as 0.
        // Text columns check isNull first so that null survives.
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpStart_time;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStart_time = null;
        } else {
          _tmpStart_time = _cursor.getString(_cursorIndexOfStartTime);
        }
        _item.setStart_time(_tmpStart_time);
        final String _tmpEnd_time;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEnd_time = null;
        } else {
          _tmpEnd_time = _cursor.getString(_cursorIndexOfEndTime);
        }
        _item.setEnd_time(_tmpEnd_time);
        final int _tmpForm_id;
        _tmpForm_id = _cursor.getInt(_cursorIndexOfFormId);
        _item.setForm_id(_tmpForm_id);
        final int _tmpSurvey_local_id;
        _tmpSurvey_local_id = _cursor.getInt(_cursorIndexOfSurveyLocalId);
        _item.setSurvey_local_id(_tmpSurvey_local_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AnswersMetaData loadAnswersMetadataById(final int form_id, final int survey_local_id) {
    final String _sql = "select * from answers_metadata where form_id = ? and survey_local_id = ?";
    // The second argument is the number of bind placeholders in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, form_id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, survey_local_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
      final int _cursorIndexOfSurveyLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "survey_local_id");
      final AnswersMetaData _result;
      // Only the first row is read, and an empty result returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        _result = new AnswersMetaData();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpStart_time;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStart_time = null;
        } else {
          _tmpStart_time = _cursor.getString(_cursorIndexOfStartTime);
        }
        _result.setStart_time(_tmpStart_time);
        final String _tmpEnd_time;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmpEnd_time = null;
        } else {
          _tmpEnd_time = _cursor.getString(_cursorIndexOfEndTime);
        }
        _result.setEnd_time(_tmpEnd_time);
        final int _tmpForm_id;
        _tmpForm_id = _cursor.getInt(_cursorIndexOfFormId);
        _result.setForm_id(_tmpForm_id);
        final int _tmpSurvey_local_id;
        _tmpSurvey_local_id = _cursor.getInt(_cursorIndexOfSurveyLocalId);
        _result.setSurvey_local_id(_tmpSurvey_local_id);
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
  public LiveData<Integer> getAnswerMetadataNumberOfRows() {
    final String _sql = "SELECT COUNT(*) FROM answers_metadata";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // true runs the callable inside a transaction. The table name tells the tracker which writes
    // trigger a re-run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"answers_metadata"}, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
              final Integer _tmp;
              // The boxed Integer becomes null only when the value is NULL or no row comes back.
              // For COUNT(*) a single non-null row is expected.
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

      // The query is released only when this callable is garbage-collected, because every re-run
      // of the LiveData reuses the same statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int getAnswersMetadataCount() {
    final String _sql = "SELECT COUNT(*) FROM answers_metadata";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _result;
        // An empty cursor yields 0 rather than null, matching the primitive return type.
        if(_cursor.moveToFirst()) {
          _result = _cursor.getInt(0);
        } else {
          _result = 0;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // The list is empty because every bound column is an int or a String, which Room stores without
  // a converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
