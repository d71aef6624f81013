/*
 * A share callback bound to one activity, which the screen calls back into once it is visible
 * again.
 */
package com.zenlenix.share;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlenix.social.ShareSimpleListener;

/**
 * Share callback of a screen (BaseXCWriteActivity): the progress dialog of ShareSimpleListener while
 * the other app opens; resume closes it when the screen comes back.
 */
public class ShareListener extends ShareSimpleListener {

    public ShareListener(AppCompatActivity activity) {
        super(activity);
    }

    /**
     * Call this when the screen resumes after the other app returns; it does nothing else.
     */
    public void resume() {
        dismissDialog();
    }
}
