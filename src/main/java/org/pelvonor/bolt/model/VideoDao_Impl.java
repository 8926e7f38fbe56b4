/*
 * Implements VideoDao on a RoomDatabase. The constructor builds the insert adapter and the delete
 * statement once, and every call reuses them. insertRecord and deleteAll each run inside their own
 * transaction. The two loaders take a pooled query, turn every cursor row into a new Video through
 * its setters, and close the cursor and release the query in finally, whether mapping succeeds or
 * throws. The insert's column order and the names the loaders look up have to match Video's
 * fields.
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

/**
 * Room DAO for the video table (how each campaign video was watched).
 */
public final class VideoDao_Impl implements VideoDao {
  /**
   * The database that every statement, query and transaction here runs against; the adapter and
   * the shared statement are tied to it as well.
   */
  private final RoomDatabase __db;

  /**
   * Keeps one compiled INSERT OR REPLACE statement, so repeated insertRecord calls don't recompile
   * the SQL.
   */
  private final EntityInsertionAdapter<Video> __insertionAdapterOfVideo;

  /**
   * Keeps the compiled DELETE for deleteAll; acquire hands it out and release takes it back for
   * the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public VideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideo = new EntityInsertionAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite picks a fresh row id. For example, a new
        // Video with id 0 gets the next free id, while one with id 7 overwrites row 7 because of
        // OR REPLACE. The seventeen placeholders follow this column list, and bind below fills
        // them by the same index.
        return "INSERT OR REPLACE INTO `video` (`id`,`formid`,`pageid`,`qstn_id`,`startTime`,`endTime`,`elapsedTime`,`bufferedPosition`,`duration`,`volume`,`type`,`finished`,`videoStartTime`,`videoEndTime`,`fastforward`,`rewind`,`download_completed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
        // Indices 1 to 17 follow the column list of createQuery; int fields widen to long for
        // bindLong.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFormid());
        stmt.bindLong(3, value.getPageid());
        stmt.bindLong(4, value.getQstn_id());
        // bindString in the Android SQLite API rejects null, so each nullable text column is
        // checked first and bound as NULL instead.
        if (value.getStartTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEndTime());
        }
        // Floats widen to double for binding; the loaders narrow them back with getFloat.
        stmt.bindDouble(7, value.getElapsedTime());
        stmt.bindDouble(8, value.getBufferedPosition());
        stmt.bindDouble(9, value.getDuration());
        stmt.bindDouble(10, value.getVolume());
        if (value.getType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getType());
        }
        final int _tmp;
        // SQLite has no boolean type, so each flag is written as 1 for true and 0 for false.
        _tmp = value.isFinished() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.getVideoStartTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVideoStartTime());
        }
        if (value.getVideoEndTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVideoEndTime());
        }
        final int _tmp_1;
        _tmp_1 = value.isFastforward() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isRewind() ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isDownload_completed() ? 1 : 0;
        stmt.bindLong(17, _tmp_3);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no arguments and no WHERE clause, so one compiled statement serves every deleteAll
        // call.
        final String _query = "DELETE FROM video";
        return _query;
      }
    };
  }

  @Override
  public void insertRecord(final Video video) {
    // Throws if this thread is inside a suspending transaction, because this blocking call cannot
    // take part in it.
    __db.assertNotSuspendingTransaction();
    // The single insert runs in its own transaction. If insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideo.insert(video);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and failure alike, so the transaction never stays open; it commits only if
      // setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public List<Video> loadAllVideo() {
    final String _sql = "select * from video";
    // Takes a query object from Room's pool with zero bound arguments; it goes back to the pool
    // through release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query at once on the calling thread and returns a cursor over every row of the
    // table.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is found by name, not by position, so the mapping holds whatever order
      // the table's columns have. getColumnIndexOrThrow throws IllegalArgumentException when a
      // column is missing from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFormid = CursorUtil.getColumnIndexOrThrow(_cursor, "formid");
      final int _cursorIndexOfPageid = CursorUtil.getColumnIndexOrThrow(_cursor, "pageid");
      final int _cursorIndexOfQstnId = CursorUtil.getColumnIndexOrThrow(_cursor, "qstn_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
      final int _cursorIndexOfBufferedPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "bufferedPosition");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "finished");
      final int _cursorIndexOfVideoStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoStartTime");
      final int _cursorIndexOfVideoEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoEndTime");
      final int _cursorIndexOfFastforward = CursorUtil.getColumnIndexOrThrow(_cursor, "fastforward");
      final int _cursorIndexOfRewind = CursorUtil.getColumnIndexOrThrow(_cursor, "rewind");
      final int _cursorIndexOfDownloadCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "download_completed");
      // Sized from the row count; an empty table yields an empty list, never null.
      final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
      // The query has no ORDER BY, so rows come in whatever order SQLite returns them.
      while(_cursor.moveToNext()) {
        final Video _item;
        _item = new Video();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpFormid;
        _tmpFormid = _cursor.getInt(_cursorIndexOfFormid);
        _item.setFormid(_tmpFormid);
        final int _tmpPageid;
        _tmpPageid = _cursor.getInt(_cursorIndexOfPageid);
        _item.setPageid(_tmpPageid);
        final int _tmpQstn_id;
        _tmpQstn_id = _cursor.getInt(_cursorIndexOfQstnId);
        _item.setQstn_id(_tmpQstn_id);
        final String _tmpStartTime;
        // Text columns are tested for NULL first, so a stored NULL becomes a Java null rather than
        // whatever getString returns for it.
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
        final float _tmpElapsedTime;
        // The REAL value is narrowed to float here, matching the float field.
        _tmpElapsedTime = _cursor.getFloat(_cursorIndexOfElapsedTime);
        _item.setElapsedTime(_tmpElapsedTime);
        final float _tmpBufferedPosition;
        _tmpBufferedPosition = _cursor.getFloat(_cursorIndexOfBufferedPosition);
        _item.setBufferedPosition(_tmpBufferedPosition);
        final float _tmpDuration;
        _tmpDuration = _cursor.getFloat(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final float _tmpVolume;
        _tmpVolume = _cursor.getFloat(_cursorIndexOfVolume);
        _item.setVolume(_tmpVolume);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final boolean _tmpFinished;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFinished);
        // Any nonzero value reads as true, although the insert only ever writes 1 or 0.
        _tmpFinished = _tmp != 0;
        _item.setFinished(_tmpFinished);
        final String _tmpVideoStartTime;
        if (_cursor.isNull(_cursorIndexOfVideoStartTime)) {
          _tmpVideoStartTime = null;
        } else {
          _tmpVideoStartTime = _cursor.getString(_cursorIndexOfVideoStartTime);
        }
        _item.setVideoStartTime(_tmpVideoStartTime);
        final String _tmpVideoEndTime;
        if (_cursor.isNull(_cursorIndexOfVideoEndTime)) {
          _tmpVideoEndTime = null;
        } else {
          _tmpVideoEndTime = _cursor.getString(_cursorIndexOfVideoEndTime);
        }
        _item.setVideoEndTime(_tmpVideoEndTime);
        final boolean _tmpFastforward;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFastforward);
        _tmpFastforward = _tmp_1 != 0;
        _item.setFastforward(_tmpFastforward);
        final boolean _tmpRewind;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRewind);
        _tmpRewind = _tmp_2 != 0;
        _item.setRewind(_tmpRewind);
        final boolean _tmpDownload_completed;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDownloadCompleted);
        _tmpDownload_completed = _tmp_3 != 0;
        _item.setDownload_completed(_tmpDownload_completed);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen even when a column lookup throws, so the
      // pooled query object is never held.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Video> loadVideoByQid(final String q_id) {
    // Same row mapping as loadAllVideo, limited to one question id.
    final String _sql = "select * from video where qstn_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null q_id binds as NULL, and qstn_id = NULL is never true in SQL, so that call returns an
    // empty list.
    if (q_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The id is bound as text while qstn_id holds integers; SQLite applies the column's integer
      // affinity to the compared value, so an argument of "12" matches rows whose qstn_id is 12.
      _statement.bindString(_argIndex, q_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFormid = CursorUtil.getColumnIndexOrThrow(_cursor, "formid");
      final int _cursorIndexOfPageid = CursorUtil.getColumnIndexOrThrow(_cursor, "pageid");
      final int _cursorIndexOfQstnId = CursorUtil.getColumnIndexOrThrow(_cursor, "qstn_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
      final int _cursorIndexOfBufferedPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "bufferedPosition");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "finished");
      final int _cursorIndexOfVideoStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoStartTime");
      final int _cursorIndexOfVideoEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "videoEndTime");
      final int _cursorIndexOfFastforward = CursorUtil.getColumnIndexOrThrow(_cursor, "fastforward");
      final int _cursorIndexOfRewind = CursorUtil.getColumnIndexOrThrow(_cursor, "rewind");
      final int _cursorIndexOfDownloadCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "download_completed");
      final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Video _item;
        _item = new Video();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpFormid;
        _tmpFormid = _cursor.getInt(_cursorIndexOfFormid);
        _item.setFormid(_tmpFormid);
        final int _tmpPageid;
        _tmpPageid = _cursor.getInt(_cursorIndexOfPageid);
        _item.setPageid(_tmpPageid);
        final int _tmpQstn_id;
        _tmpQstn_id = _cursor.getInt(_cursorIndexOfQstnId);
        _item.setQstn_id(_tmpQstn_id);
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
        final float _tmpElapsedTime;
        _tmpElapsedTime = _cursor.getFloat(_cursorIndexOfElapsedTime);
        _item.setElapsedTime(_tmpElapsedTime);
        final float _tmpBufferedPosition;
        _tmpBufferedPosition = _cursor.getFloat(_cursorIndexOfBufferedPosition);
        _item.setBufferedPosition(_tmpBufferedPosition);
        final float _tmpDuration;
        _tmpDuration = _cursor.getFloat(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final float _tmpVolume;
        _tmpVolume = _cursor.getFloat(_cursorIndexOfVolume);
        _item.setVolume(_tmpVolume);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final boolean _tmpFinished;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFinished);
        _tmpFinished = _tmp != 0;
        _item.setFinished(_tmpFinished);
        final String _tmpVideoStartTime;
        if (_cursor.isNull(_cursorIndexOfVideoStartTime)) {
          _tmpVideoStartTime = null;
        } else {
          _tmpVideoStartTime = _cursor.getString(_cursorIndexOfVideoStartTime);
        }
        _item.setVideoStartTime(_tmpVideoStartTime);
        final String _tmpVideoEndTime;
        if (_cursor.isNull(_cursorIndexOfVideoEndTime)) {
          _tmpVideoEndTime = null;
        } else {
          _tmpVideoEndTime = _cursor.getString(_cursorIndexOfVideoEndTime);
        }
        _item.setVideoEndTime(_tmpVideoEndTime);
        final boolean _tmpFastforward;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFastforward);
        _tmpFastforward = _tmp_1 != 0;
        _item.setFastforward(_tmpFastforward);
        final boolean _tmpRewind;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRewind);
        _tmpRewind = _tmp_2 != 0;
        _item.setRewind(_tmpRewind);
        final boolean _tmpDownload_completed;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDownloadCompleted);
        _tmpDownload_completed = _tmp_3 != 0;
        _item.setDownload_completed(_tmpDownload_completed);
        _result.add(_item);
      }
      // Empty when no row has that question id; never null.
      return _result;
    } finally {
      _cursor.close();
      // Returns the one-argument query to the pool, even if a lookup above threw.
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Takes the shared DELETE statement before the transaction starts; finally hands it back after
    // the transaction ends, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the count of deleted rows is ignored. On an empty table nothing is
      // deleted and the transaction still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is not handed out again while this
      // transaction is still open.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * No type converters are needed, because every Video field is a primitive or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
