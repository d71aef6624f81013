/*
 * Maps one row of the word_reading table, holding text, pinyin, image and audio. save() upserts
 * through WordReadingDao. getAudioPath() chooses the audio_path file when it exists on disk and
 * otherwise returns audio.
 */
package com.zenlenix.db.study.entity;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.WordReadingDao;

import java.io.File;

@Entity(tableName = "word_reading")
public class WordReadingEntity extends BaseTable{
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "content_id")
    public long contentId;
    public String text;
    public String pinyin;

    public String image;
    public String audio;
    @ColumnInfo(name = "audio_path")
    public String audioPath;

    @Override
    public long save() {
        WordReadingDao dao = getDao(WordReadingDao.class);
        long newId;
        if (dao.load(id) != null) {
            dao.update(this);
            newId = id;
        } else {
            newId = dao.insert(this);
        }
        return newId;
    }

    public String getAudioPath() {
        // An empty path returns audio without checking the file system; a nonempty one is checked
        // with File.exists().
        if (TextUtils.isEmpty(audioPath)) {
            return audio;
        }

        File audioFile = new File(audioPath);

        return audioFile.exists() ? audioPath : audio;
    }
}
