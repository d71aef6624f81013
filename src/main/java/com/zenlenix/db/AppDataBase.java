/*
 * Room database definition: the annotation lists the entity classes that get tables and the schema
 * version, and each abstract method is a DAO accessor whose body Room generates at build time. The
 * one instance is built and held by DbManager. BaseTable.getDao maps the eleven entity DAOs onto
 * the first eleven accessors here; the remaining accessors are outside that mapping and are called
 * directly on the instance.
 */
package com.zenlenix.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.zenlenix.db.dao.BabyDao;
import com.zenlenix.db.dao.DeviceDao;
import com.zenlenix.db.dao.DictateDao;
import com.zenlenix.db.dao.DictationDao;
import com.zenlenix.db.dao.DotStrokeDao;
import com.zenlenix.db.dao.FirmVersionUpdateDao;
import com.zenlenix.db.dao.MusicDao;
import com.zenlenix.db.dao.OfflineDotDao;
import com.zenlenix.db.dao.PrimaryStrokeDao;
import com.zenlenix.db.dao.UserDao;
import com.zenlenix.db.dao.VersionUpdateDao;
import com.zenlenix.db.dao.AchievementDao;
import com.zenlenix.db.dao.CommonDataDao;
import com.zenlenix.db.dao.CourseDao;
import com.zenlenix.db.dao.LessonDao;
import com.zenlenix.db.dao.LevelDao;
import com.zenlenix.db.dao.SectionDao;
import com.zenlenix.db.study.dao.*;

/**
 * Room compares version 18 against the version stored in the opened file to decide whether
 * migrations must run, so it has to be raised with every schema change to a listed entity.
 * DbManager.VERSION is a separate constant that has to be kept equal by hand. With exportSchema
 * false, no schema JSON is written, so there is no generated record of past schemas to check
 * migrations against.
 */
@Database(entities = {
        User.class,
        Baby.class,
        VersionUpdate.class,
        FirmVersionUpdate.class,
        Music.class,
        Dictate.class,
        Device.class,
        DotStroke.class,
        Dictation.class,
        OfflineDot.class,
        PrimaryStroke.class
}, version = 18, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {

    public abstract UserDao userDao();

    public abstract BabyDao babyDao();

    // Accessor names do not always match the DAO type: versionDao returns VersionUpdateDao and
    // firmVersionDao returns FirmVersionUpdateDao, which matters when extending BaseTable.getDao.
    public abstract VersionUpdateDao versionDao();

    public abstract FirmVersionUpdateDao firmVersionDao();

    public abstract MusicDao musicDao();

    public abstract DictateDao dictateDao();

    public abstract DeviceDao deviceDao();

    public abstract DotStrokeDao dotStrokeDao();

    public abstract DictationDao dictationDao();

    public abstract OfflineDotDao offlineDotDao();

    public abstract PrimaryStrokeDao primaryStrokeDao();

    // DAOs of the course-content data layer; their entities are not listed above (migration 15→16
    // dropped their tables), so these accessors serve that layer's models only.
    public abstract AchievementDao achievementDao();

    public abstract CommonDataDao commonDataDao();

    public abstract CourseDao courseDao();

    public abstract LessonDao lessonDao();

    public abstract LevelDao levelDao();

    public abstract SectionDao sectionDao();

    public abstract AnimationDao animationDao();

    public abstract AudioDao audioDao();

    public abstract BackgroundDao backgroundDao();

    public abstract ComponentDao componentDao();

    public abstract ContentDao contentDao();

    public abstract ContentOptionDao contentOptionDao();

    public abstract ContentUserDao contentUserDao();

    public abstract ConversationDao conversationDao();

    public abstract EditorDao editorDao();

    public abstract EventDao eventDao();

    public abstract GuideDao guideDao();

    public abstract KnowledgeDao knowledgeDao();

    public abstract MixDao mixDao();

    public abstract PictureVoiceDao pictureVoiceDao();

    public abstract PictureWordDao pictureWordDao();

    public abstract PropDao propDao();

    public abstract PropOptionDao propOptionDao();

    public abstract ReadingComprehensionDao readingComprehensionDao();

    public abstract SentenceBlankDao sentenceBlankDao();

    public abstract SentenceDao sentenceDao();

    public abstract SentenceReadingDao sentenceReadingDao();

    public abstract StyleDao styleDao();

    public abstract TextSplitDao textSplitDao();

    public abstract VideoDao videoDao();

    public abstract VoicePictureDao voicePictureDao();

    public abstract VoiceWordDao voiceWordDao();

    public abstract WordBlankDao wordBlankDao();

    public abstract WordDao wordDao();

    public abstract WordReadingDao wordReadingDao();
}
