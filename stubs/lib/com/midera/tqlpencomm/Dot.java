// Stand-in for the pen SDK's dot class Dot (the TQL pen comm SDK, here under com.midera.tqlpencomm; not served): the fields Check and StrokeCorrector use.
package com.midera.tqlpencomm;

public class Dot {
    public enum DotType { PEN_DOWN, PEN_MOVE, PEN_UP }

    public int Counter;
    public int SectionID;
    public int OwnerID;
    public int BookID;
    public int PageID;
    public long timelong;
    /** Whole part of a coordinate; fx and fy hold the fraction in 1/128 steps. */
    public int x;
    public int y;
    public int fx;
    public int fy;
    public int force;
    public int angle;
    public DotType type;
    public float ab_x;
    public float ab_y;

    public Dot(int counter, int sectionID, int ownerID, int bookID, int pageID, long timelong,
               int x, int y, int fx, int fy, int force, int angle, DotType type) {
        this.Counter = counter;
        this.SectionID = sectionID;
        this.OwnerID = ownerID;
        this.BookID = bookID;
        this.PageID = pageID;
        this.timelong = timelong;
        this.x = x;
        this.y = y;
        this.fx = fx;
        this.fy = fy;
        this.force = force;
        this.angle = angle;
        this.type = type;
    }

    public static float toAbsolute(int whole, int fraction) {
        return whole + fraction / 128f;
    }
}
