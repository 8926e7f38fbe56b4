/*
 * Implements ErrorsDao on a RoomDatabase. Inserts go through one INSERT OR REPLACE adapter built
 * in the constructor. Both load methods run a query with no parameters, map each cursor row into
 * an Errors object, and close their resources in finally. The errors column is stored as text and
 * converted to and from JSONArray by JsonArrayConverter, both when binding and in each read loop.
 * The two loaders differ only in their SQL.
 */
package org.pelvonor.bolt.model;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.pelvonor.bolt.db.JsonArrayConverter;

/**
 * Room DAO for the errors table: the per-record errors the server returned on upload.
 */
public final class ErrorsDao_Impl implements ErrorsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Errors> __insertionAdapterOfErrors;

  public ErrorsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfErrors = new EntityInsertionAdapter<Errors>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an errorid of 0 into NULL, so SQLite picks a new key; a nonzero
        // errorid that matches an existing row replaces that whole row.
        return "INSERT OR REPLACE INTO `errors` (`errorid`,`local_id`,`survey`,`message`,`errors`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Errors value) {
        // Bind indexes follow the column list in createQuery: 1 errorid, 2 local_id, 3 survey, 4
        // message, 5 errors.
        stmt.bindLong(1, value.errorid);
        stmt.bindLong(2, value.getLocal_id());
        stmt.bindLong(3, value.getSurvey());
        if (value.getMessage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessage());
        }
        final String _tmp;
        _tmp = JsonArrayConverter.JSONArrayToString(value.getErrors());
        // Whenever the converter returns null, column 5 gets SQL NULL instead of a string.
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
  }

  @Override
  public void insertErrors(final Errors errors) {
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If bind or insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfErrors.insert(errors);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Errors> loadAllErrors() {
    final String _sql = "select * from errors";
    // The statement is taken from Room's pool with zero bind arguments and is released in finally
    // so it returns to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, before the loop; a missing column throws here rather
      // than partway through the rows.
      final int _cursorIndexOfErrorid = CursorUtil.getColumnIndexOrThrow(_cursor, "errorid");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfSurvey = CursorUtil.getColumnIndexOrThrow(_cursor, "survey");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfErrors = CursorUtil.getColumnIndexOrThrow(_cursor, "errors");
      // The list is presized to the row count, so an empty table returns an empty list, never
      // null.
      final List<Errors> _result = new ArrayList<Errors>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Errors _item;
        final int _tmpErrorid;
        _tmpErrorid = _cursor.getInt(_cursorIndexOfErrorid);
        final int _tmpLocal_id;
        _tmpLocal_id = _cursor.getInt(_cursorIndexOfLocalId);
        final int _tmpSurvey;
        _tmpSurvey = _cursor.getInt(_cursorIndexOfSurvey);
        final String _tmpMessage;
        // message and errors can be NULL, so each is checked before getString.
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final String _tmpErrors;
        if (_cursor.isNull(_cursorIndexOfErrors)) {
          _tmpErrors = null;
        } else {
          _tmpErrors = _cursor.getString(_cursorIndexOfErrors);
        }
        final JSONArray _tmpErrors1;
        _tmpErrors1 = JsonArrayConverter.stringToJSONArray(_tmpErrors);
        // The constructor takes local_id, errors, survey and message, which is not the column
        // order; errorid is set afterwards because no constructor parameter takes it.
        _item = new Errors(_tmpLocal_id, _tmpErrors1, _tmpSurvey, _tmpMessage);
        _item.errorid = _tmpErrorid;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Errors> loadErrorsAndAns() {
    // The subquery keeps only errors whose record is still stored; for example, with error rows
    // for local_id 3 and 7 and answers holding only ans_id 3, just the row for 3 is returned.
    final String _sql = "select * from errors where local_id in (select ans_id from answers)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfErrorid = CursorUtil.getColumnIndexOrThrow(_cursor, "errorid");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfSurvey = CursorUtil.getColumnIndexOrThrow(_cursor, "survey");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfErrors = CursorUtil.getColumnIndexOrThrow(_cursor, "errors");
      // The row mapping below is the same as in loadAllErrors.
      final List<Errors> _result = new ArrayList<Errors>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Errors _item;
        final int _tmpErrorid;
        _tmpErrorid = _cursor.getInt(_cursorIndexOfErrorid);
        final int _tmpLocal_id;
        _tmpLocal_id = _cursor.getInt(_cursorIndexOfLocalId);
        final int _tmpSurvey;
        _tmpSurvey = _cursor.getInt(_cursorIndexOfSurvey);
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final String _tmpErrors;
        if (_cursor.isNull(_cursorIndexOfErrors)) {
          _tmpErrors = null;
        } else {
          _tmpErrors = _cursor.getString(_cursorIndexOfErrors);
        }
        final JSONArray _tmpErrors1;
        _tmpErrors1 = JsonArrayConverter.stringToJSONArray(_tmpErrors);
        _item = new Errors(_tmpLocal_id, _tmpErrors1, _tmpSurvey, _tmpMessage);
        _item.errorid = _tmpErrorid;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The empty list means no converter class is registered for this DAO; JsonArrayConverter is
   * called statically instead.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
