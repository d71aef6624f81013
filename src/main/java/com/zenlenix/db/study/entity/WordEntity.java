package com.zenlenix.db.study.entity;

import android.text.TextUtils;

import c.a.c.b.a_2;
import c.a.c.b.h_2;
import c.a.c.b.q;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.WordDao;

import java.io.File;

@h_2(tableName = "word")
public class WordEntity extends BaseTable{
    @q(autoGenerate = true)
    public long id;
    @a_2(name = "content_id")
    public long contentId;
    public String word;
    public String image;
    public String audio;
    @a_2(name = "audio_path")
    public String audioPath;

    @Override
    public long save() {
        WordDao dao = getDao(WordDao.class);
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
