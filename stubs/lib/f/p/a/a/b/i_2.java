// Stand-in for the WeChat voice-recognition SDK (vendor jar, not served), known in the code only by its obfuscated
// names f.p.a.a.b.*: only the members TestCanvasActivity uses; it records and recognises nothing.
package f.p.a.a.b;

import android.content.Context;

/** The recognizer singleton. */
public class i_2 {
    private static final i_2 INSTANCE = new i_2();

    private i_2() {
    }

    public static i_2 E() {
        return INSTANCE;
    }

    /** Sets the result listener. No result is ever delivered. */
    public void s(j_2 listener) {
    }

    public void u(boolean enabled) {
    }

    public void n(boolean enabled) {
    }

    public void m(boolean enabled) {
    }

    public void v(int value) {
    }

    public void A(int value) {
    }

    /** Init with an app id; 0 is success, as the caller reads it. */
    public int c(Context context, String appId) {
        return 0;
    }

    /** Start. */
    public void F() {
    }

    /** Stop. */
    public void b() {
    }
}
