// Stand-in for Umeng Share's share request (com.umeng.socialize, not served). Nothing is sent anywhere:
// open() shows the platforms as a plain list and hands a tap to the board callback; share() reports an
// error to the UMShareListener, since no share SDK is present.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list == null ? new SHARE_MEDIA[0] : list;
        return this;
    }

    /**
     * withMedia and withText ignore their argument in this stub, unlike Umeng Share, which
     * attaches the media or text to what is shared.
     */
    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    /** Reports to the callback that the share could not be made. */
    public void share() {
        if (callback != null) {
            callback.onError(platform, new UnsupportedOperationException(
                    "sharing is not available: the Umeng share SDK is not part of this build"));
        }
    }

    /** Shows the share board: one row per platform of the display list. */
    public void open() {
        if (displayList.length == 0 || activity == null || activity.isFinishing()) {
            return;
        }
        CharSequence[] labels = new CharSequence[displayList.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = displayList[i].name();
        }
        new AlertDialog.Builder(activity)
                .setItems(labels, (dialog, which) -> {
                    SHARE_MEDIA chosen = displayList[which];
                    if (boardListener != null) {
                        boardListener.onclick(new SnsPlatform(chosen), chosen);
                    } else {
                        setPlatform(chosen);
                        share();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
