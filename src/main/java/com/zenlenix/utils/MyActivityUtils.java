/*
 * Keeps a static list of BaseActivity instances in registration order so they can be finished
 * together or one at a time. addActivity appends an entry, and exit finishes and drops the most
 * recent one. finishAll finishes each entry not already finishing and empties the list. needExit
 * finishes all entries only once five or more are recorded. An activity that finishes on its own
 * stays listed until one of these calls removes it.
 */
package com.zenlenix.utils;

import android.app.Activity;

import com.zenlenix.widgets.BaseActivity;
import com.yuri.xlog.XLog;

import java.util.ArrayList;
import java.util.List;

public class MyActivityUtils {

    /**
     * Created on the first addActivity call; exit(), needExit() and finishAll() remove entries.
     */
    private static List<BaseActivity> mClassActivityList;

    public static void addActivity(BaseActivity activity) {
        if (mClassActivityList == null) {
            mClassActivityList = new ArrayList<>();
        }
        mClassActivityList.add(activity);
    }

    /**
     * 判断是否需要退出整个App，已记录的界面达到5个时全部关闭
     */
    public static boolean needExit() {
        if (mClassActivityList == null) {
            return false;
        } else {
            XLog.d("size:" + mClassActivityList.size());
            // For example, with four recorded this returns false and leaves them alone. A fifth
            // addActivity makes it finish all of them and return true.
            if (mClassActivityList.size() >= 5) {
                for (BaseActivity activity : mClassActivityList) {
                    activity.finish();
                }
                mClassActivityList.clear();
                return true;
            }
            return false;
        }
    }

    /**
     * 关闭所有已记录的Activity
     */
    public static void finishAll() {
        if (mClassActivityList == null) {
            return;
        }
        for (Activity activity : mClassActivityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mClassActivityList.clear();
    }

    public static void testCrash() {
        mClassActivityList.get(100);
    }

    public static void exit() {
        // addActivity must have run at least once, because the list is only created there.
        int size = mClassActivityList.size();
        if (size >= 1) {
            Activity activity = mClassActivityList.get(size - 1);
            if (activity != null) {
                activity.finish();
            }
            // The entry is removed by index, so exit works back through the list in reverse order
            // of registration.
            mClassActivityList.remove(size - 1);
        }
    }
}
