/*
 * Keeps one WordReadingEntity per contentId with audio, image, text and pinyin parsed from content
 * JSON.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.WordReadingDao;
import com.zenlenix.db.study.entity.WordReadingEntity;
import com.zenlenix.net.bean.study.content.WordReadingBean;

import com.google.gson.Gson;
import com.yuri.xlog.XLog;

public class WordReadingDbModel {

    public static WordReadingDao getDao() {
        return DbManager.getInstance().getDataBase().wordReadingDao();
    }

    public static void clear(long contentId) {
        getDao().deleteAll(contentId);
    }

    /**
     * Deletes rows for contentId first, then parses content, which must yield a non-null bean, and
     * saves the filled entity. contentId is set on both reused and new entities.
     */
    public static WordReadingEntity save(long contentId, String content) {
        XLog.d("contentId:" + contentId);
        clear(contentId);

        Gson converter = new Gson();
        WordReadingBean bean = converter.fromJson(content, WordReadingBean.class);
        WordReadingEntity entity = getDao().loadByContent(contentId);
        if (entity == null) {
            entity = new WordReadingEntity();
        }
        entity.contentId = contentId;
        entity.audio = bean.audio;
        entity.image = bean.image;
        entity.text = bean.text;
        entity.pinyin = bean.pinyin;
        entity.id = entity.save();
        return entity;
    }

    /**
     * Returns the DAO's row for contentId, with nothing derived.
     */
    public static WordReadingEntity load(long contentId) {
        return getDao().loadByContent(contentId);
    }

}
