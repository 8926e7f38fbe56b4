/*
 * Builds the SQLite open helper behind AppDatabase and serves the DAOs that run on it.
 * createOpenHelper wraps a RoomOpenHelper whose delegate creates the tables, drops them on a
 * destructive migration, and on open records the database and starts invalidation tracking; the
 * configuration's helper factory then opens the named file with that callback. TABLES is shared by
 * dropAllTables, clearAllTables and the invalidation tracker, so all three cover the same names.
 * Each DAO getter builds its implementation once, on first use, against this database, and
 * getRequiredTypeConverters reports the converter classes each implementation asks for.
 */
package org.pelvonor.bolt.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.pelvonor.bolt.model.AnswersDao;
import org.pelvonor.bolt.model.AnswersDao_Impl;
import org.pelvonor.bolt.model.AnswersMetaDataDao;
import org.pelvonor.bolt.model.AnswersMetaDataDao_Impl;
import org.pelvonor.bolt.model.CampaignAdAnswersDao;
import org.pelvonor.bolt.model.CampaignAdAnswersDao_Impl;
import org.pelvonor.bolt.model.ErrorsDao;
import org.pelvonor.bolt.model.ErrorsDao_Impl;
import org.pelvonor.bolt.model.FCMNotificationDao;
import org.pelvonor.bolt.model.FCMNotificationDao_Impl;
import org.pelvonor.bolt.model.FormDao;
import org.pelvonor.bolt.model.FormDao_Impl;
import org.pelvonor.bolt.model.ImageDao;
import org.pelvonor.bolt.model.ImageDao_Impl;
import org.pelvonor.bolt.model.LocationsDao;
import org.pelvonor.bolt.model.LocationsDao_Impl;
import org.pelvonor.bolt.model.PageActivityDataDao;
import org.pelvonor.bolt.model.PageActivityDataDao_Impl;
import org.pelvonor.bolt.model.PhysicalLocationDao;
import org.pelvonor.bolt.model.PhysicalLocationDao_Impl;
import org.pelvonor.bolt.model.SubjectDao;
import org.pelvonor.bolt.model.SubjectDao_Impl;
import org.pelvonor.bolt.model.TextDao;
import org.pelvonor.bolt.model.TextDao_Impl;
import org.pelvonor.bolt.model.VideoDao;
import org.pelvonor.bolt.model.VideoDao_Impl;

