/*
 * Persists the picture-word detail of a content item with its answer options. save parses the JSON
 * string into a PictureWordBean, updates or creates the main row, copies audio, image, rightAudio
 * and text, and then replaces the options through ContentOptionDbModel. load returns null when no
 * main row exists; otherwise it reattaches the options.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.PictureWordDao;
import com.zenlenix.db.study.entity.PictureWordEntity;
import com.zenlenix.net.bean.study.content.PictureWordBean;

import com.google.gson.Gson;
import app.log.Logger;

public class PictureWordDbModel {

    public static void clear(long contentId){
        getDao().deleteAll(contentId);
    }

    public static PictureWordDao getDao(){
        return DbManager.getInstance().getDataBase().pictureWordDao();
    }

    public static PictureWordEntity load(long contentId){
        PictureWordEntity entity = getDao().loadByContent(contentId);
        if(entity == null){
            return null;
        }
        entity.options = ContentOptionDbModel.loadList(contentId);
        return entity;
    }

    public static PictureWordEntity save(long contentId, String content){
        Logger.log("contentId:" + contentId);
        Gson converter = new Gson();
        PictureWordBean bean = converter.fromJson(content, PictureWordBean.class);
        PictureWordEntity entity = getDao().loadByContent(contentId);
        if(entity == null){
            entity = new PictureWordEntity();
        }

        // contentId is set on both found and newly created entities, so the row stays keyed to the
        // content it was saved for.
        entity.contentId = contentId;
        entity.audio = bean.audio;
        entity.image = bean.image;
        entity.rightAudio = bean.rightAudio;
        entity.text = bean.text;
        entity.id = entity.save();

        // The options share ContentOptionDbModel's table, keyed by the content id. A non-null list
        // replaces all stored options, while a null list returns null and keeps them.
        entity.options = ContentOptionDbModel.save(contentId, bean.options);
        return entity;
    }

}
