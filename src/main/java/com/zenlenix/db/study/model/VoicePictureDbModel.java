/*
 * Stores voice-picture content as one VoicePictureEntity holding audio, right audio and text, plus
 * its options saved by ContentOptionDbModel under the same contentId. load reattaches those
 * options.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.VoicePictureDao;
import com.zenlenix.db.study.entity.VoicePictureEntity;
import com.zenlenix.net.bean.study.content.VoicePictureBean;

import com.google.gson.Gson;
import com.yuri.xlog.XLog;

public class VoicePictureDbModel {

    public static VoicePictureDao getDao() {
        return DbManager.getInstance().getDataBase().voicePictureDao();
    }

    public static void clear(long contentId) {
        getDao().deleteAll(contentId);
    }

    /**
     * Deletes the content's rows before parsing, so every save replaces earlier data; content must
     * parse to a non-null bean.
     */
    public static VoicePictureEntity save(long contentId, String content) {
        XLog.d("contentId:" + contentId);
        clear(contentId);

        Gson converter = new Gson();
        VoicePictureBean bean = converter.fromJson(content, VoicePictureBean.class);

        VoicePictureEntity entity = getDao().loadByContent(contentId);
        if (entity == null) {
            entity = new VoicePictureEntity();
            entity.contentId = contentId;
        }
        entity.audio = bean.audio;
        entity.rightAudio = bean.rightAudio;
        entity.text = bean.text;
        entity.id = entity.save();

        // Options are written after the main row is saved and are set on the returned entity.
        entity.options = ContentOptionDbModel.save(contentId, bean.options);
        return entity;
    }

    /**
     * Returns null if no row exists, otherwise fills options from ContentOptionDbModel.
     */
    public static VoicePictureEntity load(long contentId) {
        VoicePictureEntity entity = getDao().loadByContent(contentId);
        if (entity == null) {
            return null;
        }
        entity.options = ContentOptionDbModel.loadList(contentId);
        return entity;
    }

}
