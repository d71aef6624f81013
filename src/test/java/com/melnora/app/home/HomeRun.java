package com.melnora.app.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melnora.app.AppRun;

import java.util.concurrent.atomic.AtomicInteger;

import stub.server.Store;

/** What the home/account tests share: a signed-in user, shown dialogs. */
final class HomeRun {

    private static final AtomicInteger MOBILES = new AtomicInteger(13900000);

    private HomeRun() {
    }

    /** A user the stand-in server knows, signed in on the device the way LoginActivity leaves it. */
    static Store.User signIn(String name) {
        return AppRun.signedIn(String.valueOf(MOBILES.incrementAndGet()), name);
    }

    /** The shown fragment (dialog) of the given class, once it is added with its view. */
    static <T extends Fragment> T shown(FragmentActivity a, Class<T> cls) {
        Object[] found = new Object[1];
        AppRun.waitUntil(cls.getSimpleName() + " to show", () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return cls.cast(found[0]);
    }
}
