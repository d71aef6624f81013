package com.melnora.app.utils;

import android.app.Activity;

import com.zenlenix.widgets.BaseActivity;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理 Activity 的工具类
 */

public class MyActivityUtil {

    // 全局保存 ClassActivity 的 List
    private static List<BaseActivity> mClassActivityList;

    /**
     * 添加到 ClassActivity List
     */
    public static void addActivity(BaseActivity classActivity) {
        if (mClassActivityList == null) {
            mClassActivityList = new ArrayList<>();
        }

        // Duplicates are kept; only exit removes entries from the list.
        mClassActivityList.add(classActivity);
    }

    public static void exit() {
        if (mClassActivityList == null) {
            return;
        }

        int size = mClassActivityList.size();

        if (size < 1) {
            return;
        }

        // Only the most recently added Activity is finished and removed.
        Activity activity = mClassActivityList.get(size - 1);

        if (activity != null) {
            activity.finish();
        }
        mClassActivityList.remove(size - 1);
    }

    /**
     * 结束所有 Activity
     */
    public static void finishAll() {
        if (mClassActivityList == null) return;

        // The list is cleared afterwards, so finished Activities no longer count toward needExit.
        for (Activity activity : mClassActivityList) {
            if (!activity.isFinishing()) {
                Logger.log(activity.getLocalClassName());
                activity.finish();
            }
        }
        mClassActivityList.clear();
    }

    /**
     * True once five or more Activities have been added, after finishing them all and clearing
     * the list.
     */
    public static boolean needExit() {

        if (mClassActivityList == null) return false;

        Logger.log("size:" + mClassActivityList.size());

        // 层级达到 5 个及以上时结束全部 Activity
        if (mClassActivityList.size() >= 5) {
            for (Activity activity : mClassActivityList) {
                activity.finish();
            }
            mClassActivityList.clear();
            return true;
        }

        return false;
    }

    public static void testCrash() {
        // Throws unless the list holds at least 11 entries, or NullPointerException if nothing was
        // added yet.
        mClassActivityList.get(10);
    }
}
