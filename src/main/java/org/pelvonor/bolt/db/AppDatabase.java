/*
 * Room database singleton over the listed entity tables, plus the hand-written SQL migrations that
 * step an existing on-disk database from schema 1 up to 12. getInstance lazily builds one shared
 * instance and registers every migration with it. The abstract DAO accessors give callers their
 * query objects from that instance. Each migration catches SQLiteException only to log it before
 * rethrowing, so a failing step stops the open. After migrating, Room validates the schema against
 * the entity classes, so each step must leave tables that match them.
 */
package org.pelvonor.bolt.db;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import org.pelvonor.bolt.model.Answers;
import org.pelvonor.bolt.model.AnswersDao;
import org.pelvonor.bolt.model.AnswersMetaData;
import org.pelvonor.bolt.model.AnswersMetaDataDao;
import org.pelvonor.bolt.model.CampaignAdAnswers;
import org.pelvonor.bolt.model.CampaignAdAnswersDao;
import org.pelvonor.bolt.model.Errors;
import org.pelvonor.bolt.model.ErrorsDao;
import org.pelvonor.bolt.model.FCMNotificationDao;
import org.pelvonor.bolt.model.FCMNotificationModel;
import org.pelvonor.bolt.model.FormDao;
import org.pelvonor.bolt.model.Forms;
import org.pelvonor.bolt.model.ImageDao;
import org.pelvonor.bolt.model.Images;
import org.pelvonor.bolt.model.Locations;
import org.pelvonor.bolt.model.LocationsDao;
import org.pelvonor.bolt.model.PageActivityData;
import org.pelvonor.bolt.model.PageActivityDataDao;
import org.pelvonor.bolt.model.PageActivityTracker;
import org.pelvonor.bolt.model.Pages;
import org.pelvonor.bolt.model.PhysicalLocationDao;
import org.pelvonor.bolt.model.QuestionAnswers;
import org.pelvonor.bolt.model.Questions;
import org.pelvonor.bolt.model.Subject;
import org.pelvonor.bolt.model.SubjectDao;
import org.pelvonor.bolt.model.Text;
import org.pelvonor.bolt.model.TextDao;
import org.pelvonor.bolt.model.Video;
import org.pelvonor.bolt.model.VideoDao;

/**
 * Room compares the on-disk schema against these entities at the given version. Raising the
 * version needs a Migration ending at the new number added in getInstance; without it, opening an
 * older database throws, because no destructive fallback is set. The converters let fields of
 * types such as String[], Date, JSONArray and object lists be stored in single columns, with Date
 * stored as a Long.
 */
@Database(entities = {
        Forms.class,
        Pages.class,
        Questions.class,
        Answers.class,
        QuestionAnswers.class,
        Errors.class,
        Locations.class,
        AnswersMetaData.class,
        Images.class,
        Text.class,
        PageActivityData.class,
        CampaignAdAnswers.class,
        Video.class,
        FCMNotificationModel.class,
        Subject.class,
        PageActivityTracker.class

        },
        version = 12,exportSchema = false)
@TypeConverters({ArrayConverter.class, DateConverter.class, JsonArrayConverter.class, AnswersConverter.class, PageTrackerConverter.class})
public abstract class AppDatabase extends RoomDatabase {
    private static final String LOG_TAG = AppDatabase.class.getSimpleName();
    private static final Object LOCK = new Object();
    // File name of the SQLite database; changing it makes Room create a new, empty file instead of
    // migrating the existing one.
    private static final String DATABASE_NAME = "bolt";
    // Volatile so the unlocked null check in getInstance never sees a partly constructed instance
    // published by another thread.
    private static volatile AppDatabase sInstance;

