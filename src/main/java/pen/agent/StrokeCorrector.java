/*
 * Filters stray "fly" points out of a live pen stream. Each call to correctPoint takes one point,
 * fills in its screen coordinates, and returns the points that are ready to emit, usually holding
 * the newest ones back. Points wait in a buffer of at most three. Once three are buffered,
 * detectFlyPoint may pick one to drop by comparing pairwise distances and directions; if it picks
 * none, the oldest is released. A history of recent strokes mirrors each removal from the buffer
 * and, at pen-down, sets the distance scale for those checks, so points must arrive in stream
 * order on a single instance.
 */
package pen.agent;

import java.util.ArrayList;
import java.util.List;

public class StrokeCorrector {
    public static final String VERSION = "StrokeCorrector v0.6 2017/09/01 12:08";
    private static final StrokePoint.DotType PEN_DOWN_STATE = StrokePoint.DotType.PEN_DOWN;
    private static final StrokePoint.DotType PEN_MOVE_STATE = StrokePoint.DotType.PEN_MOVE;
    private static final StrokePoint.DotType PEN_UP_STATE = StrokePoint.DotType.PEN_UP;
    private static final int POINT_WINDOW = 3;
    private static final int FORCE_LIMIT = 3;
    private static final double LONG_DIST_LIMIT = 10.0D;
    private static final double ANGLE_THRESHOLD = 0.6981317007977318D;
    /**
     * Counts points passed through normalizePoint; together with outCount and callCount it only
     * feeds the periodic statistics string in copyPoints.
     */
    private int inCount;
    private int outCount;
    private int callCount;
    private String tag = "ocr";
    /**
     * Distance scale, at least 5, recomputed at pen-down from the stroke history; maxLimitDist is
     * always ten times it, so the initial values give 50.
     */
    private double baseDist = 5.0D;
    private double maxLimitDist = this.baseDist * 10.0D;
    /**
     * Pending points not yet returned to the caller; it grows to three and is trimmed back by
     * detection, release of the oldest point, or a flush.
     */
    private List<StrokePoint> currentStroke;
    /**
     * Recent strokes, each holding every point accepted so far, used for the average-distance
     * scale; removals from currentStroke are repeated here so the two stay aligned.
     */
    private List<List<StrokePoint>> strokes;

    /**
     * Mutates and returns the same object, deriving screenX and screenY from x with fx and y with
     * fy.
     */
    private StrokePoint normalizePoint(StrokePoint src) {
        this.inCount += 1;
        StrokePoint dst = src;
        src.screenX = StrokePoint.computeCoordinate(dst.x, dst.fx);
        dst.screenY = StrokePoint.computeCoordinate(dst.y, dst.fy);
        return dst;
    }

    /**
     * Shifts negative atan2 results up by the constant so that angles compared later share one
     * non-negative range.
     */
    private static double normalizeAngle(double a) {
        return a < 0.0D ? 6.283185307179586D + a : a;
    }

    /**
     * Direction of the vector from b to a, in radians as returned by atan2.
     */
    private static double angleBetween(StrokePoint a, StrokePoint b) {
        return Math.atan2(a.screenY - b.screenY, a.screenX - b.screenX);
    }

    private static double distance(StrokePoint a, StrokePoint b) {
        double dx = a.screenX - b.screenX;
        double dy = a.screenY - b.screenY;
        return Math.sqrt(dx * dx + dy * dy);
    }

