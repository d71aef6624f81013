/*
 * Stores voice-word content: audio, right audio, image and text go in a VoiceWordEntity, and its
 * options are kept through ContentOptionDbModel under the same contentId.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.VoiceWordDao;
import com.zenlenix.db.study.entity.VoiceWordEntity;
import com.zenlenix.net.bean.study.content.VoiceWordBean;

import com.google.gson.Gson;
import com.yuri.xlog.XLog;

public class VoiceWordDbModel {

    public static VoiceWordDao getDao() {
        return DbManager.getInstance().getDataBase().voiceWordDao();
    }

    public static void clear(long contentId) {
        getDao().deleteAll(contentId);
    }

    /**
     * Clears rows for contentId and parses content, which must yield a non-null bean, then saves
     * the main row before its options.
     */
    public static VoiceWordEntity save(long contentId, String content) {
        XLog.d("contentId:" + contentId);
        clear(contentId);

        Gson converter = new Gson();
        VoiceWordBean bean = converter.fromJson(content, VoiceWordBean.class);
        VoiceWordEntity entity = getDao().loadByContent(contentId);
        if (entity == null) {
            entity = new VoiceWordEntity();
        }
        entity.contentId = contentId;
        entity.audio = bean.audio;
        entity.rightAudio = bean.rightAudio;
        entity.image = bean.image;
        entity.text = bean.text;
        entity.id = entity.save();

        // The options list returned by ContentOptionDbModel.save is attached, so callers get the
        // full content without reloading.
        entity.options = ContentOptionDbModel.save(contentId, bean.options);
        return entity;
    }

    /**
     * Options are loaded only when the main row exists; otherwise the DAO result is returned as
     * is.
     */
    public static VoiceWordEntity load(long contentId) {
        VoiceWordEntity entity = getDao().loadByContent(contentId);
        if (entity != null) {
            entity.options = ContentOptionDbModel.loadList(contentId);
        }
        return entity;
    }

}
