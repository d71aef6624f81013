/*
 * Stores the pieces of a split sentence as ordered TextSplitEntity rows under a contentId, marking
 * which piece indexes are blanks; the blank-filling models use isEmpty for the same marking.
 */
package com.zenlenix.db.study.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.study.dao.TextSplitDao;
import com.zenlenix.db.study.entity.TextSplitEntity;

import java.util.ArrayList;
import java.util.List;

public class TextSplitDbModel {

    public static TextSplitDao getDao() {
        return DbManager.getInstance().getDataBase().textSplitDao();
    }

    /**
     * Linear scan over checkedArr, which must be non-null. Example: index 2 with checkedArr [0, 2]
     * is true, index 1 is false.
     */
    public static boolean isEmpty(int index, List<Integer> checkedArr) {
        for (Integer ri : checkedArr) {
            if (index == ri) {
                return true;
            }
        }
        return false;
    }

    public static void clear(long contentId) {
        getDao().deleteAll(contentId);
    }

    /**
     * Replaces all pieces for contentId: clears first, then saves one row per element of textSplit
     * in index order. textSplit must be non-null.
     */
    public static List<TextSplitEntity> save(long contentId, List<String> textSplit, List<Integer> checkedArr) {
        clear(contentId);
        List<TextSplitEntity> entityList = new ArrayList<>();
        TextSplitEntity entity;
        for (int i = 0; i < textSplit.size(); i++) {
            entity = new TextSplitEntity();
            entity.contentId = contentId;
            entity.text = textSplit.get(i);
            entity.isEmpty = isEmpty(i, checkedArr);
            entity.id = entity.save();
            entityList.add(entity);
        }
        return entityList;
    }

    public static List<TextSplitEntity> loadList(long contentId) {
        return getDao().loadByContent(contentId);
    }

}
