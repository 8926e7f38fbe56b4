/*
 * Stores the location hierarchy and returns it level by level for cascading pickers. The
 * constructor builds three reusable statements: an insert that replaces on conflict, a delete
 * matched on location_id, and a delete of every row. Each read binds its arguments into a pooled
 * RoomSQLiteQuery, maps cursor rows to Locations by column name, and closes the cursor and
 * releases the query in a finally block. Each loadLocationBy method filters on every level above
 * the one it sorts by, so a caller passes each earlier choice again at each step.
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

/**
 * Room DAO for the locations table. Each row is one village with its path: the country is stored as
 * parameter, then parent_county, parent_constituency, parent_ward, and the village as display_name.
 */
public final class LocationsDao_Impl implements LocationsDao {
  private final RoomDatabase __db;

  /**
   * Shared by every insertRecord call; it holds the INSERT text and the binding of the six fields.
   */
  private final EntityInsertionAdapter<Locations> __insertionAdapterOfLocations;

  /**
   * Used only by deleteLocations; it matches rows on location_id alone.
   */
  private final EntityDeletionOrUpdateAdapter<Locations> __deletionAdapterOfLocations;

  /**
   * One compiled DELETE reused by deleteAll; it is acquired and must be released after each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LocationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocations = new EntityInsertionAdapter<Locations>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a location_id of 0 into NULL so SQLite assigns a new id, and a
        // nonzero id replaces the row holding it. Example: inserting a list whose ids were left at
        // 0 adds every row, while inserting again a row read back with id 12 overwrites row 12
        // rather than adding a copy.
        return "INSERT OR REPLACE INTO `locations` (`location_id`,`parameter`,`parent_county`,`parent_constituency`,`parent_ward`,`display_name`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Locations value) {
        stmt.bindLong(1, value.getLocation_id());
        // Null strings are bound as SQL NULL; the read methods turn NULL back into null.
        if (value.getCountry() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCountry());
        }
        if (value.getCounty() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCounty());
        }
        if (value.getConstituency() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getConstituency());
        }
        if (value.getWard() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWard());
        }
        if (value.getVillage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVillage());
        }
      }
    };
    this.__deletionAdapterOfLocations = new EntityDeletionOrUpdateAdapter<Locations>(__db) {
      @Override
      public String createQuery() {
        // Only the key matters: a Locations whose other fields differ still deletes the stored
        // row, and an id of 0 or one not stored deletes nothing.
        return "DELETE FROM `locations` WHERE `location_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Locations value) {
        stmt.bindLong(1, value.getLocation_id());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM locations";
        return _query;
      }
    };
  }

  @Override
  public void insertRecord(final Locations locations) {
    // Room's guard against running this blocking call inside a suspending transaction; each
    // blocking method here starts with the same check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocations.insert(locations);
      // Reached only if the insert did not throw; otherwise endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLocations(final Locations locations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this one object; the count of removed rows is not passed to the
      // caller.
      __deletionAdapterOfLocations.handle(locations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction opens and released in the finally block after it ends, so
    // the shared statement goes back even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the returned row count is dropped.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Locations> loadAllLocations() {
    // With no ORDER BY, rows come back in whatever order SQLite reads them.
    final String _sql = "select * from locations";
    // A pooled query with zero bind arguments, handed back by release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No cursor copy and no cancellation signal; the cursor stays open until the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved once by column name, so select * may return the columns in any order;
      // a missing column throws before any row is read.
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfParameter = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter");
      final int _cursorIndexOfParentCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_county");
      final int _cursorIndexOfParentConstituency = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_constituency");
      final int _cursorIndexOfParentWard = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_ward");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<Locations> _result = new ArrayList<Locations>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Locations _item;
        _item = new Locations();
        final int _tmpLocation_id;
        // Read without a NULL check because location_id is a primitive int.
        _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
        _item.setLocation_id(_tmpLocation_id);
        final String _tmpCountry;
        // Each string column is checked for NULL first so that a stored NULL becomes a null field.
        if (_cursor.isNull(_cursorIndexOfParameter)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfParameter);
        }
        _item.setCountry(_tmpCountry);
        final String _tmpCounty;
        if (_cursor.isNull(_cursorIndexOfParentCounty)) {
          _tmpCounty = null;
        } else {
          _tmpCounty = _cursor.getString(_cursorIndexOfParentCounty);
        }
        _item.setCounty(_tmpCounty);
        final String _tmpConstituency;
        if (_cursor.isNull(_cursorIndexOfParentConstituency)) {
          _tmpConstituency = null;
        } else {
          _tmpConstituency = _cursor.getString(_cursorIndexOfParentConstituency);
        }
        _item.setConstituency(_tmpConstituency);
        final String _tmpWard;
        if (_cursor.isNull(_cursorIndexOfParentWard)) {
          _tmpWard = null;
        } else {
          _tmpWard = _cursor.getString(_cursorIndexOfParentWard);
        }
        _item.setWard(_tmpWard);
        final String _tmpVillage;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpVillage = null;
        } else {
          _tmpVillage = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setVillage(_tmpVillage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row with this location_id, or null when there is none.
   */
  @Override
  public Locations loadLocationsById(final int locationsId) {
    final String _sql = "select * from locations where location_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is at index 1 and takes the id as a long.
    _statement.bindLong(_argIndex, locationsId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfParameter = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter");
      final int _cursorIndexOfParentCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_county");
      final int _cursorIndexOfParentConstituency = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_constituency");
      final int _cursorIndexOfParentWard = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_ward");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final Locations _result;
      // moveToFirst fails on an empty result and sends control to the null branch; a primary key
      // match gives at most one row.
      if(_cursor.moveToFirst()) {
        _result = new Locations();
        final int _tmpLocation_id;
        _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
        _result.setLocation_id(_tmpLocation_id);
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfParameter)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfParameter);
        }
        _result.setCountry(_tmpCountry);
        final String _tmpCounty;
        if (_cursor.isNull(_cursorIndexOfParentCounty)) {
          _tmpCounty = null;
        } else {
          _tmpCounty = _cursor.getString(_cursorIndexOfParentCounty);
        }
        _result.setCounty(_tmpCounty);
        final String _tmpConstituency;
        if (_cursor.isNull(_cursorIndexOfParentConstituency)) {
          _tmpConstituency = null;
        } else {
          _tmpConstituency = _cursor.getString(_cursorIndexOfParentConstituency);
        }
        _result.setConstituency(_tmpConstituency);
        final String _tmpWard;
        if (_cursor.isNull(_cursorIndexOfParentWard)) {
          _tmpWard = null;
        } else {
          _tmpWard = _cursor.getString(_cursorIndexOfParentWard);
        }
        _result.setWard(_tmpWard);
        final String _tmpVillage;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpVillage = null;
        } else {
          _tmpVillage = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.setVillage(_tmpVillage);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The rows of one country, in the order of the level the caller lists (here the county).
   */
  @Override
  public List<Locations> loadLocationByCounty(final String parameter) {
    // Each row is one village, so a county appears once per village below it: a county with three
    // villages comes back three times, next to each other because of the sort.
    final String _sql = "select * from locations where parameter = ? order by parent_county ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as NULL, and parameter = NULL is never true in SQL, so the result
    // is empty rather than every row.
    if (parameter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parameter);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfParameter = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter");
      final int _cursorIndexOfParentCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_county");
      final int _cursorIndexOfParentConstituency = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_constituency");
      final int _cursorIndexOfParentWard = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_ward");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final List<Locations> _result = new ArrayList<Locations>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Locations _item;
        _item = new Locations();
        final int _tmpLocation_id;
        _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
        _item.setLocation_id(_tmpLocation_id);
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfParameter)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfParameter);
        }
        _item.setCountry(_tmpCountry);
        final String _tmpCounty;
        if (_cursor.isNull(_cursorIndexOfParentCounty)) {
          _tmpCounty = null;
        } else {
          _tmpCounty = _cursor.getString(_cursorIndexOfParentCounty);
        }
        _item.setCounty(_tmpCounty);
        final String _tmpConstituency;
        if (_cursor.isNull(_cursorIndexOfParentConstituency)) {
          _tmpConstituency = null;
        } else {
          _tmpConstituency = _cursor.getString(_cursorIndexOfParentConstituency);
        }
        _item.setConstituency(_tmpConstituency);
        final String _tmpWard;
        if (_cursor.isNull(_cursorIndexOfParentWard)) {
          _tmpWard = null;
        } else {
          _tmpWard = _cursor.getString(_cursorIndexOfParentWard);
        }
        _item.setWard(_tmpWard);
        final String _tmpVillage;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpVillage = null;
        } else {
          _tmpVillage = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setVillage(_tmpVillage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Narrows by country and county and sorts by constituency; as in the county list, a constituency
   * repeats once for each village under it.
   */
  @Override
  public List<Locations> loadLocationByConstituency(final String parameter, final String county) {
    final String _sql = "select * from locations where parameter = ? and parent_county = ? order by parent_constituency ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (parameter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parameter);
    }
    _argIndex = 2;
    // A null county also empties the result, because equality with NULL never matches.
    if (county == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, county);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfParameter = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter");
      final int _cursorIndexOfParentCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_county");
      final int _cursorIndexOfParentConstituency = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_constituency");
      final int _cursorIndexOfParentWard = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_ward");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final List<Locations> _result = new ArrayList<Locations>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Locations _item;
        _item = new Locations();
        final int _tmpLocation_id;
        _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
        _item.setLocation_id(_tmpLocation_id);
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfParameter)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfParameter);
        }
        _item.setCountry(_tmpCountry);
        final String _tmpCounty;
        if (_cursor.isNull(_cursorIndexOfParentCounty)) {
          _tmpCounty = null;
        } else {
          _tmpCounty = _cursor.getString(_cursorIndexOfParentCounty);
        }
        _item.setCounty(_tmpCounty);
        final String _tmpConstituency;
        if (_cursor.isNull(_cursorIndexOfParentConstituency)) {
          _tmpConstituency = null;
        } else {
          _tmpConstituency = _cursor.getString(_cursorIndexOfParentConstituency);
        }
        _item.setConstituency(_tmpConstituency);
        final String _tmpWard;
        if (_cursor.isNull(_cursorIndexOfParentWard)) {
          _tmpWard = null;
        } else {
          _tmpWard = _cursor.getString(_cursorIndexOfParentWard);
        }
        _item.setWard(_tmpWard);
        final String _tmpVillage;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpVillage = null;
        } else {
          _tmpVillage = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setVillage(_tmpVillage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Example: given rows (A, B, C, W2, V3), (A, B, C, W1, V1) and (A, B, D, W1, V4),
   * loadLocationByWard(A, B, C) returns the first two rows ordered W1 then W2. The D row fails the
   * constituency filter.
   */
  @Override
  public List<Locations> loadLocationByWard(final String parameter, final String county, final String constituency) {
    // ASC uses SQLite's default binary collation, so case matters: a ward named Zed sorts before
    // one named alpha.
    final String _sql = "select * from locations where parameter = ? and parent_county = ? and parent_constituency = ? order by parent_ward ASC";
    // Three placeholders, bound in the order country, county, constituency; the argument order
    // must match the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (parameter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parameter);
    }
    _argIndex = 2;
    if (county == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, county);
    }
    _argIndex = 3;
    if (constituency == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, constituency);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfParameter = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter");
      final int _cursorIndexOfParentCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_county");
      final int _cursorIndexOfParentConstituency = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_constituency");
      final int _cursorIndexOfParentWard = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_ward");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final List<Locations> _result = new ArrayList<Locations>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Locations _item;
        _item = new Locations();
        final int _tmpLocation_id;
        _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
        _item.setLocation_id(_tmpLocation_id);
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfParameter)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfParameter);
        }
        _item.setCountry(_tmpCountry);
        final String _tmpCounty;
        if (_cursor.isNull(_cursorIndexOfParentCounty)) {
          _tmpCounty = null;
        } else {
          _tmpCounty = _cursor.getString(_cursorIndexOfParentCounty);
        }
        _item.setCounty(_tmpCounty);
        final String _tmpConstituency;
        if (_cursor.isNull(_cursorIndexOfParentConstituency)) {
          _tmpConstituency = null;
        } else {
          _tmpConstituency = _cursor.getString(_cursorIndexOfParentConstituency);
        }
        _item.setConstituency(_tmpConstituency);
        final String _tmpWard;
        if (_cursor.isNull(_cursorIndexOfParentWard)) {
          _tmpWard = null;
        } else {
          _tmpWard = _cursor.getString(_cursorIndexOfParentWard);
        }
        _item.setWard(_tmpWard);
        final String _tmpVillage;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpVillage = null;
        } else {
          _tmpVillage = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setVillage(_tmpVillage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The last level: all four parent values are fixed and villages are sorted by display_name. Each
   * row returned is one selectable village, repeated only if the same path was inserted more than
   * once.
   */
  @Override
  public List<Locations> loadLocationByVillage(final String parameter, final String county, final String constituency, final String ward) {
    // Any null argument makes the result empty, since equality with NULL never matches.
    final String _sql = "select * from locations where parameter = ? and parent_county = ? and parent_constituency = ? and parent_ward = ? order by display_name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (parameter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parameter);
    }
    _argIndex = 2;
    if (county == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, county);
    }
    _argIndex = 3;
    if (constituency == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, constituency);
    }
    _argIndex = 4;
    if (ward == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ward);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
      final int _cursorIndexOfParameter = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter");
      final int _cursorIndexOfParentCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_county");
      final int _cursorIndexOfParentConstituency = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_constituency");
      final int _cursorIndexOfParentWard = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_ward");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final List<Locations> _result = new ArrayList<Locations>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Locations _item;
        _item = new Locations();
        final int _tmpLocation_id;
        _tmpLocation_id = _cursor.getInt(_cursorIndexOfLocationId);
        _item.setLocation_id(_tmpLocation_id);
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfParameter)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfParameter);
        }
        _item.setCountry(_tmpCountry);
        final String _tmpCounty;
        if (_cursor.isNull(_cursorIndexOfParentCounty)) {
          _tmpCounty = null;
        } else {
          _tmpCounty = _cursor.getString(_cursorIndexOfParentCounty);
        }
        _item.setCounty(_tmpCounty);
        final String _tmpConstituency;
        if (_cursor.isNull(_cursorIndexOfParentConstituency)) {
          _tmpConstituency = null;
        } else {
          _tmpConstituency = _cursor.getString(_cursorIndexOfParentConstituency);
        }
        _item.setConstituency(_tmpConstituency);
        final String _tmpWard;
        if (_cursor.isNull(_cursorIndexOfParentWard)) {
          _tmpWard = null;
        } else {
          _tmpWard = _cursor.getString(_cursorIndexOfParentWard);
        }
        _item.setWard(_tmpWard);
        final String _tmpVillage;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpVillage = null;
        } else {
          _tmpVillage = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _item.setVillage(_tmpVillage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Row count for a one-off check, read on the calling thread.
   */
  @Override
  public int getLocationsCount() {
    final String _sql = "SELECT COUNT(*) FROM locations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row; the 0 fallback covers only a cursor with no rows.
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
   * Returns a count that Room recomputes after writes to the locations table while the LiveData
   * has an active observer.
   */
  @Override
  public LiveData<Integer> getLocationsNumberOfRows() {
    final String _sql = "SELECT COUNT(*) FROM locations";
    // Acquired once and reused by every recomputation, so it is not released after each query;
    // finalize below releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The true argument runs the computation as a transaction in Room, and the callable itself
    // opens and ends that transaction around the read.
    return __db.getInvalidationTracker().createLiveData(new String[]{"locations"}, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // The cursor is closed in the inner finally, before the transaction ends in the outer
          // one.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
              final Integer _tmp;
              // COUNT(*) is never NULL, but the boxed result keeps a NULL or missing row as null
              // rather than 0.
              if (_cursor.isNull(0)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(0);
              }
              _result = _tmp;
            } else {
              _result = null;
            }
            // Marked successful only after the value is read; the outer finally then ends the
            // transaction.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Releases the pooled query only when the callable is garbage collected, so the statement
      // lives as long as the LiveData does.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * All columns are int or String, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
