/*
 * Maps one participant line of a content row: role name and type, avatar, image, audio and text,
 * ordered by sort. It chooses a playable audio source, tells whether the role is the user, and
 * saves itself as an upsert through ContentUserDao.
 */
package com.zenlenix.db.study.entity;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.ContentUserDao;

import java.io.File;

@Entity(tableName = "content_user")
public class ContentUserEntity extends BaseTable {

    @PrimaryKey(autoGenerate = true)
    public long id ;

    @ColumnInfo(name = "content_id")
    public long contentId; // 所属内容
    public int sort; // 排序
    @ColumnInfo(name = "username")
    public String userName; // 角色名称
    @ColumnInfo(name = "user_type")
    public String userType; // 角色类型 1表示用户

    public String avatar; // 头像
    public String image; // 图片
    public String audio; // 音频
    public String text; // 文字
    @ColumnInfo(name = "audio_path")
    public String audioPath;



    /**
     * Falls back to audio when audioPath is null, empty or names a file that does not exist.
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
     * Only a userType exactly equal to "1" counts; null or any other string, such as " 1", gives
     * false. The returned Boolean is never null.
     */
    public Boolean isUser(){
        if (userType== null){
            return false;
        }
        if (userType.equals("1")){
            return true;
        }

        return false;
    }

    /**
     * Updates and returns id when load(id) finds a row; otherwise inserts and returns the insert
     * result.
     */
    @Override
    public long save() {
        ContentUserDao dao = getDao(ContentUserDao.class);
        ContentUserEntity entity = dao.load(id);
        if (entity != null) {
            dao.update(this);
            return id;
        } else {
            return dao.insert(this);
        }
    }
}
