/*
 * Room entity for the device table; save upserts by id, updating when load finds a row and
 * inserting otherwise, and always returns 0.
 */
package com.zenlenix.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.dao.DeviceDao;

@Entity(tableName = "device")
public class Device extends BaseTable {
    @PrimaryKey
    public int id;
    public String macAddress;
    public Boolean hasBind;
    public String IMEI;
    public String mobile;

    @Override
    public long save() {
        DeviceDao dao = getDao(DeviceDao.class);
        if (dao.load(id) != null) {
            dao.update(this);
        } else {
            dao.insert(this);
        }
        return 0;
    }
}
