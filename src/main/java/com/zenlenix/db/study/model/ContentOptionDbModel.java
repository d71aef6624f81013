/*
 * Stores the answer options of one content item. save deletes all options for the content id and
 * inserts one row per bean, returning the new entities with the ids that save() returns. loadList
 * reads them back by content id. The picture-voice and picture-word models both use this table.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.ContentOptionDao;
import com.zenlenix.db.study.entity.ContentOptionEntity;
import com.zenlenix.net.bean.study.content.ContentOptionBean;

import java.util.ArrayList;
import java.util.List;

public class ContentOptionDbModel {

    public static void clear(long contentId){
        getDao().deleteAll(contentId);
    }

    public static ContentOptionDao getDao(){
        return DbManager.getInstance().getDataBase().contentOptionDao();
    }

    public static List<ContentOptionEntity> loadList(long contentId){
        return getDao().loadByContent(contentId);
    }

    /**
     * A null list returns null without deleting anything. An empty list removes the old options
     * and returns an empty list.
     */
    public static List<ContentOptionEntity> save(long contentId, List<ContentOptionBean> list){
        if(list == null) return null;

        clear(contentId);

        List<ContentOptionEntity> dataList = new ArrayList<>();
        for(ContentOptionBean bean : list){
            ContentOptionEntity entity = new ContentOptionEntity();
            entity.contentId = contentId;
            entity.audio = bean.audio;
            entity.image = bean.image;
            entity.text = bean.text;
            entity.avatar = bean.avatar;
            entity.isRight = bean.isRight();
            entity.sort = bean.sort;
            entity.id = entity.save();
            dataList.add(entity);
        }

        return dataList;
    }

}
