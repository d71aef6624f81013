/*
 * Owns the app's single Room database. A lazily created singleton holds the AppDataBase that init
 * builds, and entity classes reach it through getInstance().getDataBase(). Each Migration constant
 * upgrades the schema by one version: all but the last drop a table and create it again with its
 * new columns, so rows in a rebuilt table do not survive the step, and the last one only drops
 * tables. init must run before any DAO is requested, because getDataBase returns null until then.
 * A file version with no registered path to the current one is handled by Room's destructive
 * fallback.
 */
package com.zenlenix.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.Room;
import androidx.room.migration.Migration;

public class DbManager {
    /**
     * The builder in init does not read this; Room takes the version from AppDataBase's
     * annotation, so this constant only feeds getVersion and must be changed alongside the
     * annotation.
     */
    public static final int VERSION = 18;
    /**
     * Room creates or opens this file in the app's database directory; changing the name starts a
     * new empty database and leaves the old file where it is.
     */
    private static final String DB_NAME = "timeqie.db";
    /**
     * Shared singleton, set lazily by getInstance and cleared by destroy.
     */
    private static DbManager mInstance;
    /**
     * Assigned by each init call; it stays null on a fresh manager until init runs.
     */
    private AppDataBase mDataBase;
    /**
     * Each Migration covers exactly one version step, and Room chains them: an upgrade from 1 to 4
     * runs this one, then 2→3, then 3→4, in that order. After the whole chain runs, Room checks
     * the resulting tables against the entities and throws if a column name, type, nullability or
     * key differs.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            //删除老表
            database.execSQL("DROP TABLE IF EXISTS `lesson`");
            // Together with the lesson drop above, this makes the CREATE statements below replace
            // the old layouts instead of being skipped by IF NOT EXISTS; any stored lesson and
            // section rows are discarded.
            database.execSQL("DROP TABLE IF EXISTS `section`");
            //新建表
            database.execSQL("CREATE TABLE IF NOT EXISTS `lesson` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`lessonId` INTEGER NOT NULL, `name` TEXT, `code` TEXT, `image` TEXT, `status` TEXT, `introduction` TEXT," +
                    " `courseId` INTEGER NOT NULL, `contentNum` INTEGER NOT NULL)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `section` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    " `courseId` INTEGER NOT NULL, `courseProductId` INTEGER NOT NULL, `lessonId` INTEGER NOT NULL, " +
                    "`sectionId` INTEGER NOT NULL, `dayOfTheWeek` INTEGER NOT NULL, `code` TEXT, `name` TEXT, `image` TEXT)");
        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Same drop-then-create pattern: music is rebuilt with the columns below, and its
            // existing rows are discarded.
            database.execSQL("DROP TABLE IF EXISTS `music`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `music` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    " `courseId` INTEGER NOT NULL," +
                    " `courseProductId` INTEGER NOT NULL," +
                    " `courseTermName` TEXT," +
                    " `musicId` INTEGER NOT NULL," +
                    " `image` TEXT," +
                    " `lessonId` INTEGER NOT NULL," +
                    " `lessonName` TEXT," +
                    " `name` TEXT," +
                    " `audio` TEXT," +
                    " `isLatest` TEXT," +
                    " `studyNum` INTEGER NOT NULL," +
                    " `duration` INTEGER NOT NULL," +
                    " `isPlaying` INTEGER NOT NULL)");
        }
    };

    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Rebuilds lesson again; compared with the step 1→2 layout, only the NOT NULL columns
            // isPurchase and isFree are new, and stored lessons are lost.
            database.execSQL("DROP TABLE IF EXISTS `lesson`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `lesson` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`lessonId` INTEGER NOT NULL, `name` TEXT, `code` TEXT, `image` TEXT, `status` TEXT, `introduction` TEXT," +
                    " `courseId` INTEGER NOT NULL, `contentNum` INTEGER NOT NULL, `isPurchase` INTEGER NOT NULL, `isFree` INTEGER NOT NULL)");
        }
    };

    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Both sentence tables are rebuilt from empty; unlike earlier steps, their columns use
            // snake_case names such as content_id and audio_path.
            database.execSQL("DROP TABLE IF EXISTS `sentence_reading`");
            database.execSQL("DROP TABLE IF EXISTS `sentence`");

            database.execSQL("CREATE TABLE IF NOT EXISTS `sentence_reading` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    " `content_id` INTEGER NOT NULL, " +
                    "`image` TEXT, " +
                    "`audio` TEXT, " +
                    "`text` TEXT, " +
                    "`pinyin` TEXT, " +
                    "`audio_path` TEXT)");

            database.execSQL("CREATE TABLE IF NOT EXISTS `sentence` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`content_id` INTEGER NOT NULL, " +
                    "`text` TEXT, " +
                    "`cn` TEXT, " +
                    "`image` TEXT, " +
                    "`audio` TEXT, " +
                    "`list` TEXT, " +
                    "`audio_path` TEXT)");
        }
    };

    private static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Dropping version_update also removes its unique index, so the CREATE UNIQUE INDEX
            // below, which has no IF NOT EXISTS, does not meet an existing index.
            database.execSQL("DROP TABLE IF EXISTS `version_update`");
            database.execSQL("DROP TABLE IF EXISTS `index_version_update_version_name`");

            // forcedUpdate is INTEGER NOT NULL, the form Room uses for a primitive boolean field.
            database.execSQL("CREATE TABLE IF NOT EXISTS `version_update` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    " `version_code` TEXT," +
                    " `version_name` TEXT," +
                    " `path` TEXT," +
                    " `title` TEXT," +
                    " `description` TEXT," +
                    " `forcedUpdate` INTEGER NOT NULL," +
                    " `status` TEXT," +
                    " `aa` TEXT," +
                    " `download_url` TEXT)");

            // Unique on version_name, so two rows with the same version name cannot coexist.
            database.execSQL("CREATE UNIQUE INDEX `index_version_update_version_name` ON `version_update` (`version_name`)");
        }
    };

    private static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // dictate is keyed by componentsId alone, with no AUTOINCREMENT, matching Dictate,
            // whose save looks rows up by that key.
            database.execSQL("DROP TABLE IF EXISTS `dictate`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `dictate` (`componentsId` INTEGER NOT NULL, `tableId` INTEGER NOT NULL, `text` TEXT, PRIMARY KEY(`componentsId`))");
        }
    };

    private static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE IF EXISTS `device`");
            // hasBind is INTEGER without NOT NULL, which is how Room stores the nullable Boolean
            // field in Device.
            database.execSQL("CREATE TABLE IF NOT EXISTS `device` (`id` INTEGER NOT NULL, `macAddress` TEXT, `hasBind` INTEGER, PRIMARY KEY(`id`))");

        }
    };


    private static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Repeats the 5→6 rebuild of version_update with the same layout, so a database
            // already at version 8 loses its version rows again; the step then rebuilds device.
            database.execSQL("DROP TABLE IF EXISTS `version_update`");
            database.execSQL("DROP TABLE IF EXISTS `index_version_update_version_name`");

            database.execSQL("CREATE TABLE IF NOT EXISTS `version_update` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    " `version_code` TEXT," +
                    " `version_name` TEXT," +
                    " `path` TEXT," +
                    " `title` TEXT," +
                    " `description` TEXT," +
                    " `forcedUpdate` INTEGER NOT NULL," +
                    " `status` TEXT," +
                    " `aa` TEXT," +
                    " `download_url` TEXT)");

            database.execSQL("CREATE UNIQUE INDEX `index_version_update_version_name` ON `version_update` (`version_name`)");

            database.execSQL("DROP TABLE IF EXISTS `device`");
            // Same device layout as step 7→8 plus IMEI and mobile, matching the five fields of
            // Device.
            database.execSQL("CREATE TABLE IF NOT EXISTS `device` (`id` INTEGER NOT NULL, `macAddress` TEXT, `hasBind` INTEGER, `IMEI` TEXT, `mobile` TEXT, PRIMARY KEY(`id`))");

        }
    };


    private static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // user is rebuilt from empty, so any stored user row, including its token, is gone
            // after this step.
            database.execSQL("DROP TABLE IF EXISTS `user`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `user` (" +
                    "`id` INTEGER NOT NULL, " +
                    "`token` TEXT, " +
                    "`name` TEXT, " +
                    "`mobile` TEXT, " +
                    "`type` TEXT, " +
                    "`availableCredit` INTEGER NOT NULL, " +
                    "`birthday` INTEGER, " +
                    "`customerNo` TEXT, " +
                    "`province` TEXT, " +
                    "`wechatName` TEXT, " +
                    "`wechatAvatar` TEXT, " +
                    "`courseValidDate` INTEGER, " +
                    "`deviceValidDate` INTEGER, " +
                    "`gender` TEXT, " +
                    "`headimg` TEXT, " +
                    "`status` TEXT, " +
                    "`dateCreated` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`id`))");

        }
    };

    private static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Same layout as step 9→10 plus schoolId (INTEGER NOT NULL) and schoolName; the table
            // is emptied again.
            database.execSQL("DROP TABLE IF EXISTS `user`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `user` (" +
                    "`id` INTEGER NOT NULL, " +
                    "`token` TEXT, " +
                    "`name` TEXT, " +
                    "`mobile` TEXT, " +
                    "`type` TEXT, " +
                    "`availableCredit` INTEGER NOT NULL, " +
                    "`birthday` INTEGER, " +
                    "`customerNo` TEXT, " +
                    "`province` TEXT, " +
                    "`wechatName` TEXT, " +
                    "`wechatAvatar` TEXT, " +
                    "`courseValidDate` INTEGER, " +
                    "`deviceValidDate` INTEGER, " +
                    "`schoolId` INTEGER NOT NULL, " +
                    "`schoolName` TEXT, " +
                    "`gender` TEXT, " +
                    "`headimg` TEXT, " +
                    "`status` TEXT, " +
                    "`dateCreated` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`id`))");

        }
    };

    private static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // dot_stroke is keyed by timestamp, so two strokes recorded with the same timestamp
            // value share one key.
            database.execSQL("DROP TABLE IF EXISTS `dot_stroke`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `dot_stroke` (`timestamp` INTEGER NOT NULL, `componentsId` INTEGER NOT NULL, `stroke` TEXT, `tableId` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        }
    };


    private static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Composite primary key (id, sid), as in Dictation's primaryKeys, so one id can have
            // several rows that differ in sid.
            database.execSQL("DROP TABLE IF EXISTS `dictation`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `dictation` (`id` INTEGER NOT NULL, " +
                    "`sid` INTEGER NOT NULL, " +
                    "`tid` INTEGER NOT NULL, " +
                    "`c1` TEXT, " +
                    "`c2` TEXT, " +
                    "`c3` TEXT, PRIMARY KEY(`id`, `sid`))");
        }
    };

    private static final Migration MIGRATION_13_14 = new Migration(13, 14) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            // offline_dot has the dot_stroke columns plus wordId and is again keyed by timestamp.
            database.execSQL("DROP TABLE IF EXISTS `offline_dot`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `offline_dot` (`timestamp` INTEGER NOT NULL, " +
                    "`componentsId` INTEGER NOT NULL, " +
                    "`stroke` TEXT, " +
                    "`tableId` INTEGER NOT NULL, " +
                    "`pageId` INTEGER NOT NULL, " +
                    "`wordId` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`timestamp`))");
        }
    };


    private static final Migration MIGRATION_14_15 = new Migration(14, 15) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // primary_stroke has the same columns and key as offline_dot under another table name.
            database.execSQL("DROP TABLE IF EXISTS `primary_stroke`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `primary_stroke` (`timestamp` INTEGER NOT NULL, " +
                    "`componentsId` INTEGER NOT NULL, " +
                    "`stroke` TEXT, " +
                    "`tableId` INTEGER NOT NULL, " +
                    "`pageId` INTEGER NOT NULL, " +
                    "`wordId` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`timestamp`))");
        }
    };

    private static final Migration MIGRATION_15_16 = new Migration(15, 16) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            // Only drops tables and creates none; IF EXISTS lets this run on files that never had
            // some of these tables. course_tool and sentence_item have no DAO accessor in
            // AppDataBase.
            database.execSQL("DROP TABLE IF EXISTS `achievement`");
            database.execSQL("DROP TABLE IF EXISTS `common_data`");
            database.execSQL("DROP TABLE IF EXISTS `course`");
            database.execSQL("DROP TABLE IF EXISTS `course_tool`");
            database.execSQL("DROP TABLE IF EXISTS `lesson`");
            database.execSQL("DROP TABLE IF EXISTS `level`");
            database.execSQL("DROP TABLE IF EXISTS `section`");
            database.execSQL("DROP TABLE IF EXISTS `animation`");
            database.execSQL("DROP TABLE IF EXISTS `audio`");
            database.execSQL("DROP TABLE IF EXISTS `background`");
            database.execSQL("DROP TABLE IF EXISTS `component`");
            database.execSQL("DROP TABLE IF EXISTS `content`");
            database.execSQL("DROP TABLE IF EXISTS `content_option`");
            database.execSQL("DROP TABLE IF EXISTS `content_user`");
            database.execSQL("DROP TABLE IF EXISTS `conversation`");
            database.execSQL("DROP TABLE IF EXISTS `editor`");
            database.execSQL("DROP TABLE IF EXISTS `event`");
            database.execSQL("DROP TABLE IF EXISTS `guide`");
            database.execSQL("DROP TABLE IF EXISTS `knowledge`");
            database.execSQL("DROP TABLE IF EXISTS `mix`");
            database.execSQL("DROP TABLE IF EXISTS `picture_voice`");
            database.execSQL("DROP TABLE IF EXISTS `picture_word`");
            database.execSQL("DROP TABLE IF EXISTS `prop`");
            database.execSQL("DROP TABLE IF EXISTS `prop_option`");
            database.execSQL("DROP TABLE IF EXISTS `reading_comprehension`");
            database.execSQL("DROP TABLE IF EXISTS `sentence_blank`");
            database.execSQL("DROP TABLE IF EXISTS `sentence`");
            database.execSQL("DROP TABLE IF EXISTS `sentence_item`");
            database.execSQL("DROP TABLE IF EXISTS `sentence_reading`");
            database.execSQL("DROP TABLE IF EXISTS `style`");
            database.execSQL("DROP TABLE IF EXISTS `text_split`");
            database.execSQL("DROP TABLE IF EXISTS `video`");
            database.execSQL("DROP TABLE IF EXISTS `voice_picture`");
            database.execSQL("DROP TABLE IF EXISTS `voice_word`");
            database.execSQL("DROP TABLE IF EXISTS `word_blank`");
            database.execSQL("DROP TABLE IF EXISTS `word`");
            database.execSQL("DROP TABLE IF EXISTS `word_reading`");

        }
    };

    /**
     * Returns the constant, not the version stored in the open database file.
     */
    public static int getVersion() {
        return VERSION;
    }

