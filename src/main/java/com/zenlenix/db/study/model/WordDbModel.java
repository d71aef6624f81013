/*
 * Saves a JSON array of word beans as one WordEntity row per element under a contentId, replacing
 * earlier rows, and returns the DAO's rows on load.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.WordDao;
import com.zenlenix.db.study.entity.WordEntity;
import com.zenlenix.net.bean.study.content.WordBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuri.xlog.XLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WordDbModel {

    public static WordDao getDao() {
        return DbManager.getInstance().getDataBase().wordDao();
    }

    public static void clear(long contentId) {
        getDao().deleteAll(contentId);
    }

    /**
     * content must be a JSON array, since a null list from Gson would fail in the loop. Rows
     * follow array order, so an array of three beans gives three saved entities in that order.
     */
    public static List<WordEntity> save(long contentId, String content) {
        XLog.d("contentId:" + contentId);
        clear(contentId);
        Gson converter = new Gson();
        Type type = new TypeToken<List<WordBean>>(){}.getType();
        List<WordBean> list = converter.fromJson(content, type);
        List<WordEntity> entityList = new ArrayList<>();
        WordEntity entity;
        for (WordBean bean : list) {
            entity = new WordEntity();
            entity.contentId = contentId;
            entity.image = bean.image;
            // The bean's text field is stored in the entity's word field.
            entity.word = bean.text;
            entity.audio = bean.audio;
            entity.id = entity.save();
            entityList.add(entity);
        }
        return entityList;
    }

    /**
     * Returns the rows exactly as the DAO loads them.
     */
    public static List<WordEntity> load(long contentId) {
        return getDao().loadByContent(contentId);
    }

}
