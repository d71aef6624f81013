/*
 * Maps one answer option of a content row, ordered by sort and marked correct by isRight, and has
 * a helper that chooses between a local audio file and the audio field. It is saved through
 * ContentOptionDao.
 */
package com.zenlenix.db.study.entity;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.ContentOptionDao;

import java.io.File;

@Entity(tableName = "content_option")
public class ContentOptionEntity extends BaseTable {

    @PrimaryKey(autoGenerate = true)
    public long id ;

    @ColumnInfo(name = "content_id")
    public long contentId; // 所属内容
    public int sort; // 排序
    public String avatar; // 头像
    public String image; // 图片
    public String audio; // 音频
    public String text; // 文字
    @ColumnInfo(name = "audio_path")
    public String audioPath;
    public boolean isRight; // 是否是正确答案


    /**
     * Room ignores this field, so selection state is never saved and is false on every newly
     * loaded object.
     */
    @Ignore
    public boolean isSelected; // 是否选中


    /**
     * Returns audioPath only if it is non-empty and the file exists, and audio otherwise; for
     * example, an empty audioPath returns audio unchanged.
     */
    public String getAudioPath() {
        if (TextUtils.isEmpty(audioPath)){
            return audio;
        }
        File file = new File(audioPath);
        if (!file.exists()){
            return audio;
        }
        return audioPath;
    }

    /**
     * Upsert keyed on id: when a row exists it is updated and id is returned; otherwise the DAO
     * insert result is returned, and an id of 0 lets Room generate the key.
     */
    @Override
    public long save() {
        ContentOptionDao dao = getDao(ContentOptionDao.class);
        ContentOptionEntity entity = dao.load(id);
        if (entity != null) {
            dao.update(this);
            return id;
        } else {
            return dao.insert(this);
        }
    }
}
