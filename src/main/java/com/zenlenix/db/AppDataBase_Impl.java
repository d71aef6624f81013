/*
 * Builds and opens the app's SQLite database through Room, and hands out its data-access objects.
 * createOpenHelper wraps a RoomOpenHelper delegate with four jobs: it creates the eleven tables on
 * a fresh file, drops them on request, checks each table's on-disk layout after migrations, and on
 * open stores the handle and starts change tracking before registered callbacks run.
 * createInvalidationTracker and clearAllTables work on the same eleven tables. createAllTables,
 * dropAllTables, validateMigration, createInvalidationTracker and clearAllTables therefore all
 * list these tables and must change together. Each DAO getter builds its implementation once on
 * first use, passing this database in, and returns that cached instance afterwards.
 */
package com.zenlenix.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zenlenix.db.dao.BabyDao;
import com.zenlenix.db.dao.BabyDao_Impl;
import com.zenlenix.db.dao.DeviceDao;
import com.zenlenix.db.dao.DeviceDao_Impl;
import com.zenlenix.db.dao.DictateDao;
import com.zenlenix.db.dao.DictateDao_Impl;
import com.zenlenix.db.dao.DictationDao;
import com.zenlenix.db.dao.DictationDao_Impl;
import com.zenlenix.db.dao.DotStrokeDao;
import com.zenlenix.db.dao.DotStrokeDao_Impl;
import com.zenlenix.db.dao.FirmVersionUpdateDao;
import com.zenlenix.db.dao.FirmVersionUpdateDao_Impl;
import com.zenlenix.db.dao.MusicDao;
import com.zenlenix.db.dao.MusicDao_Impl;
import com.zenlenix.db.dao.OfflineDotDao;
import com.zenlenix.db.dao.OfflineDotDao_Impl;
import com.zenlenix.db.dao.PrimaryStrokeDao;
import com.zenlenix.db.dao.PrimaryStrokeDao_Impl;
import com.zenlenix.db.dao.UserDao;
import com.zenlenix.db.dao.UserDao_Impl;
import com.zenlenix.db.dao.VersionUpdateDao;
import com.zenlenix.db.dao.VersionUpdateDao_Impl;
import com.zenlenix.db.dao.AchievementDao;
import com.zenlenix.db.dao.AchievementDao_Impl;
import com.zenlenix.db.dao.CommonDataDao;
import com.zenlenix.db.dao.CommonDataDao_Impl;
import com.zenlenix.db.dao.CourseDao;
import com.zenlenix.db.dao.CourseDao_Impl;
import com.zenlenix.db.dao.LessonDao;
import com.zenlenix.db.dao.LessonDao_Impl;
import com.zenlenix.db.dao.LevelDao;
import com.zenlenix.db.dao.LevelDao_Impl;
import com.zenlenix.db.dao.SectionDao;
import com.zenlenix.db.dao.SectionDao_Impl;
import com.zenlenix.db.study.dao.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Supplies the abstract members of AppDataBase. Room's builder loads the implementation class by
 * adding _Impl to the database class name, so this class must keep its name and package.
 */
public final class AppDataBase_Impl extends AppDataBase {
  /**
   * Each DAO field starts null and is set at most once, by its getter, while holding the lock on
   * this. volatile lets threads that read the field without the lock see a fully built instance.
   */
  private volatile UserDao _userDao;

  private volatile BabyDao _babyDao;

  private volatile VersionUpdateDao _versionUpdateDao;

  private volatile FirmVersionUpdateDao _firmVersionUpdateDao;

  private volatile MusicDao _musicDao;

  private volatile DictateDao _dictateDao;

  private volatile DeviceDao _deviceDao;

  private volatile DotStrokeDao _dotStrokeDao;

  private volatile DictationDao _dictationDao;

  private volatile OfflineDotDao _offlineDotDao;

  private volatile PrimaryStrokeDao _primaryStrokeDao;

  // The course-content DAOs from here on have no table in this schema (see AppDataBase).
  private volatile AchievementDao _achievementDao;

  private volatile CommonDataDao _commonDataDao;

  private volatile CourseDao _courseDao;

  private volatile LessonDao _lessonDao;

  private volatile LevelDao _levelDao;

  private volatile SectionDao _sectionDao;

  /**
   * _animationDao and the fields after it hold DAOs from the study.dao package, brought in by the
   * wildcard import.
   */
  private volatile AnimationDao _animationDao;

  private volatile AudioDao _audioDao;

  private volatile BackgroundDao _backgroundDao;

  private volatile ComponentDao _componentDao;

  private volatile ContentDao _contentDao;

  private volatile ContentOptionDao _contentOptionDao;

  private volatile ContentUserDao _contentUserDao;

  private volatile ConversationDao _conversationDao;

  private volatile EditorDao _editorDao;

  private volatile EventDao _eventDao;

  private volatile GuideDao _guideDao;

  private volatile KnowledgeDao _knowledgeDao;

  private volatile MixDao _mixDao;

  private volatile PictureVoiceDao _pictureVoiceDao;

  private volatile PictureWordDao _pictureWordDao;

  private volatile PropDao _propDao;

  private volatile PropOptionDao _propOptionDao;

  private volatile ReadingComprehensionDao _readingComprehensionDao;

  private volatile SentenceBlankDao _sentenceBlankDao;

  private volatile SentenceDao _sentenceDao;

  private volatile SentenceReadingDao _sentenceReadingDao;

  private volatile StyleDao _styleDao;

  private volatile TextSplitDao _textSplitDao;

  private volatile VideoDao _videoDao;

  private volatile VoicePictureDao _voicePictureDao;

  private volatile VoiceWordDao _voiceWordDao;

  private volatile WordBlankDao _wordBlankDao;

  private volatile WordDao _wordDao;

  private volatile WordReadingDao _wordReadingDao;

