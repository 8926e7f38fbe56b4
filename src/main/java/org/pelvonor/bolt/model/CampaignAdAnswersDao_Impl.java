/*
 * Stores and reads answer records in the campaignadanswers table through a Room database, one
 * CampaignAdAnswers per row. The answer list and error array are stored as strings via
 * AnswersConverter and JsonArrayConverter, and the upload flag is stored as 1 or 0. Each write
 * method acquires a prepared statement built in the constructor, binds arguments in placeholder
 * order, runs it in a transaction and releases it in finally. Read methods bind into a pooled
 * RoomSQLiteQuery, rebuild objects from the cursor with the same converters in reverse, then close
 * the cursor and release the query. getAnswerNumberOfRows returns LiveData that recomputes
 * whenever the table changes.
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

import org.pelvonor.bolt.db.AnswersConverter;
import org.pelvonor.bolt.db.JsonArrayConverter;
import org.json.JSONArray;

public final class CampaignAdAnswersDao_Impl implements CampaignAdAnswersDao {
  /**
   * Shared by every adapter, statement and query below; each public method first asserts it is not
   * inside a suspending transaction before using it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CampaignAdAnswers> __insertionAdapterOfCampaignAdAnswers;

  /**
   * Matches on ans_id alone, so the form_id of the object passed to deleteAnswers has no effect on
   * which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<CampaignAdAnswers> __deletionAdapterOfCampaignAdAnswers;

  /**
   * Each shared statement compiles its SQL once and hands it out through acquire; every acquire
   * below is paired with a release in finally so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAnswers;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAnswersWithErrors;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEditedAnswers;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAnswersByID;

  /**
   * The _1 suffix separates this form-wide delete from the ans_id-plus-form_id delete held in the
   * field above.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAnswersByID_1;

  public CampaignAdAnswersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCampaignAdAnswers = new EntityInsertionAdapter<CampaignAdAnswers>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an ans_id of 0 as NULL, so the table picks the key, while a nonzero
        // id such as 12 is written as 12 and, through OR REPLACE, replaces any row it conflicts
        // with. The column order here fixes bind indexes 1 to 6.
        return "INSERT OR REPLACE INTO `campaignadanswers` (`ans_id`,`answers`,`form_id`,`upload_status`,`errors`,`errormessage`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CampaignAdAnswers value) {
        stmt.bindLong(1, value.getAns_id());
        final String _tmp;
        // A null result from the converter is bound as SQL NULL; the same null check guards the
        // errors and errormessage columns below.
        _tmp = AnswersConverter.AnswersListToString(value.getQuestionAnswers());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getForm_id());
        final int _tmp_1;
        // Booleans are stored as 1 or 0, the encoding that the status queries bind and that the
        // readers turn back into true for any nonzero value.
        _tmp_1 = value.isUpload_status() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final String _tmp_2;
        _tmp_2 = JsonArrayConverter.JSONArrayToString(value.getErrors());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        if (value.getErrormessage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getErrormessage());
        }
      }
    };
    this.__deletionAdapterOfCampaignAdAnswers = new EntityDeletionOrUpdateAdapter<CampaignAdAnswers>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `campaignadanswers` WHERE `ans_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CampaignAdAnswers value) {
        // Only the key is bound, matching the single placeholder in the delete.
        stmt.bindLong(1, value.getAns_id());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM campaignadanswers";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAnswers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both ans_id and form_id must match, so a row with the right id under another form is
        // left unchanged; the same holds for the two updates and the delete below.
        final String _query = "UPDATE campaignadanswers set upload_status = ? where ans_id = ? and form_id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAnswersWithErrors = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE campaignadanswers set errors = ?, errormessage = ? where ans_id = ? and form_id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEditedAnswers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE campaignadanswers set  answers = ?, upload_status = ? where ans_id = ? and form_id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAnswersByID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM campaignadanswers where ans_id = ? and form_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAnswersByID_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM campaignadanswers where form_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertAnswers(final CampaignAdAnswers campaignAdAnswers) {
    // Room fails this check when called from inside a suspending transaction, so these blocking
    // calls cannot be mixed into one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row, so a caller inserting with ans_id 0 learns
      // the id the table assigned.
      final long _result = __insertionAdapterOfCampaignAdAnswers.insertAndReturnId(campaignAdAnswers);
      // Without marking success before endTransaction, the insert would be rolled back when the
      // transaction ends.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAnswers(final CampaignAdAnswers campaignAdAnswers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the object's ans_id and runs the delete; a missing row is not treated as an
      // error.
      __deletionAdapterOfCampaignAdAnswers.handle(campaignAdAnswers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement goes back to its owner even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // No WHERE clause: every row in the table is removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void updateAnswers(final boolean upload_status, final int local_id, final int form_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAnswers.acquire();
    // Indexes follow the placeholder order in the SQL: status first, then local_id into ans_id,
    // then form_id.
    int _argIndex = 1;
    final int _tmp;
    _tmp = upload_status ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, local_id);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, form_id);
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so an update that matches no row completes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAnswers.release(_stmt);
    }
  }

  @Override
  public void updateAnswersWithErrors(final JSONArray errorarray, final int local_id,
      final int form_id, final String errormessage) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAnswersWithErrors.acquire();
    int _argIndex = 1;
    final String _tmp;
    // A null errorarray, or a null converter result, is stored as NULL; a null errormessage is
    // stored as NULL too, which loadAnswersWithErrors treats as no error.
    _tmp = JsonArrayConverter.JSONArrayToString(errorarray);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (errormessage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, errormessage);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, local_id);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, form_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAnswersWithErrors.release(_stmt);
    }
  }

  @Override
  public void updateEditedAnswers(final List<QuestionAnswers> q_answers, final boolean upload_status,
      final int local_id, final int survey_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEditedAnswers.acquire();
    int _argIndex = 1;
    final String _tmp;
    // The whole answer list is serialized again and overwrites the stored string; nothing is
    // merged with the previous answers.
    _tmp = AnswersConverter.AnswersListToString(q_answers);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final int _tmp_1;
    _tmp_1 = upload_status ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, local_id);
    _argIndex = 4;
    // survey_id fills the form_id placeholder, so it must be the form id the row was stored under.
    _stmt.bindLong(_argIndex, survey_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEditedAnswers.release(_stmt);
    }
  }

  @Override
  public void deleteAnswersByID(final int localansid, final int formid) {
    __db.assertNotSuspendingTransaction();
    // Each deleteAnswersByID overload has its own shared statement because the SQL and the
    // placeholder count differ.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAnswersByID.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, localansid);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, formid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAnswersByID.release(_stmt);
    }
  }

  @Override
  public void deleteAnswersByID(final int formid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAnswersByID_1.acquire();
    int _argIndex = 1;
    // Removes every answer row of the given form in one statement.
    _stmt.bindLong(_argIndex, formid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAnswersByID_1.release(_stmt);
    }
  }

  @Override
  public List<CampaignAdAnswers> loadAllAnswers() {
    final String _sql = "select * from campaignadanswers";
    // Pooled query with zero arguments; it is released in finally, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before the loop; getColumnIndexOrThrow fails at once if
      // a column is absent instead of reading a wrong index.
      final int _cursorIndexOfAnsId = CursorUtil.getColumnIndexOrThrow(_cursor, "ans_id");
      final int _cursorIndexOfQuestionAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
      final int _cursorIndexOfErrors = CursorUtil.getColumnIndexOrThrow(_cursor, "errors");
      final int _cursorIndexOfErrormessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errormessage");
      // getCount presizes the list; an empty table yields an empty list, not null.
      final List<CampaignAdAnswers> _result = new ArrayList<CampaignAdAnswers>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CampaignAdAnswers _item;
        _item = new CampaignAdAnswers();
        final int _tmpAns_id;
        _tmpAns_id = _cursor.getInt(_cursorIndexOfAnsId);
        _item.setAns_id(_tmpAns_id);
        final String _tmpQuestionAnswers;
        // A NULL column reaches the converter as null, and whatever it returns for null becomes
        // the object's answer list.
        if (_cursor.isNull(_cursorIndexOfQuestionAnswers)) {
          _tmpQuestionAnswers = null;
        } else {
          _tmpQuestionAnswers = _cursor.getString(_cursorIndexOfQuestionAnswers);
        }
        final List<QuestionAnswers> _tmpQuestionAnswers1;
        _tmpQuestionAnswers1 = AnswersConverter.stringToAnswerList(_tmpQuestionAnswers);
        _item.setQuestionAnswers(_tmpQuestionAnswers1);
        final int _tmpForm_id;
        _tmpForm_id = _cursor.getInt(_cursorIndexOfFormId);
        _item.setForm_id(_tmpForm_id);
        final boolean _tmpUpload_status;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploadStatus);
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false.
        _tmpUpload_status = _tmp != 0;
        _item.setUpload_status(_tmpUpload_status);
        final String _tmpErrors;
        if (_cursor.isNull(_cursorIndexOfErrors)) {
          _tmpErrors = null;
        } else {
          _tmpErrors = _cursor.getString(_cursorIndexOfErrors);
        }
        final JSONArray _tmpErrors1;
        _tmpErrors1 = JsonArrayConverter.stringToJSONArray(_tmpErrors);
        _item.setErrors(_tmpErrors1);
        final String _tmpErrormessage;
        if (_cursor.isNull(_cursorIndexOfErrormessage)) {
          _tmpErrormessage = null;
        } else {
          _tmpErrormessage = _cursor.getString(_cursorIndexOfErrormessage);
        }
        _item.setErrormessage(_tmpErrormessage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CampaignAdAnswers> loadAnswersById(final int id) {
    // Uses the same row mapping as loadAllAnswers, limited to rows whose form_id equals id.
    final String _sql = "select * from campaignadanswers where form_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAnsId = CursorUtil.getColumnIndexOrThrow(_cursor, "ans_id");
      final int _cursorIndexOfQuestionAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
      final int _cursorIndexOfErrors = CursorUtil.getColumnIndexOrThrow(_cursor, "errors");
      final int _cursorIndexOfErrormessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errormessage");
      final List<CampaignAdAnswers> _result = new ArrayList<CampaignAdAnswers>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CampaignAdAnswers _item;
        _item = new CampaignAdAnswers();
        final int _tmpAns_id;
        _tmpAns_id = _cursor.getInt(_cursorIndexOfAnsId);
        _item.setAns_id(_tmpAns_id);
        final String _tmpQuestionAnswers;
        if (_cursor.isNull(_cursorIndexOfQuestionAnswers)) {
          _tmpQuestionAnswers = null;
        } else {
          _tmpQuestionAnswers = _cursor.getString(_cursorIndexOfQuestionAnswers);
        }
        final List<QuestionAnswers> _tmpQuestionAnswers1;
        _tmpQuestionAnswers1 = AnswersConverter.stringToAnswerList(_tmpQuestionAnswers);
        _item.setQuestionAnswers(_tmpQuestionAnswers1);
        final int _tmpForm_id;
        _tmpForm_id = _cursor.getInt(_cursorIndexOfFormId);
        _item.setForm_id(_tmpForm_id);
        final boolean _tmpUpload_status;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploadStatus);
        _tmpUpload_status = _tmp != 0;
        _item.setUpload_status(_tmpUpload_status);
        final String _tmpErrors;
        if (_cursor.isNull(_cursorIndexOfErrors)) {
          _tmpErrors = null;
        } else {
          _tmpErrors = _cursor.getString(_cursorIndexOfErrors);
        }
        final JSONArray _tmpErrors1;
        _tmpErrors1 = JsonArrayConverter.stringToJSONArray(_tmpErrors);
        _item.setErrors(_tmpErrors1);
        final String _tmpErrormessage;
        if (_cursor.isNull(_cursorIndexOfErrormessage)) {
          _tmpErrormessage = null;
        } else {
          _tmpErrormessage = _cursor.getString(_cursorIndexOfErrormessage);
        }
        _item.setErrormessage(_tmpErrormessage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Integer> getAnswerNumberOfRows() {
    final String _sql = "SELECT COUNT(*) FROM campaignadanswers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only campaignadanswers; true runs each computation in a transaction, and the
    // callable reruns whenever Room invalidates that table while the LiveData is active.
    return __db.getInvalidationTracker().createLiveData(new String[]{"campaignadanswers"},true,new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final Integer _result;
            // COUNT(*) yields one row, so the null branches cover only an empty cursor or a NULL
            // value, and in that case the LiveData carries null rather than 0.
            if (_cursor.moveToFirst()) {
              final Integer _tmp;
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

      // The query is reused on every refresh, so it is only released once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int getAnswersCount() {
    final String _sql = "SELECT COUNT(*) FROM campaignadanswers";
    // Unlike getAnswerNumberOfRows, this counts once, synchronously on the calling thread, and
    // returns 0 rather than null when no row comes back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _result;
        if (_cursor.moveToFirst()) {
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

  @Override
  public List<SurveyIDs> getDistinctSurveys() {
    final String _sql = "SELECT DISTINCT form_id FROM campaignadanswers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Read-only, yet wrapped in a transaction; the cursor is closed and the statement released
    // before endTransaction runs.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
        final List<SurveyIDs> _result = new ArrayList<SurveyIDs>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final SurveyIDs _item;
          final int _tmpForm_id;
          _tmpForm_id = _cursor.getInt(_cursorIndexOfFormId);
          // Each distinct form_id becomes one SurveyIDs; without ORDER BY, the order is whatever
          // SQLite returns.
          _item = new SurveyIDs(_tmpForm_id);
          _result.add(_item);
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

  @Override
  public int getAnswersCountByStatus(final boolean upload_status) {
    final String _sql = "select count(*) from campaignadanswers where upload_status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // true is bound as 1, so it counts rows stored as uploaded by insert or updateAnswers.
    _tmp = upload_status ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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
  public List<CampaignAdAnswers> loadAnswersWithErrors() {
    // A row qualifies only when errormessage is set and not empty; the errors column plays no part
    // in the filter.
    final String _sql = "select * from campaignadanswers where errormessage IS NOT NULL AND errormessage != \"\" ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAnsId = CursorUtil.getColumnIndexOrThrow(_cursor, "ans_id");
      final int _cursorIndexOfQuestionAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
      final int _cursorIndexOfErrors = CursorUtil.getColumnIndexOrThrow(_cursor, "errors");
      final int _cursorIndexOfErrormessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errormessage");
      final List<CampaignAdAnswers> _result = new ArrayList<CampaignAdAnswers>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CampaignAdAnswers _item;
        _item = new CampaignAdAnswers();
        final int _tmpAns_id;
        _tmpAns_id = _cursor.getInt(_cursorIndexOfAnsId);
        _item.setAns_id(_tmpAns_id);
        final String _tmpQuestionAnswers;
        if (_cursor.isNull(_cursorIndexOfQuestionAnswers)) {
          _tmpQuestionAnswers = null;
        } else {
          _tmpQuestionAnswers = _cursor.getString(_cursorIndexOfQuestionAnswers);
        }
        final List<QuestionAnswers> _tmpQuestionAnswers1;
        _tmpQuestionAnswers1 = AnswersConverter.stringToAnswerList(_tmpQuestionAnswers);
        _item.setQuestionAnswers(_tmpQuestionAnswers1);
        final int _tmpForm_id;
        _tmpForm_id = _cursor.getInt(_cursorIndexOfFormId);
        _item.setForm_id(_tmpForm_id);
        final boolean _tmpUpload_status;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploadStatus);
        _tmpUpload_status = _tmp != 0;
        _item.setUpload_status(_tmpUpload_status);
        final String _tmpErrors;
        if (_cursor.isNull(_cursorIndexOfErrors)) {
          _tmpErrors = null;
        } else {
          _tmpErrors = _cursor.getString(_cursorIndexOfErrors);
        }
        final JSONArray _tmpErrors1;
        _tmpErrors1 = JsonArrayConverter.stringToJSONArray(_tmpErrors);
        _item.setErrors(_tmpErrors1);
        final String _tmpErrormessage;
        if (_cursor.isNull(_cursorIndexOfErrormessage)) {
          _tmpErrormessage = null;
        } else {
          _tmpErrormessage = _cursor.getString(_cursorIndexOfErrormessage);
        }
        _item.setErrormessage(_tmpErrormessage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CampaignAdAnswers> fetchAnswers(final boolean status) {
    final String _sql = "select * from campaignadanswers where upload_status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = status ? 1 : 0;
    // status true matches rows stored with 1 and false matches rows with 0; the full objects are
    // rebuilt as in loadAllAnswers.
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAnsId = CursorUtil.getColumnIndexOrThrow(_cursor, "ans_id");
      final int _cursorIndexOfQuestionAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
      final int _cursorIndexOfErrors = CursorUtil.getColumnIndexOrThrow(_cursor, "errors");
      final int _cursorIndexOfErrormessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errormessage");
      final List<CampaignAdAnswers> _result = new ArrayList<CampaignAdAnswers>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CampaignAdAnswers _item;
        _item = new CampaignAdAnswers();
        final int _tmpAns_id;
        _tmpAns_id = _cursor.getInt(_cursorIndexOfAnsId);
        _item.setAns_id(_tmpAns_id);
        final String _tmpQuestionAnswers;
        if (_cursor.isNull(_cursorIndexOfQuestionAnswers)) {
          _tmpQuestionAnswers = null;
        } else {
          _tmpQuestionAnswers = _cursor.getString(_cursorIndexOfQuestionAnswers);
        }
        final List<QuestionAnswers> _tmpQuestionAnswers1;
        _tmpQuestionAnswers1 = AnswersConverter.stringToAnswerList(_tmpQuestionAnswers);
        _item.setQuestionAnswers(_tmpQuestionAnswers1);
        final int _tmpForm_id;
        _tmpForm_id = _cursor.getInt(_cursorIndexOfFormId);
        _item.setForm_id(_tmpForm_id);
        final boolean _tmpUpload_status;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUploadStatus);
        _tmpUpload_status = _tmp_1 != 0;
        _item.setUpload_status(_tmpUpload_status);
        final String _tmpErrors;
        if (_cursor.isNull(_cursorIndexOfErrors)) {
          _tmpErrors = null;
        } else {
          _tmpErrors = _cursor.getString(_cursorIndexOfErrors);
        }
        final JSONArray _tmpErrors1;
        _tmpErrors1 = JsonArrayConverter.stringToJSONArray(_tmpErrors);
        _item.setErrors(_tmpErrors1);
        final String _tmpErrormessage;
        if (_cursor.isNull(_cursorIndexOfErrormessage)) {
          _tmpErrormessage = null;
        } else {
          _tmpErrormessage = _cursor.getString(_cursorIndexOfErrormessage);
        }
        _item.setErrormessage(_tmpErrormessage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getSurveyCountByID(final int id, final boolean status) {
    final String _sql = "select count(*) from campaignadanswers where form_id = ? and upload_status =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    final int _tmp;
    _tmp = status ? 1 : 0;
    // Both conditions must hold: id 5 with status false counts only rows of form 5 stored with 0.
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  // Returns the first column (ans_id) of the first matching row, or 0 if none matches.
  @Override
  public int getAnswersByID(final int localansid, final int formid) {
    final String _sql = "select * from campaignadanswers where ans_id = ? and form_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localansid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, formid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Because ans_id is in the WHERE clause, a hit returns localansid itself: localansid 7
        // with formid 3 gives 7 if that row exists and 0 if not, so a localansid of 0 cannot be
        // told apart from a miss.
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

  public static List<Class<?>> getRequiredConverters() {
    // Reports no extra type converters; the converters used above are called directly as static
    // methods.
    return Collections.emptyList();
  }
}
