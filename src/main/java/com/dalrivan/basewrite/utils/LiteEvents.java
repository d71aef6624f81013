/*
 * Same holder as Events.ReceiveDot, but for a LiteDot. It keeps caller-given x and y, the dot and
 * its stroke strings, and its toString labels itself "ReceiveDot".
 */
package com.dalrivan.basewrite.utils;

import penlib.lite.model.LiteDot;

import java.util.ArrayList;

public class LiteEvents {

    // 点信息
    public static final class LiteReceiveDot {
        public float x;
        public float y;
        public LiteDot dot;
        /**
         * Stored by reference; the caller's later edits to the list are visible through this
         * field.
         */
        public ArrayList<String> stroke;

        public LiteReceiveDot(float x, float y, LiteDot dot, ArrayList<String> stroke) {
            this.x = x;
            this.y = y;
            this.dot = dot;
            this.stroke = stroke;
        }

        @Override
        public String toString() {
            return "ReceiveDot{" +
                    "x=" + x +
                    ", y=" + y +
                    ", dot=" + dot +
                    ", stroke=" + stroke +
                    '}';
        }
    }
}
