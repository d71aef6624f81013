/*
 * Mutable, all-public record of one pen sample holding coordinates, pressure, tilt, size, color,
 * stroke width and pen and page identifiers. The constructor copies its arguments and turns the
 * pen SDK's dot type into an int actionCode. getAction turns that code back into a dot type.
 */
package app.ui;

import pen.agent.PenDot;

public class PenPoint {
    public int x, y;
    public int pressure;
    public long timestamp;

    /**
     * The constructor never sets tiltX or tiltY, so both stay 0 unless they are assigned later.
     */
    public float tiltX = 0.f;
    public float tiltY = 0.f;
    public int tiltAngle;

    public int size;
    public int strokeWidth;
    public int colorIndex;

    public int penId;
    public int pageIndex;
    public int tableId;
    public int pageNumber;
    public int actionCode;

    /**
     * Maps PEN_MOVE to 1, PEN_UP to 2 and PEN_DOWN to 3. Any other type, or null, leaves
     * actionCode at its default of 0.
     */
    public PenPoint(int x, int y,
             int pressure, int size,
             int tiltAngle, long timestamp,
             int colorIndex, int strokeWidth,
             int penId, int pageIndex,
             int tableId, int page,
             PenDot.DotType dotType)
    {
        this.x = x;
        this.y = y;
        this.pressure = pressure;
        this.size = size;
        this.tiltAngle = tiltAngle;
        this.timestamp = timestamp;
        this.colorIndex = colorIndex;
        this.strokeWidth = strokeWidth;
        this.penId = penId;
        this.pageIndex = pageIndex;
        this.tableId = tableId;
        this.pageNumber = page;
        if (dotType == PenDot.DotType.PEN_MOVE) {
            this.actionCode = 1;
        } else if (dotType == PenDot.DotType.PEN_UP) {
            this.actionCode = 2;
        } else if (dotType == PenDot.DotType.PEN_DOWN) {
            this.actionCode = 3;
        }
    }

    /** The pressure under the name the offline view reads (dot.force). */
    public int getForce() {
        return pressure;
    }

    /**
     * Codes 1 and 2 map back exactly. Every other code, including 0, returns PEN_DOWN, so a point
     * built from an unmapped dot type reads back as a pen-down.
     */
    public PenDot.DotType getAction() {
        if (actionCode == 1) {
            return PenDot.DotType.PEN_MOVE;
        } else if (actionCode == 2) {
            return PenDot.DotType.PEN_UP;
        } else {
            return PenDot.DotType.PEN_DOWN;
        }
    }
}
