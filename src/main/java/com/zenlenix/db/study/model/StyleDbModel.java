/*
 * Persists the position, size and rotation of one component as a StyleEntity keyed by componentId.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.StyleDao;
import com.zenlenix.db.study.entity.StyleEntity;
import com.zenlenix.net.bean.study.editor.StyleBean;

public class StyleDbModel {

    public static StyleDao getDao() {
        return DbManager.getInstance().getDataBase().styleDao();
    }

    public static void clear(long componentId) {
        getDao().deleteAll(componentId);
    }

    /**
     * A null bean returns null with no change. Otherwise the component's style rows are deleted
     * before the lookup, and componentId is set only when a new entity is built.
     */
    public static StyleEntity save(long componentId, StyleBean bean) {
        if (bean == null) {
            return null;
        }
        clear(componentId);
        StyleEntity entity = getDao().loadByComponent(componentId);
        if (entity == null) {
            entity = new StyleEntity();
            entity.componentId = componentId;
        }
        entity.top = bean.top;
        entity.left = bean.left;
        entity.width = bean.width;
        entity.height = bean.height;
        entity.rotate = bean.rotate;
        entity.id = entity.save();
        return entity;
    }

    /**
     * Reads the stored style straight from the DAO.
     */
    public static StyleEntity load(long componentId) {
        return getDao().loadByComponent(componentId);
    }

}
