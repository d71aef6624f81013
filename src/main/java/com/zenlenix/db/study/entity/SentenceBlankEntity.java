package com.zenlenix.db.study.entity;

import android.text.TextUtils;

import c.a.c.b.a_2;
import c.a.c.b.h_2;
import c.a.c.b.l;
import c.a.c.b.q;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.SentenceBlankDao;

import java.io.File;
import java.util.List;

@h_2(tableName = "sentence_blank")
public class SentenceBlankEntity extends BaseTable{
    @q(autoGenerate = true)
    public long id;
    @a_2(name = "content_id")
    public long contentId;
    public String text;
    public String image;
    public String audio;
    @a_2(name = "audio_path")
    public String audioPath;
    @l
    public List<String> optionList;
    public String options;
    @l
    public List<TextSplitEntity> textSplit;

    @Override
    public long save() {
        SentenceBlankDao dao = getDao(SentenceBlankDao.class);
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
