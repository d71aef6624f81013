package pen.agent;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Cleans up a sliding window of four stroke points, dropping or moving outliers before the
 * surviving coordinates are handed on.
 */
public class PenCommAgent implements Callbacks.CharacteristicListener, Callbacks.DataListener, Callbacks.PenDataListener {
    private int angle;
    private int fracX;
    private int customerIdField;
    private float firstX;
    private float scaleY;
    private float lastX;
    private float firstY;
    private float curY;
    private float lastY;
    private int headerSize;
    private int maxRetries;
    private PenDevice penDevice;
    private float scaleFactor;
    private String deviceName;
    private int flushCount;
    private Thread workerThread;
    private ConcurrentLinkedQueue<QueuedPacket> packetQueue;
    private PenConfig penConfig;
    /**
     * rawBuffer and yBuffer are always shifted together, so slot i of both refers to the same
     * window point.
     */
    private float rawBuffer[];
    private float yBuffer[];
    private float fitX[];
    private float angleBuffer[];
    private double distanceLimit;
    /*记录坐标点*/
    private StrokePoint points[];
    /**
     * flags[0..2] mark which of the first three window points is dropped from the current window.
     */
    private boolean flags[];
    private boolean batchMode;
    private int cutoff;
    private double minRatio;
    private boolean done;
    private Runnable pendingTask;

