/*
 * Parses reading-comprehension content JSON into one ReadingComprehensionEntity per contentId,
 * plus its options, which ContentOptionDbModel stores under the same contentId. load joins the two
 * back together.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.ReadingComprehensionDao;
import com.zenlenix.db.study.entity.ReadingComprehensionEntity;
import com.zenlenix.net.bean.study.content.ReadingComprehensionBean;

import com.google.gson.Gson;
import com.yuri.xlog.XLog;

public class ReadingComprehensionDbModel {

    public static ReadingComprehensionDao getDao() {
        return DbManager.getInstance().getDataBase().readingComprehensionDao();
    }

    public static void clear(long contentId) {
        getDao().deleteAll(contentId);
    }

    /**
     * Deletes the rows for contentId before parsing and saving, so each call replaces earlier
     * data. content must be JSON that Gson maps to a non-null ReadingComprehensionBean, since its
     * fields are read directly.
     */
    public static ReadingComprehensionEntity save(long contentId, String content) {
        XLog.d("contentId:" + contentId);
        clear(contentId);

        Gson converter = new Gson();
        ReadingComprehensionBean bean = converter.fromJson(content, ReadingComprehensionBean.class);
        ReadingComprehensionEntity entity = getDao().loadByContent(contentId);
        if (entity == null) {
            entity = new ReadingComprehensionEntity();
        }
        entity.contentId = contentId;
        entity.audio = bean.audio;
        entity.rightAudio = bean.rightAudio;
        entity.text = bean.text;
        entity.id = entity.save();

        // Options are saved after the main row, and the list ContentOptionDbModel returns is
        // attached to the returned entity.
        entity.options = ContentOptionDbModel.save(contentId, bean.options);
        return entity;
    }

    /**
     * Returns null when no row exists; otherwise options are loaded by the same contentId.
     */
    public static ReadingComprehensionEntity load(long contentId) {
        ReadingComprehensionEntity entity = getDao().loadByContent(contentId);
        if (entity == null) {
            return null;
        }
        entity.options = ContentOptionDbModel.loadList(contentId);
        return entity;
    }

}
