/*
 * Stores the events of an editor document for one content id. save deletes every event for the
 * content id and inserts one row per bean, copying the name, action type, target, animation id and
 * the deletable flag. For delay actions it also extracts a duration from the untyped actionData.
 * load returns the rows through the DAO.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.EventDao;
import com.zenlenix.db.study.entity.EventEntity;
import com.zenlenix.net.bean.study.editor.EventBean;
import com.zenlenix.net.bean.study.editor.EventDelayBean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class EventDbModel {

    public static void clear(long contentId){
        getDao().deleteAll(contentId);
    }

    public static EventDao getDao(){
        return DbManager.getInstance().getDataBase().eventDao();
    }

    public static List<EventEntity> load(long contentId){
        return getDao().loadList(contentId);
    }

    public static List<EventEntity> save(long contentId, List<EventBean> list){
        // A null list returns null with nothing deleted. An empty list clears the events and
        // returns an empty list.
        if(list == null) return null;

        clear(contentId);

        List<EventEntity> dataList = new ArrayList<>();
        for(EventBean bean : list){
            EventEntity entity = new EventEntity();
            entity.contentId = contentId;
            entity.animationId = bean.animationId;
            entity.name = bean.name;
            entity.actionType = bean.actionType;
            // Only actionType "delay" with non-null actionData gets a duration; other events leave
            // duration at its default. Putting the literal first makes a null actionType compare
            // false instead of throwing.
            if("delay".equals(entity.actionType) && bean.actionData != null){
                try {
                    // actionData is serialized with Gson and read back as EventDelayBean
                    String content = new GsonBuilder().enableComplexMapKeySerialization().create().toJson(bean.actionData);
                    Gson converter = new Gson();
                    EventDelayBean delayBean = converter.fromJson(content, EventDelayBean.class);
                    entity.duration = delayBean.duration;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            entity.deletable = bean.canDelete();
            entity.target = bean.target;
            entity.id = entity.save();

            dataList.add(entity);
        }

        return dataList;
    }

}
