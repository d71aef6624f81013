/*
 * Maps one row of the voice_word table, holding text, image and two sound pairs, audio/audio_path
 * and right_audio/right_audio_path. save() upserts through VoiceWordDao. getAudioPath() and
 * getRightAudioPath() each prefer the file on disk and fall back to the plain value. The options
 * list is @Ignore and stays null after loading until other code fills it.
 */
package com.zenlenix.db.study.entity;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.VoiceWordDao;

import java.io.File;
import java.util.List;

@Entity(tableName = "voice_word")
public class VoiceWordEntity extends BaseTable{
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "content_id")
    public long contentId;
    @ColumnInfo(name = "right_audio")
    public String rightAudio;
    @ColumnInfo(name = "right_audio_path")
    public String rightAudioPath;
    public String image;
    public String audio;
    @ColumnInfo(name = "audio_path")
    public String audioPath;
    public String text;
    @Ignore
    public List<ContentOptionEntity> options;

    @Override
    public long save() {
        VoiceWordDao dao = getDao(VoiceWordDao.class);
        long newId;
        if (dao.load(id) != null) {
            dao.update(this);
            newId = id;
        } else {
            newId = dao.insert(this);
        }
        return newId;
    }

    @Override
    public String toString() {
        return "VoiceWordEntity{" +
                "id=" + id +
                ", contentId=" + contentId +
                ", rightAudio='" + rightAudio + '\'' +
                ", image='" + image + '\'' +
                ", audio='" + audio + '\'' +
                ", text='" + text + '\'' +
                ", options=" + options +
                ", audioPath='" + audioPath + '\'' +
                '}';
    }

    public String getAudioPath() {
        // Returns audio when audioPath is null or empty, or when new File(audioPath) does not
        // exist.
        if (TextUtils.isEmpty(audioPath)) {
            return audio;
        }

        File audioFile = new File(audioPath);

        return audioFile.exists() ? audioPath : audio;
    }

    public String getRightAudioPath() {
        // For example, rightAudioPath pointing at a deleted file returns rightAudio.
        if (TextUtils.isEmpty(rightAudioPath)) {
            return rightAudio;
        }

        File audioFile = new File(rightAudioPath);

        return audioFile.exists() ? rightAudioPath : rightAudio;
    }
}
