// Stand-in for MyScript iink (com.myscript:iink, not served, needs a vendor certificate): only the members the
// project calls, with empty behaviour. This engine recognises nothing.
package com.myscript.iink;

public class PointerEvent {
    public float x;
    public float y;

    public PointerEvent down(float x, float y) {
        return at(x, y);
    }

    public PointerEvent move(float x, float y) {
        return at(x, y);
    }

    public PointerEvent up(float x, float y) {
        return at(x, y);
    }

    /**
     * Sets only x and y. iink also records the event type.
     */
    private PointerEvent at(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }
}
