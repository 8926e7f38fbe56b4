/*
 * Writes, deletes and reads location rows in the physicallocation table through the Room database
 * given to the constructor. The constructor prepares five reusable statements: an insert adapter,
 * a delete-by-key adapter, an update adapter and two shared delete statements. Each write method
 * runs its statement inside a transaction that commits only after setTransactionSuccessful, and
 * each statement taken from a SharedSQLiteStatement is released in finally so it can be reused.
 * The read methods copy cursor columns by name into PhysicalLocation objects.
 * getLocationNumberOfRows returns LiveData whose count query reruns whenever the invalidation
 * tracker reports a change to physicallocation.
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

@SuppressWarnings("unchecked")
public final class PhysicalLocationDao_Impl implements PhysicalLocationDao {
  /**
   * Every method runs its statements and transactions on this database, so they share its single
   * transaction state.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PhysicalLocation> __insertionAdapterOfPhysicalLocation;

  private final EntityDeletionOrUpdateAdapter<PhysicalLocation> __deletionAdapterOfPhysicalLocation;

  private final EntityDeletionOrUpdateAdapter<PhysicalLocation> __updateAdapterOfPhysicalLocation;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLocationRecords;

  public PhysicalLocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once and reused by every insertRecord call; the SQL is compiled lazily on first use.
    this.__insertionAdapterOfPhysicalLocation = new EntityInsertionAdapter<PhysicalLocation>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that breaks a key or unique constraint is skipped without an
        // error. nullif(?, 0) turns a locationid of 0 into NULL so the database assigns the key.
        // For example, a new PhysicalLocation with locationid 0 gets a fresh id, while locationid
        // 7 is stored as 7, or skipped if row 7 already exists.
        return "INSERT OR IGNORE INTO `physicallocation` (`locationid`,`latitude`,`longitude`,`accuracy`,`bearing`,`speed`,`provider`,`time`,`altitude`,`logged_time`,`form_id`,`survey_local_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhysicalLocation value) {
        // Bind indexes follow the column list in createQuery one for one, so adding or reordering
        // a column means changing both places. Nullable strings go through bindNull because
        // bindString does not accept null.
        stmt.bindLong(1, value.locationid);
        stmt.bindDouble(2, value.latitude);
        stmt.bindDouble(3, value.longitude);
        stmt.bindDouble(4, value.accuracy);
        stmt.bindDouble(5, value.bearing);
        stmt.bindDouble(6, value.speed);
        if (value.provider == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.provider);
        }
        if (value.time == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.time);
        }
        stmt.bindDouble(9, value.altitude);
        if (value.logged_date == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.logged_date);
        }
        stmt.bindLong(11, value.formid);
        // survey_local_id is read through its getter, while every other column reads the field
        // directly.
        stmt.bindLong(12, value.getSurvey_local_id());
      }
    };
    this.__deletionAdapterOfPhysicalLocation = new EntityDeletionOrUpdateAdapter<PhysicalLocation>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is bound, so the other fields of the passed object play no part in
        // the delete.
        return "DELETE FROM `physicallocation` WHERE `locationid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhysicalLocation value) {
        stmt.bindLong(1, value.locationid);
      }
    };
    this.__updateAdapterOfPhysicalLocation = new EntityDeletionOrUpdateAdapter<PhysicalLocation>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values collide with a unique constraint held by another
        // row, that other row is deleted so the update can go ahead.
        return "UPDATE OR REPLACE `physicallocation` SET `locationid` = ?,`latitude` = ?,`longitude` = ?,`accuracy` = ?,`bearing` = ?,`speed` = ?,`provider` = ?,`time` = ?,`altitude` = ?,`logged_time` = ?,`form_id` = ?,`survey_local_id` = ? WHERE `locationid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhysicalLocation value) {
        stmt.bindLong(1, value.locationid);
        stmt.bindDouble(2, value.latitude);
        stmt.bindDouble(3, value.longitude);
        stmt.bindDouble(4, value.accuracy);
        stmt.bindDouble(5, value.bearing);
        stmt.bindDouble(6, value.speed);
        if (value.provider == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.provider);
        }
        if (value.time == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.time);
        }
        stmt.bindDouble(9, value.altitude);
        if (value.logged_date == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.logged_date);
        }
        stmt.bindLong(11, value.formid);
        stmt.bindLong(12, value.getSurvey_local_id());
        // Parameter 13 is the WHERE key. It binds the same locationid as parameter 1, so an update
        // rewrites every column but never moves a row to a new key.
        stmt.bindLong(13, value.locationid);
      }
    };
    // Has no parameters, so the acquired statement needs no binding before it runs.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM physicallocation";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLocationRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // BETWEEN includes both ends. With min_id 3 and max_id 5, rows 3, 4 and 5 are deleted. If
        // min_id is greater than max_id, nothing is deleted.
        final String _query = "DELETE  from physicallocation where locationid BETWEEN ? AND ? ";
        return _query;
      }
    };
  }

  @Override
  public void insertRecord(final PhysicalLocation loc) {
    // Room's guard that makes this blocking call fail if the thread is inside a suspending
    // transaction. It must come before beginTransaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert result is dropped, so a row skipped by OR IGNORE gives the caller no sign that
      // it was skipped.
      __insertionAdapterOfPhysicalLocation.insert(loc);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLocation(final PhysicalLocation loc) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the affected-row count, but it is discarded here. An object whose
      // locationid matches no row leaves the table unchanged.
      __deletionAdapterOfPhysicalLocation.handle(loc);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLocation(final PhysicalLocation loc) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Matches by the object's locationid. A locationid with no stored row updates nothing and
      // raises no error.
      __updateAdapterOfPhysicalLocation.handle(loc);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the transaction and released in the inner finally, so it
    // goes back to the shared slot even when the delete throws.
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
  public int DeleteLocationRecords(final int min_id, final int max_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocationRecords.acquire();
    int _argIndex = 1;
    // The shared statement can be reused between calls, so both bounds are bound again on every
    // call before it runs.
    _stmt.bindLong(_argIndex, min_id);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, max_id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLocationRecords.release(_stmt);
    }
  }

  @Override
  public List<PhysicalLocation> loadAllPhysicalLocations() {
    final String _sql = "select * from physicallocation";
    // The 0 is the number of bind slots; this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing or renamed column
      // throws here instead of reading a wrong slot.
      final int _cursorIndexOfLocationid = CursorUtil.getColumnIndexOrThrow(_cursor, "locationid");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfBearing = CursorUtil.getColumnIndexOrThrow(_cursor, "bearing");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      // The logged_time column fills the logged_date field; the two names differ.
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "logged_time");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
      final int _cursorIndexOfSurveyLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "survey_local_id");
      // Sized from the row count so that adding each row does not grow the list.
      final List<PhysicalLocation> _result = new ArrayList<PhysicalLocation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PhysicalLocation _item;
        _item = new PhysicalLocation();
        _item.locationid = _cursor.getInt(_cursorIndexOfLocationid);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.accuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        _item.bearing = _cursor.getFloat(_cursorIndexOfBearing);
        _item.speed = _cursor.getFloat(_cursorIndexOfSpeed);
        // SQL NULL is checked first so that an empty provider stays null instead of going through
        // getString.
        if (_cursor.isNull(_cursorIndexOfProvider)) {
          _item.provider = null;
        } else {
          _item.provider = _cursor.getString(_cursorIndexOfProvider);
        }
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _item.time = null;
        } else {
          _item.time = _cursor.getString(_cursorIndexOfTime);
        }
        _item.altitude = _cursor.getFloat(_cursorIndexOfAltitude);
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.logged_date = null;
        } else {
          _item.logged_date = _cursor.getString(_cursorIndexOfDate);
        }
        _item.formid = _cursor.getInt(_cursorIndexOfFormId);
        final int _tmpSurvey_local_id;
        _tmpSurvey_local_id = _cursor.getInt(_cursorIndexOfSurveyLocalId);
        // survey_local_id is set through its setter, matching the getter used when binding.
        _item.setSurvey_local_id(_tmpSurvey_local_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if a column lookup throws, so the cursor and the pooled query are always
      // returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PhysicalLocation loadLocationByID(final int formid, final int survey_local_id) {
    final String _sql = "select * from physicallocation where form_id = ? and survey_local_id =?";
    // Two bind slots, one for form_id and one for survey_local_id, in that order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, formid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, survey_local_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocationid = CursorUtil.getColumnIndexOrThrow(_cursor, "locationid");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final int _cursorIndexOfBearing = CursorUtil.getColumnIndexOrThrow(_cursor, "bearing");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "logged_time");
      final int _cursorIndexOfFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "form_id");
      final int _cursorIndexOfSurveyLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "survey_local_id");
      final PhysicalLocation _result;
      // Only the first cursor row is read; any further matches are ignored.
      if(_cursor.moveToFirst()) {
        _result = new PhysicalLocation();
        _result.locationid = _cursor.getInt(_cursorIndexOfLocationid);
        _result.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.accuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        _result.bearing = _cursor.getFloat(_cursorIndexOfBearing);
        _result.speed = _cursor.getFloat(_cursorIndexOfSpeed);
        if (_cursor.isNull(_cursorIndexOfProvider)) {
          _result.provider = null;
        } else {
          _result.provider = _cursor.getString(_cursorIndexOfProvider);
        }
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _result.time = null;
        } else {
          _result.time = _cursor.getString(_cursorIndexOfTime);
        }
        _result.altitude = _cursor.getFloat(_cursorIndexOfAltitude);
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.logged_date = null;
        } else {
          _result.logged_date = _cursor.getString(_cursorIndexOfDate);
        }
        _result.formid = _cursor.getInt(_cursorIndexOfFormId);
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
  public LiveData<Integer> getLocationNumberOfRows() {
    final String _sql = "SELECT COUNT(*) FROM physicallocation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The true makes each recount run inside a transaction, matching the begin/end pair in call().
    // The query reruns whenever physicallocation is written while the LiveData has observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"physicallocation"}, true, new Callable<Integer>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final Integer _result;
            // COUNT(*) always yields one row, so moveToFirst succeeds whenever the query runs.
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
    });
  }

  @Override
  public int getLocationCount() {
    final String _sql = "SELECT COUNT(*) FROM physicallocation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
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
  public int getMinID() {
    // On an empty table MIN yields one row holding NULL, so the else branch below is not what
    // handles that case. LIMIT 1 adds nothing to an aggregate that already returns one row.
    final String _sql = "Select MIN(locationid) from physicallocation LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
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

  /**
   * This DAO uses no type converters, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
