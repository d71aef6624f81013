/*
 * Stores sentence fill-in-the-blank content. The sentence row holds audio, image, text and an
 * options list serialized as JSON, while the split text pieces go to TextSplitDbModel, each
 * flagged as blank or not. The stored option list is the bean's own options followed by the text
 * of every blank piece.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.SentenceBlankDao;
import com.zenlenix.db.study.entity.SentenceBlankEntity;
import com.zenlenix.net.bean.study.content.SentenceBlankBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuri.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

public class SentenceBlankDbModel {

    public static SentenceBlankDao getDao() {
        return DbManager.getInstance().getDataBase().sentenceBlankDao();
    }

    public static void clear(long contentId) {
        getDao().deleteAll(contentId);
    }

    /**
     * Clears rows for contentId first, then fills and saves the entity before saving the text
     * pieces. content must parse to a non-null bean whose textSplit and checkedArr are non-null.
     */
    public static SentenceBlankEntity save(long contentId, String content) {
        XLog.d("contentId:" + contentId);
        clear(contentId);

        Gson converter = new Gson();
        SentenceBlankBean bean = converter.fromJson(content, SentenceBlankBean.class);
        SentenceBlankEntity entity = getDao().loadByContent(contentId);
        if (entity == null) {
            entity = new SentenceBlankEntity();
            entity.contentId = contentId;
        }
        entity.contentId = contentId;
        entity.audio = bean.audio;
        entity.image = bean.image;
        entity.text = bean.text;
        // Example: textSplit [a, b, c] with checkedArr [1] gives emptyList [b]; with bean options
        // [x] the stored options become [x, b].
        List<String> emptyList = WordBlankDbModel.getEmptyList(bean.textSplit, bean.checkedArr);
        if (bean.options == null) {
            bean.options = new ArrayList<>();
        }
        // This mutates bean.options in place, so the entity's optionList is that same combined
        // list.
        bean.options.addAll(emptyList);
        if (bean.options != null) {
            entity.options = new Gson().toJson(bean.options, new TypeToken<List<String>>() {
            }.getType());
        }
        entity.optionList = bean.options;
        entity.id = entity.save();
        // TextSplitDbModel.save clears and rewrites the pieces for contentId, keeping their order.
        entity.textSplit = TextSplitDbModel.save(contentId, bean.textSplit, bean.checkedArr);
        return entity;
    }

    /**
     * Returns null when no row exists; otherwise decodes the options JSON when present and loads
     * the text pieces.
     */
    public static SentenceBlankEntity load(long contentId) {
        SentenceBlankEntity entity = getDao().loadByContent(contentId);
        if (entity == null) {
            return null;
        }
        if (entity.options != null) {
            Gson converter1 = new Gson();
            entity.optionList = converter1.fromJson(entity.options, new TypeToken<List<String>>() {
            }.getType());
        }
        entity.textSplit = TextSplitDbModel.loadList(contentId);
        return entity;
    }

}
