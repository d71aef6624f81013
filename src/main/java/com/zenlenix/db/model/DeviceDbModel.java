/*
 * Gives access to the device DAO from DbManager's database and reads one Device through its
 * no-argument load.
 */
package com.zenlenix.db.model;

import com.zenlenix.db.DbManager;
import com.zenlenix.db.Device;
import com.zenlenix.db.dao.DeviceDao;

public class DeviceDbModel {

    public static DeviceDao getDao(){
        return DbManager.getInstance().getDataBase().deviceDao();
    }

    public static Device getDevice(){
        return getDao().load();
    }
}