  /**
   * RoomDatabase calls this during init with the builder's configuration. The helper returned here
   * is the one clearAllTables later reaches through getOpenHelper(). No SQL runs here: tables are
   * created, migrated or checked only when the helper first opens the file.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
    // The 18 given to the Delegate becomes the helper's database version. A file stamped with a
    // lower version goes through the configured migrations, and validateMigration then checks the
    // result.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(18) {
      // Runs on a file that has no schema yet, and again after dropAllTables when the database is
      // rebuilt. Tables are created first and the master row last, so the identity hash is stored
      // only once every table exists.
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // AUTOINCREMENT makes SQLite record the largest id ever used, so ids of deleted rows are
        // not handed out again. availableCredit, schoolId and dateCreated are NOT NULL;
        // validateMigration expects exactly these null rules.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `token` TEXT, `name` TEXT, `mobile` TEXT, `type` TEXT, `availableCredit` INTEGER NOT NULL, `birthday` INTEGER, `customerNo` TEXT, `province` TEXT, `wechatName` TEXT, `wechatAvatar` TEXT, `courseValidDate` INTEGER, `deviceValidDate` INTEGER, `schoolId` INTEGER NOT NULL, `schoolName` TEXT, `gender` TEXT, `headimg` TEXT, `status` TEXT, `dateCreated` INTEGER NOT NULL)");
        // id has no AUTOINCREMENT, so the inserting code supplies it, and a second row with the
        // same id breaks the primary key unless the insert asks SQLite to replace. birthday is
        // TEXT here but INTEGER in user, so values do not move between the two tables without
        // conversion.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `baby` (`id` INTEGER NOT NULL, `name` TEXT, `gender` TEXT, `headimg` TEXT, `birthday` TEXT, `familyId` INTEGER NOT NULL, `age` TEXT, `dateCreated` INTEGER NOT NULL, `isSelect` INTEGER NOT NULL, `isExchangeCourseProduct` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Apart from id, forcedUpdate is the only NOT NULL column; every other column is nullable
        // TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `version_update` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `version_code` TEXT, `version_name` TEXT, `path` TEXT, `title` TEXT, `description` TEXT, `forcedUpdate` INTEGER NOT NULL, `status` TEXT, `aa` TEXT, `download_url` TEXT)");
        // Unique on version_code. A second row with an equal non-null version_code fails the
        // insert, while SQLite lets any number of rows keep version_code NULL.
        _db.execSQL("CREATE UNIQUE INDEX `index_version_update_version_code` ON `version_update` (`version_code`)");
        // Same columns as version_update plus md5, but the unique index that follows sits on a
        // different column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `firm_version_update` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `version_code` TEXT, `version_name` TEXT, `path` TEXT, `title` TEXT, `description` TEXT, `md5` TEXT, `forcedUpdate` INTEGER NOT NULL, `status` TEXT, `aa` TEXT, `download_url` TEXT)");
        // Uniqueness here is on version_name, so two rows may share a version_code as long as
        // their version_name values differ.
        _db.execSQL("CREATE UNIQUE INDEX `index_firm_version_update_version_name` ON `firm_version_update` (`version_name`)");
        // The local autoincrement id is separate from musicId, which has no unique index, so the
        // same musicId can appear in several rows. All eight INTEGER columns are NOT NULL, while
        // all eight TEXT columns may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `music` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `courseId` INTEGER NOT NULL, `courseProductId` INTEGER NOT NULL, `courseTermName` TEXT, `musicId` INTEGER NOT NULL, `image` TEXT, `lessonId` INTEGER NOT NULL, `lessonName` TEXT, `levelName` TEXT, `name` TEXT, `audio` TEXT, `subject` TEXT, `isLatest` TEXT, `studyNum` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `isPlaying` INTEGER NOT NULL)");
        // Keyed by componentsId alone, so there is at most one row per componentsId whatever its
        // tableId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dictate` (`componentsId` INTEGER NOT NULL, `tableId` INTEGER NOT NULL, `text` TEXT, PRIMARY KEY(`componentsId`))");
        // id is supplied by the inserting code, not autoincremented. hasBind is a nullable
        // INTEGER, so readers must allow a row with no value in it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `device` (`id` INTEGER NOT NULL, `macAddress` TEXT, `hasBind` INTEGER, `IMEI` TEXT, `mobile` TEXT, PRIMARY KEY(`id`))");
        // timestamp alone is the primary key. Two strokes recorded with the same timestamp value
        // cannot both be stored; the second insert fails or replaces the first, depending on how
        // it is issued.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dot_stroke` (`timestamp` INTEGER NOT NULL, `componentsId` INTEGER NOT NULL, `stroke` TEXT, `tableId` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `examId` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        // The key is the pair (id, sid): rows may share an id as long as sid differs. For example,
        // (5, 1) and (5, 2) can coexist, but a second (5, 1) cannot.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dictation` (`id` INTEGER NOT NULL, `sid` INTEGER NOT NULL, `tid` INTEGER NOT NULL, `c1` TEXT, `c2` TEXT, `c3` TEXT, PRIMARY KEY(`id`, `sid`))");
        // Same shape as dot_stroke except that wordId takes the place of examId. It is also keyed
        // on timestamp only.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_dot` (`timestamp` INTEGER NOT NULL, `componentsId` INTEGER NOT NULL, `stroke` TEXT, `tableId` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `wordId` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        // Column for column the same as offline_dot, yet a separate table, so queries on one never
        // see rows of the other.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `primary_stroke` (`timestamp` INTEGER NOT NULL, `componentsId` INTEGER NOT NULL, `stroke` TEXT, `tableId` INTEGER NOT NULL, `pageId` INTEGER NOT NULL, `wordId` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        // room_master_table holds a single row, id 42, carrying the schema identity hash.
        // RoomOpenHelper reads that row on each open and compares it with the hash given to its
        // constructor.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row even if this runs again. The string written here
        // must equal the first hash passed to RoomOpenHelper below; if the stored and expected
        // hashes differ on open, Room throws rather than use a schema it cannot verify.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"46153d4bef51b7ba4f4b552eb3c367a2\")");
      }

      // Drops the eleven app tables, and their indexes with them, but leaves room_master_table;
      // the next createAllTables overwrites its row. Each DROP uses IF EXISTS, so a partly built
      // file does not stop the remaining drops.
      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `baby`");
        _db.execSQL("DROP TABLE IF EXISTS `version_update`");
        _db.execSQL("DROP TABLE IF EXISTS `firm_version_update`");
        _db.execSQL("DROP TABLE IF EXISTS `music`");
        _db.execSQL("DROP TABLE IF EXISTS `dictate`");
        _db.execSQL("DROP TABLE IF EXISTS `device`");
        _db.execSQL("DROP TABLE IF EXISTS `dot_stroke`");
        _db.execSQL("DROP TABLE IF EXISTS `dictation`");
        _db.execSQL("DROP TABLE IF EXISTS `offline_dot`");
        _db.execSQL("DROP TABLE IF EXISTS `primary_stroke`");
      }

      // Runs after createAllTables on a brand-new file. Each RoomDatabase.Callback registered on
      // the builder gets onCreate in registration order, and the null check covers a builder with
      // no callbacks.
      @Override
      public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      // Order matters here: mDatabase is stored and change tracking set up on this connection
      // before any user callback runs. A callback that queries or writes during onOpen therefore
      // already has a working database and tracker.
      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Prepares Room's change tracking on this connection, so that writes to the tables named
        // in createInvalidationTracker reach observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      // Compares the expected schema of every table with the one found on disk
      @Override
      public void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Runs only after migrations have been applied to an existing file, not after
        // createAllTables. For each table it builds the expected TableInfo, reads the live one and
        // throws at the first mismatch, so the tables after a failing one are not checked. The map
        // capacity, 19 here, is the table's column count.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(19);
        // Column takes the name, the declared type, the NOT NULL flag and the position in the
        // primary key, where 0 means not part of it. Here id is NOT NULL and the first key column,
        // matching INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL.
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUser.put("token", new TableInfo.Column("token", "TEXT", false, 0));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUser.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0));
        _columnsUser.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        // true because availableCredit is declared NOT NULL. The flag must mirror the DDL, or the
        // comparison below fails.
        _columnsUser.put("availableCredit", new TableInfo.Column("availableCredit", "INTEGER", true, 0));
        _columnsUser.put("birthday", new TableInfo.Column("birthday", "INTEGER", false, 0));
        _columnsUser.put("customerNo", new TableInfo.Column("customerNo", "TEXT", false, 0));
        _columnsUser.put("province", new TableInfo.Column("province", "TEXT", false, 0));
        _columnsUser.put("wechatName", new TableInfo.Column("wechatName", "TEXT", false, 0));
        _columnsUser.put("wechatAvatar", new TableInfo.Column("wechatAvatar", "TEXT", false, 0));
        _columnsUser.put("courseValidDate", new TableInfo.Column("courseValidDate", "INTEGER", false, 0));
        _columnsUser.put("deviceValidDate", new TableInfo.Column("deviceValidDate", "INTEGER", false, 0));
        _columnsUser.put("schoolId", new TableInfo.Column("schoolId", "INTEGER", true, 0));
        _columnsUser.put("schoolName", new TableInfo.Column("schoolName", "TEXT", false, 0));
        _columnsUser.put("gender", new TableInfo.Column("gender", "TEXT", false, 0));
        _columnsUser.put("headimg", new TableInfo.Column("headimg", "TEXT", false, 0));
        _columnsUser.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsUser.put("dateCreated", new TableInfo.Column("dateCreated", "INTEGER", true, 0));
        // user has no foreign keys and no indexes, so both sets stay empty and the live table must
        // have none either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        // Reads the live columns, foreign keys and indexes of user from the opened file.
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        // TableInfo.equals compares the table name, the columns (name, NOT NULL flag, key position
        // and type affinity), the foreign keys and, when both sides carry them, the indexes. A
        // missing or renamed column, a changed null rule or a moved key column each make it fail.
        if (!_infoUser.equals(_existingUser)) {
          // The message carries both layouts so the difference can be read from the log. Throwing
          // here stops the open, so the database is not used with a mismatched table.
          throw new IllegalStateException("Migration didn't properly handle user(com.zenlenix.db.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // id is key position 1, and as in user only type affinity, null rule and key position are
        // compared. TableInfo does not record AUTOINCREMENT, so the difference between baby's and
        // user's id columns does not show up here.
        final HashMap<String, TableInfo.Column> _columnsBaby = new HashMap<String, TableInfo.Column>(10);
        _columnsBaby.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBaby.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsBaby.put("gender", new TableInfo.Column("gender", "TEXT", false, 0));
        _columnsBaby.put("headimg", new TableInfo.Column("headimg", "TEXT", false, 0));
        _columnsBaby.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0));
        _columnsBaby.put("familyId", new TableInfo.Column("familyId", "INTEGER", true, 0));
        _columnsBaby.put("age", new TableInfo.Column("age", "TEXT", false, 0));
        _columnsBaby.put("dateCreated", new TableInfo.Column("dateCreated", "INTEGER", true, 0));
        _columnsBaby.put("isSelect", new TableInfo.Column("isSelect", "INTEGER", true, 0));
        _columnsBaby.put("isExchangeCourseProduct", new TableInfo.Column("isExchangeCourseProduct", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBaby = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBaby = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBaby = new TableInfo("baby", _columnsBaby, _foreignKeysBaby, _indicesBaby);
        final TableInfo _existingBaby = TableInfo.read(_db, "baby");
        if (!_infoBaby.equals(_existingBaby)) {
          throw new IllegalStateException("Migration didn't properly handle baby(com.zenlenix.db.Baby).\n"
                  + " Expected:\n" + _infoBaby + "\n"
                  + " Found:\n" + _existingBaby);
        }
        // version_update and firm_version_update are the only tables whose expected index set is
        // not empty.
        final HashMap<String, TableInfo.Column> _columnsVersionUpdate = new HashMap<String, TableInfo.Column>(10);
        _columnsVersionUpdate.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVersionUpdate.put("version_code", new TableInfo.Column("version_code", "TEXT", false, 0));
        _columnsVersionUpdate.put("version_name", new TableInfo.Column("version_name", "TEXT", false, 0));
        _columnsVersionUpdate.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsVersionUpdate.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsVersionUpdate.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsVersionUpdate.put("forcedUpdate", new TableInfo.Column("forcedUpdate", "INTEGER", true, 0));
        _columnsVersionUpdate.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsVersionUpdate.put("aa", new TableInfo.Column("aa", "TEXT", false, 0));
        _columnsVersionUpdate.put("download_url", new TableInfo.Column("download_url", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVersionUpdate = new HashSet<TableInfo.ForeignKey>(0);
        // Index takes a name, the unique flag and the ordered column list. The live index must be
        // unique and cover version_code alone for the check to pass.
        final HashSet<TableInfo.Index> _indicesVersionUpdate = new HashSet<TableInfo.Index>(1);
        _indicesVersionUpdate.add(new TableInfo.Index("index_version_update_version_code", true, Arrays.asList("version_code")));
        final TableInfo _infoVersionUpdate = new TableInfo("version_update", _columnsVersionUpdate, _foreignKeysVersionUpdate, _indicesVersionUpdate);
        final TableInfo _existingVersionUpdate = TableInfo.read(_db, "version_update");
        if (!_infoVersionUpdate.equals(_existingVersionUpdate)) {
          throw new IllegalStateException("Migration didn't properly handle version_update(com.zenlenix.db.VersionUpdate).\n"
                  + " Expected:\n" + _infoVersionUpdate + "\n"
                  + " Found:\n" + _existingVersionUpdate);
        }
        // Eleven columns: the version_update set plus md5. All of them are nullable TEXT except id
        // and forcedUpdate.
        final HashMap<String, TableInfo.Column> _columnsFirmVersionUpdate = new HashMap<String, TableInfo.Column>(11);
        _columnsFirmVersionUpdate.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFirmVersionUpdate.put("version_code", new TableInfo.Column("version_code", "TEXT", false, 0));
        _columnsFirmVersionUpdate.put("version_name", new TableInfo.Column("version_name", "TEXT", false, 0));
        _columnsFirmVersionUpdate.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsFirmVersionUpdate.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsFirmVersionUpdate.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsFirmVersionUpdate.put("md5", new TableInfo.Column("md5", "TEXT", false, 0));
        _columnsFirmVersionUpdate.put("forcedUpdate", new TableInfo.Column("forcedUpdate", "INTEGER", true, 0));
        _columnsFirmVersionUpdate.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsFirmVersionUpdate.put("aa", new TableInfo.Column("aa", "TEXT", false, 0));
        _columnsFirmVersionUpdate.put("download_url", new TableInfo.Column("download_url", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFirmVersionUpdate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFirmVersionUpdate = new HashSet<TableInfo.Index>(1);
        // The unique index is expected on version_name, matching the DDL in createAllTables, not
        // on version_code as in version_update.
        _indicesFirmVersionUpdate.add(new TableInfo.Index("index_firm_version_update_version_name", true, Arrays.asList("version_name")));
        final TableInfo _infoFirmVersionUpdate = new TableInfo("firm_version_update", _columnsFirmVersionUpdate, _foreignKeysFirmVersionUpdate, _indicesFirmVersionUpdate);
        final TableInfo _existingFirmVersionUpdate = TableInfo.read(_db, "firm_version_update");
        if (!_infoFirmVersionUpdate.equals(_existingFirmVersionUpdate)) {
          throw new IllegalStateException("Migration didn't properly handle firm_version_update(com.zenlenix.db.FirmVersionUpdate).\n"
                  + " Expected:\n" + _infoFirmVersionUpdate + "\n"
                  + " Found:\n" + _existingFirmVersionUpdate);
        }
        // Sixteen columns, with key position 1 only on id. musicId and lessonId are plain NOT NULL
        // columns with no key role.
        final HashMap<String, TableInfo.Column> _columnsMusic = new HashMap<String, TableInfo.Column>(16);
        _columnsMusic.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMusic.put("courseId", new TableInfo.Column("courseId", "INTEGER", true, 0));
        _columnsMusic.put("courseProductId", new TableInfo.Column("courseProductId", "INTEGER", true, 0));
        _columnsMusic.put("courseTermName", new TableInfo.Column("courseTermName", "TEXT", false, 0));
        _columnsMusic.put("musicId", new TableInfo.Column("musicId", "INTEGER", true, 0));
        _columnsMusic.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsMusic.put("lessonId", new TableInfo.Column("lessonId", "INTEGER", true, 0));
        _columnsMusic.put("lessonName", new TableInfo.Column("lessonName", "TEXT", false, 0));
        _columnsMusic.put("levelName", new TableInfo.Column("levelName", "TEXT", false, 0));
        _columnsMusic.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsMusic.put("audio", new TableInfo.Column("audio", "TEXT", false, 0));
        _columnsMusic.put("subject", new TableInfo.Column("subject", "TEXT", false, 0));
        _columnsMusic.put("isLatest", new TableInfo.Column("isLatest", "TEXT", false, 0));
        _columnsMusic.put("studyNum", new TableInfo.Column("studyNum", "INTEGER", true, 0));
        _columnsMusic.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsMusic.put("isPlaying", new TableInfo.Column("isPlaying", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMusic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMusic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMusic = new TableInfo("music", _columnsMusic, _foreignKeysMusic, _indicesMusic);
        final TableInfo _existingMusic = TableInfo.read(_db, "music");
        if (!_infoMusic.equals(_existingMusic)) {
          throw new IllegalStateException("Migration didn't properly handle music(com.zenlenix.db.Music).\n"
                  + " Expected:\n" + _infoMusic + "\n"
                  + " Found:\n" + _existingMusic);
        }
        // componentsId is the key column, so its position is 1 and tableId's is 0.
        final HashMap<String, TableInfo.Column> _columnsDictate = new HashMap<String, TableInfo.Column>(3);
        _columnsDictate.put("componentsId", new TableInfo.Column("componentsId", "INTEGER", true, 1));
        _columnsDictate.put("tableId", new TableInfo.Column("tableId", "INTEGER", true, 0));
        _columnsDictate.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDictate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDictate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDictate = new TableInfo("dictate", _columnsDictate, _foreignKeysDictate, _indicesDictate);
        final TableInfo _existingDictate = TableInfo.read(_db, "dictate");
        if (!_infoDictate.equals(_existingDictate)) {
          throw new IllegalStateException("Migration didn't properly handle dictate(com.zenlenix.db.Dictate).\n"
                  + " Expected:\n" + _infoDictate + "\n"
                  + " Found:\n" + _existingDictate);
        }
        // Five columns; only id is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsDevice = new HashMap<String, TableInfo.Column>(5);
        _columnsDevice.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDevice.put("macAddress", new TableInfo.Column("macAddress", "TEXT", false, 0));
        // The NOT NULL flag is false for hasBind, matching the nullable INTEGER in the DDL.
        _columnsDevice.put("hasBind", new TableInfo.Column("hasBind", "INTEGER", false, 0));
        _columnsDevice.put("IMEI", new TableInfo.Column("IMEI", "TEXT", false, 0));
        _columnsDevice.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDevice = new TableInfo("device", _columnsDevice, _foreignKeysDevice, _indicesDevice);
        final TableInfo _existingDevice = TableInfo.read(_db, "device");
        if (!_infoDevice.equals(_existingDevice)) {
          throw new IllegalStateException("Migration didn't properly handle device(com.zenlenix.db.Device).\n"
                  + " Expected:\n" + _infoDevice + "\n"
                  + " Found:\n" + _existingDevice);
        }
        // timestamp carries key position 1. The three stroke tables differ only in their last
        // column, which is examId here.
        final HashMap<String, TableInfo.Column> _columnsDotStroke = new HashMap<String, TableInfo.Column>(6);
        _columnsDotStroke.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1));
        _columnsDotStroke.put("componentsId", new TableInfo.Column("componentsId", "INTEGER", true, 0));
        _columnsDotStroke.put("stroke", new TableInfo.Column("stroke", "TEXT", false, 0));
        _columnsDotStroke.put("tableId", new TableInfo.Column("tableId", "INTEGER", true, 0));
        _columnsDotStroke.put("pageId", new TableInfo.Column("pageId", "INTEGER", true, 0));
        _columnsDotStroke.put("examId", new TableInfo.Column("examId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDotStroke = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDotStroke = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDotStroke = new TableInfo("dot_stroke", _columnsDotStroke, _foreignKeysDotStroke, _indicesDotStroke);
        final TableInfo _existingDotStroke = TableInfo.read(_db, "dot_stroke");
        if (!_infoDotStroke.equals(_existingDotStroke)) {
          throw new IllegalStateException("Migration didn't properly handle dot_stroke(com.zenlenix.db.DotStroke).\n"
                  + " Expected:\n" + _infoDotStroke + "\n"
                  + " Found:\n" + _existingDotStroke);
        }
        // Six columns, two of them in the key.
        final HashMap<String, TableInfo.Column> _columnsDictation = new HashMap<String, TableInfo.Column>(6);
        _columnsDictation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // sid is position 2 of the key. The order must match PRIMARY KEY(`id`, `sid`), so a table
        // whose key was built as (sid, id) fails this check.
        _columnsDictation.put("sid", new TableInfo.Column("sid", "INTEGER", true, 2));
        _columnsDictation.put("tid", new TableInfo.Column("tid", "INTEGER", true, 0));
        _columnsDictation.put("c1", new TableInfo.Column("c1", "TEXT", false, 0));
        _columnsDictation.put("c2", new TableInfo.Column("c2", "TEXT", false, 0));
        _columnsDictation.put("c3", new TableInfo.Column("c3", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDictation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDictation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDictation = new TableInfo("dictation", _columnsDictation, _foreignKeysDictation, _indicesDictation);
        final TableInfo _existingDictation = TableInfo.read(_db, "dictation");
        if (!_infoDictation.equals(_existingDictation)) {
          throw new IllegalStateException("Migration didn't properly handle dictation(com.zenlenix.db.Dictation).\n"
                  + " Expected:\n" + _infoDictation + "\n"
                  + " Found:\n" + _existingDictation);
        }
        // Same expectations as dot_stroke except wordId replaces examId.
        final HashMap<String, TableInfo.Column> _columnsOfflineDot = new HashMap<String, TableInfo.Column>(6);
        _columnsOfflineDot.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1));
        _columnsOfflineDot.put("componentsId", new TableInfo.Column("componentsId", "INTEGER", true, 0));
        _columnsOfflineDot.put("stroke", new TableInfo.Column("stroke", "TEXT", false, 0));
        _columnsOfflineDot.put("tableId", new TableInfo.Column("tableId", "INTEGER", true, 0));
        _columnsOfflineDot.put("pageId", new TableInfo.Column("pageId", "INTEGER", true, 0));
        _columnsOfflineDot.put("wordId", new TableInfo.Column("wordId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineDot = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineDot = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineDot = new TableInfo("offline_dot", _columnsOfflineDot, _foreignKeysOfflineDot, _indicesOfflineDot);
        final TableInfo _existingOfflineDot = TableInfo.read(_db, "offline_dot");
        if (!_infoOfflineDot.equals(_existingOfflineDot)) {
          throw new IllegalStateException("Migration didn't properly handle offline_dot(com.zenlenix.db.OfflineDot).\n"
                  + " Expected:\n" + _infoOfflineDot + "\n"
                  + " Found:\n" + _existingOfflineDot);
        }
        // Identical column expectations to offline_dot, checked separately because the tables are
        // separate.
        final HashMap<String, TableInfo.Column> _columnsPrimaryStroke = new HashMap<String, TableInfo.Column>(6);
        _columnsPrimaryStroke.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1));
        _columnsPrimaryStroke.put("componentsId", new TableInfo.Column("componentsId", "INTEGER", true, 0));
        _columnsPrimaryStroke.put("stroke", new TableInfo.Column("stroke", "TEXT", false, 0));
        _columnsPrimaryStroke.put("tableId", new TableInfo.Column("tableId", "INTEGER", true, 0));
        _columnsPrimaryStroke.put("pageId", new TableInfo.Column("pageId", "INTEGER", true, 0));
        _columnsPrimaryStroke.put("wordId", new TableInfo.Column("wordId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrimaryStroke = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrimaryStroke = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrimaryStroke = new TableInfo("primary_stroke", _columnsPrimaryStroke, _foreignKeysPrimaryStroke, _indicesPrimaryStroke);
        final TableInfo _existingPrimaryStroke = TableInfo.read(_db, "primary_stroke");
        // The last table checked. Getting past this test means all eleven tables matched and the
        // open goes on to onOpen.
        if (!_infoPrimaryStroke.equals(_existingPrimaryStroke)) {
          throw new IllegalStateException("Migration didn't properly handle primary_stroke(com.zenlenix.db.PrimaryStroke).\n"
                  + " Expected:\n" + _infoPrimaryStroke + "\n"
                  + " Found:\n" + _existingPrimaryStroke);
        }
      }
    }, "46153d4bef51b7ba4f4b552eb3c367a2", "0548bea61401d620b99b00d364eea8ff");
    // The file name comes from the builder configuration, where a null name gives an in-memory
    // database. The callback is the RoomOpenHelper above, so every create, migrate, validate and
    // open step passes through it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // Uses the factory chosen on the builder, so a different SQLite implementation can be plugged
    // in without changing this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Lists exactly the eleven tables from createAllTables. A table left off this list would not
    // notify observers when its rows change.
    return new InvalidationTracker(this, "user","baby","version_update","firm_version_update","music","dictate","device","dot_stroke","dictation","offline_dot","primary_stroke");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed on the
    // builder, since the deletes and VACUUM below can take a long time.
    super.assertNotMainThread();
    // Getting the writable database opens the file on first use, which runs the create or migrate
    // path first if it has not run yet.
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eleven deletes run in one transaction, so either every table is emptied or, if one
      // DELETE throws, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `baby`");
      _db.execSQL("DELETE FROM `version_update`");
      _db.execSQL("DELETE FROM `firm_version_update`");
      _db.execSQL("DELETE FROM `music`");
      _db.execSQL("DELETE FROM `dictate`");
      _db.execSQL("DELETE FROM `device`");
      _db.execSQL("DELETE FROM `dot_stroke`");
      _db.execSQL("DELETE FROM `dictation`");
      _db.execSQL("DELETE FROM `offline_dot`");
      _db.execSQL("DELETE FROM `primary_stroke`");
      // Marks the transaction for commit; it is reached only if every DELETE above succeeded.
      super.setTransactionSuccessful();
    } finally {
      // Commits if setTransactionSuccessful was reached and rolls back otherwise. It sits in
      // finally so the transaction is closed even when a DELETE throws.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When this call was nested in an outer
      // transaction, that transaction is still open after endTransaction, and the vacuum is
      // skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the file so the space freed by the deletes is returned.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy init: the unlocked read returns the cached DAO on every call after the
   * first, and only callers that find it null take the lock.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      // Every getter locks on this, so two threads building different DAOs at the same moment wait
      // on each other, though only until each DAO exists.
      synchronized(this) {
        // Checked again under the lock because another thread may have built the DAO between the
        // unlocked read and taking the lock. Without this second check, two instances could be
        // made and one of them lost.
        if(_userDao == null) {
          // The implementation receives this database and runs its queries through it.
          _userDao = new UserDao_Impl(this);
        }
        // Returned inside the lock, so the caller gets either the instance just stored or the one
        // another thread stored first.
        return _userDao;
      }
    }
  }

  /**
   * Same once-only pattern as userDao, caching BabyDao_Impl in _babyDao.
   */
  @Override
  public BabyDao babyDao() {
    if (_babyDao != null) {
      return _babyDao;
    } else {
      synchronized(this) {
        if(_babyDao == null) {
          _babyDao = new BabyDao_Impl(this);
        }
        return _babyDao;
      }
    }
  }

