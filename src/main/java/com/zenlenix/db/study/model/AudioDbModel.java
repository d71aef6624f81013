/*
 * Persists the audio detail of one content item. save parses the JSON detail string with Gson into
 * an AudioBean, reuses the row stored for the content id or creates a new one, copies the audio
 * and image fields, and writes the row.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.AudioDao;
import com.zenlenix.db.study.entity.AudioEntity;
import com.zenlenix.net.bean.study.content.AudioBean;

import com.google.gson.Gson;
import app.log.Logger;

public class AudioDbModel {

    public static void clear(long contentId){
        getDao().deleteAll(contentId);
    }

    public static AudioDao getDao(){
        return DbManager.getInstance().getDataBase().audioDao();
    }

    public static AudioEntity load(long contentId){
        return getDao().loadByContent(contentId);
    }

    public static AudioEntity save(long contentId, String content){
        Logger.log("contentId:" + contentId);
        Gson converter = new Gson();
        AudioBean bean = converter.fromJson(content, AudioBean.class);
        AudioEntity entity = getDao().loadByContent(contentId);
        if(entity == null){
            entity = new AudioEntity();
            entity.contentId = contentId;
        }

        entity.audio = bean.audio;
        entity.image = bean.image;
        // The id returned by save() is stored back, so a newly created entity carries its database
        // id.
        entity.id = entity.save();

        return entity;
    }

}
