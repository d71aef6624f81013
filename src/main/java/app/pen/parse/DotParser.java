/*
 * Turns one hex pen packet into a DotData, choosing by its 4-char prefix: FFFD for pen down, FFF9
 * for move, FFF1 for move-to-up and FFF8 for up. Coordinates, pressure and sequence values come
 * from fixed offsets. They are combined with the page and time fields in PacketState, which
 * PageInfoPacket sets. Move packets also refresh the static lastDot and the shared sequence and
 * overflow counters. Up packets and createPenUp copy position and pressure from lastDot, so
 * results depend on the order in which packets are parsed.
 */
package app.pen.parse;

import app.pen.PacketState;
import app.model.DotData;
import com.sprsoft.blesdk.model.PenState;

public class DotParser extends PacketState {
    private static final String TAG = "DotEvent";
    private static final String DEFAULT_HEX = "00";

    private static final int CODE_OK = 0;
    private static final int CODE_ERROR = -1;

    /**
     * A packet with an unknown prefix leaves this as a fresh DotData with no state set.
     */
    private DotData currentDot = new DotData();


    public DotData getCurrentDot() {
        return currentDot;
    }

    public void setCurrentDot(DotData currentDot) {
        this.currentDot = currentDot;
    }

    /**
     * 最近一次移动的点
     */
    public static DotData lastDot = new DotData();

    public DotParser() {
    }

    /**
     * Down sets the shared penDown flag to false and up sets it to true; move packets leave it
     * unchanged.
     */
    public DotParser(String rawData) {
        if (rawData.startsWith("FFFD")) {
            penDown = false;
            currentDot.setState(PenState.PEN_DOWN);
            parseDown(currentDot,rawData);
        } else if (rawData.startsWith("FFF9")) {
            currentDot.setState(PenState.PEN_MOVE);
            parseMove(currentDot,rawData);
        } else if (rawData.startsWith("FFF1")) {
            currentDot.setState(PenState.PEN_MOVE_TO_UP);
            parseMoveToUp(currentDot,rawData);
        } else if (rawData.startsWith("FFF8")) {
            penDown = true;
            currentDot.setState(PenState.PEN_UP);
            parseUp(currentDot,rawData);
        }
    }


    //分析笔尖落下
    private  void parseDown(DotData point,String packet) {
        // Packets shorter than 12 chars are marked CODE_ERROR and get no time, page or
        // coordinates.
        if(packet.length() < 12) {
            String msg = "analysisDown $$$$$$$$$$$$$$$$$$$$$$$$$  : " + packet;
            point.setStatus(CODE_ERROR);
            return;
        }
        // Layout: chars 4–5 hold the x integer byte, 6–7 the y integer byte, char 8 the y fraction
        // nibble, char 9 the x fraction nibble, and 10–11 the pressure.
        String xOInt = packet.substring(4, 6);
        String yOInt    = packet.substring(6, 8);
        //x、y 的小数部分各占半字节
        String yFrac = packet.substring(8, 9);
        String xFrac = packet.substring(9, 10);
        //压力字节
        String pressure = packet.substring(10, 12);

        int xInt = Integer.parseInt(xOInt, 16);
        int yInt = Integer.parseInt(yOInt, 16);
        // Example: x byte 10, y byte 20, nibbles A then 3 give x = (16 + 3/16) × 2.032 ≈ 32.893
        // and y = (32 + 10/16) × 2.032 ≈ 66.294.
        double x = (xInt + Integer.parseInt(xFrac, 16) / 16.0) * 2.032;
        double y = (yInt + Integer.parseInt(yFrac, 16) / 16.0) * 2.032;

        // A down dot takes the page start plus page offset, with no sequence term added.
        point.setTime(pageStartTime+pageTimeOffset);
        point.setBlockNumber(lastBlockNumber);
        point.setPageId(lastPageId);
        point.setRawData(packet);
        point.setStatus(CODE_OK);

        point.setPressure( Integer.parseInt(pressure, 16));
        point.setXInt(Integer.parseInt(xOInt, 16));
        point.setXFrac(Integer.parseInt(xFrac, 16));
        point.setYInt(Integer.parseInt(yOInt, 16));
        point.setYFrac(Integer.parseInt(yFrac, 16));
        point.setX(x);
        point.setY(y);

    }


