/*
 * Stores the per-user entries of one content item: type, name, avatar, audio, image, text and
 * sort. save deletes every entry for the content id and inserts one row per bean. loadList reads
 * them back, and ConversationDbModel uses both methods for its list.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.ContentUserDao;
import com.zenlenix.db.study.entity.ContentUserEntity;
import com.zenlenix.net.bean.study.content.ContentUserBean;

import java.util.ArrayList;
import java.util.List;

public class ContentUserDbModel {

    public static void clear(long contentId){
        getDao().deleteAll(contentId);
    }

    public static ContentUserDao getDao(){
        return DbManager.getInstance().getDataBase().contentUserDao();
    }

    public static List<ContentUserEntity> loadList(long contentId){
        return getDao().loadByContent(contentId);
    }

    /**
     * A null list returns null and keeps the stored entries. An empty list deletes them and
     * returns an empty list.
     */
    public static List<ContentUserEntity> save(long contentId, List<ContentUserBean> list){
        if(list == null) return null;

        clear(contentId);

        List<ContentUserEntity> dataList = new ArrayList<>();
        for(ContentUserBean bean : list){
            ContentUserEntity entity = new ContentUserEntity();
            entity.contentId = contentId;
            entity.userType = bean.userType;
            entity.userName = bean.userName;
            entity.avatar = bean.avatar;
            entity.audio = bean.audio;
            entity.image = bean.image;
            entity.text = bean.text;
            entity.sort = bean.sort;
            // The id returned by save() is written back, so the caller gets entities that carry
            // their database ids.
            entity.id = entity.save();

            dataList.add(entity);
        }

        return dataList;
    }

}
