/*
 * Collects compile-time constants: byte tags, int codes, double ratios, device-name strings, and
 * Bluetooth UUID strings with their parsed UUID objects. Tags, codes and strings are interleaved
 * rather than grouped, so look them up by name, not by position. Only the ten UUID fields at the
 * end run code at class load. Every other field is a constant expression that the Java compiler
 * copies into each class that reads it, so a changed value takes effect only after those classes
 * are recompiled.
 */
package pen.agent;

import java.util.UUID;

/**
 * Has only static members and the default constructor, so an instance carries no state of its own.
 */
public class PenConstants {

    /**
     * Several ratios share a value: ratioDoubleA equals ratioDoubleB, ratioDoubleE equals
     * ratioDoubleC, ratioDoubleF equals ratioDoubleG, and ratioDoubleH equals ratioDoubleI. Each
     * is a separate name, so editing one leaves its twin unchanged.
     */
    public static final double ratioDoubleA = 2.9431;
    /**
     * Hex literals above 0x7F do not fit in a signed byte, so the cast wraps them to negative
     * values: 0xB6 becomes -74. A byte read from a stream compares equal to this constant
     * directly, but an int masked with 0xFF (182) does not.
     */
    public static final byte tagByteB6 = (byte) 0xB6;
    public static final byte tagByteFA = (byte) 0xFA;
    /**
     * codeInt1, codeInt3, codeInt5, codeInt7 and codeInt9 all equal 180.
     */
    public static final int codeInt1 = 180;
    public static final byte tagByteB7 = (byte) 0xB7;
    public static final byte tagByteFB = (byte) 0xFB;
    public static final double ratioDoubleB = 2.9431;
    public static final byte tagByteB8 = (byte) 0xB8;
    public static final byte tagByteC0 = (byte) 0xC0;
    public static final int codeInt3 = 180;
    public static final byte tagByteB9 = (byte) 0xB9;
    public static final byte tagByteC1 = (byte) 0xC1;
    public static final double ratioDoubleE = 2.5;
    public static final byte tagByteBA = (byte) 0xBA;
    public static final byte tagByteC2 = (byte) 0xC2;
    public static final int codeInt5 = 180;
    public static final byte tagByteBB = (byte) 0xBB;
    public static final byte tagByteC3 = (byte) 0xC3;
    public static final double ratioDoubleC = 2.5;
    public static final byte tagByteBC = (byte) 0xBC;
    public static final byte tagByteC4 = (byte) 0xC4;
    public static final int codeInt7 = 180;
    public static final byte tagByteBD = (byte) 0xBD;
    public static final byte tagByteC5 = (byte) 0xC5;
    public static final double ratioDoubleD = 2.8;
    public static final byte tagByteBE = (byte) 0xBE;
    public static final byte tagByteC6 = (byte) 0xC6;
    public static final int codeInt9 = 180;
    public static final byte tagByteBF = (byte) 0xBF;
    public static final byte tagByteC7 = (byte) 0xC7;
    public static final double ratioDoubleF = 1.524;
    public static final byte tagByteD0 = (byte) 0xD0;
    public static final byte tagByteC8 = (byte) 0xC8;
    public static final double ratioDoubleG = 1.524;
    public static final byte tagByteD1 = (byte) 0xD1;
    public static final byte tagByteC9 = (byte) 0xC9;
    /**
     * Every UUID string here ends in the Bluetooth base UUID suffix -0000-1000-8000-00805f9b34fb
     * and differs only in its first eight hex digits, which is the standard way to widen a short
     * Bluetooth identifier to 128 bits.
     */
    public static final String descriptorConfigUuidString = "00002902-0000-1000-8000-00805f9b34fb";
    public static final byte tagByteD2 = (byte) 0xD2;
    public static final byte tagByteCA = (byte) 0xCA;
    public static final byte tagByteD3 = (byte) 0xD3;
    public static final byte tagByteCB = (byte) 0xCB;
    public static final String serviceFff0UuidString = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final byte tagByteD4 = (byte) 0xD4;
    public static final byte tagByteCC = (byte) 0xCC;
    public static final byte tagByteD5 = (byte) 0xD5;
    public static final byte tagByteCD = (byte) 0xCD;
    public static final String charFff2UuidString = "0000fff2-0000-1000-8000-00805f9b34fb";
    public static final byte tagByteD6 = (byte) 0xD6;
    /**
     * tagByte47, tagByte48, tagByte49 and tagByte4A fit in a signed byte and stay positive, unlike
     * the tags of 0x80 and above.
     */
    public static final byte tagByte47 = (byte) 0x47;
    public static final byte tagByteD7 = (byte) 0xD7;
    public static final byte tagByte48 = (byte) 0x48;
    public static final String charFff1UuidString = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static final byte tagByteD8 = (byte) 0xD8;
    public static final byte tagByte90 = (byte) 0x90;
    public static final byte tagByteD9 = (byte) 0xD9;
    public static final byte tagByte91 = (byte) 0x91;
    public static final String charF100UuidString = "0000f100-0000-1000-8000-00805f9b34fb";
    public static final byte tagByteDA = (byte) 0xDA;
    public static final byte tagByte92 = (byte) 0x92;
    public static final byte tagByteDB = (byte) 0xDB;
    public static final byte tagByte49 = (byte) 0x49;
    public static final String charF102UuidString = "0000f102-0000-1000-8000-00805f9b34fb";
    public static final byte tagByteDC = (byte) 0xDC;
    public static final byte tagByte4A = (byte) 0x4A;
    public static final byte tagByteDD = (byte) 0xDD;
    public static final byte tagByte93 = (byte) 0x93;
    public static final String charF101UuidString = "0000f101-0000-1000-8000-00805f9b34fb";
    public static final byte tagByteDE = (byte) 0xDE;
    public static final byte tagByte94 = (byte) 0x94;
    public static final byte tagByteDF = (byte) 0xDF;
    public static final byte tagByte95 = (byte) 0x95;
    /**
     * The numeric suffix of a codeIntN name is not its value: codeInt11 is 0, codeInt13 is 1,
     * codeInt15 is 3 and codeInt29 is 16. When matching a code, go by the value.
     */
    public static final int codeInt11 = 0;
    public static final String charF200UuidString = "0000f200-0000-1000-8000-00805f9b34fb";
    public static final byte tagByteE0 = (byte) 0xE0;
    public static final byte tagByte96 = (byte) 0x96;
    public static final int codeInt13 = 1;
    public static final byte tagByteE1 = (byte) 0xE1;
    public static final int codeInt3141 = 3141;
    public static final int codeInt2 = 2;
    public static final String charF201UuidString = "0000f201-0000-1000-8000-00805f9b34fb";
    public static final byte tagByteE2 = (byte) 0xE2;
    public static final int codeInt28825 = 28825;
    public static final int codeInt15 = 3;
    public static final byte tagByteE3 = (byte) 0xE3;
    public static final int codeInt17 = 4;
    public static final String charF202UuidString = "0000f202-0000-1000-8000-00805f9b34fb";
    public static final byte tagByteE4 = (byte) 0xE4;
    public static final int codeInt19 = 5;
    public static final byte tagByteE5 = (byte) 0xE5;
    public static final int codeInt21 = 6;
    public static final byte tagByteA0 = (byte) 0xA0;
    public static final byte tagByteE6 = (byte) 0xE6;
    public static final int codeInt23 = 7;
    public static final byte tagByteA1 = (byte) 0xA1;
    public static final byte tagByteE7 = (byte) 0xE7;
    public static final int codeInt25 = 8;
    public static final byte tagByteA2 = (byte) 0xA2;
    public static final byte tagByteE8 = (byte) 0xE8;
    public static final int codeInt27 = 9;
    public static final byte tagByteA3 = (byte) 0xA3;
    public static final byte tagByteE9 = (byte) 0xE9;
    public static final int codeInt29 = 16;
    public static final byte tagByteA4 = (byte) 0xA4;
    public static final byte tagByteEA = (byte) 0xEA;
    /**
     * Device-name strings are exact text. Some are prefixes of others (nameTqlIdString is a prefix
     * of tag1314), so a startsWith test on the shorter name also accepts the longer one.
     */
    public static final String nameTqlIdString = "TQL-101";
    public static final byte tagByteA5 = (byte) 0xA5;
    public static final byte tagByteEB = (byte) 0xEB;
    public static final String nameTql111String = "TQL-111";
    public static final byte tagByteA6 = (byte) 0xA6;
    public static final byte tagByteEC = (byte) 0xEC;
    public static final String nameTql112String = "TQL-112";
    public static final byte tagByteA7 = (byte) 0xA7;
    public static final byte tagByteED = (byte) 0xED;
    public static final String tag1314 = "TQL-101A";
    public static final byte tagByteA8 = (byte) 0xA8;
    public static final byte tagByteEE = (byte) 0xEE;
    public static final String nametqlq01 = "TQL-Q01";
    public static final byte tagByteA9 = (byte) 0xA9;
    public static final byte tagByteEF = (byte) 0xEF;
    public static final String name1314m01 = "PE14-M01";
    public static final byte tagByteAA = (byte) 0xAA;
    public static final byte tagByteF0 = (byte) 0xF0;
    public static final String nameWb101String = "WB-101";
    public static final byte tagByteAB = (byte) 0xAB;
    public static final byte tagByteF1 = (byte) 0xF1;
    public static final String name2131WF101String = "PT14-WF101";
    public static final byte tagByteAC = (byte) 0xAC;
    public static final byte tagByteF2 = (byte) 0xF2;
    public static final String name21314T101String = "PT14-T101";
    public static final byte tagByteAD = (byte) 0xAD;
    public static final byte tagByteF3 = (byte) 0xF3;
    public static final String namePen13107 = "130_T31";
    public static final byte tagByteB0 = (byte) 0xB0;
    public static final byte tagByteF4 = (byte) 0xF4;
    public static final String name7YX201String = "YX-201";
    public static final byte tagByteB1 = (byte) 0xB1;
    public static final byte tagByteF5 = (byte) 0xF5;
    public static final double ratioDoubleH = 3.3641;
    public static final byte tagByteB2 = (byte) 0xB2;
    public static final byte tagByteF6 = (byte) 0xF6;
    /**
     * codeInt31 and codeInt33 both equal 17.
     */
    public static final int codeInt31 = 17;
    public static final byte tagByteB3 = (byte) 0xB3;
    public static final byte tagByteF7 = (byte) 0xF7;
    public static final double ratioDoubleI = 3.3641;
    public static final byte tagByteB4 = (byte) 0xB4;
    public static final byte tagByteF8 = (byte) 0xF8;
    public static final int codeInt33 = 17;
    public static final byte tagByteB5 = (byte) 0xB5;
    public static final byte tagByteF9 = (byte) 0xF9;
    /**
     * UUID.fromString runs during class initialization. A malformed string throws
     * ExceptionInInitializerError at first use of PenConstants, and every later use then fails
     * with NoClassDefFoundError.
     */
    public static final UUID descriptorConfigUuid = UUID.fromString(descriptorConfigUuidString);
    public static final UUID serviceUuid = UUID.fromString(serviceFff0UuidString);
    public static final UUID charFff2Uuid = UUID.fromString(charFff2UuidString);
    public static final UUID charFff1Uuid = UUID.fromString(charFff1UuidString);
    /**
     * From here on, each parsed UUID has a descriptive name while its string keeps a hex-based
     * name; for example, penStatusCharUuid is parsed from charF100UuidString. Follow the argument
     * to map one to the other.
     */
    public static final UUID penStatusCharUuid = UUID.fromString(charF100UuidString);
    public static final UUID penSensitivityCharUuid = UUID.fromString(charF102UuidString);
    public static final UUID penBleNameCharUuid = UUID.fromString(charF101UuidString);
    public static final UUID penOfflineOperationsCharUuid = UUID.fromString(charF200UuidString);
    public static final UUID penOfflineModeCharUuid = UUID.fromString(charF201UuidString);
    public static final UUID penCustomerCharUuid = UUID.fromString(charF202UuidString);
}