  /**
   * The method name differs from its field and type: versionDao returns the VersionUpdateDao held
   * in _versionUpdateDao.
   */
  @Override
  public VersionUpdateDao versionDao() {
    if (_versionUpdateDao != null) {
      return _versionUpdateDao;
    } else {
      synchronized(this) {
        if(_versionUpdateDao == null) {
          _versionUpdateDao = new VersionUpdateDao_Impl(this);
        }
        return _versionUpdateDao;
      }
    }
  }

  /**
   * Likewise firmVersionDao returns the FirmVersionUpdateDao kept in _firmVersionUpdateDao.
   */
  @Override
  public FirmVersionUpdateDao firmVersionDao() {
    if (_firmVersionUpdateDao != null) {
      return _firmVersionUpdateDao;
    } else {
      synchronized(this) {
        if(_firmVersionUpdateDao == null) {
          _firmVersionUpdateDao = new FirmVersionUpdateDao_Impl(this);
        }
        return _firmVersionUpdateDao;
      }
    }
  }

  @Override
  public MusicDao musicDao() {
    if (_musicDao != null) {
      return _musicDao;
    } else {
      synchronized(this) {
        if(_musicDao == null) {
          _musicDao = new MusicDao_Impl(this);
        }
        return _musicDao;
      }
    }
  }

