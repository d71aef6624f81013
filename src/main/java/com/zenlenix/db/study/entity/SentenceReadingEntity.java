/*
 * Maps one row of the sentence_reading table, holding text, pinyin, image and audio. save()
 * upserts through SentenceReadingDao, and getAudioPath() returns audio_path only when that file
 * exists.
 */
package com.zenlenix.db.study.entity;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.SentenceReadingDao;

import java.io.File;

@Entity(tableName = "sentence_reading")
public class SentenceReadingEntity extends BaseTable{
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
        SentenceReadingDao dao = getDao(SentenceReadingDao.class);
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
        // For example, an empty audioPath or one naming a deleted file both give audio.
        if (TextUtils.isEmpty(audioPath)) {
            return audio;
        }

        File audioFile = new File(audioPath);

        return audioFile.exists() ? audioPath : audio;
    }
}
