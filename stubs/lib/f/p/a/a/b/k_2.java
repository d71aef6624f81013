// Stand-in for the WeChat voice-recognition SDK (vendor jar, not served), known in the code only by its obfuscated
// names f.p.a.a.b.*: only the members TestCanvasActivity uses; it records and recognises nothing.
package f.p.a.a.b;

/** A recognition result: text (a) and a flag (b) the caller checks before logging. */
public class k_2 {
    public String a;
    public boolean b;
}
