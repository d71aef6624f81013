package com.zenlenix.db.study.entity;

import android.text.TextUtils;

import c.a.c.b.a_2;
import c.a.c.b.h_2;
import c.a.c.b.l;
import c.a.c.b.q;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.WordBlankDao;

import java.io.File;
import java.util.List;

@h_2(tableName = "word_blank")
public class WordBlankEntity extends BaseTable{
    @q(autoGenerate = true)
    public long id;
    @a_2(name = "content_id")
    public long contentId;
    public String text;
    public String image;
    public String audio;
    @a_2(name = "audio_path")
    public String audioPath;
    public String optionsJson;
    @l
    public List<String> optionList;
    @l
    public List<TextSplitEntity> textSplit;

    @Override
    public long save() {
        WordBlankDao dao = getDao(WordBlankDao.class);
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