    // Double-checked lazy singleton: the first check avoids locking once the instance exists, and
    // the second, inside the class lock, stops two racing threads from building two instances. The
    // application context is used so the instance does not hold on to the caller's Activity or
    // Service. build() does not open the file; migrations run when the database is first accessed.
    public static AppDatabase getInstance(Context context) {

        if (sInstance == null) {
            synchronized (AppDatabase.class) {

                // Room picks the chain from the stored version: a database at version 9 runs
                // MIGRATION_9_10, then 10_11, then 11_12, while a fresh install creates the schema
                // directly and runs none.
                if (sInstance == null)
                sInstance = Room.databaseBuilder(context.getApplicationContext(),
                        AppDatabase.class, AppDatabase.DATABASE_NAME)
                        .addMigrations(MIGRATION_1_2)
                        .addMigrations(MIGRATION_2_3)
                        .addMigrations(MIGRATION_3_4)
                        .addMigrations(MIGRATION_4_5)
                        .addMigrations(MIGRATION_5_6)
                        .addMigrations(MIGRATION_6_7)
                        .addMigrations(MIGRATION_7_8)
                        .addMigrations(MIGRATION_8_9)
                        .addMigrations(MIGRATION_9_10)
                        .addMigrations(MIGRATION_10_11)
                        .addMigrations(MIGRATION_11_12)
                        .build();
            }
        }
        // Logged on every call, not only when the instance is created.
        Log.d(LOG_TAG, "Getting the database instance");
        return sInstance;
    }

    // Only drops the cached reference, so the next getInstance builds a new instance; the old one
    // is not closed here, and anything holding it can keep using it.
    public static void destroyInstance() {
        sInstance = null;
    }