    // Returns the index (0..2) of the point to drop from the three buffered points, or -1 if none.
    private int detectFlyPoint(StrokePoint a, StrokePoint b, StrokePoint c) {
        // Checks run in order and the first that matches decides. All limits scale with
        // maxLimitDist, so with the default 50, near_dist is 25, longlong_dist is 200 and
        // very_longlong_dist is 400.
        double dist_ab = distance(a, b);
        double dist_ac = distance(a, c);
        double dist_bc = distance(b, c);
        double ang_ab = normalizeAngle(angleBetween(a, b));
        double ang_ac = normalizeAngle(angleBetween(a, c));
        double ang_bc = normalizeAngle(angleBetween(b, c));
        String tag = "detect_fly_point [value] dist_01:" + dist_ab + ", dist_02:" + dist_ac + ", dist_12:" + dist_ab;
        tag = "detect_fly_point [value] angle_01:" + ang_ab + ", angle_02:" + ang_ac + ", angle_12:" + ang_bc;
        double near_dist = this.maxLimitDist / 2.0D;
        double longlong_dist = this.maxLimitDist * 4.0D;
        double very_longlong_dist = longlong_dist * 2.0D;
        tag = "detect_fly_point [value] max_limit_dist:" + this.maxLimitDist + ", near_dist:" + near_dist + ", longlong_dist:" + longlong_dist + ", very_longlong_dist:" + very_longlong_dist;
        // Drop a when a is the pen-down point, the direction turns by more than ANGLE_THRESHOLD at
        // b, and a is far from both b and c while b and c are close. For example, with ab=60,
        // bc=10 and ac=65 under a limit of 50, a is dropped.
        if ((a.type == PEN_DOWN_STATE) && (angleDiffExceeds(ang_ab, ang_bc, ANGLE_THRESHOLD)) && (((dist_ab > this.maxLimitDist) && (dist_bc < near_dist) && (dist_ac > this.maxLimitDist)) || ((dist_ab > longlong_dist) && (dist_bc < this.maxLimitDist) && (dist_ac > longlong_dist)))) {
            tag = "detect_fly_point [0], (" + a.screenX + "," + a.screenY + ")," + "(" + b.screenX + "," + b.screenY + ")," + "(" + c.screenX + "," + c.screenY + ")";
            return 0;
        }
        if (((a.type == PEN_DOWN_STATE) && (dist_ab < 4.0D) && (dist_bc > 4.0D) && (dist_ac > 10.0D)) || ((a.type == PEN_DOWN_STATE) && (dist_bc > this.maxLimitDist) && (dist_ac > this.maxLimitDist))) {
            tag = "detect_fly_point [0]111111, (" + a.screenX + "," + a.screenY + ")," + "(" + b.screenX + "," + b.screenY + ")," + "(" + c.screenX + "," + c.screenY + ")";
            tag = "detect_fly_point [2]111122, (" + dist_ab + ")," + "(" + dist_bc + ")," + "(" + dist_ac + ")" + c.counter;
        }
        // Drop b when b is a move point that jumps away from both neighbours while a and c stay
        // close, or, for any point types, when b is beyond longlong_dist from both neighbours
        // while a and c are within maxLimitDist.
        if (((b.type == PEN_MOVE_STATE) && (angleDiffExceeds(ang_ab, ang_bc, ANGLE_THRESHOLD)) && (dist_ab > this.maxLimitDist) && (dist_bc > this.maxLimitDist) && (dist_ac < near_dist)) || ((dist_ab > longlong_dist) && (dist_bc > longlong_dist) && (dist_ac < this.maxLimitDist))) {
            tag = "detect_fly_point [1], (" + a.screenX + "," + a.screenY + ")," + "(" + b.screenX + "," + b.screenY + ")," + "(" + c.screenX + "," + c.screenY + ")";
            return 1;
        }
        // Drops the first point when it is very far from both b and c while b and c are close.
        if ((dist_ab > very_longlong_dist) && (dist_ac > very_longlong_dist) && (dist_bc < near_dist)) {
            return 0;
        }
        if ((c.type == PEN_MOVE_STATE) && (dist_ac > this.maxLimitDist) && (this.strokes.size() >= 3)) {
            tag = "detect_fly_point [2]111111, (" + a.screenX + "," + a.screenY + ")," + "(" + b.screenX + "," + b.screenY + ")," + "(" + c.screenX + "," + c.screenY + ")";
        }
        // Drop c when the stroke starts at a and c lands beyond maxLimitDist from that start.
        if ((a.type == PEN_DOWN_STATE) && (c.type == PEN_MOVE_STATE) && (dist_ac > this.maxLimitDist)) {
            tag = " new ==========detect_fly_point [2]111111, (" + a.screenX + "," + a.screenY + ")," + "(" + b.screenX + "," + b.screenY + ")," + "(" + c.screenX + "," + c.screenY + ")";
            return 2;
        }
        if ((c.type == PEN_UP_STATE) && (dist_ab < 4.0D) && (dist_bc > 4.0D) && (dist_ac > 10.0D)) {
            tag = "detect_fly_point [2]111111, (" + a.screenX + "," + a.screenY + ")," + "(" + b.screenX + "," + b.screenY + ")," + "(" + c.screenX + "," + c.screenY + ")";
            tag = "detect_fly_point [2]111122, (" + dist_ab + ")," + "(" + dist_bc + ")," + "(" + dist_ac + ")" + c.counter;
        }
        // Same geometry as the first check, but for an a that is a move point rather than the
        // stroke start.
        if ((a.type == PEN_MOVE_STATE) && (angleDiffExceeds(ang_ab, ang_bc, ANGLE_THRESHOLD)) && (dist_ab > this.maxLimitDist) && (dist_bc < near_dist) && (dist_ac > this.maxLimitDist)) {
            tag = "find three points all over is pen_move------(dist_01 = " + dist_ab + ") > 50, (dist_12 = " + dist_bc + ") >25, (dist_02 = " + dist_ac + ") > 50";
            return 0;
        }
        return -1;
    }

