// Stand-in for com.sprsoft.blesdk.model.DotData (Sprsoft pen BLE SDK, not served): only what the app uses.
package com.sprsoft.blesdk.model;

/**
 * One dot of the G2 pen. x/y are whole grid units and fracX/fracY sixteenths of a unit; pageRaw is
 * the pen's page number (every 256 form one book, see BasePenStateActivity.toPenDot).
 */
public class DotData {
    private final PenState penState;
    private final int pageRaw;
    private final int x;
    private final int y;
    private final double fracX;
    private final double fracY;
    private final int counter;
    private final long timestamp;
    private final int force;
    private final int angle;

    public DotData(PenState penState, int pageRaw, int x, int y, double fracX, double fracY,
                   int counter, long timestamp, int force, int angle) {
        this.penState = penState;
        this.pageRaw = pageRaw;
        this.x = x;
        this.y = y;
        this.fracX = fracX;
        this.fracY = fracY;
        this.counter = counter;
        this.timestamp = timestamp;
        this.force = force;
        this.angle = angle;
    }

    public PenState getPenState() { return penState; }

    public int getPageRaw() { return pageRaw; }

    public int getX() { return x; }

    public int getY() { return y; }

    public double getFracX() { return fracX; }

    public double getFracY() { return fracY; }

    public int getCounter() { return counter; }

    public long getTimestamp() { return timestamp; }

    public int getForce() { return force; }

    public int getAngle() { return angle; }
}
