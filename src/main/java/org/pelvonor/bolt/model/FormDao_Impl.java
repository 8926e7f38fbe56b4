/*
 * Stores and reads Forms rows in one SQLite table through Room. Each write runs its statement
 * inside a database transaction. Each read binds its arguments into a pooled query, walks the
 * cursor and copies every column into a new Forms object. Three adapters, built once in the
 * constructor, insert, delete and update whole objects. Three shared statements do the bulk delete
 * and the two single-column updates, and each is acquired and released around a single call. Page
 * lists and dates pass through PageConverter and DateConverter on the way in and out, and booleans
 * are kept as 1 or 0.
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

import org.pelvonor.bolt.db.DateConverter;
import org.pelvonor.bolt.db.PageConverter;

/**
 * Every method blocks the calling thread until its database work finishes, except
 * getFormsNumberOfRows. That method only builds a LiveData, and Room runs its query later while
 * the LiveData is observed.
 */
public final class FormDao_Impl implements FormDao {
  /**
   * Database handle used by every adapter, shared statement and query in this class; all
   * transactions begin and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Whole-object insert; its statement replaces a row that clashes on a uniqueness constraint
   * instead of failing, so insertRecord also overwrites an existing row with the same key.
   */
  private final EntityInsertionAdapter<Forms> __insertionAdapterOfForms;

  /**
   * Whole-object delete that looks only at formid; every other field of the passed object is
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Forms> __deletionAdapterOfForms;

  /**
   * Whole-object update that rewrites all eighteen columns of the row whose formid equals the
   * object's formid.
   */
  private final EntityDeletionOrUpdateAdapter<Forms> __updateAdapterOfForms;