    private static boolean angleDiffExceeds(double ang1, double ang2, double dist) {
        return Math.abs(ang1 - ang2) > dist;
    }

    /**
     * Averages only the gaps between consecutive points inside each stroke, never across strokes.
     * It returns 0 when no stroke has two points; for example, gaps of 3 and 5 give 4, which the
     * caller then raises to 5.
     */
    private static double averageDistance(List<List<StrokePoint>> strokes) {
        double avgDist = 0.0D;
        double totalDist = 0.0D;
        int totalCount = 0;
        for (int i = 0; i < strokes.size(); i++) {
            List<StrokePoint> stroke = strokes.get(i);
            for (int j = 1; j < stroke.size(); j++) {
                StrokePoint a = (StrokePoint) stroke.get(j - 1);
                StrokePoint b = (StrokePoint) stroke.get(j);
                double dist = distance(a, b);
                totalDist += dist;
                totalCount++;
            }
        }
        if (totalCount > 0) {
            avgDist = totalDist / totalCount;
        }
        return avgDist;
    }

    /**
     * Builds a new point from the thirteen constructor fields, so later changes to the returned
     * point do not reach the source.
     */
    private static StrokePoint copyPoint(StrokePoint src) {
        return new StrokePoint(src.counter, src.sectionId, src.ownerId, src.bookId, src.pageId, src.timestamp, src.x, src.y, src.fx, src.fy, src.force, src.angle, src.type);
    }

    /**
     * Every list handed back to callers goes through here, so they never hold references into the
     * internal buffers.
     */
    private List<StrokePoint> copyPoints(List<StrokePoint> src) {
        List<StrokePoint> target = new ArrayList();
        for (StrokePoint p : src) {
            target.add(copyPoint(p));
        }
        this.outCount += src.size();
        this.callCount += 1;
        if (this.callCount % 100 == 0) {
            String s = "detect_fly_point, in_points:" + this.inCount + ", out_points:" + this.outCount;
        }
        return target;
    }

    public StrokeCorrector() {
        this.callCount = 0;
        this.inCount = 0;
        this.outCount = 0;
        this.currentStroke = new ArrayList();
        this.strokes = new ArrayList();
    }

