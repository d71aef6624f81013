// Stand-in for Umeng Share's image media (com.umeng.socialize, not served): holds the image source only.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private final Object source;

    /** A drawable resource. */
    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    /** A remote image URL. */
    public UMImage(Context context, String url) {
        this.source = url;
    }

    /** A local image file. */
    public UMImage(Context context, File file) {
        this.source = file;
    }

    @Override
    public String toString() {
        return "UMImage(" + source + ")";
    }
}
