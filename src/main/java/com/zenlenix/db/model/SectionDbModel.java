/*
 * Reads and resets Section rows and rebuilds the section table from a list of section beans,
 * through the section DAO of the database singleton.
 */
package com.zenlenix.db.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.Section;
import com.zenlenix.db.dao.SectionDao;
import com.zenlenix.net.bean.SectionBean;

import app.log.Logger;

import java.util.List;

public class SectionDbModel {

    public SectionDbModel() {
    }

    public static SectionDao getDao() {
        return DbManager.getInstance().getDataBase().sectionDao();
    }

    public static Section getSection(int id) {
        return getDao().load(id);
    }

    public static List<Section> getAll() {
        return getDao().loadAll();
    }

    public static void clear() {
        getDao().deleteAll();
    }

    /**
     * A null list logs an error and keeps the table as it is. Otherwise the table is cleared
     * first, then one Section is created and saved per bean.
     */
    public static void save(List<SectionBean> list) {
        if (list == null) {
            Logger.error("list is null");
            return;
        }
        clear();
        for (SectionBean sectionBean : list) {
            Section section = new Section();
            section.save();
        }
    }
}
