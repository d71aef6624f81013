/*
 * Namespace for the lighter pen event, which cannot be instantiated. LiteReceiveDot holds the same
 * x, y and stroke data as the full event, but carries an app.ui PenPoint instead of a PenDot.
 */
package com.melnora.app.utils;

import app.ui.PenPoint;

import java.util.ArrayList;

/**
 * 点阵笔
 */
public class LiteEvents {


    private LiteEvents() {
    }

    /**
     * 笔数据接收
     */
    public static final class LiteReceiveDot {

        public LiteReceiveDot(float x, float y, PenPoint dot, ArrayList<String> stroke) {
            this.x = x;
            this.y = y;
            this.dot = dot;
            this.stroke = stroke;
        }

        public float x;
        public float y;
        public PenPoint dot;

        public ArrayList<String> stroke; //一笔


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
