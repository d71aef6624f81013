/*
 * Stores the editor components of one content item, together with each component's props, styles
 * and animations. save replaces all components for the content id and passes each component's
 * child lists to PropDbModel, StyleDbModel and AnimationDbModel, keyed by the component id. load
 * reads the components and reattaches the same three child lists to each one.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.ComponentDao;
import com.zenlenix.db.study.entity.ComponentEntity;
import com.zenlenix.net.bean.study.editor.ComponentBean;

import java.util.ArrayList;
import java.util.List;

public class ComponentDbModel {

    public static void clear(long contentId){
        getDao().deleteAll(contentId);
    }

    public static ComponentDao getDao(){
        return DbManager.getInstance().getDataBase().componentDao();
    }

    public static List<ComponentEntity> load(long contentId){
        List<ComponentEntity> entityList = getDao().loadList(contentId);
        for(ComponentEntity entity : entityList){
            // Props are loaded with the component type as well as its id, which matches how they
            // are saved with item.type.
            entity.props = PropDbModel.load(entity.id, entity.type);
            entity.styles = StyleDbModel.load(entity.id);
            entity.animations = AnimationDbModel.load(entity.id);
        }
        return entityList;
    }

    public static List<ComponentEntity> save(long contentId, List<ComponentBean> list){
        if(list == null) return null;

        clear(contentId);

        List<ComponentEntity> entityList = new ArrayList<>();

        for(ComponentBean item : list){
            ComponentEntity entity = new ComponentEntity();
            entity.id = item.id;
            entity.contentId = contentId;
            entity.name = item.name;
            entity.type = item.type;
            entity.group = item.group;

            entity.actionData = item.actionData;
            entity.actionType = item.actionType;
            entity.hidden = item.isHidden();
            // The children are keyed by the bean's id, which is also stored as the component's id,
            // so load can find them again through entity.id.
            entity.props = PropDbModel.save(item.id, item.type, item.props);
            entity.styles = StyleDbModel.save(item.id, item.styles);
            entity.animations = AnimationDbModel.save(item.id, item.animations);
            entity.save();
            entityList.add(entity);
        }

        return entityList;
    }

}