    //分析笔尖移动
    private  void parseMove(DotData point,String packet) {
        if(packet.length() < 16) {
            String msg = "analysisMove $$$$$$$$$$$$$$$$$$$$$$$$$  :" + packet;
            point.setStatus(CODE_ERROR);
            return;
        }
        String xOInt = packet.substring(4, 6);
        String yOInt = packet.substring(6, 8);
        //x、y 的小数部分各占半字节
        String yFrac = packet.substring(8, 9);
        String xFrac = packet.substring(9, 10);
        //压力字节
        String pressure = packet.substring(10, 12);

        String currentStr = packet.substring(12, 16); // 当前序号
        int current = Integer.parseInt(currentStr,16);

        lastSequence = current;
        // The count is raised only after now is computed, so the FFFF packet itself still uses the
        // old count. Example: count 1 and sequence 0x0010 give now = 16 + 65535 = 65551, adding
        // 655510 to the time.
        long now = current + pageOverflowCount * Integer.parseInt("FFFF", 16);
        if(currentStr.equalsIgnoreCase("FFFF")){
            pageOverflowCount++;
        }

        int xInt = Integer.parseInt(xOInt, 16);
        int yInt = Integer.parseInt(yOInt, 16);
        double x = (xInt + Integer.parseInt(xFrac, 16) / 16.0) * 2.032;
        double y = (yInt + Integer.parseInt(yFrac, 16) / 16.0) * 2.032;

        point.setTime(pageStartTime+pageTimeOffset+now*10);
        point.setBlockNumber(lastBlockNumber);
        point.setPageId(lastPageId);
        point.setRawData(packet);
        point.setStatus(CODE_OK);

        point.setPressure( Integer.parseInt(pressure, 16));
        point.setXInt(Integer.parseInt(xOInt, 16));
        point.setXFrac(Integer.parseInt(xFrac, 16));
        point.setYInt(Integer.parseInt(yOInt, 16));
        point.setYFrac(Integer.parseInt(yFrac, 16));
        point.setX(x);
        point.setY(y);


        // lastDot copies position, pressure, page and block, but not time or state; parseUp and
        // createPenUp rely on it.
        lastDot.setBlockNumber(lastBlockNumber);
        lastDot.setPageId(lastPageId);
        lastDot.setRawData(packet);
        lastDot.setStatus(CODE_OK);

        lastDot.setPressure( Integer.parseInt(pressure, 16));
        lastDot.setXInt(Integer.parseInt(xOInt, 16));
        lastDot.setXFrac(Integer.parseInt(xFrac, 16));
        lastDot.setYInt(Integer.parseInt(yOInt, 16));
        lastDot.setYFrac(Integer.parseInt(yFrac, 16));
        lastDot.setX(x);
        lastDot.setY(y);
    }


    //分析止步提醒
    private  void parseMoveToUp(DotData dot, String packet) {
        // Even a short packet still gets its block, page and raw data set below.
        if(packet.length() < 8 ) {
            String msg = "analysisMove $$$$$$$$$$$$$$$$$$$$$$$$$   point: " + packet;
            dot.setStatus(CODE_ERROR);
        }else{
            String currentStr = packet.substring(4, 8);
            int current = Integer.parseInt(currentStr, 16);
            // Clamped so a sequence below the last move gives 0; for example, last 100 and current
            // 0x0070 (112) give a delta of 12.
            int result = current - lastSequence;
            if(result <0) {
                result = 0;
            }
            dot.setDelta(result);
            dot.setTime(pageStartTime);
            dot.setStatus(CODE_OK);
        }
        dot.setBlockNumber(lastBlockNumber);
        dot.setPageId(lastPageId);
        dot.setRawData(packet);
    }


    //分析止步提醒
    private  void parseUp(DotData dot,String packet) {
        if(packet.length() < 12 ) {
            String msg = "analysisMove $$$$$$$$$$$$$$$$$$$$$$$$$   point: " + packet;
            dot.setStatus(CODE_ERROR);
        }else{
            // Chars 4–11 are parsed as a long because 8 hex digits can exceed int. Example:
            // 0000012C = 300, so the dot time is pageStartTime + 3000.
            String currentStr = packet.substring(4, 12); // 当前时间
            long time = Long.parseLong(currentStr, 16)*10;
            dot.setTime(pageStartTime+time);
            dot.setStatus(CODE_OK);
            dot.setPressure(lastDot.getPressure());
            dot.setXInt(lastDot.getXInt());
            dot.setXFrac(lastDot.getXFrac());
            dot.setYInt(lastDot.getYInt());
            dot.setYFrac(lastDot.getYFrac());
            dot.setX(lastDot.getX());
            dot.setY(lastDot.getY());
        }
        dot.setBlockNumber(lastBlockNumber);
        dot.setPageId(lastPageId);
        dot.setRawData(packet);
    }

    /**
     * Builds an up dot without a packet: position and pressure come from lastDot and the page from
     * the last accepted page. The time is the fixed value 11111111, and penDown is not changed.
     */
    public static DotParser createPenUp(){
        DotParser dotParser = new DotParser();
        DotData dotData = new DotData();
        dotData.setState(PenState.PEN_UP);
        dotData.setStatus(CODE_OK);
        dotData.setPressure(lastDot.getPressure());
        dotData.setXInt(lastDot.getXInt());
        dotData.setXFrac(lastDot.getXFrac());
        dotData.setYInt(lastDot.getYInt());
        dotData.setYFrac(lastDot.getYFrac());
        dotData.setX(lastDot.getX());
        dotData.setY(lastDot.getY());
        dotData.setBlockNumber(lastBlockNumber);
        dotData.setPageId(lastPageId);
        dotData.setTime(11111111L);
        dotParser.setCurrentDot(dotData);
        return dotParser;
    }

}