    // Adds five nullable text columns to forms, which existing rows receive as NULL, and creates
    // the images and text tables with their id indexes.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            // A SQLiteException skips every later statement in the block; it is logged and
            // rethrown, so the upgrade is rolled back and the version stays where it was.
            try {
                database.execSQL("ALTER TABLE 'forms' ADD COLUMN 'node_type' TEXT ");
                database.execSQL("ALTER TABLE 'forms' ADD COLUMN 'compensation' TEXT ");
                database.execSQL("ALTER TABLE 'forms' ADD COLUMN 'estimated_time' TEXT ");
                database.execSQL("ALTER TABLE 'forms' ADD COLUMN 'airtime_compensation' TEXT ");
                database.execSQL("ALTER TABLE 'forms' ADD COLUMN 'cash_compensation' TEXT ");
                // NOT NULL columns without a default are allowed here because the table starts
                // empty; in an ALTER TABLE ADD COLUMN, SQLite would reject them unless a non-null
                // default were given.
                database.execSQL("CREATE TABLE IF NOT EXISTS `images` (`id` INTEGER NOT NULL, "+

                        " `formid`  INTEGER NOT NULL DEFAULT 0, "+
                        " `startTime` TEXT, "+
                        "  `endTime` TEXT, "+
                        "  `is_XScrollable` INTEGER DEFAULT 0 NOT NULL, "+
                        "  `is_YScrollable` INTEGER DEFAULT 0 NOT NULL, "+
                        "  `x_offset` REAL NOT NULL, "+
                        "  `y_offset` REAL NOT NULL, "+
                        "  `pageid` INTEGER NOT NULL DEFAULT 0, "+
                        "  `qstn_id` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
                // The name follows Room's index_<table>_<column> pattern, and Room checks indices
                // when it validates against the entities. The table is guarded by IF NOT EXISTS
                // but the index is not, so an index that already exists makes this statement
                // throw.
                database.execSQL("CREATE UNIQUE INDEX `index_images_id` ON `images` (`id`)");
                database.execSQL("CREATE TABLE IF NOT EXISTS `text` (`id` INTEGER NOT NULL, "+

                        " `formid`  INTEGER NOT NULL DEFAULT 0, "+
                        " `startTime` TEXT, "+
                        "  `endTime` TEXT, "+
                        "  `scrolloffset` REAL NOT NULL, "+
                        " `isscrollable` INTEGER NOT NULL DEFAULT 0, "+
                        "  `pageid` INTEGER NOT NULL DEFAULT 0, "+
                        "  `qstn_id` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
                database.execSQL("CREATE UNIQUE INDEX `index_text_id` ON `text` (`id`)");
            } catch (SQLiteException e) {

                Log.e("Migration 1 to 2", "Failed to create columns. Most likely they already exist.");
                throw e;
            }
        }
    };
    // Creates page_activity_data, which MIGRATION_6_7 later alters, so this step must stay before
    // that one in the chain.
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            try {
                database.execSQL("CREATE TABLE IF NOT EXISTS `page_activity_data` ( "+

                        " `id` INTEGER NOT NULL, "+
                        " `formid`  INTEGER NOT NULL DEFAULT 0, "+
                        " `startTime` TEXT, "+
                        "  `endTime` TEXT, "+
                        "  `data` TEXT, "+
                        "  `is_completed` INTEGER DEFAULT 0 NOT NULL, PRIMARY KEY(`id`))");
               database.execSQL("CREATE UNIQUE INDEX `index_page_activity_data_id` ON `page_activity_data` (`id`)");

            } catch (SQLiteException e) {

                Log.e("Migration 2 to 3", "Failed to create table. Most likely they already exist.");
                throw e;
            }

        }
    };
    // Creates campaignadanswers keyed by ans_id rather than id, with answers and errors as free
    // TEXT; upload_status is 0 for any row inserted without it.
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            try {

                database.execSQL("CREATE TABLE IF NOT EXISTS `campaignadanswers` ( "+

                        " `ans_id` INTEGER NOT NULL, "+
                        " `form_id`  INTEGER NOT NULL DEFAULT 0, "+
                        " `answers` TEXT, "+
                        "  `errors` TEXT, "+
                        "  `errormessage` TEXT, "+
                        "  `upload_status` INTEGER DEFAULT 0 NOT NULL, PRIMARY KEY(`ans_id`))");
                database.execSQL("CREATE UNIQUE INDEX `index_campaignadanswers_ans_id` ON `campaignadanswers` (`ans_id`)");

            } catch (SQLiteException e) {

                Log.e("Migration 3 to 4", "Failed to create table. Most likely they already exist.");
                throw e;
            }

        }
    };

    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            try {

                // SQLite accepts NOT NULL on an added column only because a non-null DEFAULT is
                // given, so every existing form row gets complete = 0.
                database.execSQL("ALTER TABLE 'forms' ADD COLUMN 'complete' INTEGER DEFAULT 0 NOT NULL ");


            } catch (SQLiteException e) {

                Log.e("Migration 4 to 5", "Failed to alter table. Most likely they already exist.");
                throw e;
            }

        }
    };

    // Creates the video and FCMNotification tables, each with a unique id index; this catch also
    // prints the stack trace before logging the message and rethrowing.
    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            try {

                // The numeric playback fields are REAL NOT NULL with no default, so every insert
                // must supply them, while the flag columns default to 0.
                database.execSQL("CREATE TABLE IF NOT EXISTS `video` (`id` INTEGER NOT NULL, "+

                        " `formid`  INTEGER NOT NULL DEFAULT 0, "+
                        " `pageid`  INTEGER NOT NULL DEFAULT 0, "+
                        " `qstn_id`  INTEGER NOT NULL DEFAULT 0, "+
                        " `startTime` TEXT, "+
                        "  `endTime` TEXT, "+
                        "  `elapsedTime` REAL NOT NULL, "+
                        " `bufferedPosition` REAL NOT NULL, "+
                        " `duration` REAL NOT NULL, "+
                        " `volume` REAL NOT NULL, "+
                        " `type` TEXT, "+
                        "  `finished` INTEGER NOT NULL DEFAULT 0, "+
                        "  `videoStartTime` TEXT, "+
                        "  `videoEndTime` TEXT, "+
                        "  `fastforward` INTEGER NOT NULL DEFAULT 0, "+
                        "  `rewind` INTEGER NOT NULL DEFAULT 0, "+
                        "  `download_completed` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
                database.execSQL("CREATE UNIQUE INDEX `index_video_id` ON `video` (`id`)");
                // title, body and dateReceived are all NOT NULL with no default, so inserting a
                // row that lacks any of them fails.
                database.execSQL("CREATE TABLE IF NOT EXISTS 'FCMNotification' (`id` INTEGER NOT NULL, "+
                        "`title` TEXT NOT NULL, "+
                        "`body` TEXT NOT NULL, "+
                        "`dateReceived` TEXT NOT NULL, PRIMARY KEY(`id`))");
                database.execSQL("CREATE UNIQUE INDEX `index_FCMNotification_id` ON `FCMNotification` (`id`)");
            } catch (SQLiteException e) {
                e.printStackTrace();
                Log.e("Migration 6 to 7", ""+e.getMessage());
                throw e;
            }

        }
    };

    // Adds view counters to forms and to page_activity_data; the second table only exists after
    // MIGRATION_2_3, so the chain order matters. All four columns start at 0 for existing rows.
    static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            try {

                database.execSQL("ALTER TABLE 'forms' ADD COLUMN 'no_of_views' INTEGER DEFAULT 0 NOT NULL ");
                database.execSQL("ALTER TABLE 'forms' ADD COLUMN 'expected_views' INTEGER DEFAULT 0 NOT NULL ");
                database.execSQL("ALTER TABLE 'page_activity_data' ADD COLUMN 'is_last_page' INTEGER DEFAULT 0 NOT NULL ");
                database.execSQL("ALTER TABLE 'page_activity_data' ADD COLUMN 'no_of_views' INTEGER DEFAULT 0 NOT NULL ");


            } catch (SQLiteException e) {

                Log.e("Migration 6 to 7", "Failed to alter table. Most likely they already exist.");
                throw e;
            }

        }
    };

    static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            try {

                // Creates subject; MIGRATION_8_9 and MIGRATION_9_10 add columns to this table and
                // so depend on it existing.
                database.execSQL("CREATE TABLE IF NOT EXISTS `subject` (`id` INTEGER NOT NULL, "+

                        " `first_name` TEXT, "+
                        " `last_name` TEXT, "+
                        " `contact`  TEXT, "+
                        " `country` TEXT, "+
                        "  `county` TEXT, "+
                        "  `constituency`TEXTL, "+
                        " `ward` TEXT, "+
                        " `village` TEXT, "+
                        " `recruitment_start` TEXT, "+
                        " `recruitment_end` TEXT, "+
                        "  `subject_photo` TEXT, "+
                        "  `survey` TEXT, "+
                        "  `universe` TEXT, "+
                        "  `subjectid` TEXT, PRIMARY KEY(`id`))");

                // Room names a composite index by joining the table and both columns, which gives
                // index_subject_id_subjectid; the pair is checked for uniqueness on every insert.
                database.execSQL("CREATE UNIQUE INDEX `index_subject_id_subjectid` ON `subject` (`id`,`subjectid`)");

            } catch (SQLiteException e) {

                Log.e("Migration 7 to 8", "Failed to alter table. Most likely they already exist.");
                throw e;
            }

        }
    };
    // Adds nine nullable TEXT columns to subject; rows that existed before the upgrade hold NULL
    // in each.
    static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            try {

                database.execSQL("ALTER TABLE 'subject' ADD COLUMN 'date_of_birth' TEXT ");
                database.execSQL("ALTER TABLE 'subject' ADD COLUMN 'gender' TEXT ");
                database.execSQL("ALTER TABLE 'subject' ADD COLUMN 'education' TEXT ");
                database.execSQL("ALTER TABLE 'subject' ADD COLUMN 'self_employed' TEXT ");
                database.execSQL("ALTER TABLE 'subject' ADD COLUMN 'incomestream' TEXT ");
                database.execSQL("ALTER TABLE 'subject' ADD COLUMN 'marital' TEXT ");
                database.execSQL("ALTER TABLE 'subject' ADD COLUMN 'native_language' TEXT ");
                database.execSQL("ALTER TABLE 'subject' ADD COLUMN 'religion' TEXT ");
                database.execSQL("ALTER TABLE 'subject' ADD COLUMN 'occupation' TEXT ");


            } catch (SQLiteException e) {

                Log.e("Migration 8 to 9", "Failed to alter table. Most likely they already exist.");
                throw e;
            }

        }
    };
    // Adds an _options TEXT column for eight of the nine fields added in MIGRATION_8_9, all except
    // date_of_birth; existing rows get NULL.
    static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            try {

                database.execSQL("ALTER TABLE 'subject' ADD COLUMN 'gender_options' TEXT ");
                database.execSQL("ALTER TABLE 'subject' ADD COLUMN 'education_options' TEXT ");
                database.execSQL("ALTER TABLE 'subject' ADD COLUMN 'self_employed_options' TEXT ");
                database.execSQL("ALTER TABLE 'subject' ADD COLUMN 'incomestream_options' TEXT ");
                database.execSQL("ALTER TABLE 'subject' ADD COLUMN 'marital_options' TEXT ");
                database.execSQL("ALTER TABLE 'subject' ADD COLUMN 'native_language_options' TEXT ");
                database.execSQL("ALTER TABLE 'subject' ADD COLUMN 'religion_options' TEXT ");
                database.execSQL("ALTER TABLE 'subject' ADD COLUMN 'occupation_options' TEXT ");


            } catch (SQLiteException e) {

                Log.e("Migration 9 to 10", "Failed to alter table. Most likely they already exist.");
                throw e;
            }

        }
    };
    // valid_to and valid_from are nullable INTEGER columns with no default, so existing forms get
    // NULL for both, while can_track_data is NOT NULL and starts at 0.
    static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            try {

                database.execSQL("ALTER TABLE 'forms' ADD COLUMN 'valid_to' INTEGER");
                database.execSQL("ALTER TABLE 'forms' ADD COLUMN 'valid_from' INTEGER");
                database.execSQL("ALTER TABLE 'forms' ADD COLUMN 'can_track_data' INTEGER DEFAULT 0 NOT NULL");

            } catch (SQLiteException e) {

                Log.e("Migration 10 to 11", "Failed to alter table. Most likely they already exist.");
                throw e;
            }

        }
    };

    // Adds participant_treatment with default 0, so forms stored before the upgrade read as 0.
    static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(final SupportSQLiteDatabase database) {
            try {

                database.execSQL("ALTER TABLE 'forms' ADD COLUMN 'participant_treatment' INTEGER DEFAULT 0 NOT NULL");

            } catch (SQLiteException e) {

                Log.e("Migration 6 to 7", "Failed to alter table. Most likely they already exist.");
                throw e;
            }

        }
    };

    // Room generates an implementation for each abstract accessor, and every DAO it returns works
    // on this same database instance, so callers reach them through getInstance.
    public abstract FormDao formsModel();
    public abstract ErrorsDao errorsModel();
    public abstract LocationsDao locationModel();
    public abstract AnswersMetaDataDao answersMetaDataModel();
    public abstract ImageDao imageModel();
    public abstract TextDao textModel();
    public abstract PageActivityDataDao pageActivityDataModel();
    public abstract CampaignAdAnswersDao campaignAdAnswersModel();
    public abstract AnswersDao answersModel();
    public abstract PhysicalLocationDao physicalLocationModel();
    public abstract VideoDao videoModel();
    public abstract FCMNotificationDao fcmNotificationModel();
    public abstract SubjectDao subjectModel();

}
