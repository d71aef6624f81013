/*
 * Persists the picture-voice detail of a content item together with its answer options. save
 * parses the JSON string, writes the main row with audio, image, text and cn, and then stores the
 * options through ContentOptionDbModel. load returns null when no main row exists; otherwise it
 * reattaches the options by content id.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.PictureVoiceDao;
import com.zenlenix.db.study.entity.PictureVoiceEntity;
import com.zenlenix.net.bean.study.content.PictureVoiceBean;

import com.google.gson.Gson;
import app.log.Logger;

public class PictureVoiceDbModel {

    public static void clear(long contentId){
        getDao().deleteAll(contentId);
    }

    public static PictureVoiceDao getDao(){
        return DbManager.getInstance().getDataBase().pictureVoiceDao();
    }

    public static PictureVoiceEntity load(long contentId){
        PictureVoiceEntity entity = getDao().loadByContent(contentId);
        if(entity != null){
            entity.options = ContentOptionDbModel.loadList(contentId);
        }
        return entity;
    }

    public static PictureVoiceEntity save(long contentId, String content){
        Logger.log("contentId:" + contentId);
        // The rows for the content id are deleted before the JSON is parsed and before the lookup
        // below. That lookup creates a new entity with the content id whenever the DAO returns
        // none.
        clear(contentId);
        Gson converter = new Gson();
        PictureVoiceBean bean = converter.fromJson(content, PictureVoiceBean.class);
        PictureVoiceEntity entity = getDao().loadByContent(contentId);
        if(entity == null){
            entity = new PictureVoiceEntity();
            entity.contentId = contentId;
        }

        entity.audio = bean.audio;
        entity.image = bean.image;
        entity.text = bean.text;
        entity.cn = bean.cn;
        entity.id = entity.save();

        // The options are written after the main row. A null options list returns null and leaves
        // the stored option rows in place.
        entity.options = ContentOptionDbModel.save(contentId, bean.options);
        Logger.log("save end");
        return entity;
    }

}
