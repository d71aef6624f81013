/*
 * Stores the guide video of a content item, one row per content id. save updates the stored row or
 * creates one, copies the video id and video, and writes the returned id back. A null bean returns
 * null with nothing written. Rows can be read back by content id or by their own id.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.GuideDao;
import com.zenlenix.db.study.entity.GuideEntity;
import com.zenlenix.net.bean.study.content.GuideBean;

public class GuideDbModel {

    public static void clear(long contentId){
        getDao().deleteAll(contentId);
    }

    public static GuideDao getDao(){
        return DbManager.getInstance().getDataBase().guideDao();
    }

    public static GuideEntity loadByContent(long contentId){
        return getDao().loadByContent(contentId);
    }

    public static GuideEntity loadById(long id){
        return getDao().load(id);
    }

    public static GuideEntity save(long contentId, GuideBean bean){
        if(bean == null) return null;

        GuideEntity entity = getDao().loadByContent(contentId);
        if(entity == null){
            entity = new GuideEntity();
        }

        entity.contentId = contentId;
        entity.videoId = bean.videoId;
        entity.video = bean.video;
        entity.id = entity.save();

        return entity;
    }

}
