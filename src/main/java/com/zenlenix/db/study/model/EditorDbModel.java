/*
 * Stores the editor document of a content item as a tree: one editor row holding the version, plus
 * a background, events and components saved by their own models under the same content id. load
 * rebuilds the tree and returns null when no editor row exists. A null bean passed to save returns
 * null without writing anything.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.EditorDao;
import com.zenlenix.db.study.entity.EditorEntity;
import com.zenlenix.net.bean.study.editor.EditorBean;

public class EditorDbModel {

    public static void clear(long contentId){
        getDao().deleteAll(contentId);
    }

    public static EditorDao getDao(){
        return DbManager.getInstance().getDataBase().editorDao();
    }

    public static EditorEntity load(long contentId){
        EditorEntity entity = getDao().loadByContent(contentId);
        if(entity == null){
            return null;
        }
        entity.background = BackgroundDbModel.load(contentId);
        entity.events = EventDbModel.load(contentId);
        entity.components = ComponentDbModel.load(contentId);
        return entity;
    }

    public static EditorEntity save(long contentId, EditorBean bean){
        if(bean== null) return null;

        EditorEntity entity = getDao().loadByContent(contentId);
        if(entity == null){
            entity = new EditorEntity();
        }

        entity.contentId = contentId;
        entity.version = bean.version;
        // The editor row is written before its parts. A null part in the bean, such as events
        // being null, makes that part's model return null without clearing its rows, so the old
        // rows stay and the field on the entity becomes null.
        entity.id = entity.save();

        entity.background = BackgroundDbModel.save(contentId, bean.background);
        entity.events = EventDbModel.save(contentId, bean.events);
        entity.components = ComponentDbModel.save(contentId, bean.components);

        return entity;
    }

}
