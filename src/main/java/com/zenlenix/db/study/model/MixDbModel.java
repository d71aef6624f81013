/*
 * Persists the mixed audio, image and text detail of a content item. save parses the JSON string
 * into a MixBean, updates the row stored for the content id or creates one carrying that id,
 * copies the three fields and writes the row. load returns the row by content id.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.MixDao;
import com.zenlenix.db.study.entity.MixEntity;
import com.zenlenix.net.bean.study.content.MixBean;

import com.google.gson.Gson;
import app.log.Logger;

public class MixDbModel {

    public static void clear(long contentId){
        getDao().deleteAll(contentId);
    }

    public static MixDao getDao(){
        return DbManager.getInstance().getDataBase().mixDao();
    }

    public static MixEntity load(long contentId){
        return getDao().loadByContent(contentId);
    }

    public static MixEntity save(long contentId, String content){
        Logger.log("contentId:" + contentId);
        Gson converter = new Gson();
        MixBean bean = converter.fromJson(content, MixBean.class);
        MixEntity entity = getDao().loadByContent(contentId);
        if(entity == null){
            entity = new MixEntity();
            entity.contentId = contentId;
        }

        entity.audio = bean.audio;
        entity.image = bean.image;
        entity.text = bean.text;
        // Writing back the id returned by save() gives a newly created entity its database id.
        entity.id = entity.save();

        return entity;

    }


}