    /**
     * Clears buffered points and history but keeps the current distance scale and counters.
     */
    public void reset() {
        this.currentStroke.clear();
        this.strokes.clear();
    }

    public List<StrokePoint> correctPoint(StrokePoint src) {
        StrokePoint dst = normalizePoint(src);
        String str = "correct_point,max_limit_dist:" + this.maxLimitDist + ", ab_x:" + dst.screenX + ", ab_y:" + dst.screenY;
        List<StrokePoint> result = new ArrayList();
        // A pen-down arriving while the previous stroke never got a pen-up closes that stroke with
        // a synthetic pen-up copy of its last point.
        if (dst.type == PEN_DOWN_STATE) {
            if (this.currentStroke.size() > 0)
            {
                StrokePoint lastPoint = (StrokePoint) this.currentStroke.get(this.currentStroke.size() - 1);

                if (lastPoint.type != PEN_UP_STATE)
                {
                    StrokePoint newLast = copyPoint(lastPoint);
                    newLast.type = PEN_UP_STATE;
                    str = "增加一个PenUP，并且flush111---Counter = " + newLast.counter + "----force = " + newLast.force;
                    this.currentStroke.add(newLast);
                    ((List)this.strokes.get(this.strokes.size() - 1)).add(newLast);
                    List<StrokePoint> flush = copyPoints(this.currentStroke);
                    this.currentStroke.clear();
                    List<StrokePoint> newStroke = new ArrayList();
                    newStroke.add(dst);
                    this.strokes.add(newStroke);
                    str = "增加一个PenUP，并且flush222------Counter = " + dst.counter + "---force = " + dst.force;
                    this.currentStroke.add(dst);
                    // Returns the old buffer, including the synthetic pen-up; the new pen-down
                    // stays buffered as the only point of a new stroke.
                    return copyPoints(flush);
                }
            }
            // The scale is computed from the strokes before this one, and then the oldest is
            // dropped, which keeps the history short.
            if (this.strokes.size() >= 3)
            {
                this.baseDist = Math.max(5.0D, averageDistance(this.strokes));
                this.maxLimitDist = (this.baseDist * 10.0D);
                this.strokes.remove(0);
            }
            List<StrokePoint> newStroke = new ArrayList();
            newStroke.add(dst);
            this.strokes.add(newStroke);
        }
        else if (this.strokes.isEmpty())
        {
            List<StrokePoint> newStroke = new ArrayList();
            newStroke.add(dst);
            this.strokes.add(newStroke);
        }
        else
        {
            ((List)this.strokes.get(this.strokes.size() - 1)).add(dst);
        }
        str = "normal add point---Counter = " + dst.counter + "----force = " + dst.force;
        this.currentStroke.add(dst);
        // A lone pen-up with nothing before it in the buffer is discarded, along with its copy at
        // the end of the history stroke.
        if (this.currentStroke.size() == 1)
        {
            StrokePoint headPoint = (StrokePoint) this.currentStroke.get(0);
            if (headPoint.type == PEN_UP_STATE)
            {
                str = "detect_fly_point [rm 1], (head_point.Conuter = " + headPoint.counter + "----" + headPoint.screenX + "," + headPoint.screenY + ")";
                this.currentStroke.clear();
                if (!this.strokes.isEmpty())
                {
                    List<StrokePoint> wholeStroke = (List)this.strokes.get(this.strokes.size() - 1);
                    wholeStroke.remove(wholeStroke.size() - 1);
                }
                return copyPoints(result);
            }
        }
        if (this.currentStroke.size() == 2)
        {
            StrokePoint headPoint = (StrokePoint) this.currentStroke.get(0);
            StrokePoint tailPoint = (StrokePoint) this.currentStroke.get(1);
            // A two-point stroke whose pen-up lands beyond maxLimitDist from its pen-down is
            // treated as noise, and the whole stroke is discarded.
            if ((headPoint.type == PEN_DOWN_STATE) && (tailPoint.type == PEN_UP_STATE) && (distance(headPoint, tailPoint) > this.maxLimitDist))
            {
                this.currentStroke.clear();
                this.strokes.remove(this.strokes.size() - 1);
                str = "detect_fly_point [rm 2], (head_point.Conuter = " + headPoint.counter + "----" + headPoint.screenX + "," + headPoint.screenY + ")," + "(" + tailPoint.screenX + "," + tailPoint.screenY + ")";
                return copyPoints(result);
            }
        }
        if (this.currentStroke.size() == 3)
        {
            StrokePoint a = (StrokePoint) this.currentStroke.get(0);
            StrokePoint b = (StrokePoint) this.currentStroke.get(1);
            StrokePoint c = (StrokePoint) this.currentStroke.get(2);
            int index = detectFlyPoint(a, b, c);
            // If a down-move-up stroke has any fly point, the whole stroke is discarded rather
            // than trimmed.
            if ((index != -1) && (a.type == PEN_DOWN_STATE) && (b.type == PEN_MOVE_STATE) && (c.type == PEN_UP_STATE))
            {
                this.currentStroke.clear();
                this.strokes.remove(this.strokes.size() - 1);
                str = "detect_fly_point [rm 3], (head_point.Conuter = " + a.counter + "----" + a.screenX + "," + a.screenY + ")," + "(" + b.screenX + "," + b.screenY + ")," + "(" + c.screenX + "," + c.screenY + ")";
                return copyPoints(result);
            }
            if (index != -1)
            {
                // Removing the pen-down promotes the following point to pen-down, so the stroke
                // keeps its start marker.
                if ((((StrokePoint) this.currentStroke.get(index)).type == PEN_DOWN_STATE) && (index < 3))
                {
                    str = "如果删除的是Down点，则置下一个点作为Down点---" + (StrokePoint) this.currentStroke.get(index + 1);
                    ((StrokePoint) this.currentStroke.get(index + 1)).type = PEN_DOWN_STATE;
                }
                else if ((((StrokePoint) this.currentStroke.get(index)).type == PEN_UP_STATE) && (index > 1))
                {
                    str = "如果删除的是Up点，则置上一个点作为Up点---" + (StrokePoint) this.currentStroke.get(index - 1);
                    ((StrokePoint) this.currentStroke.get(index - 1)).type = PEN_UP_STATE;
                    ((StrokePoint) this.currentStroke.get(index - 1)).force = 0;
                }
                List<StrokePoint> wholeStroke = (List)this.strokes.get(this.strokes.size() - 1);
                // The three buffered points are the last three of the history stroke, so
                // size-(3-index) finds the same point; for example, with 7 points and index 1,
                // element 5 is removed.
                wholeStroke.remove(wholeStroke.size() - (3 - index));
                this.currentStroke.remove(index);
            }
            // With no fly point and no pen-up, only the oldest point is released, leaving two
            // points to be rechecked with the next arrival.
            if ((index == -1) && (src.type != PEN_UP_STATE))
            {
                if (this.currentStroke.size() > 0) {
                    result.add(((StrokePoint) this.currentStroke.get(0)));
                }
                str = "无异常点且非强制刷新，则缓存最前点作为输出---" + result + "---result.size = " + result.size();
                this.currentStroke.remove(0);
                return copyPoints(result);
            }
        }
        // A pen-up flushes whatever is still buffered. When detection removed a point without a
        // pen-up, the method instead falls through and returns an empty list.
        if (src.type == PEN_UP_STATE)
        {
            List<StrokePoint> flush = copyPoints(this.currentStroke);
            str = "强制刷新缓存---" + flush + "---result.size = " + flush.size();
            this.currentStroke.clear();
            return copyPoints(flush);
        }
        return copyPoints(result);
    }
}
