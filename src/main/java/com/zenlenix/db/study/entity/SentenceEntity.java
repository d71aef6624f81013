/*
 * Maps one row of the sentence table, holding text, cn, image, audio and a list column. save()
 * upserts through SentenceDao and logs the id before and after. getAudioPath() prefers the
 * audio_path file over audio.
 */
package com.zenlenix.db.study.entity;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.SentenceDao;

import app.log.Logger;

import java.io.File;

@Entity(tableName = "sentence")
public class SentenceEntity extends BaseTable {
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "content_id")
    public long contentId;
    public String text;
    public String image;
    public String audio;
    @ColumnInfo(name = "audio_path")
    public String audioPath;
    public String cn;
    public String list;
    /**
     * Not persisted and boxed, so it is null on every loaded object until set; callers unboxing it
     * must check for null.
     */
    @Ignore
    public Boolean isPlaying;

    @Override
    public long save() {
        SentenceDao dao = getDao(SentenceDao.class);
        long newId;
        // The two log lines bracket the write, so a missing second line means the write did not
        // complete.
        Logger.log("save Sentence.. " + id);
        if (dao.load(id) != null) {
            dao.update(this);
            newId = id;
        } else {
            newId = dao.insert(this);
        }
        Logger.log("saved Sentence " + newId);
        return newId;
    }

    public String getAudioPath() {
        // Null, empty or nonexistent paths return audio instead.
        if (TextUtils.isEmpty(audioPath)) {
            return audio;
        }

        File audioFile = new File(audioPath);

        return audioFile.exists() ? audioPath : audio;
    }
}
