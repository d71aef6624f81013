/*
 * Maps one row of the style table: the position, size and rotation of one component. The getI*
 * getters multiply each stored value by BaseApplication's scale, and the centre getters build on
 * those scaled values. save() upserts through StyleDao.
 */
package com.zenlenix.db.study.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.BaseApplication;
import com.zenlenix.db.BaseTable;
import com.zenlenix.db.study.dao.StyleDao;

@Entity(tableName = "style")
public class StyleEntity extends BaseTable{
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "component_id")
    public long componentId;
    public int width;
    public int height;
    public int top;
    public int left;
    public int rotate;

    @Override
    public long save() {
        StyleDao dao = getDao(StyleDao.class);
        long newId;
        if (dao.load(id) != null) {
            dao.update(this);
            newId = id;
        } else {
            newId = dao.insert(this);
        }
        return newId;
    }

    public int getIWidth() {
        // The int cast truncates toward zero. With width 101 and a scale of 1.5 the product is
        // 151.5, which returns 151.
        return (int) (width * BaseApplication.Companion.getScale());
    }

    public int getIHeight() {
        return (int) (height * BaseApplication.Companion.getScale());
    }

    public int getITop() {
        return (int) (top * BaseApplication.Companion.getScale());
    }

    public int getILeft() {
        return (int) (left * BaseApplication.Companion.getScale());
    }

    public float getCenterX() {
        // Uses the scaled, truncated values and divides by 2f so odd widths keep the half pixel.
        // With left 20, width 100 and a scale of 1.5: 30 + 150/2 = 105.0.
        return getILeft() + getIWidth() / 2f;
    }

    public float getCenterY() {
        // Same as getCenterX on the vertical axis. With top 10, height 41 and a scale of 1: 10 +
        // 20.5 = 30.5.
        return getITop() + getIHeight() / 2f;
    }

    @Override
    public String toString() {
        return "StyleEntity{" +
                "id=" + id +
                ", componentId=" + componentId +
                ", width=" + width +
                ", height=" + height +
                ", top=" + top +
                ", left=" + left +
                ", rotate=" + rotate +
                '}';
    }
}
