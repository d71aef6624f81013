/*
 * Filters stray jump points out of a live pen stream, one dot per call to correct_point. Each dot
 * gets absolute coordinates and is appended to the current stroke in cache_strokes and to a window
 * of up to three points in cache_points. A full window goes to detect_fly_point, which uses
 * distance and direction tests against max_limit_dist to decide whether to drop a point, move a
 * down or up marker, or release the oldest point. max_limit_dist is ten times the average sample
 * spacing of recent strokes, recomputed at pen-downs. State carries across calls, so dots must
 * arrive in order, and clearCache resets it.
 */
package com.midera.tqlpencomm;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StrokeCorrector {
    private String TAG = "ocr";
    /**
     * Counters that feed only the periodic log in postProcess: dots seen by preProcess, total
     * sizes of lists passed to postProcess, and postProcess calls.
     */
    private int call_times = 0;
    private int in_points = 0;
    private int out_points = 0;

    /**
     * Builds a new Dot from the source's constructor fields, so callers receive objects separate
     * from those held in cache_points and cache_strokes.
     */
    private static Dot cloneDot(Dot p) {
        return new Dot(
            p.Counter, p.SectionID, p.OwnerID, p.BookID, p.PageID, p.timelong, p.x, p.y, p.fx, p.fy, p.force, p.angle, p.type);
    }

    /**
     * Writes the absolute coordinates into the given dot itself and returns that same object;
     * every distance and angle test below reads the ab_x and ab_y set here.
     */
    private Dot preProcess(Dot p) {
        ++in_points;
        p.ab_x = Dot.toAbsolute(p.x, p.fx);
        p.ab_y = Dot.toAbsolute(p.y, p.fy);
        return p;
    }

    /**
     * Every return in correct_point passes through here, so callers always get copies, and an
     * empty list means nothing is ready yet.
     */
    private List<Dot> postProcess(List<Dot> out_points) {
        List<Dot> result = new ArrayList<Dot>();
        for (Dot p : out_points) {
            result.add(cloneDot(p));
        }
        this.out_points += out_points.size();
        ++this.call_times;
        // Logs the running totals once per hundred calls, for example on the 100th and 200th.
        if (this.call_times % 100 == 0) {
            Log.i("ocr", "detect_fly_point, in_points:" + in_points + ", out_points:" + this.out_points);
        }
        return result;
    }

    // [public] major function, points are fed one by one
    // return the points that are ready for output
    public List<Dot> correct_point(final Dot p) {
        Dot ab_p = preProcess(p);
        Log.i("ocr", "correct_point,max_limit_dist:" + max_limit_dist + ", ab_x:" + ab_p.ab_x + ", ab_y:" + ab_p.ab_y);

        // cache current point
        List<Dot> result = new ArrayList<Dot>();
        // A pen-down first closes off whatever is still cached from the previous stroke.
        if (ab_p.type == ActionDown) {
            // 若上一笔 PEN_UP 缺失，补一个 PEN_UP 并输出缓存
            if (cache_points.size() > 0) {
                Dot cur_point = cache_points.get(cache_points.size() - 1);
                if (cur_point.type != Dot.DotType.PEN_UP) {
                    Log.i("TEST", "add pen_up-------------");
                    // The copy, not the cached point, becomes the pen-up, and it is appended both
                    // to the window and to the last stroke.
                    cur_point = cloneDot(cur_point);
                    cur_point.type = Dot.DotType.PEN_UP;
                    Log.i("TEST", "增加一个PenUP，并且flush111---Counter = " + cur_point.Counter + "----force = " + cur_point.force);
                    cache_points.add(cur_point);
                    cache_strokes.get(cache_strokes.size() - 1).add(cur_point);

                    // The whole window, including the added pen-up, is released at once, and the
                    // new pen-down starts a fresh stroke and a fresh window; the density update
                    // below is skipped on this path.
                    result = postProcess(cache_points);
                    cache_points.clear();
                    List<Dot> cur_stroke = new ArrayList<>();
                    cur_stroke.add(ab_p);
                    cache_strokes.add(cur_stroke);

                    Log.i("TEST", "增加一个PenUP，并且flush222------Counter = " + ab_p.Counter + "---force = " + ab_p.force);

                    cache_points.add(ab_p);
                    return postProcess(result);
                }
            }

            // 对前 n 笔划做密度统计
            if (cache_strokes.size() >= 3) {
                Log.i("TEST", "密集点阵-------------");
                // The floor of 5 keeps the limit from shrinking on dense input: an average spacing
                // of 2 gives 5 and a limit of 50, while 8 gives 80.
                avg_point_dist = Math.max(5, average_sample_dist(cache_strokes));
                max_limit_dist = avg_point_dist * times_dist;
                // The oldest stroke is dropped so later averages follow the most recent strokes.
                cache_strokes.remove(0);
            }

            // only for recording ActionDown info
            List<Dot> cur_stroke = new ArrayList<>();
            cur_stroke.add(ab_p);
            cache_strokes.add(cur_stroke);
        } else {
            // A move or up with no stroke yet opens one, so the later lookups of the last stroke
            // find an entry.
            if (cache_strokes.isEmpty()) {
                Log.i("TEST", "cache_strokes.isEmpty()-------------");
                List<Dot> cur_stroke = new ArrayList<>();
                cur_stroke.add(ab_p);
                cache_strokes.add(cur_stroke);
            } else {
                Log.i("TEST", "cache_strokes.!!!isEmpty()-------------");
                cache_strokes.get(cache_strokes.size() - 1).add(ab_p);
            }
        }
        Log.i("TEST", "normal add point---Counter = " + ab_p.Counter + "----force = " + ab_p.force);
        cache_points.add(ab_p); //缓存当前点到cahe_points

        // process when only have one poing
        if (cache_points.size() == 1) {
            Dot head_point = cache_points.get(0);
            // A lone pen-up has no stroke body, so it is dropped from the window and from the
            // stroke it was just appended to, and nothing is returned.
            if (head_point.type == ActionUp) {
                Log.i("TEST", "detect_fly_point [rm 1], (head_point.Conuter = " + head_point.Counter + "----" + head_point.ab_x + "," + head_point.ab_y + ")");
                cache_points.clear();
                if (!cache_strokes.isEmpty()) {
                    List<Dot> cur_stroke = cache_strokes.get(cache_strokes.size() - 1);
                    cur_stroke.remove(cur_stroke.size() - 1);
                }
                return postProcess(result);
            }
        }

        // process when only have two poings
        if (cache_points.size() == 2) {
            Dot head_point = cache_points.get(0);
            Dot tail_point = cache_points.get(1);
            // A stroke made only of a down and an up whose ends lie farther apart than the limit
            // counts as a jump and is discarded with its stroke entry; with the default limit of
            // 50, ends 60 apart are dropped, while ends 40 apart are kept and flushed by the
            // pen-up branch below.
            if (head_point.type == ActionDown && tail_point.type == ActionUp) {
                double d = dist_of_points(head_point, tail_point);
                 if (d > max_limit_dist)
                {
                    cache_points.clear();
                    cache_strokes.remove(cache_strokes.size() - 1);
                    Log.i("TEST", "detect_fly_point [rm 2], (head_point.Conuter = " + head_point.Counter + "----" + head_point.ab_x + "," + head_point.ab_y + ")"
                            + ",(" + tail_point.ab_x + "," + tail_point.ab_y + ")");
                    return postProcess(result);
                }
            }
        }

        // process when only have three poings
        if (cache_points.size() == 3) {
            Dot head_point = cache_points.get(0);
            Dot mid_point = cache_points.get(1);
            Dot tail_point = cache_points.get(2);
            final int idx = detect_fly_point(head_point, mid_point, tail_point);
            if (idx != -1) {
                // A complete three-point stroke containing any flagged point is discarded
                // entirely.
                if (head_point.type == ActionDown && mid_point.type == ActionMove && tail_point.type == ActionUp) {
                    cache_points.clear();
                    cache_strokes.remove(cache_strokes.size() - 1);
                    Log.i("TEST", "detect_fly_point [rm 3], (head_point.Conuter = " + head_point.Counter  + "----"+ head_point.ab_x + "," + head_point.ab_y + ")"
                            + ",(" + mid_point.ab_x + "," + mid_point.ab_y + "),(" + tail_point.ab_x + "," + tail_point.ab_y + ")");
                    return postProcess(result);
                } else { //修正之后再缓存
                    // Otherwise only the flagged point is removed; if it carried the down or up
                    // marker, that marker moves to its neighbour so the stroke keeps a start and
                    // an end, and a moved up marker also gets force 0.
                    if ((cache_points.get(idx).type == ActionDown) && (idx < 3)) {
                        Log.i("TEST", "如果删除的是Down点，则置下一个点作为Down点---" + String.valueOf(cache_points.get(idx + 1)));
                        cache_points.get(idx + 1).type = ActionDown;

                    }
                    else if ((cache_points.get(idx).type == ActionUp) && (idx > 1)) {
                        Log.i("TEST", "如果删除的是Up点，则置上一个点作为Up点---" + String.valueOf(cache_points.get(idx - 1)));
                        cache_points.get(idx - 1).type = ActionUp;
                        cache_points.get(idx - 1).force = 0;
                    }
                    List<Dot> cur_stroke = cache_strokes.get(cache_strokes.size() - 1);
                    // Removal from the stroke counts back from its end: idx 0 removes the entry
                    // three from the end and idx 2 the last entry, which matches the window when
                    // its three points are the stroke's last three.
                    cur_stroke.remove(cur_stroke.size() - (3 - idx));
                    cache_points.remove(idx);
                }
            }
            // 如果无异常点，并且非强制刷新，则缓存最前点做为输出
            if ((idx == -1) && (ab_p.type != ActionUp)) {
                if (cache_points.size() > 0) {
                    // Releasing only the oldest point leaves two cached, so the window slides by
                    // one dot per call.
                    result.add(cache_points.get(0));
                }
                Log.i("TEST", "无异常点且非强制刷新，则缓存最前点作为输出---" + result + "---result.size = " + result.size());
                cache_points.remove(0);
                return postProcess(result);
            }
        }

        // 强制刷新缓存
        if (ab_p.type == ActionUp) {
            // transfer cache points to result
            result = postProcess(cache_points);
            Log.i("TEST", "强制刷新缓存---" + result + "---result.size = " + result.size() );
            cache_points.clear();
            return postProcess(result);
        }
        // Reached with nothing released, for example after one point was removed from a full
        // window by a dot that is not a pen-up; the two remaining points wait for the next dot.
        return postProcess(result);
    }

    /**
     * Empties both caches but keeps max_limit_dist and the counters, so the learned limit carries
     * into the next stream.
     */
    public void clearCache() {
        cache_points.clear();
        cache_strokes.clear();
    }

    // 计算两点间的欧式距离（单位对齐）
    private static double dist_of_points(final Dot p1, final Dot p2) {
        double dx = p1.ab_x - p2.ab_x;
        double dy = p1.ab_y - p2.ab_y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    // 计算两点间的角度（单位对齐）
    private static double angle_of_points(final Dot p1, final Dot p2) {
        double dx = p1.ab_x - p2.ab_x;
        double dy = p1.ab_y - p2.ab_y;
        // atan2 of p1 minus p2 gives the direction from p2 towards p1, in the range -π to π.
        return Math.atan2(dy, dx);
    }

    // 角度值归一化
    private static double normalize_angle(double a) {
        // Shifts negative angles by 2π into the range 0 to 2π, for example -π/2 becomes 3π/2.
        if (a < 0) a += Math.PI * 2;
        return a;
    }

    // 角度偏差判断
    private static boolean is_invalidate_angle(double a1, double a2, double max_limit_angle) {
        // A difference above the limit counts as a sharp turn; for example 0.2 and 1.2 rad differ
        // by 1.0, which is above the limit of about 0.698 rad.
        return Math.abs(a1 - a2) > max_limit_angle;
    }

    /**
     * Mean length of consecutive-point segments over all given strokes; single-point strokes add
     * nothing, and 0 is returned when there are no segments, which the caller raises to 5.
     */
    private static double average_sample_dist(List<List<Dot>> strokes) {
        double total_dist = 0;
        int total_line = 0;
        for (int i = 0; i < strokes.size(); ++i) {
            List<Dot> stroke = strokes.get(i);
            for (int j = 1; j < stroke.size(); ++j) {
                Dot prev_point = stroke.get(j - 1);
                Dot cur_point = stroke.get(j);
                double dist = dist_of_points(prev_point, cur_point);
                total_dist += dist;
                ++total_line;
            }
        }
        return total_line > 0 ? total_dist / total_line : 0;
    }

    // 异常点判定函数
    // return:
    //   -1 : normal
    //    0 : first point is fly point
    //    1 : middle point is fly point
    //    2 : last point is fly point
    private int detect_fly_point(final Dot p0, final Dot p1, final Dot p2) {
        // All pairwise distances and directions are computed once, and the rules below are tried
        // in order, so the first rule that returns decides the result.
        double d01 = dist_of_points(p0, p1);
        double d02 = dist_of_points(p0, p2);
        double d12 = dist_of_points(p1, p2);
        double a01 = normalize_angle(angle_of_points(p0, p1));
        double a02 = normalize_angle(angle_of_points(p0, p2));
        double a12 = normalize_angle(angle_of_points(p1, p2));

        Log.i("Te", "detect_fly_point [value] dist_01:" + d01 + ", dist_02:" + d02 + ", dist_12:" + d12);
        Log.i("Te", "detect_fly_point [value] angle_01:" + a01 + ", angle_02:" + a02 + ", angle_12:" + a12);
        // With the default limit of 50, these are 25, 200 and 400.
        double near_dist = max_limit_dist / 2.0;
        double longlong_dist = max_limit_dist * 4.0;
        double very_longlong_dist = longlong_dist * 2;
        Log.i("TEST", "detect_fly_point [value] max_limit_dist:" + max_limit_dist+ ", near_dist:" + near_dist + ", longlong_dist:" + longlong_dist + ", very_longlong_dist:" + very_longlong_dist);

        // down point lies far away from the two following points, which are close to each other
        if (p0.type == ActionDown && is_invalidate_angle(a01, a12, max_limit_angle)
                && ((d01 > max_limit_dist && d12 < near_dist && d02 > max_limit_dist)
                || (d01 > longlong_dist && d12 < max_limit_dist && d02 > longlong_dist))) {
            Log.i("TEST3", "1111111111");
            Log.i("TEST2","detect_fly_point [0], (" + p0.ab_x + "," + p0.ab_y + "),(" + p1.ab_x + "," + p1.ab_y
                    + "),(" + p2.ab_x + "," + p2.ab_y + ")" );
            return 0;
        }

        // This match only writes logs and does not change the result.
        if ((p0.type == ActionDown && d01 < 4.0 ) && ( d12 > 4.0 ) && ( d02 > 10.0 )
                || ( p0.type == ActionDown ) && ( d12 > max_limit_dist ) && ( d02 > max_limit_dist ))
        {
            Log.i("TEST3", "22222222222");
            Log.i("TEST2","detect_fly_point [0]111111, (" + p0.ab_x + "," + p0.ab_y + "),(" + p1.ab_x + "," + p1.ab_y
                    + "),(" + p2.ab_x + "," + p2.ab_y + ")");
            Log.i("TEST2", "detect_fly_point [2]111122, (" + d01 + "),(" + d12 + "),(" + d02 +   ")"+p2.Counter);
        }

        // middle point jumps away while the outer points stay close together
        if ( (p1.type == ActionMove)
                && is_invalidate_angle(a01, a12, max_limit_angle)
                && (d01 > max_limit_dist) && (d12 > max_limit_dist) && (d02 < near_dist))
        {
            Log.i("TEST3", "3333333333");
            Log.i("TEST2","detect_fly_point [1], (" + p0.ab_x + "," + p0.ab_y + "),(" + p1.ab_x + "," + p1.ab_y
                    + "),(" + p2.ab_x + "," + p2.ab_y + ")");
            return 1;
        }
        // Unlike the rule above, this one checks neither types nor angles: with limit 50, d01 and
        // d12 above 200 and d02 below 50 flag the middle point.
        if (( d01 > longlong_dist) && (d12 > longlong_dist) && d02 < max_limit_dist)
        {
            Log.i("TEST3", "3333333333");
            Log.i("TEST2","detect_fly_point [1], (" + p0.ab_x + "," + p0.ab_y + "),(" + p1.ab_x + "," + p1.ab_y
                    + "),(" + p2.ab_x + "," + p2.ab_y + ")");
            return 1;
        }
        // first point lies very far from the two following points, which are close to each other
        if ((d01 > very_longlong_dist) && (d02 > very_longlong_dist) && (d12 < near_dist))
        {
            return 0;
        }

        // This match only logs; the decision is left to the rules that follow.
        if ((p2.type == ActionMove) && (d02 > max_limit_dist) && (cache_strokes.size() >= 3))
        {
            Log.i("TEST3", "5555555555");
            Log.i("TEST2", "detect_fly_point [2]111111, (" + p0.ab_x + "," + p0.ab_y + "),(" + p1.ab_x + "," + p1.ab_y
                    + "),(" + p2.ab_x + "," + p2.ab_y + ")");
        }

        // For a down followed by a third point that is a move, any third point farther than the
        // limit from the down point is flagged whatever the middle does; for example, d02 of 60
        // with limit 50 returns 2.
        if (p0.type==ActionDown && p2.type==ActionMove&&  dist_of_points(p0, p2) > max_limit_dist) // stroke's midddle-end is fly point
        {
            Log.i("TEST3", "6666666666");
            Log.i("TEST2", " new ==========detect_fly_point [2]111111, (" + p0.ab_x + "," + p0.ab_y + "),(" + p1.ab_x + "," + p1.ab_y
                    + "),(" + p2.ab_x + "," + p2.ab_y + ")");

            return 2;
        }

        // stroke's end is an up point far from the start
        if ((p2.type == ActionUp ) && (d01 < 4.0) && (d12 > 4.0) && (d02 > 10.0))
        {
            // This match only writes logs; nothing is returned here.
            Log.i("TEST3", "77777777777");
            Log.i("TEST2", "detect_fly_point [2]111111, (" + p0.ab_x + "," + p0.ab_y + "),(" + p1.ab_x + "," + p1.ab_y
                    + "),(" + p2.ab_x + "," + p2.ab_y + ")");
            Log.i("TEST2", "detect_fly_point [2]111122, (" + d01 + "),(" + d12 + "),(" + d02 +   ")"+p2.Counter);
        }

        // all three points are move points and the first one lies far away
        if ((p0.type == ActionMove) && is_invalidate_angle(a01, a12, max_limit_angle)
                && (d01 > max_limit_dist) && (d12 < near_dist) && (d02 > max_limit_dist))
        {
            Log.i("TEST3", "88888888888");
            Log.i("TEST2", "find three points all over is pen_move------(dist_01 = "+ d01+") > 50, (dist_12 = "+ d12 + ") >25, (dist_02 = "+ d02 +") > 50" );
            return 0;
        }

        // -1 keeps all three points; the caller then releases the oldest unless the current dot is
        // a pen-up.
        return -1;
    }

    // constants
    private static final double times_dist = 10;
    private static final double max_limit_angle = Math.PI / 4.5f;   // 180°/4.5 = 40°
    private static final Dot.DotType ActionDown = Dot.DotType.PEN_DOWN;
    private static final Dot.DotType ActionMove = Dot.DotType.PEN_MOVE;
    private static final Dot.DotType ActionUp = Dot.DotType.PEN_UP;
    private static final int reference_strokes_num = 3;
    private static final int cache_points_num = 3;
    // variables
    private double avg_point_dist = 5; // default distance between sample points
    /**
     * Starts at 5 × 10 = 50 and is used until the first recomputation at a pen-down with three
     * strokes cached.
     */
    private double max_limit_dist = avg_point_dist * times_dist; // recomputed from the average sample distance
    // cache
    private List<Dot> cache_points = new ArrayList<Dot>();
    private List<List<Dot>> cache_strokes = new ArrayList<List<Dot>>(); // recent strokes, at most 3

    public static final String version = "StrokeCorrector v0.6 2017/09/01 12:08";

}
