package com.zenlenix.db.study.entity;

import android.text.TextUtils;

import c.a.c.b.a_2;
import c.a.c.b.h_2;
import c.a.c.b.l;
import c.a.c.b.q;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.SentenceDao;

import lib.util.log.Logger;

import java.io.File;

@h_2(tableName = "sentence")
public class SentenceEntity extends BaseTable {
    @q(autoGenerate = true)
    public long id;
    @a_2(name = "content_id")
    public long contentId;
    public String text;
    public String image;
    public String audio;
    @a_2(name = "audio_path")
    public String audioPath;
    public String cn;
    public String list;
    @l
    public Boolean isPlaying;

    @Override
    public long save() {
        SentenceDao dao = getDao(SentenceDao.class);
        long newId;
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
        if (TextUtils.isEmpty(audioPath)) {
            return audio;
        }

        File audioFile = new File(audioPath);

        return audioFile.exists() ? audioPath : audio;
    }
}
