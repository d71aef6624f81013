/*
 * Maps one row of the picture_voice table, holding the text, cn, image and audio values shown
 * together for one content item. save() writes the row through PictureVoiceDao, and getAudioPath()
 * picks between the audio_path file and the audio value. The options list is @Ignore, so Room
 * never stores or loads it with this row.
 */
package com.zenlenix.db.study.entity;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.PictureVoiceDao;

import java.io.File;
import java.util.List;

@Entity(tableName = "picture_voice")
public class PictureVoiceEntity extends BaseTable{
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "content_id")
    public long contentId;
    public String text;
    public String cn;
    public String image;
    @ColumnInfo(name = "audio_path")
    public String audioPath;
    public String audio;
    @Ignore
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
        // Returns audio when audio_path is null or empty, or when it names a file that does not
        // exist on disk.
        if (TextUtils.isEmpty(audioPath)) {
            return audio;
        }

        File audioFile = new File(audioPath);

        return audioFile.exists() ? audioPath : audio;
    }
}
