/*
 * Carries one received pen point: the x and y given by the caller, the PenDot it came from and a
 * list of stroke strings, with toString for logging.
 */
package com.dalrivan.basewrite.utils;

import pen.agent.PenDot;

import java.util.ArrayList;

public class Events {


    // 点信息
    public static final class ReceiveDot {
        /**
         * x and y are stored as passed; nothing here derives them from dot.
         */
        public float x;
        public float y;
        public PenDot dot;
        /**
         * The list reference is stored, so later changes by the caller show up here and in
         * toString.
         */
        public ArrayList<String> stroke;

        public ReceiveDot(float x, float y, PenDot dot, ArrayList<String> stroke) {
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
