/*
 * A plain mutable holder of five public ints, with no checks on their ranges.
 */
package pen.agent;

/** A code read with the OID-format command: the low 16 bits and the four bytes above them. */
public class OidCode {
    public int lowWord;
    public int byte0;
    public int byte1;
    public int byte2;
    public int byte3;
}
