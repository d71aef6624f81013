// Part of the stand-in for the private "yuri" activity helpers (com.yuri.activity.lib, no public artifact):
// the Intent being built and how it is started.
package com.yuri.activity.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

final class Launch {
    final Intent intent = new Intent();
    private final Context context;
    private final Fragment fragment;
    private Class<?> target;

    Launch(Context context) {
        this.context = context;
        this.fragment = null;
    }

    Launch(Fragment fragment) {
        this.context = null;
        this.fragment = fragment;
    }

    void target(Class<?> activityClass) {
        this.target = activityClass;
    }

    void start() {
        if (fragment != null) {
            intent.setClass(fragment.requireContext(), target);
            fragment.startActivity(intent);
            return;
        }
        intent.setClass(context, target);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
