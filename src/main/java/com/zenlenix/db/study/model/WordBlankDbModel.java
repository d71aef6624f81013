/*
 * Stores word fill-in-the-blank content as a WordBlankEntity whose options are kept as JSON; they
 * are the bean's options followed by the text of every blank piece. The split text pieces are
 * saved through TextSplitDbModel. getEmptyList is also used by SentenceBlankDbModel to pick the
 * blank pieces.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.WordBlankDao;
import com.zenlenix.db.study.entity.WordBlankEntity;
import com.zenlenix.net.bean.study.content.WordBlankBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuri.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

public class WordBlankDbModel {

    public static WordBlankDao getDao() {
        return DbManager.getInstance().getDataBase().wordBlankDao();
    }

    public static void clear(long contentId) {
        getDao().deleteAll(contentId);
    }

    /**
     * Walks textSplit in order and keeps each piece whose index appears in checkedArr; both lists
     * must be non-null. Example: textSplit [I, like, tea] with checkedArr [2, 1] gives [like,
     * tea], in textSplit order rather than checkedArr order.
     */
    public static List<String> getEmptyList(List<String> textSplit, List<Integer> checkedArr) {
        List<String> emptyList = new ArrayList<>();
        for (int i = 0; i < textSplit.size(); i++) {
            if (TextSplitDbModel.isEmpty(i, checkedArr)) {
                emptyList.add(textSplit.get(i));
            }
        }
        return emptyList;
    }

    /**
     * Clearing runs before the content check, so even a null content deletes the rows for
     * contentId.
     */
    public static WordBlankEntity save(long contentId, String content) {
        XLog.d("contentId:" + contentId);
        XLog.d(content);
        clear(contentId);
        WordBlankEntity entity = getDao().loadByContent(contentId);
        if (entity == null) {
            entity = new WordBlankEntity();
            entity.contentId = contentId;
        }
        // With null content the entity is returned unsaved and without text pieces.
        if (content == null) {
            return entity;
        }
        Gson converter = new Gson();
        WordBlankBean bean = converter.fromJson(content, WordBlankBean.class);

        entity.audio = bean.audio;
        entity.image = bean.image;
        entity.text = bean.text;

        // bean.options is extended in place, so optionList and optionsJson both hold the combined
        // list.
        List<String> emptyList = getEmptyList(bean.textSplit, bean.checkedArr);
        if (bean.options == null) {
            bean.options = new ArrayList<>();
        }
        bean.options.addAll(emptyList);
        if (bean.options != null) {
            entity.optionsJson = new Gson().toJson(bean.options, new TypeToken<List<String>>() {
            }.getType());
        }
        entity.optionList = bean.options;
        entity.id = entity.save();
        // Pieces are saved after the main row; TextSplitDbModel.save clears and rewrites them for
        // contentId.
        entity.textSplit = TextSplitDbModel.save(contentId, bean.textSplit, bean.checkedArr);
        XLog.xobject(entity);
        return entity;
    }

    /**
     * Returns null when no row exists. optionList is decoded only from a non-null JSON column, and
     * the text pieces are loaded by contentId.
     */
    public static WordBlankEntity load(long contentId) {
        XLog.d("contentId:" + contentId);
        WordBlankEntity entity = getDao().loadByContent(contentId);
        if (entity != null) {
            if (entity.optionsJson != null) {
                Gson converter = new Gson();
                List<String> optionList = converter.fromJson(entity.optionsJson, new TypeToken<List<String>>() {
                }.getType());
                entity.optionList = optionList;
            }
            entity.textSplit = TextSplitDbModel.loadList(contentId);
        }
        return entity;
    }

}
