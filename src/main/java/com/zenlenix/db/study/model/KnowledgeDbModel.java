/*
 * Stores the knowledge entries of one content item and is called from ContentDbModel.save. save
 * deletes every entry for the content id and inserts one row per bean, holding the bean's context.
 * It returns the new entities with the ids that save() returns.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.KnowledgeDao;
import com.zenlenix.db.study.entity.KnowledgeEntity;
import com.zenlenix.net.bean.study.content.KnowledgeBean;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeDbModel {

    public static void clear(long contentId){
        getDao().deleteAll(contentId);
    }

    public static KnowledgeDao getDao(){
        return DbManager.getInstance().getDataBase().knowledgeDao();
    }

    public static List<KnowledgeEntity> loadList(long contentId){
        return getDao().loadList(contentId);
    }

    /**
     * A null list returns null and keeps the stored entries. An empty list deletes them and
     * returns an empty list.
     */
    public static List<KnowledgeEntity> save(long contentId, List<KnowledgeBean> list){
        if(list == null) return null;

        clear(contentId);

        List<KnowledgeEntity> dataList = new ArrayList<>();
        for(KnowledgeBean bean : list){
            KnowledgeEntity entity = new KnowledgeEntity();
            entity.context = bean.context;
            entity.contentId = contentId;
            entity.id = entity.save();
            dataList.add(entity);
        }

        return dataList;
    }

}
