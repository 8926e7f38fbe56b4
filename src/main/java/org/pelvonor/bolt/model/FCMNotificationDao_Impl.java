/*
 * Stores and reads push notification rows through a RoomDatabase. The constructor builds one
 * insertion adapter, which holds the INSERT text and binds each field to its column, and
 * insertNotification runs that adapter inside a transaction. getMostRecentNotifications runs its
 * query and turns each cursor row into a new FCMNotification through the setters. It closes the
 * cursor and releases the pooled query in a finally block, even when mapping throws.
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

/**
 * Room DAO for the FCMNotification table. Rows are read newest first.
 */
public final class FCMNotificationDao_Impl implements FCMNotificationDao {
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and reused by every insertNotification call.
   */
  private final EntityInsertionAdapter<FCMNotification> __insertionAdapterOfFCMNotification;

  public FCMNotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFCMNotification = new EntityInsertionAdapter<FCMNotification>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new id, and any other id
        // replaces the row that already has it. Example: new FCMNotification(title, body, date)
        // has id 0 and adds a row, while a row read back with id 7 and inserted again overwrites
        // row 7.
        return "INSERT OR REPLACE INTO `FCMNotification` (`id`,`title`,`body`,`dateReceived`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FCMNotification value) {
        stmt.bindLong(1, value.getId());
        // A null title is stored as SQL NULL, and the read path maps NULL back to null, so the
        // value round-trips.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getBody() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBody());
        }
        if (value.getDateReceived() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDateReceived());
        }
      }
    };
  }

  @Override
  public void insertNotification(final FCMNotification notification) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFCMNotification.insert(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FCMNotification> getMostRecentNotifications() {
    final String _sql = "select * from FCMNotification order by id desc";
    // Taken from Room's shared query pool with no bind arguments, and handed back by release once
    // the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, so the mapping does not
      // depend on the column order of select *; a missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfDateReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "dateReceived");
      final List<FCMNotification> _result = new ArrayList<FCMNotification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FCMNotification _item;
        _item = new FCMNotification();
        final int _tmpId;
        // Read without a NULL check because the field is a primitive int.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        _item.setBody(_tmpBody);
        final String _tmpDateReceived;
        if (_cursor.isNull(_cursorIndexOfDateReceived)) {
          _tmpDateReceived = null;
        } else {
          _tmpDateReceived = _cursor.getString(_cursorIndexOfDateReceived);
        }
        _item.setDateReceived(_tmpDateReceived);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * All columns are int or String, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
