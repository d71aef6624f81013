/*
 * Persists the option list of one component as separate PropOptionEntity rows, each tagged with
 * the componentId, and reads them back through the DAO.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.PropOptionDao;
import com.zenlenix.db.study.entity.PropOptionEntity;
import com.zenlenix.net.bean.study.editor.PropsOptionBean;

import java.util.ArrayList;
import java.util.List;

public class PropOptionDbModel {

    public static PropOptionDao getDao() {
        return DbManager.getInstance().getDataBase().propOptionDao();
    }

    public static void clear(long componentId) {
        getDao().deleteAll(componentId);
    }

    /**
     * A null list returns null and leaves existing rows alone. Any non-null list, even an empty
     * one, first deletes every option row for the component, then saves one new entity per bean in
     * list order, so three beans give three fresh rows and a returned list of three.
     */
    public static List<PropOptionEntity> save(long componentId, List<PropsOptionBean> list) {
        if (list == null) {
            return null;
        }
        clear(componentId);
        List<PropOptionEntity> entityList = new ArrayList<>();
        PropOptionEntity entity;
        for (PropsOptionBean bean : list) {
            entity = new PropOptionEntity();
            entity.componentId = componentId;
            entity.isRight = bean.isRight();
            entity.color = bean.color;
            entity.src = bean.src;
            entity.id = entity.save();
            entityList.add(entity);
        }
        return entityList;
    }

    /**
     * Returns the DAO's rows for componentId as stored, with no conversion.
     */
    public static List<PropOptionEntity> load(long componentId) {
        return getDao().loadList(componentId);
    }

}
