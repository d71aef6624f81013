/*
 * Keeps the background colour and image of one content item. save deletes the rows for the content
 * id and then looks the row up again, creating a new entity when none is returned. It fills that
 * entity from the bean and writes it. A null bean returns null before anything is deleted.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.BackgroundDao;
import com.zenlenix.db.study.entity.BackgroundEntity;
import com.zenlenix.net.bean.study.BackgroundBean;

public class BackgroundDbModel {

    public static void clear(long contentId){
        getDao().deleteAll(contentId);
    }

    public static BackgroundDao getDao(){
        return DbManager.getInstance().getDataBase().backgroundDao();
    }

    public static BackgroundEntity load(long contentId){
        return getDao().loadByContent(contentId);
    }

    public static BackgroundEntity save(long contentId, BackgroundBean bean){
        if(bean == null) return null;

        clear(contentId);

        BackgroundEntity entity = getDao().loadByContent(contentId);
        if(entity == null){
            entity = new BackgroundEntity();
        }
        entity.contentId = contentId;
        entity.color = bean.color;
        entity.image = bean.image;
        entity.id = entity.save();

        return entity;
    }

}
