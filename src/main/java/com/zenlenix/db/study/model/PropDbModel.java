/*
 * Maps an editor props bean for one component onto a single PropEntity row and back. List fields
 * are stored as JSON text columns next to their in-memory list fields. save reuses the row found
 * by componentId when one exists, fills it from the bean and writes it; load reads that row and
 * rebuilds the lists from the JSON columns. Options take one of two paths by componentType: for
 * "304" they are plain strings in the row's JSON column, otherwise PropOptionDbModel keeps them as
 * separate rows under the same componentId, so save and load must be given the same componentType.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.PropDao;
import com.zenlenix.db.study.entity.PropEntity;
import com.zenlenix.net.bean.study.editor.PropsBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PropDbModel {

    public static PropDao getDao() {
        return DbManager.getInstance().getDataBase().propDao();
    }

    public static void clear(long componentId) {
        getDao().deleteAll(componentId);
    }

    /**
     * Returns null without touching the database when bean is null. No delete runs first, so any
     * existing row for componentId is updated in place through the loaded entity rather than
     * replaced.
     */
    public static PropEntity save(long componentId, String componentType, PropsBean bean) {
        if (bean == null) {
            return null;
        }
        Gson converter = new Gson();
        PropEntity entity = getDao().loadByComponent(componentId);
        if (entity == null) {
            entity = new PropEntity();
        }
        entity.componentId = componentId;
        entity.src = bean.src;
        entity.isRight = bean.isRight();
        entity.target = bean.target;
        entity.targetList = bean.targets;
        // Each JSON column is written only when its list is non-null; with a null list the column
        // keeps whatever the loaded row already held, or stays unset on a new entity.
        if (entity.targetList != null) {
            entity.targets = converter.toJson(entity.targetList, (new TypeToken<List<Long>>() {
            }).getType());
        }
        entity.color = bean.color;
        entity.duration = bean.duration;
        entity.avatar = bean.avatar;
        entity.text = bean.text;
        // For "304", bean.options is serialized as a List<String>; otherwise
        // PropOptionDbModel.save clears and rewrites the option rows for this component and its
        // result fills optionList.
        if ("304".equals(componentType)) {
            entity.options = new Gson().toJson(bean.options, new TypeToken<List<String>>() {
            }.getType());
            entity.optionStringList = bean.options;
        } else {
            entity.optionList = PropOptionDbModel.save(componentId, bean.options);
        }
        entity.numberList = bean.numbers;
        if (entity.numberList != null) {
            entity.numbers = converter.toJson(entity.numberList, (new TypeToken<List<String>>() {
            }).getType());
        }
        entity.operatorList = bean.operators;
        if (entity.operatorList != null) {
            entity.operators = converter.toJson(entity.operatorList, (new TypeToken<List<String>>() {
            }).getType());
        }
        entity.emptyIndexList = bean.emptyIndexList;
        if (entity.emptyIndexList != null) {
            entity.emptyIndexs = converter.toJson(entity.emptyIndexList, (new TypeToken<List<Integer>>() {
            }).getType());
        }
        // The value returned by save() becomes the entity id, and the filled entity, lists
        // included, goes back to the caller.
        entity.id = entity.save();
        return entity;
    }

    /**
     * Returns null when no row exists for componentId. Each list is rebuilt only from a non-null
     * JSON column, so a list saved as null comes back null.
     */
    public static PropEntity load(long componentId, String componentType) {
        Gson converter = new Gson();
        PropEntity entity = getDao().loadByComponent(componentId);
        if (entity == null) {
            return null;
        }
        if (entity.targets != null) {
            entity.targetList = converter.fromJson(entity.targets, (new TypeToken<List<Long>>() {
            }).getType());
        }
        // For "304" the options column is decoded without a null check; Gson returns null for a
        // null string, which leaves optionStringList null.
        if ("304".equals(componentType)) {
            Gson converter1 = new Gson();
            entity.optionStringList = converter1.fromJson(entity.options, new TypeToken<List<String>>() {
            }.getType());
        } else {
            entity.optionList = PropOptionDbModel.load(componentId);
        }
        if (entity.numbers != null) {
            entity.numberList = converter.fromJson(entity.numbers, (new TypeToken<List<String>>() {
            }).getType());
        }
        if (entity.operators != null) {
            entity.operatorList = converter.fromJson(entity.operators, (new TypeToken<List<String>>() {
            }).getType());
        }
        if (entity.emptyIndexs != null) {
            entity.emptyIndexList = converter.fromJson(entity.emptyIndexs, (new TypeToken<List<Integer>>() {
            }).getType());
        }
        return entity;
    }

}
