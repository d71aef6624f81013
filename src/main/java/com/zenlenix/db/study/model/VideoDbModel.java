/*
 * Keeps one VideoEntity per contentId with the videoId and video values parsed from content JSON.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.VideoDao;
import com.zenlenix.db.study.entity.VideoEntity;
import com.zenlenix.net.bean.study.content.VideoBean;

import com.google.gson.Gson;
import com.yuri.xlog.XLog;

public class VideoDbModel {

    public static VideoDao getDao() {
        return DbManager.getInstance().getDataBase().videoDao();
    }

    public static void clear(long contentId) {
        getDao().deleteAll(contentId);
    }

    /**
     * No rows are deleted first; the existing row for contentId is updated, or a new entity is
     * created and given the contentId. content must parse to a non-null bean.
     */
    public static VideoEntity save(long contentId, String content) {
        XLog.d("contentId:" + contentId);

        Gson converter = new Gson();
        VideoBean bean = converter.fromJson(content, VideoBean.class);
        VideoEntity entity = getDao().loadByContent(contentId);
        if (entity == null) {
            entity = new VideoEntity();
            entity.contentId = contentId;
        }
        entity.videoId = bean.videoId;
        entity.video = bean.video;
        entity.id = entity.save();

        return entity;
    }

    /**
     * Returns the DAO's row for contentId with no further work.
     */
    public static VideoEntity load(long contentId) {
        return getDao().loadByContent(contentId);
    }

}
