/*
 * Persists a conversation detail. save parses the JSON string into a ConversationPracticeBean,
 * updates or creates the single conversation row for the content id with its image, and then
 * replaces the user entries through ContentUserDbModel. load returns null when no conversation row
 * exists; otherwise it attaches those entries to the row.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.ConversationDao;
import com.zenlenix.db.study.entity.ConversationEntity;
import com.zenlenix.net.bean.study.content.ConversationPracticeBean;

import com.google.gson.Gson;
import app.log.Logger;

public class ConversationDbModel {

    public static void clear(long contentId){
        getDao().deleteAll(contentId);
    }

    public static ConversationDao getDao(){
        return DbManager.getInstance().getDataBase().conversationDao();
    }

    public static ConversationEntity load(long contentId){
        ConversationEntity entity = getDao().loadByContent(contentId);
        if(entity == null){
            return null;
        }
        entity.list = ContentUserDbModel.loadList(contentId);
        return entity;
    }

    public static ConversationEntity save(long contentId, String content){
        Logger.log("contentId:" + contentId);
        Gson converter = new Gson();
        ConversationPracticeBean bean = converter.fromJson(content, ConversationPracticeBean.class);
        ConversationEntity entity = getDao().loadByContent(contentId);
        if(entity == null){
            entity = new ConversationEntity();
            entity.contentId = contentId;
        }

        entity.image = bean.image;
        entity.id = entity.save();

        // The entries are written after the conversation row. If bean.list is null,
        // ContentUserDbModel.save returns null, the previous entries stay stored, and entity.list
        // becomes null.
        entity.list = ContentUserDbModel.save(contentId, bean.list);

        return entity;
    }

}
