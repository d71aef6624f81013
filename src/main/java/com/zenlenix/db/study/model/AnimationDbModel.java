/*
 * Stores and reads the animation rows that belong to one component, keyed by the component id.
 * save replaces the whole set: it deletes every row stored for the component, then writes one
 * entity per bean and returns the new entities. load reads the rows back through the DAO, which is
 * taken from the shared database singleton.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.AnimationDao;
import com.zenlenix.db.study.entity.AnimationEntity;
import com.zenlenix.net.bean.study.editor.AnimationBean;

import java.util.ArrayList;
import java.util.List;

public class AnimationDbModel {

    public static void clear(long componentId){
        getDao().deleteAll(componentId);
    }

    public static AnimationDao getDao(){
        return DbManager.getInstance().getDataBase().animationDao();
    }

    public static List<AnimationEntity> load(long componentId){
        return getDao().loadList(componentId);
    }

    /**
     * A null list returns null and leaves the stored rows untouched. An empty list still deletes
     * them and returns an empty list. Each entity keeps the id from its bean, and the value
     * returned by save() is not used.
     */
    public static List<AnimationEntity> save(long componentId, List<AnimationBean> list){
        if(list == null) return null;

        clear(componentId);

        List<AnimationEntity> entityList = new ArrayList<>();
        for(AnimationBean item : list){
            AnimationEntity entity = new AnimationEntity();
            entity.componentId = componentId;
            entity.id = item.id;
            entity.name = item.name;
            entity.type = item.type;
            entity.displayName = item.displayName;
            entity.duration = item.getDuration();
            entity.iterationCount = item.getIterationCount();
            entity.save();

            entityList.add(entity);
        }

        return entityList;
    }

}