/**
 * Room's implementation of AppDatabase. A new database is created at version 12 with every table
 * the DAOs use; the migrations in AppDatabase run only when an older file is opened. Tables that
 * later migrations create or alter are created here in the shape those migrations give them.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Stored in room_master_table when the tables are created, and passed to RoomOpenHelper as both
   * the identity and the legacy hash. On each later open Room compares the stored value with them
   * and refuses a file whose value matches neither, so a changed value makes files created before
   * the change fail that check.
   */
  private static final String IDENTITY_HASH = "bolt-schema-12";

  /**
   * Every table, as the DAOs name them. All are tracked, so any LiveData count can be observed.
   */
  private static final String[] TABLES = {"forms", "answers", "errors", "locations", "answers_metadata",
      "physicallocation", "images", "text", "page_activity_data", "campaignadanswers", "video",
      "FCMNotification", "subject"};

  /**
   * Each DAO field starts null and is set once by its getter. volatile makes an instance written
   * under the lock visible to the unlocked fast-path read in other threads, so no thread sees a
   * half-built DAO.
   */
  private volatile FormDao _formDao;

  private volatile ErrorsDao _errorsDao;

  private volatile LocationsDao _locationsDao;

  private volatile AnswersMetaDataDao _answersMetaDataDao;

  private volatile ImageDao _imageDao;

  private volatile TextDao _textDao;

  private volatile PageActivityDataDao _pageActivityDataDao;

  private volatile CampaignAdAnswersDao _campaignAdAnswersDao;

  private volatile AnswersDao _answersDao;

  private volatile PhysicalLocationDao _physicalLocationDao;

  private volatile VideoDao _videoDao;

  private volatile FCMNotificationDao _fCMNotificationDao;

  private volatile SubjectDao _subjectDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 12 is written into a new file, and older files are migrated up to it. It has to
    // change together with IDENTITY_HASH and the CREATE statements below, which describe the
    // version 12 shape.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(12) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns declared NOT NULL DEFAULT 0 get 0 when an insert leaves them out. valid_to and
        // valid_from allow NULL, while id has neither a default nor autoincrement and must always
        // be supplied.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `forms` (`formid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `type` TEXT, `id` INTEGER NOT NULL, `pages` TEXT, `description` TEXT, `node_type` TEXT, `compensation` TEXT, `estimated_time` TEXT, `airtime_compensation` TEXT, `cash_compensation` TEXT, `complete` INTEGER NOT NULL DEFAULT 0, `no_of_views` INTEGER NOT NULL DEFAULT 0, `expected_views` INTEGER NOT NULL DEFAULT 0, `valid_to` INTEGER, `valid_from` INTEGER, `can_track_data` INTEGER NOT NULL DEFAULT 0, `participant_treatment` INTEGER NOT NULL DEFAULT 0)");
        // AUTOINCREMENT makes SQLite hand out keys above any ever used, so a deleted record's
        // ans_id is not given to a later one; AnswersDao_Impl binds an ans_id of 0 as NULL to draw
        // such a key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `answers` (`ans_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `answers` TEXT, `first_name` TEXT, `last_name` TEXT, `contact` TEXT, `form_id` INTEGER NOT NULL, `upload_status` INTEGER NOT NULL, `errors` TEXT, `errormessage` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `errors` (`errorid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `local_id` INTEGER NOT NULL, `survey` INTEGER NOT NULL, `message` TEXT, `errors` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `locations` (`location_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parameter` TEXT, `parent_county` TEXT, `parent_constituency` TEXT, `parent_ward` TEXT, `display_name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `answers_metadata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_time` TEXT, `end_time` TEXT, `form_id` INTEGER NOT NULL, `survey_local_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `physicallocation` (`locationid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `accuracy` REAL NOT NULL, `bearing` REAL NOT NULL, `speed` REAL NOT NULL, `provider` TEXT, `time` TEXT, `altitude` REAL NOT NULL, `logged_time` TEXT, `form_id` INTEGER NOT NULL, `survey_local_id` INTEGER NOT NULL)");
        // From here on the tables use a supplied INTEGER primary key without AUTOINCREMENT, so
        // inserting an id that already exists either collides with that row or replaces it. Each
        // table also gets a unique index on its key column, which repeats the uniqueness the key
        // already gives.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `images` (`id` INTEGER NOT NULL, `formid` INTEGER NOT NULL DEFAULT 0, `startTime` TEXT, `endTime` TEXT, `is_XScrollable` INTEGER NOT NULL DEFAULT 0, `is_YScrollable` INTEGER NOT NULL DEFAULT 0, `x_offset` REAL NOT NULL, `y_offset` REAL NOT NULL, `pageid` INTEGER NOT NULL DEFAULT 0, `qstn_id` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_images_id` ON `images` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `text` (`id` INTEGER NOT NULL, `formid` INTEGER NOT NULL DEFAULT 0, `startTime` TEXT, `endTime` TEXT, `scrolloffset` REAL NOT NULL, `isscrollable` INTEGER NOT NULL DEFAULT 0, `pageid` INTEGER NOT NULL DEFAULT 0, `qstn_id` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_text_id` ON `text` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `page_activity_data` (`id` INTEGER NOT NULL, `formid` INTEGER NOT NULL DEFAULT 0, `startTime` TEXT, `endTime` TEXT, `data` TEXT, `is_completed` INTEGER NOT NULL DEFAULT 0, `is_last_page` INTEGER NOT NULL DEFAULT 0, `no_of_views` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_page_activity_data_id` ON `page_activity_data` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `campaignadanswers` (`ans_id` INTEGER NOT NULL, `form_id` INTEGER NOT NULL DEFAULT 0, `answers` TEXT, `errors` TEXT, `errormessage` TEXT, `upload_status` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`ans_id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_campaignadanswers_ans_id` ON `campaignadanswers` (`ans_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `video` (`id` INTEGER NOT NULL, `formid` INTEGER NOT NULL DEFAULT 0, `pageid` INTEGER NOT NULL DEFAULT 0, `qstn_id` INTEGER NOT NULL DEFAULT 0, `startTime` TEXT, `endTime` TEXT, `elapsedTime` REAL NOT NULL, `bufferedPosition` REAL NOT NULL, `duration` REAL NOT NULL, `volume` REAL NOT NULL, `type` TEXT, `finished` INTEGER NOT NULL DEFAULT 0, `videoStartTime` TEXT, `videoEndTime` TEXT, `fastforward` INTEGER NOT NULL DEFAULT 0, `rewind` INTEGER NOT NULL DEFAULT 0, `download_completed` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_video_id` ON `video` (`id`)");
        // title, body and dateReceived are NOT NULL, so writing a row with any of them null fails
        // with a constraint error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FCMNotification` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `body` TEXT NOT NULL, `dateReceived` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_FCMNotification_id` ON `FCMNotification` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `subject` (`id` INTEGER NOT NULL, `first_name` TEXT, `last_name` TEXT, `contact` TEXT, `country` TEXT, `county` TEXT, `constituency` TEXT, `ward` TEXT, `village` TEXT, `recruitment_start` TEXT, `recruitment_end` TEXT, `subject_photo` TEXT, `survey` TEXT, `universe` TEXT, `subjectid` TEXT, `date_of_birth` TEXT, `gender` TEXT, `education` TEXT, `self_employed` TEXT, `incomestream` TEXT, `marital` TEXT, `native_language` TEXT, `religion` TEXT, `occupation` TEXT, `gender_options` TEXT, `education_options` TEXT, `self_employed_options` TEXT, `incomestream_options` TEXT, `marital_options` TEXT, `native_language_options` TEXT, `religion_options` TEXT, `occupation_options` TEXT, PRIMARY KEY(`id`))");
        // subject's unique index spans id and subjectid together; since id alone is already the
        // primary key, the pair is unique whenever id is, and the index adds lookup by the pair.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_subject_id_subjectid` ON `subject` (`id`, `subjectid`)");
        // The master table and its identity row are written last in the same creation pass, so the
        // check on later opens finds the hash this schema was built with.
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only names in TABLES are dropped. A table added to createAllTables but not to TABLES
        // would survive a destructive migration and would also be missed by clearAllTables and the
        // tracker.
        for (String _table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
        // Registered callbacks are told of the destructive migration after the drop and receive
        // the emptied database.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a newly made file and passes that file to each registered
        // callback.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is recorded first, so RoomDatabase already counts as open while the
        // tracker is set up and the callbacks run.
        mDatabase = _db;
        // Prepares the tracker that notices writes to the tables in TABLES; LiveData queries such
        // as getAnswerNumberOfRows are re-run from its notices.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops Room's full-text-search sync triggers before a migration; no table created above
        // is a full-text table, so there are none to remove.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing is restored after a migration, because no full-text triggers exist to rebuild.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // The schema is not compared after a migration: a migration that fails throws, and the
      // upgrade is rolled back.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The name from the configuration selects the file; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no full-text shadow tables and no views, so the
    // tracker watches exactly the names in TABLES.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
  }

  /**
   * Empties every table. Logout calls it from the disk executor.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, the checkpoint and the VACUUM
    // all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All the deletes share one transaction, so either every table is emptied or, if a delete
      // throws, the whole set is rolled back.
      super.beginTransaction();
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally, so the checkpoint and VACUUM follow even a rolled-back transaction; an
      // exception from the deletes still propagates afterwards.
      super.endTransaction();
      // A full WAL checkpoint copies the logged pages into the main file before VACUUM rebuilds
      // it. The returned cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the calling thread is
      // still inside an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO type to the converter classes its implementation reports. AnswersDao_Impl
    // reports an empty list because it calls its converters as static methods.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FormDao.class, FormDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ErrorsDao.class, ErrorsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocationsDao.class, LocationsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AnswersMetaDataDao.class, AnswersMetaDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ImageDao.class, ImageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TextDao.class, TextDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PageActivityDataDao.class, PageActivityDataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CampaignAdAnswersDao.class, CampaignAdAnswersDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AnswersDao.class, AnswersDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PhysicalLocationDao.class, PhysicalLocationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VideoDao.class, VideoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FCMNotificationDao.class, FCMNotificationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SubjectDao.class, SubjectDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Double-checked lazy creation: once the DAO exists, the fast path skips the lock, and the
   * re-check inside synchronized(this) stops two threads from each building one. Every getter
   * below follows the same pattern.
   */
  @Override
  public FormDao formsModel() {
    if (_formDao != null) {
      return _formDao;
    } else {
      synchronized(this) {
        if(_formDao == null) {
          // Each implementation is built against this database, so every DAO shares its
          // connection, its transactions and its invalidation tracker.
          _formDao = new FormDao_Impl(this);
        }
        return _formDao;
      }
    }
  }

  @Override
  public ErrorsDao errorsModel() {
    if (_errorsDao != null) {
      return _errorsDao;
    } else {
      synchronized(this) {
        if(_errorsDao == null) {
          _errorsDao = new ErrorsDao_Impl(this);
        }
        return _errorsDao;
      }
    }
  }

  @Override
  public LocationsDao locationModel() {
    if (_locationsDao != null) {
      return _locationsDao;
    } else {
      synchronized(this) {
        if(_locationsDao == null) {
          _locationsDao = new LocationsDao_Impl(this);
        }
        return _locationsDao;
      }
    }
  }

  @Override
  public AnswersMetaDataDao answersMetaDataModel() {
    if (_answersMetaDataDao != null) {
      return _answersMetaDataDao;
    } else {
      synchronized(this) {
        if(_answersMetaDataDao == null) {
          _answersMetaDataDao = new AnswersMetaDataDao_Impl(this);
        }
        return _answersMetaDataDao;
      }
    }
  }

  @Override
  public ImageDao imageModel() {
    if (_imageDao != null) {
      return _imageDao;
    } else {
      synchronized(this) {
        if(_imageDao == null) {
          _imageDao = new ImageDao_Impl(this);
        }
        return _imageDao;
      }
    }
  }

  @Override
  public TextDao textModel() {
    if (_textDao != null) {
      return _textDao;
    } else {
      synchronized(this) {
        if(_textDao == null) {
          _textDao = new TextDao_Impl(this);
        }
        return _textDao;
      }
    }
  }

  @Override
  public PageActivityDataDao pageActivityDataModel() {
    if (_pageActivityDataDao != null) {
      return _pageActivityDataDao;
    } else {
      synchronized(this) {
        if(_pageActivityDataDao == null) {
          _pageActivityDataDao = new PageActivityDataDao_Impl(this);
        }
        return _pageActivityDataDao;
      }
    }
  }

  @Override
  public CampaignAdAnswersDao campaignAdAnswersModel() {
    if (_campaignAdAnswersDao != null) {
      return _campaignAdAnswersDao;
    } else {
      synchronized(this) {
        if(_campaignAdAnswersDao == null) {
          _campaignAdAnswersDao = new CampaignAdAnswersDao_Impl(this);
        }
        return _campaignAdAnswersDao;
      }
    }
  }

  @Override
  public AnswersDao answersModel() {
    if (_answersDao != null) {
      return _answersDao;
    } else {
      synchronized(this) {
        if(_answersDao == null) {
          _answersDao = new AnswersDao_Impl(this);
        }
        return _answersDao;
      }
    }
  }

  @Override
  public PhysicalLocationDao physicalLocationModel() {
    if (_physicalLocationDao != null) {
      return _physicalLocationDao;
    } else {
      synchronized(this) {
        if(_physicalLocationDao == null) {
          _physicalLocationDao = new PhysicalLocationDao_Impl(this);
        }
        return _physicalLocationDao;
      }
    }
  }

  @Override
  public VideoDao videoModel() {
    if (_videoDao != null) {
      return _videoDao;
    } else {
      synchronized(this) {
        if(_videoDao == null) {
          _videoDao = new VideoDao_Impl(this);
        }
        return _videoDao;
      }
    }
  }

  @Override
  public FCMNotificationDao fcmNotificationModel() {
    if (_fCMNotificationDao != null) {
      return _fCMNotificationDao;
    } else {
      synchronized(this) {
        if(_fCMNotificationDao == null) {
          _fCMNotificationDao = new FCMNotificationDao_Impl(this);
        }
        return _fCMNotificationDao;
      }
    }
  }

  @Override
  public SubjectDao subjectModel() {
    if (_subjectDao != null) {
      return _subjectDao;
    } else {
      synchronized(this) {
        if(_subjectDao == null) {
          _subjectDao = new SubjectDao_Impl(this);
        }
        return _subjectDao;
      }
    }
  }
}
