/*
 * Runs all SQL for the answers table on behalf of AnswersDao. Each write acquires a
 * SharedSQLiteStatement, binds it, runs it inside its own transaction and releases it in finally.
 * Each read binds its arguments into a pooled RoomSQLiteQuery, copies every row column by column
 * into an Answers object, and then closes the cursor and releases the query. The question list and
 * the errors array pass through AnswersConverter and JsonArrayConverter in both directions. Only
 * getAnswerNumberOfRows is observable: its LiveData is re-run by the database's invalidation
 * tracker whenever the answers table changes.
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

/**
 * Room DAO for the answers table, keyed like campaignadanswers: a record is its ans_id together with
 * its form_id. Where AnswersDao's queries name survey_local_id, the callers pass ans_id and form_id.
 */
public final class AnswersDao_Impl implements AnswersDao {
  /**
   * Every statement and query runs against this database, so they share its transactions and its
   * invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the insert once and binds each Answers field to its placeholder; insertAnswers goes
   * through it.
   */
  private final EntityInsertionAdapter<Answers> __insertionAdapterOfAnswers;

  /**
   * Deletes by the entity's ans_id alone; deleteAnswers is its only user here.
   */
  private final EntityDeletionOrUpdateAdapter<Answers> __deletionAdapterOfAnswers;

