// Stand-in for the WeChat voice-recognition SDK (vendor jar, not served), known in the code only by its obfuscated
// names f.p.a.a.b.*: only the members TestCanvasActivity uses; it records and recognises nothing.
package f.p.a.a.b;

/** The recognizer listener. */
public interface j_2 {
    void a(int error);

    void b(byte[] data, String size);

    void c(int size);

    void d(k_2 result);

    void e(l status);
}
