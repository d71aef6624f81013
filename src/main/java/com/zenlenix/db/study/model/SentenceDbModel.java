/*
 * Saves a JSON array of sentence beans as one SentenceEntity row per element under a contentId,
 * replacing earlier rows for it, and returns the DAO's rows on load.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.SentenceDao;
import com.zenlenix.db.study.entity.SentenceEntity;
import com.zenlenix.net.bean.study.content.SentenceBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuri.xlog.XLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SentenceDbModel {

    public static SentenceDao getDao() {
        return DbManager.getInstance().getDataBase().sentenceDao();
    }

    public static void clear(long contentId) {
        getDao().deleteAll(contentId);
    }

    /**
     * content must be a JSON array; Gson returns null for null content, and the loop needs a
     * non-null list. Rows are saved in array order, so an array of two beans yields two rows.
     */
    public static List<SentenceEntity> save(long contentId, String content) {
        XLog.d("contentId:" + contentId);
        clear(contentId);
        Gson converter = new Gson();
        Type type = new TypeToken<List<SentenceBean>>(){}.getType();
        List<SentenceBean> list = converter.fromJson(content, type);
        List<SentenceEntity> entityList = new ArrayList<>();
        SentenceEntity entity;
        for (SentenceBean bean : list) {
            entity = new SentenceEntity();
            entity.contentId = contentId;
            entity.image = bean.image;
            // The nested list is kept as a JSON string built from its runtime type; load returns
            // this string as is, without decoding it.
            entity.list = new Gson().toJson(bean.list);
            entity.cn = bean.cn;
            entity.id = entity.save();
            entityList.add(entity);
        }
        return entityList;
    }

    public static List<SentenceEntity> load(long contentId) {
        return getDao().loadByContent(contentId);
    }

}
