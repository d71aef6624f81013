/*
 * Reads a start and a count from hex chars 4–11 and 12–19 and formats the range; for example,
 * start 10 with count 5 gives "10/15". A packet under 20 chars throws
 * StringIndexOutOfBoundsException.
 */
package app.pen.parse;

import app.pen.PacketState;

public class PageRangePacket extends PacketState{

    private int start;
    private int count;
    private String range;

    public PageRangePacket(String packet) {
        String startStr = packet.substring(4, 4+8);
        String countStr = packet.substring(12, 12+8);
        this.start = Integer.parseInt(startStr, 16);
        this.count = Integer.parseInt(countStr, 16);
        range =  start + "/" + (start + count);
    }

    public String getRange() {
        return range;
    }

    public int getCount() {
        return count;
    }

    public int getStart() {
        return start;
    }

}
