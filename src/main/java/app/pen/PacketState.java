package app.pen;

/**
 * Holds the shared page and time state. All fields are static, so every parser subclass reads and
 * writes the same values.
 */
public class PacketState implements PacketSerializable{

    /**
     * 点阵笔记一页的起始绝对时间
     */
    public static long pageStartTime = 0L;
    /**
     * 开始记录一页时的笔的绝对时间点(相对于起始时间的差值)
     */
    public static long pageTimeOffset = 0L;
    /**
     * 上次收到一页更改包的笔的绝对时间点
     */
    public static long packetTime = 0L;
    /**
     * 上次收到一页更改包的笔的绝对时间点(相对于起始时间的差值)
     */
    public static long timeOffset = 0L;
    /**
     * 上次收到一页更改包的笔记的页码
     */
    public static int pageId = 0;
    /**
     * 上次收到一页更改包的笔记本的本码
     */
    public static int blockNumber = 0;
    /**
     * 笔尖状态 true 抬起 状态  false 放下 状态
     */
    public static volatile boolean penDown = true;
    /**
     * 上一次收到包的内容, debug 出错使用
     */
    public static String lastPacket = "";
    /**
     * 上次收到一页更改包的时间
     */
    public static long lastPacketTime = 0L;
    /**
     * 上次收到一页更改包的笔记的页码
     */
    public static int lastPageId = 0;
    /**
     * 上次收到一页更改包的笔记本的本码
     */
    public static int lastBlockNumber = 0;

    /**
     * 数据段 溢出计数
     */
    public static int pageOverflowCount = 0;

    /**
     * Sequence number of the most recent move packet. DotParser uses it to compute the move-to-up
     * delta.
     */
    public static int lastSequence = 0 ;
}
