/*
 * A mutable per-dot record. Every field starts at zero or null and is set one at a time, so a
 * reader sees only what the filler has set. The position is stored twice: as integer and
 * fractional packet fields, and as x and y doubles. No setter derives one from the other, so both
 * must be filled.
 */
package app.model;

import com.sprsoft.blesdk.model.PenState;

/**
 * One dot as app.pen.parse.DotParser decodes it from a G2 packet: state, page (block number and
 * page id), time, pressure, and the position both as packet fields (whole part, sixteenths) and in
 * millimetres (x, y).
 */
public class DotData {
    private PenState state;
    private int status;
    private int blockNumber;
    private int pageId;
    private String rawData;
    private long time;
    private int pressure;
    private double x;
    private double y;
    private int xInt;
    /**
     * With sixteenths, xInt 12 and xFrac 8 stand for 12 + 8/16 = 12.5 in packet units.
     */
    private int xFrac;
    private int yInt;
    private int yFrac;
    private int delta;

    public PenState getState() { return state; }
    public void setState(PenState state) { this.state = state; }
    public void setStatus(int status) { this.status = status; }
    public void setBlockNumber(int blockNumber) { this.blockNumber = blockNumber; }
    public void setPageId(int pageId) { this.pageId = pageId; }
    public void setRawData(String rawData) { this.rawData = rawData; }
    public void setTime(long time) { this.time = time; }
    public int getPressure() { return pressure; }
    public void setPressure(int pressure) { this.pressure = pressure; }
    public double getX() { return x; }
    public void setX(double x) { this.x = x; }
    public double getY() { return y; }
    public void setY(double y) { this.y = y; }
    public int getXInt() { return xInt; }
    public void setXInt(int xInt) { this.xInt = xInt; }
    public int getXFrac() { return xFrac; }
    public void setXFrac(int xFrac) { this.xFrac = xFrac; }
    public int getYInt() { return yInt; }
    public void setYInt(int yInt) { this.yInt = yInt; }
    public int getYFrac() { return yFrac; }
    public void setYFrac(int yFrac) { this.yFrac = yFrac; }
    public void setDelta(int delta) { this.delta = delta; }
}
