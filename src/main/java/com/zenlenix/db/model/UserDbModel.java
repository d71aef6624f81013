/*
 * Keeps the signed-in account's local database row in step with server responses. Every method
 * reaches storage through getDao. Reads go through getUser, which calls the DAO's no-argument
 * load. The two save paths look the row up by the response id, create it if absent, copy fields
 * onto it and persist it with the row's own save. saveLoginData also writes the whole response as
 * JSON to shared preferences and pushes the token to the application-wide holder.
 */
package com.zenlenix.db.model;

import android.text.TextUtils;

import com.zenlenix.BaseApplication;
import com.zenlenix.db.DbManager;
import com.zenlenix.db.User;
import com.zenlenix.db.dao.UserDao;
import com.zenlenix.net.bean.CustomerRes;
import com.zenlenix.net.response.LoginBasicResponse;

import app.device.SpUtil;
import com.google.gson.Gson;
import app.log.Logger;

import org.jetbrains.annotations.NotNull;

public class UserDbModel {

    public static UserDao getDao() {
        return DbManager.getInstance().getDataBase().userDao();
    }

    /**
     * Returns whatever the no-argument DAO load yields, or null when no row is stored; getUserId
     * and isLogin treat null as signed out.
     */
    public static User getUser() {
        return getDao().load();
    }

    /**
     * -1 stands for "no stored user", so callers must not treat it as a real id.
     */
    public static int getUserId() {
        User user = getUser();
        return user != null ? user.id : -1;
    }

    /**
     * Logged in means a row exists and its token is neither null nor empty.
     */
    public static boolean isLogin() {
        User user = getUser();
        if (user == null) {
            return false;
        }
        return !TextUtils.isEmpty(user.token);
    }

    public static User save(@NotNull CustomerRes newUser) {
        User user = getDao().load(newUser.id);
        if (user == null) {
            user = new User();
            user.id = newUser.id;
        }
        // A null or empty token in the response keeps the stored token, so profile refreshes that
        // carry no token do not sign the user out.
        if (!TextUtils.isEmpty(newUser.token)) {
            user.token = newUser.token;
        }
        // Without the nested customerWechatInfoRes object, the stored wechatName and wechatAvatar
        // keep their previous values.
        if (newUser.customerWechatInfoRes != null) {
            user.wechatName = newUser.customerWechatInfoRes.nickname;
            user.wechatAvatar = newUser.customerWechatInfoRes.headimg;
        }
        // The remaining fields are copied unconditionally, so a null in the response overwrites
        // the stored value.
        user.courseValidDate = newUser.courseValidDate;
        user.name = newUser.name;
        user.dateCreated = newUser.dateCreated;
        user.gender = newUser.gender;
        user.headimg = newUser.headimg;
        user.mobile = newUser.mobile;
        user.province = newUser.province;
        user.status = newUser.status;
        user.customerNo = newUser.customerNo;
        user.birthday = newUser.birthday;
        user.availableCredit = newUser.availableCredit;
        user.deviceValidDate = newUser.deviceValidDate;
        user.schoolId = newUser.schoolId;
        user.schoolName = newUser.schoolName;

        user.save();
        return user;
    }

    /**
     * 保存用户基本信息
     *
     * @param newUser 用户
     */
    public static User saveBasicData(@NotNull LoginBasicResponse newUser) {
        // Uses the same lookup-or-create by response id as save, but writes only the basic profile
        // fields and grade; every other stored field is kept.
        User user = getDao().load(newUser.id);
        if (user == null) {
            user = new User();
            user.id = newUser.id;
        }
        user.mobile = newUser.mobile;
        user.birthday = newUser.birthday;
        user.gender = newUser.gender;
        user.headimg = newUser.headimg;
        user.name = newUser.name;
        user.setGrade(newUser.grade);
        if (!TextUtils.isEmpty(newUser.token)) {
            user.token = newUser.token;
        }
        user.save();
        return user;
    }

    /**
     * Order of steps: store the JSON copy under key_login_json, tag the logger with the user,
     * write the database row, then refresh the token used for request headers.
     */
    public static void saveLoginData(CustomerRes user) {
        String userJson = new Gson().toJson(user);
        SpUtil.put(BaseApplication.Companion.getInstance(), "key_login_json", userJson);
        Logger.setUser(user);
        save(user);
        String token = user.token;
        //刷新接口token
        if (token != null) {
            // A null token leaves the previous application token in place, but an empty one is
            // still set here, unlike save, which skips empty tokens.
            BaseApplication.Companion.setToken(token);
        }
    }

    /**
     * Deletes every user row, after which isLogin returns false and getUserId returns -1.
     */
    public static void clearUser() {
        getDao().deleteAll();
    }

    /**
     * 更新积分
     *
     * @param availableCredit 可用积分
     */
    public static void updateCreditInfo(int availableCredit) {
        // Does nothing when no user is stored.
        User user = getUser();
        if (user != null) {
            user.availableCredit = availableCredit;
            user.save();
        }
    }

    /**
     * 更新头像
     *
     * @param headerUrl 头像url
     */
    public static void updateAvatar(String headerUrl) {
        User user = getUser();
        if (user != null) {
            user.headimg = headerUrl;
            user.save();
        }
    }
}
