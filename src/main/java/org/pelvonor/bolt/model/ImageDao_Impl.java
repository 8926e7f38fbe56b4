/*
 * Implements ImageDao with SQL over a RoomDatabase. Writes go through adapters and a shared
 * statement built once in the constructor, and each write runs inside a transaction. Reads bind
 * their arguments into a pooled RoomSQLiteQuery, walk a Cursor, and copy each row into a new
 * Images object. Every cursor and pooled statement is closed or released in a finally block, so a
 * failing query does not leak them. The row-copying code is repeated in every loader, so a column
 * change in Images has to be made in each loader and in the insert SQL.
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
public final class ImageDao_Impl implements ImageDao {
  private final RoomDatabase db;

  // Built once and reused. It holds the insert statement and binds one Images object into it per
  // call.
  private final EntityInsertionAdapter<Images> __insertionAdapterOfImages;

  // Built once. It binds only the id of the Images object it is given.
  private final EntityDeletionOrUpdateAdapter<Images> __deletionAdapterOfImages;

  // Holds the DELETE FROM images statement. Every acquire must be paired with a release so the
  // compiled statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ImageDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfImages = new EntityInsertionAdapter<Images>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL. A new Images left at 0 then gets its key from
        // the database, while a nonzero id replaces the existing row with that key.
        return "INSERT OR REPLACE INTO `images` (`id`,`formid`,`startTime`,`endTime`,`is_XScrollable`,`is_YScrollable`,`x_offset`,`y_offset`,`pageid`,`qstn_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Images value) {
        // Placeholders are 1-based and follow the column list in the SQL: id is 1, formid is 2,
        // and so on up to qstn_id at 10.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFormid());
        // A null string must go through bindNull, because bindString does not accept null.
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
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The loaders read any
        // nonzero value back as true.
        _tmp = value.isIs_XScrollable() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isIs_YScrollable() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // The float offsets are widened to double for binding and read back with getFloat.
        stmt.bindDouble(7, value.getX_offset());
        stmt.bindDouble(8, value.getY_offset());
        stmt.bindLong(9, value.getPageid());
        stmt.bindLong(10, value.getQstn_id());
      }
    };
    this.__deletionAdapterOfImages = new EntityDeletionOrUpdateAdapter<Images>(__db) {
      @Override
      public String createQuery() {
        // Only the key column is matched, so a row is removed even if its other columns differ
        // from the object passed in.
        return "DELETE FROM `images` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Images value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Shared so that repeated deleteAll calls reuse one compiled statement instead of preparing it
    // again each time.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM images";
        return _query;
      }
    };
  }

  @Override
  public void insertRecord(final Images images) {
    // Fails fast if a suspending coroutine transaction is active, because this blocking call must
    // not run inside one.
    db.assertNotSuspendingTransaction();
    // The transaction makes the insert all-or-nothing. If insert throws, setTransactionSuccessful
    // is never reached, and endTransaction rolls the change back.
    db.beginTransaction();
    try {
      __insertionAdapterOfImages.insert(images);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteImages(final Images images) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Deletes the row whose id matches. If no row matches, nothing is deleted and no error is
      // raised.
      __deletionAdapterOfImages.handle(images);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is handed back even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Images> loadAllImages() {
    final String _sql = "select * from images";
    // Taken from Room's statement pool with no arguments. The release in finally returns it for
    // reuse.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    // The false flag tells Room not to copy the cursor, and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is missing, so a schema mismatch shows up on the first query.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFormid = CursorUtil.getColumnIndexOrThrow(_cursor, "formid");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfIsXScrollable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_XScrollable");
      final int _cursorIndexOfIsYScrollable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_YScrollable");
      final int _cursorIndexOfXOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "x_offset");
      final int _cursorIndexOfYOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "y_offset");
      final int _cursorIndexOfPageid = CursorUtil.getColumnIndexOrThrow(_cursor, "pageid");
      final int _cursorIndexOfQstnId = CursorUtil.getColumnIndexOrThrow(_cursor, "qstn_id");
      // Presized to the row count. An empty table yields an empty list, never null.
      final List<Images> _result = new ArrayList<Images>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Images _item;
        _item = new Images();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpFormid;
        _tmpFormid = _cursor.getInt(_cursorIndexOfFormid);
        _item.setFormid(_tmpFormid);
        final String _tmpStartTime;
        // A NULL startTime stays null rather than becoming an empty string. The same holds for
        // endTime.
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
        final boolean _tmpIs_XScrollable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsXScrollable);
        // Any nonzero stored value counts as true, so 1 and 2 both read as true. This matches the
        // 1 and 0 written by the insert adapter.
        _tmpIs_XScrollable = _tmp != 0;
        _item.setIs_XScrollable(_tmpIs_XScrollable);
        final boolean _tmpIs_YScrollable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsYScrollable);
        _tmpIs_YScrollable = _tmp_1 != 0;
        _item.setIs_YScrollable(_tmpIs_YScrollable);
        final float _tmpX_offset;
        _tmpX_offset = _cursor.getFloat(_cursorIndexOfXOffset);
        _item.setX_offset(_tmpX_offset);
        final float _tmpY_offset;
        _tmpY_offset = _cursor.getFloat(_cursorIndexOfYOffset);
        _item.setY_offset(_tmpY_offset);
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

  @Override
  public Images loadImagesById(final int id) {
    final String _sql = "select * from images where id = ?";
    // One argument slot, filled at index 1 with the requested id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFormid = CursorUtil.getColumnIndexOrThrow(_cursor, "formid");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfIsXScrollable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_XScrollable");
      final int _cursorIndexOfIsYScrollable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_YScrollable");
      final int _cursorIndexOfXOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "x_offset");
      final int _cursorIndexOfYOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "y_offset");
      final int _cursorIndexOfPageid = CursorUtil.getColumnIndexOrThrow(_cursor, "pageid");
      final int _cursorIndexOfQstnId = CursorUtil.getColumnIndexOrThrow(_cursor, "qstn_id");
      final Images _result;
      // Only the first row is read. With no match the result is null, so callers must check for
      // null.
      if(_cursor.moveToFirst()) {
        _result = new Images();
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
        final boolean _tmpIs_XScrollable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsXScrollable);
        _tmpIs_XScrollable = _tmp != 0;
        _result.setIs_XScrollable(_tmpIs_XScrollable);
        final boolean _tmpIs_YScrollable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsYScrollable);
        _tmpIs_YScrollable = _tmp_1 != 0;
        _result.setIs_YScrollable(_tmpIs_YScrollable);
        final float _tmpX_offset;
        _tmpX_offset = _cursor.getFloat(_cursorIndexOfXOffset);
        _result.setX_offset(_tmpX_offset);
        final float _tmpY_offset;
        _tmpY_offset = _cursor.getFloat(_cursorIndexOfYOffset);
        _result.setY_offset(_tmpY_offset);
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

  @Override
  public List<Images> loadImagesByFormId(final int formid) {
    final String _sql = "select * from images where formid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Every image with this formid is returned. The list is empty when none match.
    _statement.bindLong(_argIndex, formid);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFormid = CursorUtil.getColumnIndexOrThrow(_cursor, "formid");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfIsXScrollable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_XScrollable");
      final int _cursorIndexOfIsYScrollable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_YScrollable");
      final int _cursorIndexOfXOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "x_offset");
      final int _cursorIndexOfYOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "y_offset");
      final int _cursorIndexOfPageid = CursorUtil.getColumnIndexOrThrow(_cursor, "pageid");
      final int _cursorIndexOfQstnId = CursorUtil.getColumnIndexOrThrow(_cursor, "qstn_id");
      final List<Images> _result = new ArrayList<Images>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Images _item;
        _item = new Images();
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
        final boolean _tmpIs_XScrollable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsXScrollable);
        _tmpIs_XScrollable = _tmp != 0;
        _item.setIs_XScrollable(_tmpIs_XScrollable);
        final boolean _tmpIs_YScrollable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsYScrollable);
        _tmpIs_YScrollable = _tmp_1 != 0;
        _item.setIs_YScrollable(_tmpIs_YScrollable);
        final float _tmpX_offset;
        _tmpX_offset = _cursor.getFloat(_cursorIndexOfXOffset);
        _item.setX_offset(_tmpX_offset);
        final float _tmpY_offset;
        _tmpY_offset = _cursor.getFloat(_cursorIndexOfYOffset);
        _item.setY_offset(_tmpY_offset);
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

  @Override
  public LiveData<Integer> getImageNumberOfRows() {
    final String _sql = "SELECT COUNT(*) FROM images";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches the images table and re-runs the callable off the main thread each time
    // the table is invalidated while observed. The true flag asks for each run to happen inside a
    // transaction, which is why call begins and ends one.
    return db.getInvalidationTracker().createLiveData(new String[]{"images"}, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(db, _statement, false, null);
          try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
              // COUNT(*) always returns exactly one non-null row, so the observer receives the
              // count itself, for example 3 for three images. The null branches cover only a
              // cursor with no row.
              if (_cursor.isNull(0)) {
                _result = null;
              } else {
                _result = _cursor.getInt(0);
              }
            } else {
              _result = null;
            }
            db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          db.endTransaction();
        }
      }

      // Every re-run reuses this one pooled statement, so it can only be released when the
      // callable itself is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int getImageCount() {
    final String _sql = "SELECT COUNT(*) FROM images";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Unlike the list loaders, this single count runs inside an explicit transaction.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _result;
        // An empty cursor, which COUNT(*) does not produce, would give 0 here rather than null.
        if (_cursor.moveToFirst()) {
          _result = _cursor.getInt(0);
        } else {
          _result = 0;
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<Images> loadImagesByQueID(final String qid) {
    final String _sql = "select * from images where qstn_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null qid binds SQL NULL. Because qstn_id = NULL is never true in SQL, the result is then
    // an empty list.
    if (qid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, qid);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFormid = CursorUtil.getColumnIndexOrThrow(_cursor, "formid");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfIsXScrollable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_XScrollable");
      final int _cursorIndexOfIsYScrollable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_YScrollable");
      final int _cursorIndexOfXOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "x_offset");
      final int _cursorIndexOfYOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "y_offset");
      final int _cursorIndexOfPageid = CursorUtil.getColumnIndexOrThrow(_cursor, "pageid");
      final int _cursorIndexOfQstnId = CursorUtil.getColumnIndexOrThrow(_cursor, "qstn_id");
      final List<Images> _result = new ArrayList<Images>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Images _item;
        _item = new Images();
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
        final boolean _tmpIs_XScrollable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsXScrollable);
        _tmpIs_XScrollable = _tmp != 0;
        _item.setIs_XScrollable(_tmpIs_XScrollable);
        final boolean _tmpIs_YScrollable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsYScrollable);
        _tmpIs_YScrollable = _tmp_1 != 0;
        _item.setIs_YScrollable(_tmpIs_YScrollable);
        final float _tmpX_offset;
        _tmpX_offset = _cursor.getFloat(_cursorIndexOfXOffset);
        _item.setX_offset(_tmpX_offset);
        final float _tmpY_offset;
        _tmpY_offset = _cursor.getFloat(_cursorIndexOfYOffset);
        _item.setY_offset(_tmpY_offset);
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

  // No type converters are needed, because every column maps to an int, float, boolean or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
