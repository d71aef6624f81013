// Stand-in for AndroidAutoSize's per-activity adaptation contract (me.jessyan:autosize, not served); nothing reads it here.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