    private DbManager() {
    }

    /**
     * Only clears the singleton reference; the next getInstance builds a new manager whose
     * database stays null until init is called on it.
     */
    public static void destroy() {
        mInstance = null;
    }

    /**
     * Double-checked creation: the first test skips the lock once an instance exists, and the
     * second test inside the lock stops two threads that both saw null from each creating a
     * manager.
     */
    public static DbManager getInstance() {
        if (mInstance == null) {
            synchronized (DbManager.class) {
                if (mInstance == null) {
                    mInstance = new DbManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Null before init; BaseTable.getDao uses the result without checking it.
     */
    public AppDataBase getDataBase() {
        return mDataBase;
    }

    /**
     * Each call builds a new AppDataBase and replaces the previous reference. Room opens the file,
     * and runs any needed migrations, on first access rather than here. allowMainThreadQueries
     * lets DAO calls run on the UI thread. fallbackToDestructiveMigration makes Room drop and
     * recreate every table, losing all rows, when no chain of the added migrations leads from the
     * file's version to the current one.
     */
    public void init(Context context) {
        mDataBase = Room.databaseBuilder(context, AppDataBase.class, DB_NAME)
                .allowMainThreadQueries()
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
                .addMigrations(MIGRATION_12_13)
                .addMigrations(MIGRATION_13_14)
                .addMigrations(MIGRATION_14_15)
                .addMigrations(MIGRATION_15_16)
                .fallbackToDestructiveMigration()
                .build();
    }
}
