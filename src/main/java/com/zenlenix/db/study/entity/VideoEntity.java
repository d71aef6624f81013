package com.zenlenix.db.study.entity;

import c.a.c.b.a_2;
import c.a.c.b.h_2;
import c.a.c.b.q;

import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.VideoDao;

@h_2(tableName = "video")
public class VideoEntity extends BaseTable{
    @q(autoGenerate = true)
    public long id;
    @a_2(name = "content_id")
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
