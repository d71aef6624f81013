/*
 * Gives the home tests signed-in users, each with its own mobile number, through AppRun.signedIn.
 */
package com.melnora.app.home;

import com.melnora.app.AppRun;

import java.util.concurrent.atomic.AtomicInteger;

import stub.server.Store;

/** What the home/account tests share: a signed-in user. */
final class HomeRun {

    /**
     * A shared counter: incrementAndGet gives 13900001 to the first sign-in and 13900002 to the
     * next, so no two users in a run share a mobile number.
     */
    private static final AtomicInteger MOBILES = new AtomicInteger(13900000);

    private HomeRun() {
    }

    /** A user the stand-in server knows, signed in on the device the way LoginActivity leaves it. */
    static Store.User signIn(String name) {
        return AppRun.signedIn(String.valueOf(MOBILES.incrementAndGet()), name);
    }
}
