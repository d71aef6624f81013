/*
 * Maps a mix row of a content row holding an image, audio and text, works out which audio source
 * to use, and saves itself through MixDao as an upsert keyed on id.
 */
package com.zenlenix.db.study.entity;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.MixDao;

import java.io.File;

@Entity(tableName = "mix")
public class MixEntity extends BaseTable {

    @PrimaryKey(autoGenerate = true)
    public long id ;
    @ColumnInfo(name = "content_id")
    public long contentId;
    public String image ;
    public String audio;
    public String text;
    @ColumnInfo(name = "audio_path")
    public String audioPath;


    /**
     * Returns audioPath only when it is non-empty and the file is on disk, and audio otherwise;
     * for example, an audioPath whose file was removed yields audio, which may be null.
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
     * For an existing row, updates it and returns id; for a new row, returns the insert result,
     * with an id of 0 left for Room to generate.
     */
    @Override
    public long save() {
        MixDao dao = getDao(MixDao.class);
        MixEntity entity = dao.load(id);
        if (entity != null) {
            dao.update(this);
            return id;
        } else {
            return dao.insert(this);
        }
    }

    /**
     * Lists every stored column; audioPath is printed as stored, not as getAudioPath resolves it.
     */
    @Override
    public String toString() {
        return "MixEntity{" +
                "id=" + id +
                ", contentId=" + contentId +
                ", image='" + image + '\'' +
                ", audio='" + audio + '\'' +
                ", text='" + text + '\'' +
                ", audioPath='" + audioPath + '\'' +
                '}';
    }
}
