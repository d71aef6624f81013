// Stand-in for the WeChat voice-recognition SDK (vendor jar, not served), known in the code only by its obfuscated
// names f.p.a.a.b.*: only the members TestCanvasActivity uses; it records and recognises nothing.
package f.p.a.a.b;

/** A record state, passed to j_2.e. */
public class l {
}
