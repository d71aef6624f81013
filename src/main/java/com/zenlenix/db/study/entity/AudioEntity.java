/*
 * Maps a row of the audio table that is linked to a content row by content_id, works out which
 * audio source to use, and saves itself as an upsert through AudioDao.
 */
package com.zenlenix.db.study.entity;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.AudioDao;

import java.io.File;

@Entity(tableName = "audio")
public class AudioEntity extends BaseTable {

    @PrimaryKey(autoGenerate = true)
    public long id ;
    @ColumnInfo(name = "content_id")
    public long contentId;
    public String audio;
    public String image;
    @ColumnInfo(name = "audio_path")
    public String audioPath;


    /**
     * Uses the local audio_path only when it is non-empty and names an existing file; otherwise it
     * falls back to the audio field, which may itself be null. For example, a path whose file was
     * deleted yields audio.
     */
    public String getAudioPath() {
        if (TextUtils.isEmpty(audioPath)){
            return audio;
        }
        File file = new File(audioPath);
        if (!file.exists()){
            return audio;
        }
        return audioPath;
    }

    /**
     * Room does not store this field, so save never writes it and loaded objects start with it
     * null.
     */
    @Ignore
    public ContentEntity content;


    /**
     * Looks the row up by id. An existing row is updated and its id is returned; otherwise the DAO
     * insert result is returned, and with autoGenerate an id of 0 lets Room assign the key.
     */
    @Override
    public long save() {
        AudioDao dao = getDao(AudioDao.class);
        AudioEntity entity = dao.load(id);
        if (entity != null) {
            dao.update(this);
            return id;
        } else {
            return dao.insert(this);
        }
    }

    @Override
    public String toString() {
        return "AudioEntity{" +
                "id=" + id +
                ", contentId=" + contentId +
                ", audio='" + audio + '\'' +
                ", image='" + image + '\'' +
                ", audioPath='" + audioPath + '\'' +
                '}';
    }
}
