/*
 * Maps one row of the voice_picture table, holding text and two sound pairs, audio/audio_path and
 * right_audio/right_audio_path. save() upserts through VoicePictureDao. Each getter returns its
 * local path only when that file exists. The @Ignore options list is not stored with the row.
 */
package com.zenlenix.db.study.entity;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.VoicePictureDao;

import java.io.File;
import java.util.List;

@Entity(tableName = "voice_picture")
public class VoicePictureEntity extends BaseTable{
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "content_id")
    public long contentId;
    public String text;
    @ColumnInfo(name = "right_audio")
    public String rightAudio;
    @ColumnInfo(name = "right_audio_path")
    public String rightAudioPath;
    public String audio;
    @ColumnInfo(name = "audio_path")
    public String audioPath;
    @Ignore
    public List<ContentOptionEntity> options;

    @Override
    public long save() {
        VoicePictureDao dao = getDao(VoicePictureDao.class);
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
        // For example, audioPath naming a file that was removed returns audio; an empty audioPath
        // returns audio with no file check.
        if (TextUtils.isEmpty(audioPath)) {
            return audio;
        }

        File audioFile = new File(audioPath);

        return audioFile.exists() ? audioPath : audio;
    }

    public String getRightAudioPath() {
        // Same rule for the right_audio pair: rightAudio unless rightAudioPath names an existing
        // file.
        if (TextUtils.isEmpty(rightAudioPath)) {
            return rightAudio;
        }

        File audioFile = new File(rightAudioPath);

        return audioFile.exists() ? rightAudioPath : rightAudio;
    }
}
