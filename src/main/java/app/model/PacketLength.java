/*
 * fromValue finds the constant for a raw length by a linear search of values(); LEN_10 is the only
 * constant, so only 10 matches.
 */
package app.model;

/** Packet lengths PacketManager accepts; fromValue gives null for any other length. */
public enum PacketLength {
    LEN_10(10);

    private final int value;

    PacketLength(int value) {
        this.value = value;
    }

    public static PacketLength fromValue(int value) {
        for (PacketLength length : values()) {
            if (length.value == value) return length;
        }
        return null;
    }
}
