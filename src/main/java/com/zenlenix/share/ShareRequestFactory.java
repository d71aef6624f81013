/*
 * Static builders that turn a screen's share data into a ready ShareAction by delegating to
 * ShareManager.
 */
package com.zenlenix.share;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.zenlenix.social.ShareManager;

import java.io.File;

/**
 * Share actions of BaseXCWriteActivity, built by ShareManager: a web page with a network or
 * resource thumbnail, or an image file with a text.
 */
public final class ShareRequestFactory {

    /**
     * Private, so the class is used only through its static methods.
     */
    private ShareRequestFactory() {
    }

    /**
     * The parameter order is reversed here: ShareManager.openShare takes url first, then image,
     * title and content.
     */
    public static ShareAction buildUrlImageShare(Activity activity, String title, String image, String content, String url) {
        return ShareManager.openShare(activity, url, image, title, content);
    }

    /**
     * Same as buildUrlImageShare, but image is an int resource id, which selects the other
     * openShare overload.
     */
    public static ShareAction buildResImageShare(Activity activity, String title, int image, String content, String url) {
        return ShareManager.openShare(activity, url, image, title, content);
    }

    public static ShareAction buildFileShare(Activity activity, File file, String title) {
        return ShareManager.openShare(activity, file, title);
    }
}
