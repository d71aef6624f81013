/*
 * Carries one decoded stroke dot: counter and ids, a timestamp, integer x/y with their fx/fy
 * parts, force, angle and a DotType of down, move or up, plus screen coordinates and a drawing
 * color. The full constructor derives screenX and screenY through computeCoordinate. The no-arg
 * constructor and direct field writes leave them at 0 until a caller sets them.
 */
package pen.agent;

import android.annotation.SuppressLint;
import android.graphics.Color;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Silences Android lint's warning about building a SimpleDateFormat without an explicit Locale;
 * the formatter uses the default locale and time zone.
 */
@SuppressLint("SimpleDateFormat")
public class StrokePoint implements Serializable {
    public enum DotType {
        PEN_DOWN, PEN_MOVE, PEN_UP
    }
    /**
     * SimpleDateFormat is not thread-safe, so calling toString on one instance from several
     * threads at once can garble the formatted date.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    public int counter;
    public int sectionId;
    public int ownerId;
    public int bookId;
    public int pageId;
    public long timestamp;

    public int x;
    public int y;

    public int fx;
    public int fy;
    public int force;
    public int angle;
    public StrokePoint.DotType type;

    public float screenX = 0;
    public float screenY = 0;
    /**
     * New points draw in Color.BLACK until setColor or a direct write changes it.
     */
    public int color = Color.BLACK;

    /**
     * Returns the constant's name for each of the three types, and an empty string when type is
     * null.
     */
    public String getTypeName() {
        if (type == StrokePoint.DotType.PEN_DOWN) {
            return "PEN_DOWN";
        } else if (type == StrokePoint.DotType.PEN_MOVE) {
            return "PEN_MOVE";
        } else if (type == StrokePoint.DotType.PEN_UP) {
            return "PEN_UP";
        }
        return "";
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public String toString() {
        // toString adds this fixed millisecond offset to the stored timestamp before printing it
        // both raw and formatted, so the printed values are timestamp + 1262275200000, not the
        // stored field.
        long PEN_TIME_OFFSET_2009 = 1262275200000L;
        return "{" +
                "Counter:" + counter +
                ", SectionID:" + sectionId +
                ", OwnerID:" + ownerId +
                ", BookID:" + bookId +
                ", PageID:" + pageId +
                ", timelong:" +  (timestamp + PEN_TIME_OFFSET_2009)+
                ",format" + "(" + dateFormat.format(new Date(timestamp+ PEN_TIME_OFFSET_2009)) + ")" +
                ", x:" + x +
                ", y:" + y +
                ", fx:" + fx +
                ", fy:" + fy +
                ", force:" + force +
                ", type:" + type +
                ", angle:" + angle +
                '}';
    }

    public StrokePoint() {}

    /**
     * screenX and screenY are computed once here; changing x, y, fx or fy afterwards does not
     * update them.
     */
    public StrokePoint(int counter, int sectionId, int ownerId, int bookId, int pageId, long timestamp,
                       int x, int y, int fx, int fy, int force, int angle, StrokePoint.DotType type) {
        this.counter = counter;
        this.sectionId = sectionId;
        this.ownerId = ownerId;
        this.bookId = bookId;
        this.pageId = pageId;
        this.timestamp = timestamp;
        this.x = x;
        this.y = y;
        this.fx = fx;
        this.fy = fy;
        this.force = force;
        this.angle = angle;
        this.type = type;
        this.screenX = computeCoordinate(this.x, this.fx);
        this.screenY = computeCoordinate(this.y, this.fy);
    }

    /**
     * 计算笔记实际坐标
     */
    public static float computeCoordinate(int coordinate, int fcoordinate) {
        // Dividing by 100.0f keeps the fractional part that integer division would drop. For
        // example, x = 10 and fx = 50 give (10 + 0.5) * 15 = 157.5, and fx = 150 adds 1.5, which
        // spills past the next whole unit.
        return (coordinate + (fcoordinate / 100.0f)) * 15.0f;
    }
}
