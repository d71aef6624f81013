package app.base;

public class AppConstants {
    /**
     * Compile-time constant: callers inline it, so a change needs them recompiled.
     */
    public static final  int  ZERO=0;

}
