package com.zenlenix.db.study.entity;

import android.text.TextUtils;

import c.a.c.b.a_2;
import c.a.c.b.h_2;
import c.a.c.b.l;
import c.a.c.b.q;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.PictureVoiceDao;

import java.io.File;
import java.util.List;

@h_2(tableName = "picture_voice")
public class PictureVoiceEntity extends BaseTable{
    @q(autoGenerate = true)
    public long id;
    @a_2(name = "content_id")
    public long contentId;
    public String text;
    public String cn;
    public String image;
    @a_2(name = "audio_path")
    public String audioPath;
    public String audio;
    @l
    public List<ContentOptionEntity> options;

    @Override
    public long save() {
        PictureVoiceDao dao = getDao(PictureVoiceDao.class);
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
}