    /**
     * Needs at least four entries in points, fitX, angleBuffer, flags, rawBuffer and yBuffer. Case
     * 1, case 2 and case 3 each return early, so at most one of them applies.
     */
    private void refinePoints() {
        int types[] = {points[0].type, points[1].type, points[2].type, points[3].type};

        for (int i = 0; i < 4; i++) {
            // Whole part plus 128ths, e.g. x = 10, fx = 64 gives 10.5.
            fitX[i] = points[i].x + points[i].fx / 128f;
            angleBuffer[i] = points[i].y + points[i].fy / 128f;
            flags[i] = false;
        }

        // a0 is the turn at point 1 and a5 the turn at point 2, both as measured by angleDiff. a1
        // and a2 compare the first leg with a jump to a later point.
        int a0 = angleDiff(computeDirection(fitX[0], angleBuffer[0], fitX[1], angleBuffer[1]), computeDirection(fitX[1], angleBuffer[1], fitX[2], angleBuffer[2]));
        int a1 = angleDiff(computeDirection(fitX[0], angleBuffer[0], fitX[1], angleBuffer[1]), computeDirection(fitX[1], angleBuffer[1], fitX[3], angleBuffer[3]));
        int a2 = angleDiff(computeDirection(fitX[0], angleBuffer[0], fitX[2], angleBuffer[2]), computeDirection(fitX[2], angleBuffer[2], fitX[3], angleBuffer[3]));
        int a5 = angleDiff(computeDirection(fitX[1], angleBuffer[1], fitX[2], angleBuffer[2]), computeDirection(fitX[2], angleBuffer[2], fitX[3], angleBuffer[3]));

        // d0..d5 are the pairwise distances 0-1, 0-2, 0-3, 1-2, 1-3, 2-3.
        double d0 = Math.sqrt((fitX[1] - fitX[0]) * (fitX[1] - fitX[0]) + (angleBuffer[1] - angleBuffer[0]) * (angleBuffer[1] - angleBuffer[0]));
        double d1 = Math.sqrt((fitX[2] - fitX[0]) * (fitX[2] - fitX[0]) + (angleBuffer[2] - angleBuffer[0]) * (angleBuffer[2] - angleBuffer[0]));
        double d2 = Math.sqrt((fitX[3] - fitX[0]) * (fitX[3] - fitX[0]) + (angleBuffer[3] - angleBuffer[0]) * (angleBuffer[3] - angleBuffer[0]));
        double d3 = Math.sqrt((fitX[2] - fitX[1]) * (fitX[2] - fitX[1]) + (angleBuffer[2] - angleBuffer[1]) * (angleBuffer[2] - angleBuffer[1]));
        double d4 = Math.sqrt((fitX[3] - fitX[1]) * (fitX[3] - fitX[1]) + (angleBuffer[3] - angleBuffer[1]) * (angleBuffer[3] - angleBuffer[1]));
        double d5 = Math.sqrt((fitX[3] - fitX[2]) * (fitX[3] - fitX[2]) + (angleBuffer[3] - angleBuffer[2]) * (angleBuffer[3] - angleBuffer[2]));
        // A zero distance would turn the ratios below into Infinity or NaN, so it is raised to a
        // tiny positive value.
        if (d0 == 0) d0 = 0.000001;
        if (d1 == 0) d1 = 0.000001;
        if (d2 == 0) d2 = 0.000001;
        if (d3 == 0) d3 = 0.000001;
        if (d4 == 0) d4 = 0.000001;
        if (d5 == 0) d5 = 0.000001;

        // case 1 φ型
        if (a1 > 135 && a2 > 135 && d2 < d0 && d2 < d1 && d5 / d3 >= 3 && d4 / d3 >= 3) {
            // Points 1 and 2 are both dropped and raw slot 3 moves into slot 1. flushCount 2 emits
            // only two pairs.
            flags[1] = true;
            flags[2] = true;
            rawBuffer[1] = rawBuffer[3];
            yBuffer[1] = yBuffer[3];
            flushCount = 2;
            firstX = rawBuffer[0];
            firstY = yBuffer[0];
            scaleY = rawBuffer[3];
            curY = yBuffer[3];
            return;
        }

        // case 2 重复点
        if (d1 / d0 > minRatio && d2 / d0 > minRatio && d3 / d0 > minRatio && d4 / d0 > minRatio &&
                d1 / d5 > minRatio && d2 / d5 > minRatio && d3 / d5 > minRatio && d4 / d5 > minRatio
                && d0 > 0.001 && d5 > 0.001 && d3 > 3) {
            // Only done changes here. Buffers, flags and flushCount keep their values from the
            // previous call.
            done = true;
            return;
        }

        // case 3 V | <
        if (a1 > 135 && a2 > 135 && d2 < d0 && d2 < d1 && d5 / d3 < 3 && d4 / d3 < 3
                && d3 / d1 < 3 && d0 > 1.5) {
            // A straight or degenerate run, or a turn outside 20..160, drops point 0 instead of
            // projecting it.
            if ((fitX[0] == fitX[1] && fitX[1] == fitX[2])
                    || (angleBuffer[0] == angleBuffer[1] && angleBuffer[1] == angleBuffer[2])
                    || (fitX[1] == fitX[2] && angleBuffer[1] == angleBuffer[2])
                    || a0 < 20 || a0 > 160) {
                flags[0] = true;
                rawBuffer[0] = rawBuffer[1];
                yBuffer[0] = yBuffer[1];
                rawBuffer[1] = rawBuffer[2];
                yBuffer[1] = yBuffer[2];
                rawBuffer[2] = rawBuffer[3];
                yBuffer[2] = yBuffer[3];
                // Batch mode fills three output pairs. Otherwise only two are filled, starting one
                // slot later.
                if (batchMode) {
                    firstX = rawBuffer[0];
                    firstY = yBuffer[0];
                    scaleY = rawBuffer[1];
                    curY = yBuffer[1];
                    lastX = rawBuffer[2];
                    lastY = yBuffer[2];
                } else {
                    firstX = rawBuffer[1];
                    firstY = yBuffer[1];
                    scaleY = rawBuffer[2];
                    curY = yBuffer[2];
                }
                flushCount = 3; // triangle + 1 point
            } else {
                // project the first point onto the line through points 1 and 2
                double lineA = fitX[1] == fitX[2] ? (angleBuffer[2] - angleBuffer[1]) / 0.000001 : (angleBuffer[2] - angleBuffer[1]) / (fitX[2] - fitX[1]);
                double lineB = angleBuffer[1] - fitX[1] * lineA;

                double lineY = fitX[0] * lineA + lineB;
                double lineX = (angleBuffer[0] - lineB) / lineA;

                // determine the best position
                if (Math.abs(fitX[0] - lineX) > Math.abs(angleBuffer[0] - lineY)) {
                    // Only one coordinate moves: the one whose distance to the line is smaller.
                    // The value is split back into whole part and 128ths, e.g. 5.25 gives y = 5,
                    // fy = 32.
                    points[0].y = (int) lineY;
                    points[0].fy = (int) ((lineY - points[0].y) * 128);
                } else {
                    points[0].x = (int) lineX;
                    points[0].fx = (int) ((lineX - points[0].x) * 128);
                }

                float lX = points[0].x + points[0].fx / 128f;
                float lY = points[0].y + points[0].fy / 128f;

                // If the moved point is still more than three times the 1-2 distance away from
                // point 1, it is dropped anyway.
                if ((Math.sqrt((fitX[1] - lX) * (fitX[1] - lX) + (angleBuffer[1] - lY) * (angleBuffer[1] - lY)) / d3 > 3)) {
                    flags[0] = true;
                }
            }
            // This runs after both branches above.
            flushCount = 3;
            if (batchMode) {
                firstX = rawBuffer[1];
                firstY = yBuffer[1];
                scaleY = rawBuffer[2];
                curY = yBuffer[2];
                lastX = rawBuffer[3];
                lastY = yBuffer[3];
            } else {
                firstX = rawBuffer[2];
                firstY = yBuffer[2];
                scaleY = rawBuffer[3];
                curY = yBuffer[3];
            }
            rawBuffer[0] = rawBuffer[1];
            yBuffer[0] = yBuffer[1];
            rawBuffer[1] = rawBuffer[2];
            yBuffer[1] = yBuffer[2];
            rawBuffer[2] = rawBuffer[3];
            yBuffer[2] = yBuffer[3];
            return;
        }

        // results are not used
        angleDiff(types[0], types[1]);
        angleDiff(types[1], types[2]);
        angleDiff(types[2], types[0]);

        // line1, line2 and line3 equal d0, d3 and d1, and angle equals a0.
        angle = angleDiff(computeDirection(fitX[0], angleBuffer[0], fitX[1], angleBuffer[1]), computeDirection(fitX[1], angleBuffer[1], fitX[2], angleBuffer[2]));
        double line1 = Math.sqrt((fitX[1] - fitX[0]) * (fitX[1] - fitX[0]) + (angleBuffer[1] - angleBuffer[0]) * (angleBuffer[1] - angleBuffer[0]));
        double line2 = Math.sqrt((fitX[2] - fitX[1]) * (fitX[2] - fitX[1]) + (angleBuffer[2] - angleBuffer[1]) * (angleBuffer[2] - angleBuffer[1]));
        double line3 = Math.sqrt((fitX[2] - fitX[0]) * (fitX[2] - fitX[0]) + (angleBuffer[2] - angleBuffer[0]) * (angleBuffer[2] - angleBuffer[0]));
        if (line1 == 0) line1 = 0.000001;
        if (line2 == 0) line2 = 0.000001;
        if (line3 == 0) line3 = 0.000001;
        // first point lies far from the other two
        if ((line1 / line2 > 3 && line3 / line2 > 3 && angle > 45 && line2 > 0.08)
                || (line1 / line2 > 15 && line3 / line2 > 15 && line2 > 0.08)
                || (line1 / line2 > 10 && line3 / line2 > 10 && line2 > 0.6)
                || (line1 / line2 > 3 && line3 / line2 > 3 && d0 / d5 > 3)) {

            // Uses the same degeneracy test as case 3, inverted.
            boolean noNoise = !(fitX[0] == fitX[1] && fitX[1] == fitX[2]) && !(angleBuffer[0] == angleBuffer[1]
                    && angleBuffer[1] == angleBuffer[2])
                    && !(fitX[1] == fitX[2] && angleBuffer[1] == angleBuffer[2])
                    && angle >= 20 && angle <= 160;

            if (noNoise) {
                double lineA = fitX[1] == fitX[2] ? (angleBuffer[2] - angleBuffer[1]) / 0.000001 : (angleBuffer[2] - angleBuffer[1]) / (fitX[2] - fitX[1]);
                double lineB = angleBuffer[1] - fitX[1] * lineA;

                double lineY = fitX[0] * lineA + lineB;
                double lineX = (angleBuffer[0] - lineB) / lineA;

                // determine the best position
                if (Math.abs(fitX[0] - lineX) > Math.abs(angleBuffer[0] - lineY)) {
                    points[0].y = (int) lineY;
                    points[0].fy = (int) ((lineY - points[0].y) * 128);
                } else {
                    points[0].x = (int) lineX;
                    points[0].fx = (int) ((lineX - points[0].x) * 128);
                }

                float lX = points[0].x + points[0].fx / 128f;
                float lY = points[0].y + points[0].fy / 128f;

                if ((Math.sqrt((fitX[1] - lX) * (fitX[1] - lX) + (angleBuffer[1] - lY) * (angleBuffer[1] - lY)) / line2 > 3)) {
                    flags[0] = true;
                }
                flushCount = 3;
                if (batchMode) {
                    firstX = rawBuffer[1];
                    firstY = yBuffer[1];
                    scaleY = rawBuffer[2];
                    curY = yBuffer[2];
                    lastX = rawBuffer[3];
                    lastY = yBuffer[3];
                } else {
                    firstX = rawBuffer[2];
                    firstY = yBuffer[2];
                    scaleY = rawBuffer[3];
                    curY = yBuffer[3];
                }
                rawBuffer[0] = rawBuffer[1];
                yBuffer[0] = yBuffer[1];
                rawBuffer[1] = rawBuffer[2];
                yBuffer[1] = yBuffer[2];
                rawBuffer[2] = rawBuffer[3];
                yBuffer[2] = yBuffer[3];
                return;
            }
            // This path does not return. The checks below still run, and flags[0] also triggers
            // the shift further down.
            flags[0] = true;
            if (batchMode) {
                firstX = rawBuffer[1];
                firstY = yBuffer[1];
                scaleY = rawBuffer[2];
                curY = yBuffer[2];
                lastX = rawBuffer[3];
                lastY = yBuffer[3];
            } else {
                firstX = rawBuffer[2];
                firstY = yBuffer[2];
                scaleY = rawBuffer[3];
                curY = yBuffer[3];
            }
            rawBuffer[0] = rawBuffer[1];
            yBuffer[0] = yBuffer[1];
            rawBuffer[1] = rawBuffer[2];
            yBuffer[1] = yBuffer[2];
            rawBuffer[2] = rawBuffer[3];
            yBuffer[2] = yBuffer[3];
            flushCount = 3;
        }

        // two sides + edge check
        if ((line2 / line3 > 3 && line1 / line3 > 3 && angle > 45 && line3 > 0.08)
                || (line2 / line3 > 15 && line1 / line3 > 15 && line3 > 0.06)
                || (line2 / line3 > 100 && line1 / line3 > 100 && line3 > 0.03)) {
            // Point 1 lies far from points 0 and 2, which are close together, so point 1 is
            // dropped.
            flags[1] = true;
        }
        // max(line2 / line3, line1 / line3) * line3 is just max(line1, line2), e.g. 8 / 2 * 2 = 8.
        if (Math.max(line2 / line3, line1 / line3) * line3 > 3.5 && line3 > 2 && angle > 45) {
            flags[1] = true;
        }
        if (Math.max(line2 / line3, line1 / line3) * line3 > 6 && line3 <= 0.03
                && line1 > 3 && line2 > 3) flags[1] = true;

        // A second chance, only used when no flag is set yet, and only for sharp turns above 135.
        if (!flags[0] && !flags[1]) {
            angle = angleDiff(computeDirection(fitX[0], angleBuffer[0], fitX[1], angleBuffer[1]), computeDirection(fitX[1], angleBuffer[1], fitX[2], angleBuffer[2]));
            if (angle > 135) {
                if (line1 / line2 > 3 && line2 / line3 > 3 && line2 > 0.08) {
                    flags[0] = true;
                } else if (line2 / line3 > 3 && line1 / line3 > 3 && line3 > 0.08) {
                    flags[1] = true;
                }
            }
        }

        // two sides center (check again)
        if ((d3 / d0 > 3 && d1 / d0 > 3 && a0 > 45 && d3 > 1.5
                || d3 / d0 > 15 && d1 / d0 > 15 && d3 > 1.5
        ) && ((d3 / d5 > 0.66 && d3 / d5 < 1.5 && a5 >= 20) || !(d3 / d5 > 0.66 && d3 / d5 < 1.5))) {
            // Inside the first group, && binds tighter than ||, so it means (A && B && a0 > 45 &&
            // C) || (D && E && F). When point 2 sits about equally far from points 1 and 3, a turn
            // of at least 20 at point 2 is also required.
            flags[2] = true;
            flushCount = 3;
            if (batchMode) {
                firstX = rawBuffer[0];
                firstY = yBuffer[0];
                scaleY = rawBuffer[1];
                curY = yBuffer[1];
                lastX = rawBuffer[3];
                lastY = yBuffer[3];
            } else {
                firstX = rawBuffer[1];
                firstY = yBuffer[1];
                scaleY = rawBuffer[3];
                curY = yBuffer[3];
            }
            rawBuffer[2] = rawBuffer[3];
            yBuffer[2] = yBuffer[3];
        }

        // Flags can combine. Each block shifts buffers that earlier blocks may already have
        // shifted, so their order matters.
        if (flags[0]) {
            rawBuffer[0] = rawBuffer[1];
            yBuffer[0] = yBuffer[1];
            rawBuffer[1] = rawBuffer[2];
            yBuffer[1] = yBuffer[2];
            rawBuffer[2] = rawBuffer[3];
            yBuffer[2] = yBuffer[3];
            flushCount = 3;

            if (batchMode) {
                firstX = rawBuffer[0];
                firstY = yBuffer[0];
                scaleY = rawBuffer[1];
                curY = yBuffer[1];
                lastX = rawBuffer[2];
                lastY = yBuffer[2];
            } else {
                firstX = rawBuffer[1];
                firstY = yBuffer[1];
                scaleY = rawBuffer[2];
                curY = yBuffer[2];
            }
        }
        if (flags[1]) {
            rawBuffer[1] = rawBuffer[2];
            yBuffer[1] = yBuffer[2];
            rawBuffer[2] = rawBuffer[3];
            yBuffer[2] = yBuffer[3];

            if (batchMode) {
                firstX = rawBuffer[0];
                firstY = yBuffer[0];
                scaleY = rawBuffer[1];
                curY = yBuffer[1];
                lastX = rawBuffer[2];
                lastY = yBuffer[2];
            } else {
                firstX = rawBuffer[1];
                firstY = yBuffer[1];
                scaleY = rawBuffer[2];
                curY = yBuffer[2];
            }
            flushCount = 3;
        }
        if (flags[2]) {
            rawBuffer[2] = rawBuffer[3];
            yBuffer[2] = yBuffer[3];

            flushCount = 3;

            if (batchMode) {
                firstX = rawBuffer[0];
                firstY = yBuffer[0];
                scaleY = rawBuffer[1];
                curY = yBuffer[1];
                lastX = rawBuffer[2];
                lastY = yBuffer[2];
            } else {
                firstX = rawBuffer[1];
                firstY = yBuffer[1];
                scaleY = rawBuffer[2];
                curY = yBuffer[2];
            }
        }
        // No point was dropped, so the window simply advances by one slot.
        if (!flags[0] && !flags[1] && !flags[2]) {
            flushCount = 3;
            rawBuffer[0] = rawBuffer[1];
            yBuffer[0] = yBuffer[1];
            rawBuffer[1] = rawBuffer[2];
            yBuffer[1] = yBuffer[2];
            rawBuffer[2] = rawBuffer[3];
            yBuffer[2] = yBuffer[3];

            if (batchMode) {
                firstX = rawBuffer[0];
                firstY = yBuffer[0];
                scaleY = rawBuffer[1];
                curY = yBuffer[1];
                lastX = rawBuffer[2];
                lastY = yBuffer[2];
            } else {
                firstX = rawBuffer[1];
                firstY = yBuffer[1];
                scaleY = rawBuffer[2];
                curY = yBuffer[2];
            }
        }

        // Takes three surviving points, skipping the one flagged 1 or 2, and measures bend at x0
        // between the leg to x1 and the jump to x2.
        if (batchMode) {
            float x0 = fitX[1], y0 = angleBuffer[1], x1 = fitX[2], y1 = angleBuffer[2], x2 = fitX[3], y2 = angleBuffer[3];
            int ci[] = {points[3].counter, points[2].counter};
            if (flags[2]) {x0 = fitX[0]; y0 = angleBuffer[0]; x1 = fitX[1]; y1 = angleBuffer[1]; ci[1] = points[1].counter;}
            else if (flags[1]) {x0 = fitX[0]; y0 = angleBuffer[0]; x1 = fitX[2]; y1 = angleBuffer[2]; ci[1] = points[2].counter;}
            int bend = angleDiff(computeDirection(x0, y0, x1, y1), computeDirection(x0, y0, x2, y2));
            float x01 = x1 - x0;
            float y01 = y1 - y0;
            line1 = Math.sqrt(x01 * x01 + y01 * y01);
            if (line1 == 0) line1 = 0.000001;

            float a11 = x2 - x1;
            float a12 = y2 - y1;
            line2 = Math.sqrt(a11 * a11 + a12 * a12);
            if (line2 == 0) line2 = 0.000001;
            // u compares the second leg with the first. A much longer, nearly straight second leg
            // extrapolates one step past x1. For example, x0 = 10, x1 = 12 gives xt = 14.
            double u = line2 / line1;
            if ((u > 15 && bend < 30 && line1 > 0.1)
                    || (u > 6 && bend < 30 && line2 > 3)) {
                // extrapolate one step past the middle point
                float xt = 2 * x1 - x0 * 1;
                float yt = 2 * y1 - 1 * y0;
                // A negative extrapolated coordinate falls back to the middle point itself.
                if (xt < 0 || yt < 0) {xt = x1; yt = y1;}

                // Keeps two decimals, then turns them into 128ths. For example, xt = 14.5 gives sx
                // = 1450, headerSize = 14 and fracX = 50 * 128 / 100 = 64.
                int sx = (int) (xt * 100); int sy = (int) (yt * 100);
                fracX = sx % 100 * 128 / 100;
                headerSize = sx / 100;
                customerIdField = sy % 100 * 128 / 100;
                maxRetries = sy / 100;
            }
            // Runs after the extrapolation. When both conditions hold, the middle point x1, y1
            // wins.
            if (bend >= cutoff) {
                fracX = (int) (x1 * 100) % 100 * 128 / 100;
                headerSize = (int) (x1 * 100) / 100;
                customerIdField = (int) (y1 * 100) % 100 * 128 / 100;
                maxRetries = (int) (y1 * 100) / 100;
            }
        }
    }
}
