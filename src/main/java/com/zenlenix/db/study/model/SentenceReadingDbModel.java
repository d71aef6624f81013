/*
 * Keeps one SentenceReadingEntity per contentId holding audio, image, text and pinyin parsed from
 * content JSON.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.SentenceReadingDao;
import com.zenlenix.db.study.entity.SentenceReadingEntity;
import com.zenlenix.net.bean.study.content.SentenceReadingBean;

import com.google.gson.Gson;
import com.yuri.xlog.XLog;

public class SentenceReadingDbModel {

    public static SentenceReadingDao getDao() {
        return DbManager.getInstance().getDataBase().sentenceReadingDao();
    }

    public static void clear(long contentId) {
        getDao().deleteAll(contentId);
    }

    /**
     * Nothing is deleted first: the row already stored for contentId is updated with the bean's
     * values, or a new entity is created. content must parse to a non-null bean.
     */
    public static SentenceReadingEntity save(long contentId, String content) {
        XLog.d("contentId:" + contentId);

        Gson converter = new Gson();
        SentenceReadingBean bean = converter.fromJson(content, SentenceReadingBean.class);
        SentenceReadingEntity entity = getDao().loadByContent(contentId);
        if (entity == null) {
            entity = new SentenceReadingEntity();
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
     * Returns whatever the DAO yields for contentId; no fields are derived.
     */
    public static SentenceReadingEntity load(long contentId) {
        return getDao().loadByContent(contentId);
    }

}