  @Override
  public DictateDao dictateDao() {
    if (_dictateDao != null) {
      return _dictateDao;
    } else {
      synchronized(this) {
        if(_dictateDao == null) {
          _dictateDao = new DictateDao_Impl(this);
        }
        return _dictateDao;
      }
    }
  }

  @Override
  public DeviceDao deviceDao() {
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      synchronized(this) {
        if(_deviceDao == null) {
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }

  @Override
  public DotStrokeDao dotStrokeDao() {
    if (_dotStrokeDao != null) {
      return _dotStrokeDao;
    } else {
      synchronized(this) {
        if(_dotStrokeDao == null) {
          _dotStrokeDao = new DotStrokeDao_Impl(this);
        }
        return _dotStrokeDao;
      }
    }
  }

  @Override
  public DictationDao dictationDao() {
    if (_dictationDao != null) {
      return _dictationDao;
    } else {
      synchronized(this) {
        if(_dictationDao == null) {
          _dictationDao = new DictationDao_Impl(this);
        }
        return _dictationDao;
      }
    }
  }

  /**
   * The offline_dot and primary_stroke DAOs are separate objects with separate fields, even though
   * their tables share one layout.
   */
  @Override
  public OfflineDotDao offlineDotDao() {
    if (_offlineDotDao != null) {
      return _offlineDotDao;
    } else {
      synchronized(this) {
        if(_offlineDotDao == null) {
          _offlineDotDao = new OfflineDotDao_Impl(this);
        }
        return _offlineDotDao;
      }
    }
  }

  @Override
  public PrimaryStrokeDao primaryStrokeDao() {
    if (_primaryStrokeDao != null) {
      return _primaryStrokeDao;
    } else {
      synchronized(this) {
        if(_primaryStrokeDao == null) {
          _primaryStrokeDao = new PrimaryStrokeDao_Impl(this);
        }
        return _primaryStrokeDao;
      }
    }
  }

  /**
   * The same lock and volatile read apply to the course-content DAOs, which are built and cached
   * in exactly the same way.
   */
  @Override
  public AchievementDao achievementDao() {
    if (_achievementDao != null) {
      return _achievementDao;
    } else {
      synchronized(this) {
        if(_achievementDao == null) {
          _achievementDao = new AchievementDao_Impl(this);
        }
        return _achievementDao;
      }
    }
  }

  @Override
  public CommonDataDao commonDataDao() {
    if (_commonDataDao != null) {
      return _commonDataDao;
    } else {
      synchronized(this) {
        if(_commonDataDao == null) {
          _commonDataDao = new CommonDataDao_Impl(this);
        }
        return _commonDataDao;
      }
    }
  }

  @Override
  public CourseDao courseDao() {
    if (_courseDao != null) {
      return _courseDao;
    } else {
      synchronized(this) {
        if(_courseDao == null) {
          _courseDao = new CourseDao_Impl(this);
        }
        return _courseDao;
      }
    }
  }

  @Override
  public LessonDao lessonDao() {
    if (_lessonDao != null) {
      return _lessonDao;
    } else {
      synchronized(this) {
        if(_lessonDao == null) {
          _lessonDao = new LessonDao_Impl(this);
        }
        return _lessonDao;
      }
    }
  }

  @Override
  public LevelDao levelDao() {
    if (_levelDao != null) {
      return _levelDao;
    } else {
      synchronized(this) {
        if(_levelDao == null) {
          _levelDao = new LevelDao_Impl(this);
        }
        return _levelDao;
      }
    }
  }

  @Override
  public SectionDao sectionDao() {
    if (_sectionDao != null) {
      return _sectionDao;
    } else {
      synchronized(this) {
        if(_sectionDao == null) {
          _sectionDao = new SectionDao_Impl(this);
        }
        return _sectionDao;
      }
    }
  }

  /**
   * AnimationDao and every DAO type after it come from the study.dao package through the wildcard
   * import.
   */
  @Override
  public AnimationDao animationDao() {
    if (_animationDao != null) {
      return _animationDao;
    } else {
      synchronized(this) {
        if(_animationDao == null) {
          _animationDao = new AnimationDao_Impl(this);
        }
        return _animationDao;
      }
    }
  }

  @Override
  public AudioDao audioDao() {
    if (_audioDao != null) {
      return _audioDao;
    } else {
      synchronized(this) {
        if(_audioDao == null) {
          _audioDao = new AudioDao_Impl(this);
        }
        return _audioDao;
      }
    }
  }

  @Override
  public BackgroundDao backgroundDao() {
    if (_backgroundDao != null) {
      return _backgroundDao;
    } else {
      synchronized(this) {
        if(_backgroundDao == null) {
          _backgroundDao = new BackgroundDao_Impl(this);
        }
        return _backgroundDao;
      }
    }
  }

  @Override
  public ComponentDao componentDao() {
    if (_componentDao != null) {
      return _componentDao;
    } else {
      synchronized(this) {
        if(_componentDao == null) {
          _componentDao = new ComponentDao_Impl(this);
        }
        return _componentDao;
      }
    }
  }

  @Override
  public ContentDao contentDao() {
    if (_contentDao != null) {
      return _contentDao;
    } else {
      synchronized(this) {
        if(_contentDao == null) {
          _contentDao = new ContentDao_Impl(this);
        }
        return _contentDao;
      }
    }
  }

  @Override
  public ContentOptionDao contentOptionDao() {
    if (_contentOptionDao != null) {
      return _contentOptionDao;
    } else {
      synchronized(this) {
        if(_contentOptionDao == null) {
          _contentOptionDao = new ContentOptionDao_Impl(this);
        }
        return _contentOptionDao;
      }
    }
  }

  @Override
  public ContentUserDao contentUserDao() {
    if (_contentUserDao != null) {
      return _contentUserDao;
    } else {
      synchronized(this) {
        if(_contentUserDao == null) {
          _contentUserDao = new ContentUserDao_Impl(this);
        }
        return _contentUserDao;
      }
    }
  }

  @Override
  public ConversationDao conversationDao() {
    if (_conversationDao != null) {
      return _conversationDao;
    } else {
      synchronized(this) {
        if(_conversationDao == null) {
          _conversationDao = new ConversationDao_Impl(this);
        }
        return _conversationDao;
      }
    }
  }

  @Override
  public EditorDao editorDao() {
    if (_editorDao != null) {
      return _editorDao;
    } else {
      synchronized(this) {
        if(_editorDao == null) {
          _editorDao = new EditorDao_Impl(this);
        }
        return _editorDao;
      }
    }
  }

  @Override
  public EventDao eventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }

  @Override
  public GuideDao guideDao() {
    if (_guideDao != null) {
      return _guideDao;
    } else {
      synchronized(this) {
        if(_guideDao == null) {
          _guideDao = new GuideDao_Impl(this);
        }
        return _guideDao;
      }
    }
  }

  @Override
  public KnowledgeDao knowledgeDao() {
    if (_knowledgeDao != null) {
      return _knowledgeDao;
    } else {
      synchronized(this) {
        if(_knowledgeDao == null) {
          _knowledgeDao = new KnowledgeDao_Impl(this);
        }
        return _knowledgeDao;
      }
    }
  }

  /**
   * As with the other getters, two quick calls from different threads still get the one
   * MixDao_Impl instance.
   */
  @Override
  public MixDao mixDao() {
    if (_mixDao != null) {
      return _mixDao;
    } else {
      synchronized(this) {
        if(_mixDao == null) {
          _mixDao = new MixDao_Impl(this);
        }
        return _mixDao;
      }
    }
  }

  @Override
  public PictureVoiceDao pictureVoiceDao() {
    if (_pictureVoiceDao != null) {
      return _pictureVoiceDao;
    } else {
      synchronized(this) {
        if(_pictureVoiceDao == null) {
          _pictureVoiceDao = new PictureVoiceDao_Impl(this);
        }
        return _pictureVoiceDao;
      }
    }
  }

  @Override
  public PictureWordDao pictureWordDao() {
    if (_pictureWordDao != null) {
      return _pictureWordDao;
    } else {
      synchronized(this) {
        if(_pictureWordDao == null) {
          _pictureWordDao = new PictureWordDao_Impl(this);
        }
        return _pictureWordDao;
      }
    }
  }

  @Override
  public PropDao propDao() {
    if (_propDao != null) {
      return _propDao;
    } else {
      synchronized(this) {
        if(_propDao == null) {
          _propDao = new PropDao_Impl(this);
        }
        return _propDao;
      }
    }
  }

  @Override
  public PropOptionDao propOptionDao() {
    if (_propOptionDao != null) {
      return _propOptionDao;
    } else {
      synchronized(this) {
        if(_propOptionDao == null) {
          _propOptionDao = new PropOptionDao_Impl(this);
        }
        return _propOptionDao;
      }
    }
  }

  @Override
  public ReadingComprehensionDao readingComprehensionDao() {
    if (_readingComprehensionDao != null) {
      return _readingComprehensionDao;
    } else {
      synchronized(this) {
        if(_readingComprehensionDao == null) {
          _readingComprehensionDao = new ReadingComprehensionDao_Impl(this);
        }
        return _readingComprehensionDao;
      }
    }
  }

  @Override
  public SentenceBlankDao sentenceBlankDao() {
    if (_sentenceBlankDao != null) {
      return _sentenceBlankDao;
    } else {
      synchronized(this) {
        if(_sentenceBlankDao == null) {
          _sentenceBlankDao = new SentenceBlankDao_Impl(this);
        }
        return _sentenceBlankDao;
      }
    }
  }

  @Override
  public SentenceDao sentenceDao() {
    if (_sentenceDao != null) {
      return _sentenceDao;
    } else {
      synchronized(this) {
        if(_sentenceDao == null) {
          _sentenceDao = new SentenceDao_Impl(this);
        }
        return _sentenceDao;
      }
    }
  }

  @Override
  public SentenceReadingDao sentenceReadingDao() {
    if (_sentenceReadingDao != null) {
      return _sentenceReadingDao;
    } else {
      synchronized(this) {
        if(_sentenceReadingDao == null) {
          _sentenceReadingDao = new SentenceReadingDao_Impl(this);
        }
        return _sentenceReadingDao;
      }
    }
  }

  @Override
  public StyleDao styleDao() {
    if (_styleDao != null) {
      return _styleDao;
    } else {
      synchronized(this) {
        if(_styleDao == null) {
          _styleDao = new StyleDao_Impl(this);
        }
        return _styleDao;
      }
    }
  }

  @Override
  public TextSplitDao textSplitDao() {
    if (_textSplitDao != null) {
      return _textSplitDao;
    } else {
      synchronized(this) {
        if(_textSplitDao == null) {
          _textSplitDao = new TextSplitDao_Impl(this);
        }
        return _textSplitDao;
      }
    }
  }

  /**
   * VideoDao_Impl is built once and then shared by every caller for the life of this database
   * object.
   */
  @Override
  public VideoDao videoDao() {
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
  public VoicePictureDao voicePictureDao() {
    if (_voicePictureDao != null) {
      return _voicePictureDao;
    } else {
      synchronized(this) {
        if(_voicePictureDao == null) {
          _voicePictureDao = new VoicePictureDao_Impl(this);
        }
        return _voicePictureDao;
      }
    }
  }

  @Override
  public VoiceWordDao voiceWordDao() {
    if (_voiceWordDao != null) {
      return _voiceWordDao;
    } else {
      synchronized(this) {
        if(_voiceWordDao == null) {
          _voiceWordDao = new VoiceWordDao_Impl(this);
        }
        return _voiceWordDao;
      }
    }
  }

  @Override
  public WordBlankDao wordBlankDao() {
    if (_wordBlankDao != null) {
      return _wordBlankDao;
    } else {
      synchronized(this) {
        if(_wordBlankDao == null) {
          _wordBlankDao = new WordBlankDao_Impl(this);
        }
        return _wordBlankDao;
      }
    }
  }

  @Override
  public WordDao wordDao() {
    if (_wordDao != null) {
      return _wordDao;
    } else {
      synchronized(this) {
        if(_wordDao == null) {
          _wordDao = new WordDao_Impl(this);
        }
        return _wordDao;
      }
    }
  }

  /**
   * The last getter. A new DAO needs its own volatile field and a getter of this same shape,
   * keeping both the unlocked and the locked null check.
   */
  @Override
  public WordReadingDao wordReadingDao() {
    if (_wordReadingDao != null) {
      return _wordReadingDao;
    } else {
      synchronized(this) {
        if(_wordReadingDao == null) {
          _wordReadingDao = new WordReadingDao_Impl(this);
        }
        return _wordReadingDao;
      }
    }
  }
}
