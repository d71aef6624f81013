/*
 * Maps one row of the sentence_blank table, holding text, image and audio for a fill-in sentence.
 * options is the stored column. optionList and textSplit are @Ignore and stay null after loading
 * until other code fills them. save() upserts through SentenceBlankDao, and getAudioPath() prefers
 * the audio_path file.
 */
package com.zenlenix.db.study.entity;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.SentenceBlankDao;

import java.io.File;
import java.util.List;

@Entity(tableName = "sentence_blank")
public class SentenceBlankEntity extends BaseTable{
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "content_id")
    public long contentId;
    public String text;
    public String image;
    public String audio;
    @ColumnInfo(name = "audio_path")
    public String audioPath;
    @Ignore
    public List<String> optionList;
    public String options;
    @Ignore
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
        // Falls back to audio when the path is empty or the file at it does not exist.
        if (TextUtils.isEmpty(audioPath)) {
            return audio;
        }

        File audioFile = new File(audioPath);

        return audioFile.exists() ? audioPath : audio;
    }
}
