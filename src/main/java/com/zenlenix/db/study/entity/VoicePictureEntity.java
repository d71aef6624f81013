package com.zenlenix.db.study.entity;

import android.text.TextUtils;

import c.a.c.b.a_2;
import c.a.c.b.h_2;
import c.a.c.b.l;
import c.a.c.b.q;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.VoicePictureDao;

import java.io.File;
import java.util.List;

@h_2(tableName = "voice_picture")
public class VoicePictureEntity extends BaseTable{
    @q(autoGenerate = true)
    public long id;
    @a_2(name = "content_id")
    public long contentId;
    public String text;
    @a_2(name = "right_audio")
    public String rightAudio;
    @a_2(name = "right_audio_path")
    public String rightAudioPath;
    public String audio;
    @a_2(name = "audio_path")
    public String audioPath;
    @l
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
        if (TextUtils.isEmpty(audioPath)) {
            return audio;
        }

        File audioFile = new File(audioPath);

        return audioFile.exists() ? audioPath : audio;
    }

    public String getRightAudioPath() {
        if (TextUtils.isEmpty(rightAudioPath)) {
            return rightAudio;
        }

        File audioFile = new File(rightAudioPath);

        return audioFile.exists() ? rightAudioPath : rightAudio;
    }
}
