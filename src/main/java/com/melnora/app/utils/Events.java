/*
 * Groups pen event types; the private constructor keeps Events from being created, so it only
 * serves as a namespace. ReceiveDot carries one received dot: its x and y position, the PenDot
 * itself and the list of strings for the stroke it belongs to.
 */
package com.melnora.app.utils;

import pen.agent.PenDot;

import java.util.ArrayList;

/**
 * 点阵笔
 */
public class Events {


    private Events() {
    }

    /**
     * 笔数据接收
     */
    public static final class ReceiveDot {

        public ReceiveDot(float x, float y, PenDot dot, ArrayList<String> stroke) {
            this.x = x;
            this.y = y;
            this.dot = dot;
            this.stroke = stroke;
        }

        public float x;
        public float y;
        public PenDot dot;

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