  /**
   * Reusable compiled statement for deleteAll; acquire hands it out and release returns it for the
   * next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable statement behind updateForm, which changes only the complete column.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateForm;

  /**
   * Reusable statement behind updateFormViewCount, which changes only the no_of_views column.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFormViewCount;

  /**
   * Builds the adapters and statements but runs no SQL; each createQuery supplies the text Room
   * compiles when the statement is first needed.
   */
  public FormDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfForms = new EntityInsertionAdapter<Forms>(__db) {
      @Override
      public String createQuery() {
        // The eighteen placeholders follow the column list in order, so bind below must use
        // exactly these positions. nullif(?, 0) turns a formid of 0 into NULL, so an object whose
        // formid is 0 is written with NULL in that column rather than 0. OR REPLACE deletes any
        // row that would break a uniqueness constraint and then inserts.
        return "INSERT OR REPLACE INTO `forms` (`formid`,`name`,`type`,`id`,`pages`,`description`,`node_type`,`compensation`,`estimated_time`,`airtime_compensation`,`cash_compensation`,`complete`,`no_of_views`,`expected_views`,`valid_to`,`valid_from`,`can_track_data`,`participant_treatment`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Forms value) {
        // formid is bound as a plain long; the nullif in the SQL, not this code, deals with the
        // value 0.
        stmt.bindLong(1, value.getFormid());
        // Each nullable String column binds SQL NULL when its getter returns null, because
        // bindString does not accept a null value.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        // id is a separate int column from formid; updateForm, updateFormViewCount and the lookups
        // by id filter on it, while the adapters key on formid.
        stmt.bindLong(4, value.getId());
        // The page list is flattened to one string by PageConverter; when that gives null, the
        // column is stored as NULL.
        final String _tmp = PageConverter.PageListToString(value.getPages());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getNode_type() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNode_type());
        }
        if (value.getCompensation() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCompensation());
        }
        if (value.getEstimated_time() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEstimated_time());
        }
        if (value.getAirtime_compensation() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAirtime_compensation());
        }
        if (value.getCash_compensation() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCash_compensation());
        }
        // Booleans are stored as 1 for true and 0 for false; the readers treat any non-zero value
        // as true.
        final int _tmp_1 = value.isComplete() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        // View counts are plain ints bound as longs, so no conversion or null check is needed.
        stmt.bindLong(13, value.getNo_of_views());
        stmt.bindLong(14, value.getExpected_views());
        // Dates become Long timestamps through DateConverter, and a null timestamp is stored as
        // NULL. A NULL in either date column keeps the row out of loadFormsByType(String,
        // boolean), whose date comparisons are false on NULL.
        final Long _tmp_2 = DateConverter.toTimestamp(value.getValid_to());
        if (_tmp_2 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_2);
        }
        final Long _tmp_3 = DateConverter.toTimestamp(value.getValid_from());
        if (_tmp_3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_3);
        }
        // Same 1/0 encoding as complete, so the readers decode it with the same non-zero test.
        final int _tmp_4 = value.isCan_track_data() ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        // The last placeholder, 18, must stay last to match the final column in the INSERT list.
        stmt.bindLong(18, value.getParticipant_treatment());
      }
    };
    // The delete adapter binds only the key, so a Forms object with just formid set is enough to
    // delete a row.
    this.__deletionAdapterOfForms = new EntityDeletionOrUpdateAdapter<Forms>(__db) {
      @Override
      public String createQuery() {
        // If no row has this formid, nothing is deleted and no error is raised.
        return "DELETE FROM `forms` WHERE `formid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Forms value) {
        // formid is bound directly, with no nullif, so a formid of 0 targets a row whose formid is
        // literally 0.
        stmt.bindLong(1, value.getFormid());
      }
    };
    // The update adapter binds nineteen values: eighteen for the SET list and one for the WHERE
    // key.
    this.__updateAdapterOfForms = new EntityDeletionOrUpdateAdapter<Forms>(__db) {
      @Override
      public String createQuery() {
        // Position 19 is the WHERE key and position 1 sets formid to the same value, so this
        // statement never changes a row's key. OR REPLACE means that if the new values clash with
        // a uniqueness constraint on another row, that other row is removed instead of the update
        // failing.
        return "UPDATE OR REPLACE `forms` SET `formid` = ?,`name` = ?,`type` = ?,`id` = ?,`pages` = ?,`description` = ?,`node_type` = ?,`compensation` = ?,`estimated_time` = ?,`airtime_compensation` = ?,`cash_compensation` = ?,`complete` = ?,`no_of_views` = ?,`expected_views` = ?,`valid_to` = ?,`valid_from` = ?,`can_track_data` = ?,`participant_treatment` = ? WHERE `formid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Forms value) {
        // Positions 1 to 18 repeat the insert adapter's binding exactly; adding or reordering a
        // column means changing both bind methods and both SQL strings together.
        stmt.bindLong(1, value.getFormid());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        stmt.bindLong(4, value.getId());
        // Pages are converted through the same PageConverter call as on insert, so a read after an
        // update returns pages in the form PageConverter produced.
        final String _tmp = PageConverter.PageListToString(value.getPages());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getNode_type() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNode_type());
        }
        if (value.getCompensation() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCompensation());
        }
        if (value.getEstimated_time() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEstimated_time());
        }
        if (value.getAirtime_compensation() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAirtime_compensation());
        }
        if (value.getCash_compensation() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCash_compensation());
        }
        // Booleans use the same 1/0 encoding here as on insert, so updateForm and this adapter
        // write compatible values.
        final int _tmp_1 = value.isComplete() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        stmt.bindLong(13, value.getNo_of_views());
        stmt.bindLong(14, value.getExpected_views());
        final Long _tmp_2 = DateConverter.toTimestamp(value.getValid_to());
        if (_tmp_2 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_2);
        }
        final Long _tmp_3 = DateConverter.toTimestamp(value.getValid_from());
        if (_tmp_3 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_3);
        }
        final int _tmp_4 = value.isCan_track_data() ? 1 : 0;
        stmt.bindLong(17, _tmp_4);
        stmt.bindLong(18, value.getParticipant_treatment());
        // The key for the WHERE clause is read again from the same object. For example, a Forms
        // with formid 7 updates only the row whose formid is 7, and does nothing if no such row
        // exists.
        stmt.bindLong(19, value.getFormid());
      }
    };
    // The bulk delete takes no arguments, so the shared statement can be reused without rebinding.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names are case-insensitive, so Forms here and forms in the adapters name
        // the same table.
        final String _query = "DELETE FROM Forms";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateForm = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on id, not formid, so every row that shares the given id is updated.
        final String _query = "UPDATE forms set complete = ? where id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFormViewCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Also matches on id. The new count replaces the stored value, so callers must compute the
        // total themselves.
        final String _query = "UPDATE forms set no_of_views = ? where id = ? ";
        return _query;
      }
    };
  }

  /**
   * Runs the insert in its own transaction. If insert throws, setTransactionSuccessful is skipped
   * and endTransaction rolls the write back.
   */
  @Override
  public void insertRecord(final Forms form) {
    // Room check that throws if this blocking call is made inside a suspending transaction; it
    // runs before any database work.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfForms.insert(form);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction is in finally so the transaction is always closed; it commits only when
      // setTransactionSuccessful has run.
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row matching form's formid. The affected-row count from handle is not passed back,
   * and the method returns nothing.
   */
  @Override
  public void deleteForms(final Forms form) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the object through the delete adapter and executes it once.
      __deletionAdapterOfForms.handle(form);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the row whose formid equals form's formid; a form with no matching row leaves the
   * table unchanged.
   */
  @Override
  public void updateFormData(final Forms form) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the nineteen-position update from the update adapter for this single object.
      __updateAdapterOfForms.handle(form);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row with one statement inside a transaction; an empty table is left unchanged
   * and raises no error.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released after endTransaction,
    // so it goes back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, but that number is discarded here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is not handed to another caller while
      // this transaction is still open.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Sets complete on all rows whose id equals form_id; rows with other ids are untouched, and an
   * unknown id changes nothing.
   */
  @Override
  public void updateForm(final boolean complete, final int form_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateForm.acquire();
    int _argIndex = 1;
    // true binds 1 and false binds 0, the same encoding the adapters write, so the readers decode
    // it correctly.
    final int _tmp = complete ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // form_id is matched against the id column, not formid.
    _stmt.bindLong(_argIndex, form_id);
    __db.beginTransaction();
    try {
      // The arguments are already bound, so this runs the update once with them inside the
      // transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the statement even if the update throws; a leaked statement
      // would not be reused.
      __preparedStmtOfUpdateForm.release(_stmt);
    }
  }

  /**
   * Overwrites no_of_views with count instead of adding to it. For example, count 5 on a row
   * holding 3 leaves 5, not 8. node is matched against id.
   */
  @Override
  public void updateFormViewCount(final int count, final int node) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFormViewCount.acquire();
    int _argIndex = 1;
    // count goes into placeholder 1 (no_of_views) and node into placeholder 2 (id); swapping them
    // would write the id as the view count.
    _stmt.bindLong(_argIndex, count);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, node);
    __db.beginTransaction();
    try {
      // As in updateForm, rows whose id does not match are left alone, and an unknown node updates
      // nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFormViewCount.release(_stmt);
    }
  }

  /**
   * Reads every row into a new list; an empty table gives an empty list, never null.
   */
  @Override
  public List<Forms> loadAllForms() {
    final String _sql = "select * from Forms";
    // A pooled query with zero arguments; it is released in the finally block so the pool can
    // reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query and returns a cursor positioned before the first row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, because select * need not
      // follow the insert list's order. A missing column throws here instead of reading the wrong
      // values.
      final int _cursorIndexOfFormid = CursorUtil.getColumnIndexOrThrow(_cursor, "formid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfNodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "node_type");
      final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
      final int _cursorIndexOfEstimatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_time");
      final int _cursorIndexOfAirtimeCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "airtime_compensation");
      final int _cursorIndexOfCashCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "cash_compensation");
      final int _cursorIndexOfComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "complete");
      final int _cursorIndexOfNoOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_views");
      final int _cursorIndexOfExpectedViews = CursorUtil.getColumnIndexOrThrow(_cursor, "expected_views");
      final int _cursorIndexOfValidTo = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_to");
      final int _cursorIndexOfValidFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_from");
      final int _cursorIndexOfCanTrackData = CursorUtil.getColumnIndexOrThrow(_cursor, "can_track_data");
      final int _cursorIndexOfParticipantTreatment = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_treatment");
      // Capacity is preset to the row count so the list does not grow while it is filled.
      final List<Forms> _result = new ArrayList<Forms>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and returns
      // false after the last.
      while(_cursor.moveToNext()) {
        final Forms _item;
        _item = new Forms();
        // formid and id are read with getInt, matching the int setters on Forms.
        _item.setFormid(_cursor.getInt(_cursorIndexOfFormid));
        final String _tmpName;
        // Each nullable text column is checked with isNull first, so a stored NULL stays null in
        // the object.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPages)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPages);
        }
        // stringToPageList receives null when the column is NULL; what it returns in that case is
        // up to PageConverter.
        _item.setPages(PageConverter.stringToPageList(_tmp));
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpNode_type;
        if (_cursor.isNull(_cursorIndexOfNodeType)) {
          _tmpNode_type = null;
        } else {
          _tmpNode_type = _cursor.getString(_cursorIndexOfNodeType);
        }
        _item.setNode_type(_tmpNode_type);
        final String _tmpCompensation;
        if (_cursor.isNull(_cursorIndexOfCompensation)) {
          _tmpCompensation = null;
        } else {
          _tmpCompensation = _cursor.getString(_cursorIndexOfCompensation);
        }
        _item.setCompensation(_tmpCompensation);
        final String _tmpEstimated_time;
        if (_cursor.isNull(_cursorIndexOfEstimatedTime)) {
          _tmpEstimated_time = null;
        } else {
          _tmpEstimated_time = _cursor.getString(_cursorIndexOfEstimatedTime);
        }
        _item.setEstimated_time(_tmpEstimated_time);
        final String _tmpAirtime_compensation;
        if (_cursor.isNull(_cursorIndexOfAirtimeCompensation)) {
          _tmpAirtime_compensation = null;
        } else {
          _tmpAirtime_compensation = _cursor.getString(_cursorIndexOfAirtimeCompensation);
        }
        _item.setAirtime_compensation(_tmpAirtime_compensation);
        final String _tmpCash_compensation;
        if (_cursor.isNull(_cursorIndexOfCashCompensation)) {
          _tmpCash_compensation = null;
        } else {
          _tmpCash_compensation = _cursor.getString(_cursorIndexOfCashCompensation);
        }
        _item.setCash_compensation(_tmpCash_compensation);
        final boolean _tmpComplete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfComplete);
        // Any non-zero value reads as true, so the stored 1 comes back as true and 0 as false.
        _tmpComplete = _tmp_1 != 0;
        _item.setComplete(_tmpComplete);
        _item.setNo_of_views(_cursor.getInt(_cursorIndexOfNoOfViews));
        _item.setExpected_views(_cursor.getInt(_cursorIndexOfExpectedViews));
        // A NULL date column yields a null Long rather than 0, so DateConverter.toDate can tell an
        // absent date from a zero timestamp.
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfValidTo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfValidTo);
        }
        // toDate turns the stored timestamp back into the object's date field, reversing
        // toTimestamp on the write side.
        _item.setValid_to(DateConverter.toDate(_tmp_2));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfValidFrom)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfValidFrom);
        }
        _item.setValid_from(DateConverter.toDate(_tmp_3));
        final boolean _tmpCan_track_data;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfCanTrackData);
        _tmpCan_track_data = _tmp_4 != 0;
        _item.setCan_track_data(_tmpCan_track_data);
        _item.setParticipant_treatment(_cursor.getInt(_cursorIndexOfParticipantTreatment));
        // Rows are added in cursor order. With no ORDER BY, that order is whatever SQLite returns.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, so both happen even if a setter or
      // a converter throws partway through.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns forms with the given node_type and complete flag whose validity window includes the
   * current moment.
   */
  @Override
  public List<Forms> loadFormsByType(final String type, final boolean iscomplete) {
    // strftime('%s','now') gives the current UTC time in whole seconds, and multiplying by 1000
    // compares it with millisecond timestamps. Example: at 2000 seconds the bound is 2,000,000, so
    // a row with valid_from 1,500,000 and valid_to 2,000,000 matches, but one with valid_to
    // 1,999,999 does not. Both ends are inclusive.
    final String _sql = "select * from Forms where node_type = ? and complete = ? and valid_to >= strftime('%s','now') * 1000 and valid_from <= strftime('%s','now') * 1000";
    // Two arguments are declared, matching the two placeholders; the date bounds come from SQLite
    // itself, not from bound values.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null type binds NULL, and node_type = NULL is never true in SQL, so a null type always
    // gives an empty list.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    // iscomplete binds as 1 or 0, the same encoding the adapters write.
    final int _tmp = iscomplete ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    // The date filter is evaluated inside SQLite at query time, so the device clock at the moment
    // of this call decides which forms are current.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The row-to-object mapping from here on repeats loadAllForms; a new column in Forms must be
      // added to every copy in this class.
      final int _cursorIndexOfFormid = CursorUtil.getColumnIndexOrThrow(_cursor, "formid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfNodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "node_type");
      final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
      final int _cursorIndexOfEstimatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_time");
      final int _cursorIndexOfAirtimeCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "airtime_compensation");
      final int _cursorIndexOfCashCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "cash_compensation");
      final int _cursorIndexOfComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "complete");
      final int _cursorIndexOfNoOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_views");
      final int _cursorIndexOfExpectedViews = CursorUtil.getColumnIndexOrThrow(_cursor, "expected_views");
      final int _cursorIndexOfValidTo = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_to");
      final int _cursorIndexOfValidFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_from");
      final int _cursorIndexOfCanTrackData = CursorUtil.getColumnIndexOrThrow(_cursor, "can_track_data");
      final int _cursorIndexOfParticipantTreatment = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_treatment");
      // The list is sized to the filtered row count, which can be zero; the loop then never runs
      // and an empty list is returned.
      final List<Forms> _result = new ArrayList<Forms>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Forms _item;
        _item = new Forms();
        _item.setFormid(_cursor.getInt(_cursorIndexOfFormid));
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        // _tmp already holds the bound complete flag, so the pages temporary is _tmp_1 and the
        // later temporaries shift up by one.
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPages)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPages);
        }
        _item.setPages(PageConverter.stringToPageList(_tmp_1));
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpNode_type;
        if (_cursor.isNull(_cursorIndexOfNodeType)) {
          _tmpNode_type = null;
        } else {
          _tmpNode_type = _cursor.getString(_cursorIndexOfNodeType);
        }
        _item.setNode_type(_tmpNode_type);
        final String _tmpCompensation;
        if (_cursor.isNull(_cursorIndexOfCompensation)) {
          _tmpCompensation = null;
        } else {
          _tmpCompensation = _cursor.getString(_cursorIndexOfCompensation);
        }
        _item.setCompensation(_tmpCompensation);
        final String _tmpEstimated_time;
        if (_cursor.isNull(_cursorIndexOfEstimatedTime)) {
          _tmpEstimated_time = null;
        } else {
          _tmpEstimated_time = _cursor.getString(_cursorIndexOfEstimatedTime);
        }
        _item.setEstimated_time(_tmpEstimated_time);
        final String _tmpAirtime_compensation;
        if (_cursor.isNull(_cursorIndexOfAirtimeCompensation)) {
          _tmpAirtime_compensation = null;
        } else {
          _tmpAirtime_compensation = _cursor.getString(_cursorIndexOfAirtimeCompensation);
        }
        _item.setAirtime_compensation(_tmpAirtime_compensation);
        final String _tmpCash_compensation;
        if (_cursor.isNull(_cursorIndexOfCashCompensation)) {
          _tmpCash_compensation = null;
        } else {
          _tmpCash_compensation = _cursor.getString(_cursorIndexOfCashCompensation);
        }
        _item.setCash_compensation(_tmpCash_compensation);
        final boolean _tmpComplete;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfComplete);
        // complete is read back from the row even though the WHERE clause fixed it, so the object
        // reflects the stored value.
        _tmpComplete = _tmp_2 != 0;
        _item.setComplete(_tmpComplete);
        _item.setNo_of_views(_cursor.getInt(_cursorIndexOfNoOfViews));
        _item.setExpected_views(_cursor.getInt(_cursorIndexOfExpectedViews));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfValidTo)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfValidTo);
        }
        _item.setValid_to(DateConverter.toDate(_tmp_3));
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfValidFrom)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfValidFrom);
        }
        _item.setValid_from(DateConverter.toDate(_tmp_4));
        final boolean _tmpCan_track_data;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfCanTrackData);
        _tmpCan_track_data = _tmp_5 != 0;
        _item.setCan_track_data(_tmpCan_track_data);
        _item.setParticipant_treatment(_cursor.getInt(_cursorIndexOfParticipantTreatment));
        _result.add(_item);
      }
      // Returns only rows that passed all four conditions; expired or not-yet-valid forms are
      // never in this list.
      return _result;
    } finally {
      // Cleanup matches loadAllForms: cursor closed, then query released, on every path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Overload without the complete and date filters: returns every row whose node_type equals type,
   * including expired and not-yet-valid ones.
   */
  @Override
  public List<Forms> loadFormsByType(final String type) {
    // Only node_type is filtered, so completed and pending forms come back together.
    final String _sql = "select * from Forms where node_type = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in the other overload, a null type matches no row and gives an empty list.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookups must come after the query runs, because the indexes depend on the cursor's
      // own column order.
      final int _cursorIndexOfFormid = CursorUtil.getColumnIndexOrThrow(_cursor, "formid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfNodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "node_type");
      final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
      final int _cursorIndexOfEstimatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_time");
      final int _cursorIndexOfAirtimeCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "airtime_compensation");
      final int _cursorIndexOfCashCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "cash_compensation");
      final int _cursorIndexOfComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "complete");
      final int _cursorIndexOfNoOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_views");
      final int _cursorIndexOfExpectedViews = CursorUtil.getColumnIndexOrThrow(_cursor, "expected_views");
      final int _cursorIndexOfValidTo = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_to");
      final int _cursorIndexOfValidFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_from");
      final int _cursorIndexOfCanTrackData = CursorUtil.getColumnIndexOrThrow(_cursor, "can_track_data");
      final int _cursorIndexOfParticipantTreatment = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_treatment");
      // Rows are copied one by one into fresh Forms objects; no object is shared between calls.
      final List<Forms> _result = new ArrayList<Forms>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Forms _item;
        _item = new Forms();
        _item.setFormid(_cursor.getInt(_cursorIndexOfFormid));
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPages)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPages);
        }
        _item.setPages(PageConverter.stringToPageList(_tmp));
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setDescription(_tmpDescription);
        final String _tmpNode_type;
        if (_cursor.isNull(_cursorIndexOfNodeType)) {
          _tmpNode_type = null;
        } else {
          _tmpNode_type = _cursor.getString(_cursorIndexOfNodeType);
        }
        _item.setNode_type(_tmpNode_type);
        final String _tmpCompensation;
        if (_cursor.isNull(_cursorIndexOfCompensation)) {
          _tmpCompensation = null;
        } else {
          _tmpCompensation = _cursor.getString(_cursorIndexOfCompensation);
        }
        _item.setCompensation(_tmpCompensation);
        final String _tmpEstimated_time;
        if (_cursor.isNull(_cursorIndexOfEstimatedTime)) {
          _tmpEstimated_time = null;
        } else {
          _tmpEstimated_time = _cursor.getString(_cursorIndexOfEstimatedTime);
        }
        _item.setEstimated_time(_tmpEstimated_time);
        final String _tmpAirtime_compensation;
        if (_cursor.isNull(_cursorIndexOfAirtimeCompensation)) {
          _tmpAirtime_compensation = null;
        } else {
          _tmpAirtime_compensation = _cursor.getString(_cursorIndexOfAirtimeCompensation);
        }
        _item.setAirtime_compensation(_tmpAirtime_compensation);
        final String _tmpCash_compensation;
        if (_cursor.isNull(_cursorIndexOfCashCompensation)) {
          _tmpCash_compensation = null;
        } else {
          _tmpCash_compensation = _cursor.getString(_cursorIndexOfCashCompensation);
        }
        _item.setCash_compensation(_tmpCash_compensation);
        final boolean _tmpComplete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfComplete);
        _tmpComplete = _tmp_1 != 0;
        _item.setComplete(_tmpComplete);
        _item.setNo_of_views(_cursor.getInt(_cursorIndexOfNoOfViews));
        _item.setExpected_views(_cursor.getInt(_cursorIndexOfExpectedViews));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfValidTo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfValidTo);
        }
        _item.setValid_to(DateConverter.toDate(_tmp_2));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfValidFrom)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfValidFrom);
        }
        // Both date fields are filled even though this query ignores them, so callers can apply
        // their own validity checks.
        _item.setValid_from(DateConverter.toDate(_tmp_3));
        final boolean _tmpCan_track_data;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfCanTrackData);
        _tmpCan_track_data = _tmp_4 != 0;
        _item.setCan_track_data(_tmpCan_track_data);
        _item.setParticipant_treatment(_cursor.getInt(_cursorIndexOfParticipantTreatment));
        _result.add(_item);
      }
      // The list may hold rows outside their validity window; callers that need only current forms
      // should use the two-argument overload.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows by node_type and complete only. Unlike the list overload with the same parameters,
   * it applies no date window, so the count can be larger than that list's size.
   */
  @Override
  public int loadFormsCountByType(final String type, final boolean iscomplete) {
    final String _sql = "select COUNT(*) from Forms where node_type = ? and complete = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    final int _tmp = iscomplete ? 1 : 0;
    // The flag binds as 1 or 0; a stored value other than 0 or 1 would match neither true nor
    // false here.
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always returns one row, so the 0 branch only guards against a cursor with no
      // rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      // A null type gives 0 here, since node_type = NULL never holds.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose id matches, or null when none does. If several rows share the id,
   * the query has no ORDER BY, so which one comes back is not fixed by the SQL.
   */
  @Override
  public Forms loadFormsById(final int id) {
    final String _sql = "select * from Forms where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // id is bound as a long; the lookup uses the id column, not formid.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFormid = CursorUtil.getColumnIndexOrThrow(_cursor, "formid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfNodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "node_type");
      final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
      final int _cursorIndexOfEstimatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_time");
      final int _cursorIndexOfAirtimeCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "airtime_compensation");
      final int _cursorIndexOfCashCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "cash_compensation");
      final int _cursorIndexOfComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "complete");
      final int _cursorIndexOfNoOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_views");
      final int _cursorIndexOfExpectedViews = CursorUtil.getColumnIndexOrThrow(_cursor, "expected_views");
      final int _cursorIndexOfValidTo = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_to");
      final int _cursorIndexOfValidFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_from");
      final int _cursorIndexOfCanTrackData = CursorUtil.getColumnIndexOrThrow(_cursor, "can_track_data");
      final int _cursorIndexOfParticipantTreatment = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_treatment");
      final Forms _result;
      // Only the first row is read; any further rows with the same id are ignored.
      if(_cursor.moveToFirst()) {
        _result = new Forms();
        _result.setFormid(_cursor.getInt(_cursorIndexOfFormid));
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPages)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPages);
        }
        _result.setPages(PageConverter.stringToPageList(_tmp));
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpNode_type;
        if (_cursor.isNull(_cursorIndexOfNodeType)) {
          _tmpNode_type = null;
        } else {
          _tmpNode_type = _cursor.getString(_cursorIndexOfNodeType);
        }
        _result.setNode_type(_tmpNode_type);
        final String _tmpCompensation;
        if (_cursor.isNull(_cursorIndexOfCompensation)) {
          _tmpCompensation = null;
        } else {
          _tmpCompensation = _cursor.getString(_cursorIndexOfCompensation);
        }
        _result.setCompensation(_tmpCompensation);
        final String _tmpEstimated_time;
        if (_cursor.isNull(_cursorIndexOfEstimatedTime)) {
          _tmpEstimated_time = null;
        } else {
          _tmpEstimated_time = _cursor.getString(_cursorIndexOfEstimatedTime);
        }
        _result.setEstimated_time(_tmpEstimated_time);
        final String _tmpAirtime_compensation;
        if (_cursor.isNull(_cursorIndexOfAirtimeCompensation)) {
          _tmpAirtime_compensation = null;
        } else {
          _tmpAirtime_compensation = _cursor.getString(_cursorIndexOfAirtimeCompensation);
        }
        _result.setAirtime_compensation(_tmpAirtime_compensation);
        final String _tmpCash_compensation;
        if (_cursor.isNull(_cursorIndexOfCashCompensation)) {
          _tmpCash_compensation = null;
        } else {
          _tmpCash_compensation = _cursor.getString(_cursorIndexOfCashCompensation);
        }
        _result.setCash_compensation(_tmpCash_compensation);
        final boolean _tmpComplete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfComplete);
        _tmpComplete = _tmp_1 != 0;
        _result.setComplete(_tmpComplete);
        _result.setNo_of_views(_cursor.getInt(_cursorIndexOfNoOfViews));
        _result.setExpected_views(_cursor.getInt(_cursorIndexOfExpectedViews));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfValidTo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfValidTo);
        }
        _result.setValid_to(DateConverter.toDate(_tmp_2));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfValidFrom)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfValidFrom);
        }
        _result.setValid_from(DateConverter.toDate(_tmp_3));
        final boolean _tmpCan_track_data;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfCanTrackData);
        _tmpCan_track_data = _tmp_4 != 0;
        _result.setCan_track_data(_tmpCan_track_data);
        _result.setParticipant_treatment(_cursor.getInt(_cursorIndexOfParticipantTreatment));
      } else {
        // No matching row gives null, so callers must check for null before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the number of rows with this id rather than a boolean; 0 means absent, and a value
   * above 1 means several rows share the id.
   */
  @Override
  public int CheckFormExistence(final int id) {
    final String _sql = "select count(*) from Forms where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Only id is compared; complete and the date columns play no part in this check.
    _statement.bindLong(_argIndex, id);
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
   * Returns LiveData that reruns the count whenever Room reports a write to the Forms table; no
   * query runs during this call.
   */
  @Override
  public LiveData<Integer> getFormsNumberOfRows() {
    final String _sql = "SELECT COUNT(*) FROM Forms";
    // The query is acquired once and reused by every rerun of the callable, so it cannot be
    // released after a single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells the invalidation tracker which writes trigger a rerun, and true asks
    // for the callable to run in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Forms"}, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The callable also opens its own transaction around the read, so the count is taken in
        // one consistent pass.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
              // COUNT(*) is never NULL, but the callable still maps NULL, or a cursor with no
              // rows, to a null Integer, so observers can receive null.
              if (_cursor.isNull(0)) {
                _result = null;
              } else {
                _result = _cursor.getInt(0);
              }
            } else {
              _result = null;
            }
            // Marked successful only after the value is read; an exception from the read skips
            // this, and endTransaction then rolls back the read-only transaction.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The pooled query is released only when this callable is garbage-collected, because every
      // invalidation reruns it with the same statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking count of all rows, wrapped in a transaction; an empty table gives 0.
   */
  @Override
  public int getFormsCount() {
    final String _sql = "SELECT COUNT(*) FROM Forms";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Unlike the other blocking reads here, this one runs inside an explicit transaction that
    // commits only after the count is read.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _result;
        if(_cursor.moveToFirst()) {
          _result = _cursor.getInt(0);
        } else {
          _result = 0;
        }
        // Marked successful only after the count is read; an exception in the read skips this
        // line, and the transaction is rolled back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // The query is released in the inner finally, before endTransaction, so it goes back to
        // the pool even if reading the count throws.
        _statement.release();
      }
    } finally {
      // Closing the transaction last keeps the cursor read and the release inside it.
      __db.endTransaction();
    }
  }

  /**
   * Same lookup as loadFormsById: the first row whose id equals form_id, or null when none does.
   */
  @Override
  public Forms getSurveyDetails(final int form_id) {
    final String _sql = "select * from Forms where id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // form_id is compared with id, not formid, just as in updateForm.
    _statement.bindLong(_argIndex, form_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFormid = CursorUtil.getColumnIndexOrThrow(_cursor, "formid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfNodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "node_type");
      final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
      final int _cursorIndexOfEstimatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_time");
      final int _cursorIndexOfAirtimeCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "airtime_compensation");
      final int _cursorIndexOfCashCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "cash_compensation");
      final int _cursorIndexOfComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "complete");
      final int _cursorIndexOfNoOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_views");
      final int _cursorIndexOfExpectedViews = CursorUtil.getColumnIndexOrThrow(_cursor, "expected_views");
      final int _cursorIndexOfValidTo = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_to");
      final int _cursorIndexOfValidFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_from");
      final int _cursorIndexOfCanTrackData = CursorUtil.getColumnIndexOrThrow(_cursor, "can_track_data");
      final int _cursorIndexOfParticipantTreatment = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_treatment");
      final Forms _result;
      // The cursor is moved to the first row only; additional rows with the same id are ignored.
      if(_cursor.moveToFirst()) {
        _result = new Forms();
        _result.setFormid(_cursor.getInt(_cursorIndexOfFormid));
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPages)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPages);
        }
        // The pages string is converted back through PageConverter, so the page list here has
        // whatever shape stringToPageList returns.
        _result.setPages(PageConverter.stringToPageList(_tmp));
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpNode_type;
        if (_cursor.isNull(_cursorIndexOfNodeType)) {
          _tmpNode_type = null;
        } else {
          _tmpNode_type = _cursor.getString(_cursorIndexOfNodeType);
        }
        _result.setNode_type(_tmpNode_type);
        final String _tmpCompensation;
        if (_cursor.isNull(_cursorIndexOfCompensation)) {
          _tmpCompensation = null;
        } else {
          _tmpCompensation = _cursor.getString(_cursorIndexOfCompensation);
        }
        _result.setCompensation(_tmpCompensation);
        final String _tmpEstimated_time;
        if (_cursor.isNull(_cursorIndexOfEstimatedTime)) {
          _tmpEstimated_time = null;
        } else {
          _tmpEstimated_time = _cursor.getString(_cursorIndexOfEstimatedTime);
        }
        _result.setEstimated_time(_tmpEstimated_time);
        final String _tmpAirtime_compensation;
        if (_cursor.isNull(_cursorIndexOfAirtimeCompensation)) {
          _tmpAirtime_compensation = null;
        } else {
          _tmpAirtime_compensation = _cursor.getString(_cursorIndexOfAirtimeCompensation);
        }
        _result.setAirtime_compensation(_tmpAirtime_compensation);
        final String _tmpCash_compensation;
        if (_cursor.isNull(_cursorIndexOfCashCompensation)) {
          _tmpCash_compensation = null;
        } else {
          _tmpCash_compensation = _cursor.getString(_cursorIndexOfCashCompensation);
        }
        _result.setCash_compensation(_tmpCash_compensation);
        final boolean _tmpComplete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfComplete);
        _tmpComplete = _tmp_1 != 0;
        _result.setComplete(_tmpComplete);
        _result.setNo_of_views(_cursor.getInt(_cursorIndexOfNoOfViews));
        _result.setExpected_views(_cursor.getInt(_cursorIndexOfExpectedViews));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfValidTo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfValidTo);
        }
        _result.setValid_to(DateConverter.toDate(_tmp_2));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfValidFrom)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfValidFrom);
        }
        _result.setValid_from(DateConverter.toDate(_tmp_3));
        final boolean _tmpCan_track_data;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfCanTrackData);
        _tmpCan_track_data = _tmp_4 != 0;
        _result.setCan_track_data(_tmpCan_track_data);
        _result.setParticipant_treatment(_cursor.getInt(_cursorIndexOfParticipantTreatment));
      } else {
        // No matching row gives null here too, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches description exactly, case-sensitive under SQLite's default binary collation. A null
   * desc binds NULL and never matches, so the result is null.
   */
  @Override
  public Forms getSurveyDetailsbyDesc(final String desc) {
    final String _sql = "select * from Forms where description =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // NULL is bound explicitly because bindString does not take a null value, which also means a
    // null desc cannot find rows whose description is NULL.
    if (desc == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, desc);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFormid = CursorUtil.getColumnIndexOrThrow(_cursor, "formid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfNodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "node_type");
      final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
      final int _cursorIndexOfEstimatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_time");
      final int _cursorIndexOfAirtimeCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "airtime_compensation");
      final int _cursorIndexOfCashCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "cash_compensation");
      final int _cursorIndexOfComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "complete");
      final int _cursorIndexOfNoOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_views");
      final int _cursorIndexOfExpectedViews = CursorUtil.getColumnIndexOrThrow(_cursor, "expected_views");
      final int _cursorIndexOfValidTo = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_to");
      final int _cursorIndexOfValidFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_from");
      final int _cursorIndexOfCanTrackData = CursorUtil.getColumnIndexOrThrow(_cursor, "can_track_data");
      final int _cursorIndexOfParticipantTreatment = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_treatment");
      final Forms _result;
      // If several forms share the same description, only the first row from the cursor is
      // returned.
      if(_cursor.moveToFirst()) {
        _result = new Forms();
        _result.setFormid(_cursor.getInt(_cursorIndexOfFormid));
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPages)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPages);
        }
        _result.setPages(PageConverter.stringToPageList(_tmp));
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpNode_type;
        if (_cursor.isNull(_cursorIndexOfNodeType)) {
          _tmpNode_type = null;
        } else {
          _tmpNode_type = _cursor.getString(_cursorIndexOfNodeType);
        }
        _result.setNode_type(_tmpNode_type);
        final String _tmpCompensation;
        if (_cursor.isNull(_cursorIndexOfCompensation)) {
          _tmpCompensation = null;
        } else {
          _tmpCompensation = _cursor.getString(_cursorIndexOfCompensation);
        }
        _result.setCompensation(_tmpCompensation);
        final String _tmpEstimated_time;
        if (_cursor.isNull(_cursorIndexOfEstimatedTime)) {
          _tmpEstimated_time = null;
        } else {
          _tmpEstimated_time = _cursor.getString(_cursorIndexOfEstimatedTime);
        }
        _result.setEstimated_time(_tmpEstimated_time);
        final String _tmpAirtime_compensation;
        if (_cursor.isNull(_cursorIndexOfAirtimeCompensation)) {
          _tmpAirtime_compensation = null;
        } else {
          _tmpAirtime_compensation = _cursor.getString(_cursorIndexOfAirtimeCompensation);
        }
        _result.setAirtime_compensation(_tmpAirtime_compensation);
        final String _tmpCash_compensation;
        if (_cursor.isNull(_cursorIndexOfCashCompensation)) {
          _tmpCash_compensation = null;
        } else {
          _tmpCash_compensation = _cursor.getString(_cursorIndexOfCashCompensation);
        }
        _result.setCash_compensation(_tmpCash_compensation);
        final boolean _tmpComplete;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfComplete);
        _tmpComplete = _tmp_1 != 0;
        _result.setComplete(_tmpComplete);
        _result.setNo_of_views(_cursor.getInt(_cursorIndexOfNoOfViews));
        _result.setExpected_views(_cursor.getInt(_cursorIndexOfExpectedViews));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfValidTo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfValidTo);
        }
        _result.setValid_to(DateConverter.toDate(_tmp_2));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfValidFrom)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfValidFrom);
        }
        _result.setValid_from(DateConverter.toDate(_tmp_3));
        final boolean _tmpCan_track_data;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfCanTrackData);
        _tmpCan_track_data = _tmp_4 != 0;
        _result.setCan_track_data(_tmpCan_track_data);
        _result.setParticipant_treatment(_cursor.getInt(_cursorIndexOfParticipantTreatment));
      } else {
        // No match, an empty table or a null desc all give null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one form with the given complete flag, or null when none exists. With no ORDER BY and
   * no other filter, the query does not decide which matching row is returned.
   */
  @Override
  public Forms getSurvey(final boolean iscomplete) {
    final String _sql = "select * from forms where complete =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // _tmp holds the bound flag, so the pages temporary below is _tmp_1 and the later temporaries
    // shift by one.
    final int _tmp = iscomplete ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFormid = CursorUtil.getColumnIndexOrThrow(_cursor, "formid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfNodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "node_type");
      final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
      final int _cursorIndexOfEstimatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_time");
      final int _cursorIndexOfAirtimeCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "airtime_compensation");
      final int _cursorIndexOfCashCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "cash_compensation");
      final int _cursorIndexOfComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "complete");
      final int _cursorIndexOfNoOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "no_of_views");
      final int _cursorIndexOfExpectedViews = CursorUtil.getColumnIndexOrThrow(_cursor, "expected_views");
      final int _cursorIndexOfValidTo = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_to");
      final int _cursorIndexOfValidFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_from");
      final int _cursorIndexOfCanTrackData = CursorUtil.getColumnIndexOrThrow(_cursor, "can_track_data");
      final int _cursorIndexOfParticipantTreatment = CursorUtil.getColumnIndexOrThrow(_cursor, "participant_treatment");
      final Forms _result;
      // Only the first matching row is mapped; every other row with the same flag is skipped.
      if(_cursor.moveToFirst()) {
        _result = new Forms();
        _result.setFormid(_cursor.getInt(_cursorIndexOfFormid));
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPages)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPages);
        }
        _result.setPages(PageConverter.stringToPageList(_tmp_1));
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpNode_type;
        if (_cursor.isNull(_cursorIndexOfNodeType)) {
          _tmpNode_type = null;
        } else {
          _tmpNode_type = _cursor.getString(_cursorIndexOfNodeType);
        }
        _result.setNode_type(_tmpNode_type);
        final String _tmpCompensation;
        if (_cursor.isNull(_cursorIndexOfCompensation)) {
          _tmpCompensation = null;
        } else {
          _tmpCompensation = _cursor.getString(_cursorIndexOfCompensation);
        }
        _result.setCompensation(_tmpCompensation);
        final String _tmpEstimated_time;
        if (_cursor.isNull(_cursorIndexOfEstimatedTime)) {
          _tmpEstimated_time = null;
        } else {
          _tmpEstimated_time = _cursor.getString(_cursorIndexOfEstimatedTime);
        }
        _result.setEstimated_time(_tmpEstimated_time);
        final String _tmpAirtime_compensation;
        if (_cursor.isNull(_cursorIndexOfAirtimeCompensation)) {
          _tmpAirtime_compensation = null;
        } else {
          _tmpAirtime_compensation = _cursor.getString(_cursorIndexOfAirtimeCompensation);
        }
        _result.setAirtime_compensation(_tmpAirtime_compensation);
        final String _tmpCash_compensation;
        if (_cursor.isNull(_cursorIndexOfCashCompensation)) {
          _tmpCash_compensation = null;
        } else {
          _tmpCash_compensation = _cursor.getString(_cursorIndexOfCashCompensation);
        }
        _result.setCash_compensation(_tmpCash_compensation);
        final boolean _tmpComplete;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfComplete);
        _tmpComplete = _tmp_2 != 0;
        _result.setComplete(_tmpComplete);
        _result.setNo_of_views(_cursor.getInt(_cursorIndexOfNoOfViews));
        _result.setExpected_views(_cursor.getInt(_cursorIndexOfExpectedViews));
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfValidTo)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfValidTo);
        }
        _result.setValid_to(DateConverter.toDate(_tmp_3));
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfValidFrom)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfValidFrom);
        }
        // Validity dates are copied but not checked, so this can return a form outside its
        // validity window.
        _result.setValid_from(DateConverter.toDate(_tmp_4));
        final boolean _tmpCan_track_data;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfCanTrackData);
        _tmpCan_track_data = _tmp_5 != 0;
        _result.setCan_track_data(_tmpCan_track_data);
        _result.setParticipant_treatment(_cursor.getInt(_cursorIndexOfParticipantTreatment));
      } else {
        // No row with the requested flag gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * PageConverter and DateConverter are called as static methods, so no converter instances have
   * to be supplied and the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
