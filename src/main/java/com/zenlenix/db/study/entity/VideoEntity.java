/*
 * Maps one row of the video table. It holds video and videoId plus three variants each of MP4 URL,
 * M3U8 URL and file path, keyed ld, sd and fd. save() upserts through VideoDao.
 */
package com.zenlenix.db.study.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.VideoDao;

@Entity(tableName = "video")
public class VideoEntity extends BaseTable{
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "content_id")
    public long contentId;
    public String video;
    public String videoId;
    // 可播放的Mp4
    public String ldMp4;
    public String sdMp4;
    public String fdMp4;
    // 可播放的M3u8
    public String ldM3u8;
    public String sdM3u8;
    public String fdM3u8;
    // 可播放的视频文件
    public String ldPath;
    public String sdPath;
    public String fdPath;

    @Override
    public long save() {
        VideoDao dao = getDao(VideoDao.class);
        long newId;
        if (dao.load(id) != null) {
            dao.update(this);
            newId = id;
        } else {
            newId = dao.insert(this);
        }
        return newId;
    }

    @Override
    public String toString() {
        return "VideoEntity{" +
                "id=" + id +
                ", contentId=" + contentId +
                ", video='" + video + '\'' +
                ", videoId='" + videoId + '\'' +
                '}';
    }
}
