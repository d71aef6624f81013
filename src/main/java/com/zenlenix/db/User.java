/*
 * Room entity for the user table, holding a user's profile, token, credit balance and expiry
 * dates. save writes the object back: it loads the row with the same id through UserDao, updates
 * that row when one exists, and inserts otherwise.
 */
package com.zenlenix.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.zenlenix.db.dao.UserDao;

@Entity(tableName = "user")
public class User extends BaseTable {
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String token;// 用户token
    public String name;// 用户名称
    public String mobile;// 手机号
    public String type;// 用户性质
    public int availableCredit;// 用户学习币数量
    /**
     * This field and the two expiry dates below are boxed Longs, so they can be stored as NULL
     * when no value is set.
     */
    public Long birthday;// 生日
    public String customerNo;// 推广码

    public String province;

    public String wechatName;// 微信昵称
    public String wechatAvatar;// 微信头像

    public Long courseValidDate;// course package expiry date
    public Long deviceValidDate;// device expiry date

    public int schoolId;              //所选年级id
    public String schoolName;           //所选年级名字

    public String gender;           // 性别 0 - 女 1 - 男
    public String headimg;          // 头像
    public String status;           // 状态

    public long dateCreated;

    /**
     * Only the exact string "1" gives 男. Every other value, including "0", an empty string and
     * null, gives 女.
     */
    public String getGenderStr() {
        if ("1".equals(gender))
            return "男";
        return "女";
    }

    /**
     * getGrade and setGrade read and write schoolName; the class has no separate grade field.
     */
    public String getGrade() {
        return schoolName;
    }

    public void setGrade(String schoolName) {
        this.schoolName = schoolName;
    }

    @Override
    public long save() {
        UserDao userDao = getDao(UserDao.class);
        // For a new object whose id is still 0, the lookup normally finds nothing, so insert runs
        // and Room assigns the id. The value 0 returned below is not the row id.
        User load = userDao.load(id);
        if (load != null) {
            userDao.update(this);
        } else {
            userDao.insert(this);
        }
        return 0;
    }

    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", token='" + token + '\'' +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", type='" + type + '\'' +
                ", availableCredit=" + availableCredit +
                ", birthday=" + birthday +
                ", customerNo='" + customerNo + '\'' +
                ", province='" + province + '\'' +
                ", wechatName='" + wechatName + '\'' +
                ", wechatAvatar='" + wechatAvatar + '\'' +
                ", courseValidDate=" + courseValidDate +
                ", deviceValidDate=" + deviceValidDate +
                ", schoolId=" + schoolId +
                ", schoolName='" + schoolName + '\'' +
                ", gender='" + gender + '\'' +
                ", headimg='" + headimg + '\'' +
                ", status='" + status + '\'' +
                ", dateCreated=" + dateCreated +
                '}';
    }
}
