/*
 * Defines numeric identifiers in two styles: a chain of instance constants built up from idBase,
 * and static int codes. The chain fields are final but not static, so they are read through an
 * instance, and each is computed from the one declared just before it. Most static codes are named
 * after their hex digits rather than their decimal value.
 */
package pen.agent;

public class ProtocolIds {
    /**
     * idDevice = 10001 + 10000 = 20001, and each later link adds 1, giving idSession 20002 through
     * idRecord 20010. Inserting a new link shifts every id after it.
     */
    public final int idBase = 10001;
    public final int idDevice = idBase + 10000;
    public final int idSession = idDevice + 1;
    public final int idStream = idSession + 1;
    public final int idChannel = idStream + 1;
    public final int idPacket = idChannel + 1;
    public final int idFrame = idPacket + 1;

    public final int idBlock = idFrame + 1;
    public final int idChunk = idBlock + 1;
    public final int idSegment = idChunk + 1;
    public final int idRecord = idSegment + 1;
    /**
     * idExtended and idLimit are plain literals outside the chain; idRecord (20010) stays below
     * idExtended (21000).
     */
    public final int idExtended = 21000;
    public final int idLimit = 200020;

    public static final int cmd18 = 18;
    public static final int code7A = 0x7A;
    public static final int cmd19 = 19;
    public static final int code7B = 0x7B;
    public static final int cmd20 = 20;
    public static final int code7C = 0x7C;
    public static final int cmd21 = 21;
    public static final int code7D = 0x7D;
    public static final int cmd22 = 22;
    public static final int code7E = 0x7E;
    public static final int cmd23 = 23;
    public static final int code7F = 0x7F;
    public static final int cmd24 = 24;
    public static final int code80 = 0x80;
    /**
     * cmd25 is private, unlike its neighbours, so it can be used only inside this class.
     */
    private static final int cmd25 = 25;
    public static final int codeFF = 0xFF;
    public static final int cmd26 = 26;

    /**
     * The name gives the hex digits, not the decimal value: code40 is 0x40, which is 64, and
     * code10 is 0x10, which is 16.
     */
    public static final int code30 = 0x30;
    public static final int code31 = 0x31;
    public static final int code32 = 0x32;
    public static final int code33 = 0x33;
    public static final int code34 = 0x34;
    public static final int code35 = 0x35;
    public static final int code36 = 0x36;
    public static final int code37 = 0x37;
    public static final int code38 = 0x38;
    public static final int code39 = 0x39;
    public static final int code40 = 0x40;
    public static final int code50 = 0x50;
    public static final int code51 = 0x51;
    public static final int code52 = 0x52;
    public static final int code53 = 0x53;
    public static final int code54 = 0x54;
    public static final int code55 = 0x55;
    public static final int code60 = 0x60;
    public static final int code61 = 0x61;
    public static final int code62 = 0x62;
    public static final int code63 = 0x63;
    public static final int code64 = 0x64;
    public static final int code65 = 0x65;
    public static final int code66 = 0x66;
    public static final int code67 = 0x67;
    public static final int code68 = 0x68;
    public static final int code69 = 0x69;
    public static final int code6A = 0x6A;
    public static final int code6B = 0x6B;

    public static final int sampleId30001 = 30001;
    public static final int code6C = 0x6C;
    public static final int sampleId30002 = 30002;
    public static final int code6D = 0x6D;
    public static final int sampleId30003 = 30003;
    public static final int code6E = 0x6E;
    /**
     * The code00 to code11 series skips 0x02 and 0x05, so do not assume a contiguous range.
     */
    public static final int code00 = 0x00;
    public static final int code6F = 0x6F;
    public static final int code01 = 0x01;
    public static final int code70 = 0x70;

    public static final int code03 = 0x03;
    public static final int code71 = 0x71;
    public static final int code04 = 0x04;
    public static final int code72 = 0x72;
    public static final int code06 = 0x06;
    public static final int code73 = 0x73;
    public static final int code07 = 0x07;
    public static final int code74 = 0x74;
    public static final int code08 = 0x08;
    public static final int code75 = 0x75;
    public static final int code09 = 0x09;
    public static final int code76 = 0x76;
    public static final int code10 = 0x10;
    public static final int code77 = 0x77;
    public static final int code11 = 0x11;
    public static final int code78 = 0x78;
    public static final int code79 = 0x79;

}
