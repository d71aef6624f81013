/*
 * Room entity for a dot_stroke row keyed by timestamp; save calls insert every time without
 * checking for an existing row, and returns 0.
 */
package com.zenlenix.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.dao.DotStrokeDao;

@Entity(tableName = "dot_stroke")
public class DotStroke extends BaseTable {
    @PrimaryKey
    public long timestamp;

    public int componentsId;

    public String stroke;

    public int tableId;

    public int pageId;
    public int examId;

    @Override
    public long save() {
        DotStrokeDao dao = getDao(DotStrokeDao.class);
        dao.insert(this);
        return 0;
    }
}