  /**
   * A SharedSQLiteStatement compiles its SQL once and hands out the cached statement when it is
   * free, or a fresh one when it is in use. Each call acquires it, binds, runs and must release
   * it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAnswers;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEditedAnswers;

  /**
   * This statement writes only errors and errormessage, leaving the names, answers and status as
   * they were.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAnswersWithErrors;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAnswersByID;

  public AnswersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnswers = new EntityInsertionAdapter<Answers>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an ans_id of 0 into NULL, so SQLite draws the next AUTOINCREMENT key;
        // a non-zero ans_id is kept, and OR REPLACE then overwrites the row with that key.
        // Example: an Answers with ans_id 0 becomes a new row whose key insertAndReturnId returns,
        // while one with ans_id 7 replaces row 7.
        return "INSERT OR REPLACE INTO `answers` (`ans_id`,`answers`,`first_name`,`last_name`,`contact`,`form_id`,`upload_status`,`errors`,`errormessage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Answers value) {
        // ans_id is bound even when it is 0; the nullif in the SQL, not this code, decides whether
        // a new key is drawn.
        stmt.bindLong(1, value.getAns_id());
        final String _tmp;
        // The whole question list becomes one text value; a null from the converter is stored as
        // SQL NULL.
        _tmp = AnswersConverter.AnswersListToString(value.getQuestionAnswers());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getFirst_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirst_name());
        }
        if (value.getLast_name() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLast_name());
        }
        if (value.getContact() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContact());
        }
        stmt.bindLong(6, value.getForm_id());
        final int _tmp_1;
        // The boolean is stored as 1 or 0, the same encoding every query here uses when it binds
        // upload_status.
        _tmp_1 = value.isUpload_status() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final String _tmp_2;
        // Whatever text JsonArrayConverter produces here is what the read paths later parse back
        // with stringToJSONArray.
        _tmp_2 = JsonArrayConverter.JSONArrayToString(value.getErrors());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        if (value.getErrormessage() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getErrormessage());
        }
      }
    };
    this.__deletionAdapterOfAnswers = new EntityDeletionOrUpdateAdapter<Answers>(__db) {
      @Override
      public String createQuery() {
        // Deleting by entity matches on ans_id alone, unlike deleteAnswersByID, which also
        // requires form_id.
        return "DELETE FROM `answers` WHERE `ans_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Answers value) {
        stmt.bindLong(1, value.getAns_id());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM answers";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAnswers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders bind in this order: status, then ans_id, then form_id.
        final String _query = "UPDATE answers set upload_status = ? where ans_id = ? and form_id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEditedAnswers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Seven placeholders: first name, last name, contact, the serialised answers and the
        // status, then ans_id and form_id as the key.
        final String _query = "UPDATE answers set first_name = ?, last_name = ?, contact = ?, answers = ?, upload_status = ? where ans_id = ? and form_id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAnswersWithErrors = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE answers set errors = ?, errormessage = ? where ans_id = ? and form_id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAnswersByID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM answers where ans_id = ? and form_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertAnswers(final Answers answers) {
    // Room rejects this blocking call inside a coroutine transaction. The explicit transaction
    // then wraps the single insert.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the written row, which for answers is ans_id, because an INTEGER
      // PRIMARY KEY aliases the rowid. When OR REPLACE overwrote a row, the result is that given
      // key.
      final long _result = __insertionAdapterOfAnswers.insertAndReturnId(answers);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAnswers(final Answers answers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Removes the row whose ans_id matches the object; an object never stored still has ans_id 0
      // and matches no row.
      __deletionAdapterOfAnswers.handle(answers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released in finally, so it is
    // returned to the cache even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row but leaves the AUTOINCREMENT counter as it was, so later keys continue
      // above the old ones.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction has ended, so no other call reuses the statement while
      // this one still holds it.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Answers> loadAnswersById(final int form_id) {
    // Matches on form_id, so it returns all records of one form in no set order.
    final String _sql = "select * from answers where form_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, form_id);
    __db.assertNotSuspendingTransaction();
    // false asks for the live cursor instead of a copy, and null means there is no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once per query, so the row loop does not depend on
      // the column order of select *; a missing column throws before any row is read.
      final int _cursorIndexOfAnsId = CursorUtil.getColumnIndexOrThrow(_cursor, "ans_id");
      final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
      final int _cursorIndexOfErrors = CursorUtil.getColumnIndexOrThrow(_cursor, "errors");
      final int _cursorIndexOfErrormessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errormessage");
      // Sized from the row count. A form with no records gives an empty list, never null.
      final List<Answers> _result = new ArrayList<Answers>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Answers _item;
        _item = new Answers();
        final int _tmpAns_id;
        _tmpAns_id = _cursor.getInt(_cursorIndexOfAnsId);
        _item.setAns_id(_tmpAns_id);
        final String _tmpQuestionAnswers;
        // A NULL answers column is handed to the converter as null, and the converter's result
        // becomes the record's question list.
        if (_cursor.isNull(_cursorIndexOfAnswers)) {
          _tmpQuestionAnswers = null;
        } else {
          _tmpQuestionAnswers = _cursor.getString(_cursorIndexOfAnswers);
        }
        final List<QuestionAnswers> _tmpQuestionAnswers1;
        _tmpQuestionAnswers1 = AnswersConverter.stringToAnswerList(_tmpQuestionAnswers);
        _item.setQuestionAnswers(_tmpQuestionAnswers1);
        final String _tmpFirst_name;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirst_name = null;
        } else {
          _tmpFirst_name = _cursor.getString(_cursorIndexOfFirstName);
        }
        _item.setFirst_name(_tmpFirst_name);
        final String _tmpLast_name;
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _tmpLast_name = null;
        } else {
          _tmpLast_name = _cursor.getString(_cursorIndexOfLastName);
        }
        _item.setLast_name(_tmpLast_name);
        final String _tmpContact;
        if (_cursor.isNull(_cursorIndexOfContact)) {
          _tmpContact = null;
        } else {
          _tmpContact = _cursor.getString(_cursorIndexOfContact);
        }
        _item.setContact(_tmpContact);
        final int _tmpForm_id;
        _tmpForm_id = _cursor.getInt(_cursorIndexOfFormId);
        _item.setForm_id(_tmpForm_id);
        final boolean _tmpUpload_status;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploadStatus);
        // Any non-zero stored value reads as true.
        _tmpUpload_status = _tmp != 0;
        _item.setUpload_status(_tmpUpload_status);
        final String _tmpErrors;
        if (_cursor.isNull(_cursorIndexOfErrors)) {
          _tmpErrors = null;
        } else {
          _tmpErrors = _cursor.getString(_cursorIndexOfErrors);
        }
        final JSONArray _tmpErrors1;
        // Error text is parsed back into a JSONArray by the same converter pair the insert used to
        // write it.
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
      // The cursor is closed and the query returned to Room's pool even when a converter throws
      // partway through the rows.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Answers> fetchAnswers(final boolean upload_status) {
    // A descending ans_id puts the highest keys first, and among keys SQLite assigned those are
    // the most recently inserted records.
    final String _sql = "select * from answers where upload_status = ? order by ans_id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // The boolean is bound as 1 or 0, the encoding the insert stores, so true selects exactly the
    // rows written with status true.
    _tmp = upload_status ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAnsId = CursorUtil.getColumnIndexOrThrow(_cursor, "ans_id");
      final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
      final int _cursorIndexOfErrors = CursorUtil.getColumnIndexOrThrow(_cursor, "errors");
      final int _cursorIndexOfErrormessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errormessage");
      final List<Answers> _result = new ArrayList<Answers>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Answers _item;
        _item = new Answers();
        final int _tmpAns_id;
        _tmpAns_id = _cursor.getInt(_cursorIndexOfAnsId);
        _item.setAns_id(_tmpAns_id);
        final String _tmpQuestionAnswers;
        if (_cursor.isNull(_cursorIndexOfAnswers)) {
          _tmpQuestionAnswers = null;
        } else {
          _tmpQuestionAnswers = _cursor.getString(_cursorIndexOfAnswers);
        }
        final List<QuestionAnswers> _tmpQuestionAnswers1;
        _tmpQuestionAnswers1 = AnswersConverter.stringToAnswerList(_tmpQuestionAnswers);
        _item.setQuestionAnswers(_tmpQuestionAnswers1);
        final String _tmpFirst_name;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirst_name = null;
        } else {
          _tmpFirst_name = _cursor.getString(_cursorIndexOfFirstName);
        }
        _item.setFirst_name(_tmpFirst_name);
        final String _tmpLast_name;
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _tmpLast_name = null;
        } else {
          _tmpLast_name = _cursor.getString(_cursorIndexOfLastName);
        }
        _item.setLast_name(_tmpLast_name);
        final String _tmpContact;
        if (_cursor.isNull(_cursorIndexOfContact)) {
          _tmpContact = null;
        } else {
          _tmpContact = _cursor.getString(_cursorIndexOfContact);
        }
        _item.setContact(_tmpContact);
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

  /**
   * Callers pass the record's ans_id and its form_id, the pair every record is keyed by.
   */
  @Override
  public void updateAnswers(final boolean upload_status, final int local_id, final int form_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAnswers.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = upload_status ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, local_id);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, form_id);
    // Binding happens before the transaction opens. A key pair that matches no row updates nothing
    // and raises no error.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAnswers.release(_stmt);
    }
  }

  /**
   * The caller passes the edited record's first name, last name and contact, then its ans_id and
   * form_id.
   */
  @Override
  public void updateEditedAnswers(final String first_name, final String last_name, final String contact, final List<QuestionAnswers> q_answers, final boolean upload_status, final int local_id, final int form_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEditedAnswers.acquire();
    int _argIndex = 1;
    if (first_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, first_name);
    }
    _argIndex = 2;
    if (last_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, last_name);
    }
    _argIndex = 3;
    if (contact == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, contact);
    }
    _argIndex = 4;
    final String _tmp;
    // The whole question list is serialised again and replaces the stored text, and upload_status
    // is written in the same statement, so the caller chooses the status an edited record returns
    // to.
    _tmp = AnswersConverter.AnswersListToString(q_answers);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 5;
    final int _tmp_1;
    _tmp_1 = upload_status ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, local_id);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, form_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEditedAnswers.release(_stmt);
    }
  }

  /**
   * The server names the record local_id and its form survey; they are the ans_id and form_id.
   */
  @Override
  public void updateAnswersWithErrors(final JSONArray errorarray, final int local_id, final int form_id, final String errormessage) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAnswersWithErrors.acquire();
    int _argIndex = 1;
    final String _tmp;
    // errors and errormessage are overwritten together. A null or empty errormessage takes the
    // record out of loadAnswersWithErrors, which skips both.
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

  /**
   * Records of one form (id) with the given upload status.
   */
  @Override
  public int getSurveyCountByID(final int id, final boolean status) {
    // Both filters apply: for a form with 3 records, 1 of them with status true, this gives 1 for
    // true and 2 for false.
    final String _sql = "select count(*) from answers where form_id = ? and upload_status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    final int _tmp;
    _tmp = status ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) without grouping yields exactly one row, so the fallback 0 only covers a cursor
      // that unexpectedly has none.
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

  @Override
  public int getAnswersCountByStatus(final boolean upload_status) {
    final String _sql = "select count(*) from answers where upload_status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = upload_status ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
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

  @Override
  public int getAnswersCount() {
    final String _sql = "select count(*) from answers";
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
   * Returns the first column (ans_id) of the matching record, or 0 if none matches.
   */
  @Override
  public int getAnswersByID(final int localansid, final int formid) {
    // The insert in this class never stores ans_id 0, so for rows it wrote a non-zero result means
    // the pair exists. A correct ans_id given with the wrong form_id gives 0.
    final String _sql = "select * from answers where ans_id = ? and form_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localansid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, formid);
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

  @Override
  public List<Answers> loadAnswersWithErrors() {
    // Keeps records whose errormessage holds text, skipping NULL and empty values. SQLite reads
    // the double-quoted "" as an empty string because no column has that name. The rows come back
    // in no set order.
    final String _sql = "select * from answers where errormessage IS NOT NULL AND errormessage != \"\" ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAnsId = CursorUtil.getColumnIndexOrThrow(_cursor, "ans_id");
      final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
      final int _cursorIndexOfErrors = CursorUtil.getColumnIndexOrThrow(_cursor, "errors");
      final int _cursorIndexOfErrormessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errormessage");
      final List<Answers> _result = new ArrayList<Answers>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Answers _item;
        _item = new Answers();
        final int _tmpAns_id;
        _tmpAns_id = _cursor.getInt(_cursorIndexOfAnsId);
        _item.setAns_id(_tmpAns_id);
        final String _tmpQuestionAnswers;
        if (_cursor.isNull(_cursorIndexOfAnswers)) {
          _tmpQuestionAnswers = null;
        } else {
          _tmpQuestionAnswers = _cursor.getString(_cursorIndexOfAnswers);
        }
        final List<QuestionAnswers> _tmpQuestionAnswers1;
        _tmpQuestionAnswers1 = AnswersConverter.stringToAnswerList(_tmpQuestionAnswers);
        _item.setQuestionAnswers(_tmpQuestionAnswers1);
        final String _tmpFirst_name;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirst_name = null;
        } else {
          _tmpFirst_name = _cursor.getString(_cursorIndexOfFirstName);
        }
        _item.setFirst_name(_tmpFirst_name);
        final String _tmpLast_name;
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _tmpLast_name = null;
        } else {
          _tmpLast_name = _cursor.getString(_cursorIndexOfLastName);
        }
        _item.setLast_name(_tmpLast_name);
        final String _tmpContact;
        if (_cursor.isNull(_cursorIndexOfContact)) {
          _tmpContact = null;
        } else {
          _tmpContact = _cursor.getString(_cursorIndexOfContact);
        }
        _item.setContact(_tmpContact);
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
  public List<Answers> loadAllAnswers() {
    // The same newest-first order as fetchAnswers, but with no status filter.
    final String _sql = "select * from answers order by ans_id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAnsId = CursorUtil.getColumnIndexOrThrow(_cursor, "ans_id");
      final int _cursorIndexOfAnswers = CursorUtil.getColumnIndexOrThrow(_cursor, "answers");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
      final int _cursorIndexOfUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_status");
      final int _cursorIndexOfErrors = CursorUtil.getColumnIndexOrThrow(_cursor, "errors");
      final int _cursorIndexOfErrormessage = CursorUtil.getColumnIndexOrThrow(_cursor, "errormessage");
      final List<Answers> _result = new ArrayList<Answers>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Answers _item;
        _item = new Answers();
        final int _tmpAns_id;
        _tmpAns_id = _cursor.getInt(_cursorIndexOfAnsId);
        _item.setAns_id(_tmpAns_id);
        final String _tmpQuestionAnswers;
        if (_cursor.isNull(_cursorIndexOfAnswers)) {
          _tmpQuestionAnswers = null;
        } else {
          _tmpQuestionAnswers = _cursor.getString(_cursorIndexOfAnswers);
        }
        final List<QuestionAnswers> _tmpQuestionAnswers1;
        _tmpQuestionAnswers1 = AnswersConverter.stringToAnswerList(_tmpQuestionAnswers);
        _item.setQuestionAnswers(_tmpQuestionAnswers1);
        final String _tmpFirst_name;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirst_name = null;
        } else {
          _tmpFirst_name = _cursor.getString(_cursorIndexOfFirstName);
        }
        _item.setFirst_name(_tmpFirst_name);
        final String _tmpLast_name;
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _tmpLast_name = null;
        } else {
          _tmpLast_name = _cursor.getString(_cursorIndexOfLastName);
        }
        _item.setLast_name(_tmpLast_name);
        final String _tmpContact;
        if (_cursor.isNull(_cursorIndexOfContact)) {
          _tmpContact = null;
        } else {
          _tmpContact = _cursor.getString(_cursorIndexOfContact);
        }
        _item.setContact(_tmpContact);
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
  public List<SurveyIDs> getDistinctSurveys() {
    // Returns one SurveyIDs per form that has at least one record. An empty table gives an empty
    // list.
    final String _sql = "SELECT DISTINCT form_id FROM answers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
      final List<SurveyIDs> _result = new ArrayList<SurveyIDs>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SurveyIDs _item;
        final int _tmpForm_id;
        _tmpForm_id = _cursor.getInt(_cursorIndexOfFormId);
        _item = new SurveyIDs(_tmpForm_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAnswersByID(final int localansid, final int formid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAnswersByID.acquire();
    int _argIndex = 1;
    // Both keys have to match, so the same ans_id paired with another form's id deletes nothing.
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
  public LiveData<Integer> getAnswerNumberOfRows() {
    final String _sql = "SELECT COUNT(*) FROM answers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches only the answers table, and while the LiveData has active observers it
    // re-runs call() after each committed write to that table. The true flag asks for the query to
    // run in a transaction, which call() opens itself.
    return __db.getInvalidationTracker().createLiveData(new String[]{"answers"}, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The count runs inside its own transaction, so it reads one consistent state of the
        // table.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
              final Integer _tmp;
              // COUNT(*) is never NULL and always yields one row, so these null branches never
              // fire and observers receive a number.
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
        // The query is held for as long as the LiveData lives and goes back to the pool only when
        // this callable is finalized.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty because the converters above are called as static methods, so Room has no converter
    // instances to supply.
    return Collections.emptyList();
  }
}
