/*
 * Reworks a live stream of pen dots one stroke at a time, changing a dot's position, type or page
 * where the distances and turning angles between neighbours meet fixed thresholds. Each CheckDot
 * call stores one dot in srcDots and returns, in the reused effectDots list, the dots that are now
 * final. During a stroke, judge examines the newest five dots and releases the middle one. At
 * pen-up, judgeless settles strokes of up to five dots and judgeend settles the last three of
 * longer ones, then the buffer is cleared. The DotMod helpers move dots in place, so the buffer
 * and the output share the same objects.
 */
package com.midera.tqlpencomm;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance holds the buffer for a single dot stream with no synchronization, so dots must
 * arrive in order, one call at a time, and two streams fed through one instance would mix their
 * strokes in srcDots.
 */
public class Check {
        /**
         * Length threshold in the units of x + fx/128, used to sort segments into short and long,
         * sometimes doubled. For example, a d1 of 9 is above DISTANCE * 2 (8), while 5 is only
         * above DISTANCE.
         */
        int DISTANCE = 4;
        /**
         * Turning-angle threshold in degrees. It is read only in the five-dot pen-up case of
         * judgeless; every other angle limit is written inline.
         */
        int ANGLE = 140;
        /**
         * Minimum segment length, used scaled: mindis * 0.2 = 0.1 and mindis * 0.5 = 0.25.
         * Segments shorter than these fail the tests that require them.
         */
        float mindis = 0.5f;
        /**
         * Raw dots of the stroke in progress, oldest first. It grows with each pen-down or move
         * and is cleared once a pen-up has been handled; judge rewrites its slots in place. Its
         * last element is the previous dot that CheckDot uses for retyping and duplicate checks.
         */
        private List<Dot> srcDots = new ArrayList<>();
        /**
         * Output list returned by every CheckDot call. It is the same object each time and is
         * cleared at the start of the next call, so a caller that keeps the dots must copy them
         * first.
         */
        private List<Dot> effectDots = new ArrayList<>();

        /**
         * Takes the next dot and returns the dots that are now final, in stroke order, possibly
         * none. Output lags input. For a pen-down, five moves and a pen-up, the first four calls
         * return nothing, the fifth returns indices 0 to 2, the sixth returns index 3, and the
         * pen-up returns indices 4 to 6.
         */
        public List<Dot> CheckDot(Dot dot) {
                /* add start & end dot*/
                effectDots.clear();
                // A first dot is only buffered, whatever its type, and the empty list goes back
                // because nothing can be judged from one dot.
                int count = srcDots.size();
                if(count == 0) {
                    srcDots.add(dot);
                    return effectDots;
                }else if(count > 0) {
                    Dot predot = srcDots.get(srcDots.size() - 1);
                    // A move that follows a buffered pen-up is retyped in place as a pen-down, so
                    // the caller's own object changes too.
                    if(predot.type == Dot.DotType.PEN_UP && dot.type == Dot.DotType.PEN_MOVE) {
                        dot.type = Dot.DotType.PEN_DOWN;
                    }
                    // A down right after a move means no pen-up came in between. updot is the same
                    // object as predot, so the buffered last dot itself becomes a PEN_UP and its
                    // Counter goes up by one. It is then appended again as the stroke's pen-up and
                    // the stroke is flushed, so the down starts a new stroke.
                    if(predot.type == Dot.DotType.PEN_MOVE && dot.type == Dot.DotType.PEN_DOWN) {
                        Dot updot = predot;
                        updot.type = Dot.DotType.PEN_UP;
                        updot.Counter = predot.Counter + 1;
                        srcDots.add(updot);
                        // The choice between judgeless and judgeend follows the same five-dot
                        // split as the pen-up path below.
                        if(srcDots.size() <= 5) {
                            effectDots = judgeless(effectDots, srcDots);
                        } else {
                            effectDots = judgeend(effectDots, srcDots);
                        }
                        srcDots.clear();
                    }
                    // A dot equal to the buffered last one in every field Equals compares is
                    // dropped, and whatever has been collected so far is returned.
                    if(Equals(predot, dot)) {
                        return effectDots;
                    }
                }
                // The size is re-read because the flush above may have emptied the buffer; a
                // pen-down that caused a flush then becomes the first element of the new stroke.
                count = srcDots.size();
                if(dot.type == Dot.DotType.PEN_UP) { // 抬笔
                    Log.i("TAG", "笔画结束");
                    // count is at least 1 here. The flush above only runs for a pen-down, and an
                    // empty buffer returned early, so a pen-up always finds its stroke still
                    // buffered.
                    Dot temp = srcDots.get(count - 1);

                    // The pen-up is appended unless it duplicates the last buffered dot, so the
                    // stroke handed to the end rules normally ends with it.
                    if(!Equals(temp, dot)) {
                        srcDots.add(dot);
                    }
                    // A stroke of five dots or fewer never reached judge, so judgeless settles all
                    // of it at once. In a longer stroke every dot except the last three has
                    // already been released, and judgeend handles those three.
                    if(srcDots.size() <= 5) {
                        effectDots = judgeless(effectDots, srcDots);
                    } else {
                        effectDots = judgeend(effectDots, srcDots);
                    }
                    // Clearing ends the stroke, so the next dot finds an empty buffer and takes
                    // the count == 0 path.
                    srcDots.clear();
                } else { // in normal stroke
                    Log.i("TAG", "笔画正常");
                    srcDots.add(dot);
                    // Once five dots are buffered, each new dot lets judge decide the dot two
                    // places back, so judge always has two dots on each side of the one it
                    // releases.
                    if(srcDots.size() >= 5) {
                        effectDots = judge(effectDots, srcDots);
                    }
                }
                return effectDots;
        }

        /**
         * Decides the middle dot of the newest five-dot window and adds exactly one dot to
         * effectDots for it, possibly moved or turned into a pen-up. On the stroke's first window
         * (count 5) it also settles and adds the two oldest dots first. Tests use segment lengths
         * d1 to d4 and turning angles ang1 to ang3 at pre, tar and next, where about 180 means
         * straight on and small values mean a sharp reversal.
         */
        private List<Dot> judge(List<Dot> effectDots, List<Dot> srcDots) {
                int count = srcDots.size();
                // Window, oldest to newest: ppreDot, preDot, tarDot, nextDot and nnextDot, at
                // indices count - 5 to count - 1. With count 8 the target is index 5.
                Dot tarDot = srcDots.get(count - 3);
                Dot preDot = srcDots.get(count - 4);
                Dot ppreDot = srcDots.get(count - 5);
                Dot nextDot = srcDots.get(count - 2);
                Dot nnextDot = srcDots.get(count - 1);
                /*前前点到前点的距离*/
                float d1 = dis(ppreDot, preDot);

                /*前点到目标点的距离*/
                float d2 = dis(preDot, tarDot);
                /*目标点到下一点的距离*/
                float d3 = dis(tarDot, nextDot);
                // The d and ang values are measured once here. Later tests that call angle() or
                // dis() inline see dots already moved by earlier rules; these stored values do
                // not.
                float d4 = dis(nextDot, nnextDot);

                /*前前点到前点到目标点的形成的夹角度数*/
                float ang1 = angle(ppreDot, preDot, tarDot);
                /*前点到目标点到下一点的形成的夹角度数*/
                float ang2 = angle(preDot, tarDot, nextDot);
                /*目标点到下一点到下下一点的形成的夹角度数*/
                float ang3 = angle(tarDot, nextDot, nnextDot);

                /*前前点到前点线的斜率*/
                float k_ppre_pre = slope(ppreDot, preDot);
                /*前点到目标点线的斜率*/
                float k_pre_tar = slope(preDot, tarDot);
                /*目标点到下一点线的斜率*/
                float k_tar_next = slope(tarDot, nextDot);
                /*下一点到下下一点线的斜率*/
                float k_next_nnext = slope(nextDot, nnextDot);

                // Only the first window of a stroke reaches this block, so the two dots before the
                // target are settled once here and output ahead of it.
                if(count == 5) {
                    // Page repair for the first two dots. With pages 2, 5, 5 for ppre, pre and
                    // tar, the first dot takes page 5; with 5, 2, 5, the middle dot takes page 5.
                    if((ppreDot.PageID != preDot.PageID) && (preDot.PageID == tarDot.PageID)) {
                        ppreDot.PageID = tarDot.PageID;
                    }
                    if((ppreDot.PageID != preDot.PageID) && (ppreDot.PageID == tarDot.PageID)) {
                        preDot.PageID = ppreDot.PageID;
                    }
                    // A first segment over 8, followed by a turn under 120 across a short second
                    // segment or by a second segment under a twentieth of it, pulls ppreDot to
                    // just before preDot. For example, d1 = 10 and d2 = 0.4 pass because 10 > 8
                    // and 10 > 20 * 0.4.
                    if(d1 > DISTANCE * 2 && ((d2 < DISTANCE * 2 && ang1 < 120) || d1 > 20 * d2)) {
                        Dot tarDot1 = firstDotMod(ppreDot, preDot, tarDot);
                        ppreDot = tarDot1;
                    }
                    // With d1 over 4, a second segment over 8 and a bend under 60 pull preDot to
                    // just before tarDot. Otherwise, if d3 is over 4 and a sight angle from
                    // ppreDot to nextDot is under 60, tarDot goes to just before nextDot and
                    // preDot follows it there.
                    if(d1 > DISTANCE) {
                        if(d2 > DISTANCE * 2 && ang1 < 60) {
                            Dot tarDot1 = firstDotMod(preDot, tarDot, nextDot);
                            preDot = tarDot1;
                        } else if(d3 > DISTANCE &&
                                ((angle(ppreDot, preDot, nextDot) < 60) || angle(ppreDot, tarDot, nextDot) < 60)) {
                            Dot tarDot1 = firstDotMod(tarDot, nextDot, nnextDot);
                            tarDot = tarDot1;
                            tarDot1 = firstDotMod(preDot, nextDot, nnextDot);
                            preDot = tarDot1;
                        }
                    } else {
                        // With a short first segment, a middle segment over 8 between shorter ones
                        // pulls preDot to just before tarDot, then ppreDot to just before the
                        // moved preDot. This needs a turn under 120, or a middle segment more than
                        // 5 times both neighbours.
                        if((d2 > DISTANCE * 2 && d3 < DISTANCE * 2) && (ang1 < 120 || (d2 > 5 * d1 && d2 > 5 * d3))) {
                            Dot tarDot1 = firstDotMod(preDot, tarDot, nextDot);
                            preDot = tarDot1;
                            tarDot1 = firstDotMod(ppreDot, preDot, tarDot);
                            ppreDot = tarDot1;
                        }
                    }
                    if((d1 > DISTANCE && d2 > DISTANCE && ang1 < 120 && angle(ppreDot, tarDot, nextDot) > 150)) {
                        Dot tarDot1 = firstDotMod(preDot, tarDot, nextDot);
                        preDot = tarDot1;
                    }
                    // When every listed sight angle from ppreDot is under 60, tarDot moves to just
                    // before nextDot, then preDot to just before the moved tarDot.
                    if(d1 > mindis && d2 > mindis && d3 > mindis && ang3 < 150 &&
                            angle(ppreDot, preDot, nextDot) < 60 && angle(ppreDot, tarDot, nextDot) < 60
                            && angle(ppreDot, preDot, nnextDot) < 60 && angle(ppreDot, tarDot, nnextDot) < 60) {
                        Dot tarDot1 = firstDotMod(tarDot, nextDot, nnextDot);
                        tarDot = tarDot1;
                        tarDot1 = firstDotMod(preDot, tarDot, nextDot);
                        preDot = tarDot1;
                    }
                    // Rules for a short, twisting start, with d1 between 0.4 and 4 and d2 between
                    // 0.2 and 4. Each rule that matches moves preDot to just before tarDot, and
                    // later rules see the position it left.
                    if(d1 > 0.4 && d1 < DISTANCE && d2 > 0.2 && d2 < DISTANCE) {
                        if(ang1 < 135 && ang1 > 90 && ang2 < 150 && ang3 < 150 &&
                                angle(ppreDot, tarDot, nextDot) > 150){
                            Dot tarDot1 = firstDotMod(preDot, tarDot, nextDot);
                            preDot = tarDot1;
                        }
                        if (ang1 > 30 && ang1 < 90 && angle(ppreDot, tarDot, nextDot) > 150 && ang2 < 120) {
                            Dot tarDot1 = firstDotMod(preDot, tarDot, nextDot);
                            preDot = tarDot1;
                        }
                        if(d1 < 1 && d2 < 1 && ang1 > 30 && ang1 < 60) {
                            Dot tarDot1 = firstDotMod(preDot, tarDot, nextDot);
                            preDot = tarDot1;
                        }
                        if(ang1 < 30 && dis(ppreDot, tarDot) < 1 && angle(ppreDot, tarDot, nextDot) < 120
                                && ang2 < 150) {
                            Dot tarDot1 = firstDotMod(preDot, tarDot, nextDot);
                            preDot = tarDot1;
                        }
                    }
                    // Precedence is (d1 > 10 * d2 and d2 > 0.015) or (ang1 < 120 and (d1 > 4 * d2
                    // or ang2 > 150)), and d1 and d2 must both also exceed 0.05. A match pulls
                    // ppreDot to just before preDot.
                    if( ((d1 > 10 * d2 && d2 > 0.015) || (ang1 < 120 && (d1 > 4 * d2  || ang2 >150)  ))&&
                            d1 > 0.05 && d2 > 0.05) {
                        Dot tarDot1 = firstDotMod(ppreDot, preDot, tarDot);
                        ppreDot = tarDot1;
                    }
                    if(d1 > mindis * 0.2 && d2 > mindis * 0.5 && d1 < 1 && d2 < 1 && d3 < 1
                            &&ang1 < 90     && ang2 > 150   && angle(ppreDot, tarDot, nextDot) < 120) {
                        Dot tarDot1 = firstDotMod(ppreDot, preDot, tarDot);
                        ppreDot = tarDot1;
                    }
                    // Each add-then-remove pair replaces one slot: add(count - 5, ppreDot) shifts
                    // the old element up by one, and remove(count - 4) drops it. With count 5 that
                    // is add(0) then remove(1).
                    srcDots.add(count - 5, ppreDot);
                    srcDots.remove(count + 1 - 5);
                    srcDots.add(count - 4, preDot);
                    srcDots.remove(count + 1- 4);
                    effectDots.add(ppreDot);
                    effectDots.add(preDot);
                }

                // Page smoothing runs on every window. If pre and next agree, or tar matches
                // neither, the target takes ppre's page; for example, pages 3, 3, 7, 3, 3 turn the
                // 7 into 3.
                if(preDot.PageID == nextDot.PageID || (tarDot.PageID != preDot.PageID && tarDot.PageID != nextDot.PageID)) {
                    tarDot.PageID = ppreDot.PageID;
                }
                // When pre, tar and next share a page, both window ends are set to it if either
                // one differs, so a lone page change at ppre or nnext is overwritten.
                if(preDot.PageID == tarDot.PageID && tarDot.PageID == nextDot.PageID) {
                    if( ppreDot.PageID != tarDot.PageID || nnextDot.PageID != tarDot.PageID) {
                        ppreDot.PageID = tarDot.PageID;
                        nnextDot.PageID = tarDot.PageID;
                    }
                }
                // When ppre, pre and tar share a page, next and nnext take it too if either
                // differs.
                if(ppreDot.PageID == tarDot.PageID && tarDot.PageID == preDot.PageID) {
                    if( nnextDot.PageID != tarDot.PageID || nextDot.PageID != tarDot.PageID) {
                        nextDot.PageID = tarDot.PageID;
                        nnextDot.PageID = tarDot.PageID;
                    }
                }
                if(ppreDot.PageID == tarDot.PageID && tarDot.PageID == preDot.PageID) {
                    if(preDot.PageID != tarDot.PageID || ppreDot.PageID != tarDot.PageID) {
                        preDot.PageID = tarDot.PageID;
                        ppreDot.PageID = tarDot.PageID;
                    }
                }

                // Precedence is (all three angles over 160) or (d1 < 0.016 and d2 > 120). A
                // straight run, or a near-repeat followed by a jump over 120, releases the target
                // unmoved.
                if(ang1 > 160 && ang2 > 160 && ang3 > 160 || (d1 < 0.016 && d2 > 120) ) {
                    // The target is written back to its own slot, index count - 3 (5 when count is
                    // 8), before it is output, using the same add-then-remove replacement.
                    srcDots.add(count - 3, tarDot);
                    srcDots.remove(count + 1 - 3);
                    effectDots.add(tarDot);
                    return effectDots;
                }

                // A short-long-short pattern such as d2 = 1, d3 = 10, d4 = 1 is read as a gap. The
                // target is released as a pen-up with zero force, and nextDot becomes a pen-down
                // in the buffer, to be released on the next call.
                if(d2 < 2 && d3 > 8 && d4 < 2) {
                    tarDot.force = 0;
                    tarDot.type = Dot.DotType.PEN_UP;
                    nextDot.type = Dot.DotType.PEN_DOWN;
                    srcDots.add(count - 3, tarDot);
                    srcDots.remove(count + 1 - 3);
                    srcDots.add(count - 2, nextDot);
                    srcDots.remove(count + 1 - 2);
                    effectDots.add(tarDot);
                    return effectDots;
                }
                // Short turns around the target: d1 over 0.016, d2 and d3 both under 4, and one of
                // the three length pairs holding. For example, d2 = 0.5 and d3 = 0.3 pass the
                // first pair, as both exceed 0.1.
                if(d1 > 0.016 && d2 < DISTANCE && d3 < DISTANCE
                        && ((d2>mindis *0.2 && d3>mindis * 0.2) || (d2 > 1 && d3 > 0.02) || (d3 > 1 && d2 > 0.02))) {
                    // A spike under 30 at the target, with a straight side and a fold under 60 as
                    // seen from ppreDot, keeps the target where it is.
                    if(ang2 < 30 &&
                            (ang1 > 150 ||  ang3 >150)
                            && (angle(ppreDot, preDot, nnextDot) < 60    || angle(ppreDot, nextDot, nnextDot) < 60)) {
                        srcDots.add(count - 3, tarDot);
                        srcDots.remove(count + 1 - 3);
                        effectDots.add(tarDot);
                        return effectDots;
                    } else if(ang2 < 30      && (ang1 < 120 || ang3 < 120)    ) {
                        Dot tarDot1 = lastDotMod(ppreDot, preDot, tarDot);

                        srcDots.add(count - 3, tarDot1);
                        srcDots.remove(count + 1 - 3);
                        effectDots.add(tarDot1);
                        return effectDots;
                    }else if(ang3 > ang2 && ang2 > 30 && ang2 < 60 && (ang1 < 120 || ang3 < 120 ||
                            (ang1 < 150 && ang3 < 150 && (angle(ppreDot, preDot, nextDot) > 135 ||
                                    angle(ppreDot, preDot, nnextDot) > 135 || angle(ppreDot, nextDot, nnextDot) > 135 || angle(preDot, nextDot, nnextDot) > 135
                            ))
                    ) ) {
                        Dot tarDot1 = lastDotMod(ppreDot, preDot, tarDot);

                        srcDots.add(count - 3, tarDot1);
                        srcDots.remove(count + 1 - 3);
                        effectDots.add(tarDot1);
                        return effectDots;
                    }
                    // Wider turns at the target. The first branch keeps the target and every other
                    // branch moves it to just after preDot. The first branch that matches returns,
                    // so their order decides which rule wins.
                    if(ang3 > 75  && (ang2 < ang3 || ang2 < ang1) ) {
                        if(ang2 > 90 && ang2 < 120   &&    (ang1 > 150 || ang3 > 150)     && (angle(ppreDot, preDot, nnextDot) < 90 || angle(preDot, nextDot, nnextDot) < 90)  ) {
                            srcDots.add(count - 3, tarDot);
                            srcDots.remove(count + 1 - 3);
                            effectDots.add(tarDot);
                            return effectDots;

                        } else if(ang2 > 90 && ang2 < 120   && (ang1 < 150 || ang3 < 150)
                               && (angle(ppreDot, preDot, nextDot) > 150 || angle(ppreDot, preDot, nnextDot) > 150
                            || angle(ppreDot, nextDot, nnextDot) > 150 || angle(preDot, nextDot, nnextDot) > 150)) {
                            Dot tarDot1 = lastDotMod(ppreDot, preDot, tarDot);
                            srcDots.add(count - 3, tarDot1);
                            srcDots.remove(count + 1 - 3);
                            effectDots.add(tarDot1);
                            return effectDots;
                        } else if(ang2 > 120 && ang2 < 150 && ang1 < 150 && ang3 < 150
                               && angle(ppreDot, preDot, nextDot) > 150 && angle(preDot, nextDot, nnextDot) > 150
                               && angle(ppreDot, preDot, nnextDot) > 150 && angle(ppreDot, nextDot, nnextDot) > 150
                                    ) {
                            Dot tarDot1 = lastDotMod(ppreDot, preDot, tarDot);
                            srcDots.add(count - 3, tarDot1);
                            srcDots.remove(count + 1 - 3);
                            effectDots.add(tarDot1);
                            return effectDots;
                        } else if(ang2 > 60 && ang2 < 120 && ang3 > 90  && (ang1 < 150 || ang3 < 150) && (angle(ppreDot, preDot, nextDot) > 150 || angle(ppreDot, preDot, nnextDot) > 150
                                || angle(ppreDot, nextDot, nnextDot) > 150 || angle(preDot, nextDot, nnextDot) > 150)) {
                            Dot tarDot1 = lastDotMod(ppreDot, preDot, tarDot);
                            srcDots.add(count - 3, tarDot1);
                            srcDots.remove(count + 1 - 3);
                            effectDots.add(tarDot1);
                            return effectDots;
                        } else if(ang2 < 120 && ang2 > 60 && ang1 > 150 && ang3 > 150 &&   (
                                angle(ppreDot, preDot, nextDot) > 160 || angle(preDot, nextDot, nnextDot) > 160)) {
                            Dot tarDot1 = lastDotMod(ppreDot, preDot, tarDot);
                            srcDots.add(count - 3, tarDot1);
                            srcDots.remove(count + 1 - 3);
                            effectDots.add(tarDot1);
                            return effectDots;
                        }  else if(ang2 < 90 &&    (ang1 > 150 || ang3 > 150) &&    (angle(ppreDot, preDot, nextDot) > 120  || angle(preDot, nextDot, nnextDot) > 120  )) {
                            Dot tarDot1 = lastDotMod(ppreDot, preDot, tarDot);
                            srcDots.add(count - 3, tarDot1);
                            srcDots.remove(count + 1 - 3);
                            effectDots.add(tarDot1);
                            return effectDots;
                        } else if(ang2 < 150  && ang1 > 150 && ang3 > 150
                                && angle(ppreDot, preDot, nextDot) > 160 && angle(ppreDot, preDot, nnextDot) > 160
                                && angle(ppreDot, nextDot, nnextDot) > 160 && angle(preDot, nextDot, nnextDot) > 160
                        ){
                            Dot tarDot1 = lastDotMod(ppreDot, preDot, tarDot);
                            srcDots.add(count - 3, tarDot1);
                            srcDots.remove(count + 1 - 3);
                            effectDots.add(tarDot1);
                            return effectDots;
                        } else if(ang2 < 150  && (ang1 > 150 || ang3 > 150)
                                && angle(ppreDot, preDot, nextDot) > 150 && angle(ppreDot, preDot, nnextDot) > 150
                                && angle(ppreDot, nextDot, nnextDot) > 150 && angle(preDot, nextDot, nnextDot) > 150
                        ){
                            Dot tarDot1 = lastDotMod(ppreDot, preDot, tarDot);
                            srcDots.add(count - 3, tarDot1);
                            srcDots.remove(count + 1 - 3);
                            effectDots.add(tarDot1);
                            return effectDots;
                        }
                        else if(ang2 > 150 && ang2 < 160 && ang1 > 160 && ang3 > 150
                                && (angle(ppreDot, preDot, nextDot) > 160 && angle(ppreDot, preDot, nnextDot) > 160    ||
                                        angle(ppreDot, nextDot, nnextDot) > 160 && angle(preDot, nextDot,nnextDot) > 160
                        )) {
                            Dot tarDot1 = lastDotMod(ppreDot, preDot, tarDot);
                            srcDots.add(count - 3, tarDot1);
                            srcDots.remove(count + 1 - 3);
                            effectDots.add(tarDot1);
                            return effectDots;
                        } else if(ang2 < 150  && angle(ppreDot, preDot, nextDot) > 170 || angle(preDot, nextDot, nnextDot) > 170
                        ){
                            Dot tarDot1 = lastDotMod(ppreDot, preDot, tarDot);
                            srcDots.add(count - 3, tarDot1);
                            srcDots.remove(count + 1 - 3);
                            effectDots.add(tarDot1);
                            return effectDots;
                        }else  if(d2 > 0.5 && d3 > 0.5 && ang2 > 120 && ang2 < 160 && (ang1 < 150 || ang3 < 150)
                                && (angle(ppreDot, preDot, nextDot) > 160 && angle(ppreDot, preDot, nnextDot) > 160    ||
                                     angle(ppreDot, nextDot, nnextDot) > 160 && angle(preDot, nextDot,nnextDot) > 160       )) {
                            Dot tarDot1 = lastDotMod(ppreDot, preDot, tarDot);
                            srcDots.add(count - 3, tarDot1);
                            srcDots.remove(count + 1 - 3);
                            effectDots.add(tarDot1);
                            return effectDots;
                        }
                    }
                }
                // These tests run for windows the short-turn block above did not return from.
                // Segments over 4 on both sides of the target, with a turn of 60 to 120, pull the
                // target onto preDot.
                if(d2 > DISTANCE && d3 > DISTANCE && ang2 > 60 && ang2 < 120
                        && (angle(ppreDot, preDot, nextDot) > 150 || angle(ppreDot, preDot, nnextDot) < 150
                        || angle(ppreDot, nextDot, nnextDot) > 150 || angle(preDot, nextDot, nnextDot) > 150)) {
                    Dot tarDot1 = lastDotMod(ppreDot, preDot, tarDot);
                    srcDots.add(count - 3, tarDot1);
                    srcDots.remove(count + 1 - 3);
                    effectDots.add(tarDot1);
                    return effectDots;
                } else if(d2 > DISTANCE && d3 > DISTANCE && ang2 < 60     && d1 < 1 && d2 < 1) {
                    Dot tarDot1 = lastDotMod(ppreDot, preDot, tarDot);
                    srcDots.add(count - 3, tarDot1);
                    srcDots.remove(count + 1 - 3);
                    effectDots.add(tarDot1);
                    return effectDots;
                } else if(d2 > DISTANCE && d2 < 1 && d3 > DISTANCE && angle(ppreDot, preDot, nnextDot) > 120){
                    Dot tarDot1 = lastDotMod(ppreDot, preDot, tarDot);
                    lastDotMod(preDot, tarDot1, nextDot);
                    srcDots.add(count - 3, tarDot1);
                    srcDots.remove(count + 1 - 3);
                    srcDots.add(count - 2, tarDot1);
                    srcDots.remove(count + 1 - 2);
                    effectDots.add(tarDot1);
                    return effectDots;
                } else if((d2 > DISTANCE || d3 > DISTANCE) && ang2 < 90 && (angle(ppreDot, preDot, nextDot) > 150 || angle(ppreDot, preDot, nnextDot) < 150 || angle(ppreDot, nextDot, nnextDot) > 150
                        || angle(preDot, nextDot, nnextDot) > 150)) {
                    Dot tarDot1 = lastDotMod(ppreDot, preDot, tarDot);
                    srcDots.add(count - 3, tarDot1);
                    srcDots.remove(count + 1 - 3);
                    effectDots.add(tarDot1);
                    return effectDots;
                } else {
                    //普通情况
                    effectDots.add(tarDot);
                    return effectDots;
                }
        }

        /**
         * Settles a whole stroke of one to five dots at pen-up and adds all of them to effectDots
         * in order; other sizes add nothing. Each size has its own rules built from neighbour
         * lengths and angles. The buffer is rebuilt from the same dot objects before they are
         * output.
         */
        private List<Dot> judgeless(List<Dot> effectDots, List<Dot> srcDots) {
                if(srcDots.size() == 1) {
                    effectDots.add(srcDots.get(0));
                    return effectDots;
                }
                if(srcDots.size() == 2) {
                    Dot dot1 = srcDots.get(0);
                    Dot dot2 = srcDots.get(1);
                    float d1 = dis(srcDots.get(0), srcDots.get(1));
                    // A two-dot stroke longer than 4 is collapsed: the second dot moves onto the
                    // first plus one 1/128 step in each axis, for example from x 5, fx 10 to x 5,
                    // fx 11. A sum of 128 still adds up to the right position under x + fx/128.
                    if(d1 > 4.0f) {
                        dot2.x = dot1.x;
                        dot2.fx = dot1.fx + 1;
                        dot2.y = dot1.y;
                        dot2.fy = dot1.fy + 1;
                    }
                    srcDots.clear();
                    srcDots.add(dot1);
                    srcDots.add(dot2);
                    effectDots.add(dot1);
                    effectDots.add(dot2);
                    return effectDots;
                }
                if(srcDots.size() == 3) {
                    Dot one = srcDots.get(0);
                    Dot two = srcDots.get(1);
                    Dot three = srcDots.get(2);
                    /*one => two */
                    float d1 = dis(one, two);
                    /* two => three */
                    float d2 = dis(two, three);
                    float k1 = slope(one, two);
                    float k2 = slope(two, three);
                    float ang = angle(one, two, three);
                    // Three-dot rules branch on whether each segment is longer than 4. For
                    // example, d1 = 6, d2 = 1 and an angle of 90 move the first dot to just before
                    // the second, since 90 < 120 and 6 > 5 * 1.
                    if(d1 > DISTANCE) {
                        if(d2 < DISTANCE) {
                            if(ang < 120 && (d1 > d2 * 5)) {
                                Dot tarDot1 = firstDotMod(one, two, three);
                                one = tarDot1;
                            }
                        }else if(ang < 120 && (Math.abs(d1 - d2) < 1) || ((ang < 30))) {
                            Dot tarDot1 = middleDotMod(one, two, three);
                            two = tarDot1;
                        }
                    }else {
                        if (d2 > DISTANCE){
                            // Read as (ang < 150 and d2 > 5 * d1) or (d1 < 1 and d2 > 10 * d1). A
                            // match moves the last dot to just after the middle one.
                            if(ang < 150 && (d2 > d1 * 5) || (d1 < 1 && d2 > 10 * d1)) {
                                Dot tarDot1 = lastDotMod(one, two, three);
                                three = tarDot1;
                            }
                        } else {
                            if(ang < 120 && (d1 > d2 * 10)) {
                                Dot tarDot1 = firstDotMod(one, two, three);
                                one = tarDot1;
                            }
                            if(ang < 120 && (d2 > d1 * 10)) {
                                Dot tarDot1 = lastDotMod(one, two, three);
                                three = tarDot1;
                            }
                        }
                    }
                    // These two checks use d1, d2 and ang as measured before any move above, so
                    // they can move a dot again after an earlier rule has already moved it.
                    if(d1 > d2 * 5 && ang < 90 && d2 < 1) {
                        Dot tarDot1 = lastDotMod(one, two, three);
                        three =tarDot1;
                    }
                    if(d2 > d1 * 5 && ang < 90 && d1 < 1) {
                        Dot tarDot1 = firstDotMod(one, two, three);
                        one = tarDot1;
                    }
                    srcDots.clear();
                    srcDots.add(one);
                    srcDots.add(two);
                    srcDots.add(three);
                    effectDots.add(one);
                    effectDots.add(two);
                    effectDots.add(three);
                    return effectDots;
                }
                if(srcDots.size() == 4) {
                        Dot no1 = srcDots.get(0);
                        Dot no2 = srcDots.get(1);
                        Dot no3 = srcDots.get(2);
                        Dot no4 = srcDots.get(3);

                        float d1 = dis(no1, no2);
                        float d2 = dis(no2, no3);
                        float d3 = dis(no3, no4);

                        float ang1 = angle(no1, no2, no3);
                        float ang2 = angle(no2, no3, no4);

                        // Four-dot rules, keyed on which of d1, d2 and d3 are under 4.
                        if(d1 < DISTANCE) {
                            if(d2 > DISTANCE) {
                                if(d3 < DISTANCE) {
                                    // Short, long, short: if the middle turns under 150, or is
                                    // over ten times both neighbours (for example 1, 12, 1), no2
                                    // becomes a pen-up with zero force, so the output holds a
                                    // pen-up before its last dot.
                                    if(ang1 < 150 || (d2 > d1 * 10 && d2 > 10 * d3)) {
                                        no2.force = 0;
                                        no2.type = Dot.DotType.PEN_UP;

                                    }
                                } else if(ang2 < 80) {

                                    Dot tarDot = middleDotMod(no2, no3, no4);
                                    no3 = tarDot;
                                }
                            } else {
                                if(d3 > DISTANCE) {
                                    if(ang2 < 150) {
                                        Dot tarDot = lastDotMod(no2, no3, no4);
                                        no4 = tarDot;
                                    }
                                }
                            }
                        } else {
                            if(d2 < DISTANCE) {
                                if(d3 < DISTANCE) {
                                    if(ang1 < 150) {
                                        Dot tarDot = firstDotMod(no1, no2, no3);
                                        no1 = tarDot;
                                    }
                                }
                            } else {
                                if(d3 < DISTANCE) {
                                    if(ang1 < 120) {
                                        Dot tarDot = middleDotMod(no1, no2, no3);
                                        no2 = tarDot;
                                    }
                                } else {
                                    if(ang1 < 120) {
                                        Dot tarDot = middleDotMod(no1, no2, no3);
                                        no2 = tarDot;
                                    }
                                    if(ang2 < 120) {
                                        Dot tarDot = middleDotMod(no2, no3, no4);
                                        no3 = tarDot;
                                    }
                                }
                            }
                        }
                        // This runs after the branches above, using their original lengths and
                        // angles. A bend under 120 at no2 followed by a straight stretch pulls no1
                        // to just before no2.
                        if(ang1 < 120 && (angle(no1, no3, no4) < 120 || d1 < 1) && ang2 > 150) {
                            Dot tarDot1 = firstDotMod(no1, no2, no3);
                            no1 = tarDot1;
                        }
                        // Three segments under 1 that run straight at no2 and turn under 90 at no3
                        // pull no4 to just after no3.
                        if(d1 < 1 && d2 < 1 && d3 < 1 && ang1 > 150 && ang2 < 90) {
                            Dot tarDot1 = lastDotMod(no2, no3, no4);
                            no4 = tarDot1;
                        }
                        srcDots.clear();
                        srcDots.add(no1);
                        srcDots.add(no2);
                        srcDots.add(no3);
                        srcDots.add(no4);
                        effectDots.add(no1);
                        effectDots.add(no2);
                        effectDots.add(no3);
                        effectDots.add(no4);
                        return effectDots;
                }
                if(srcDots.size() == 5) {
                        Dot no1 = srcDots.get(0);
                        Dot no2 = srcDots.get(1);
                        Dot no3 = srcDots.get(2);
                        Dot no4 = srcDots.get(3);
                        Dot no5 = srcDots.get(4);

                        float d1 = dis(no1, no2);
                        float d2 = dis(no2, no3);
                        float d3 = dis(no3, no4);
                        float d4 = dis(no4, no5);

                        float ang1 = angle(no1, no2, no3);
                        float ang2 = angle(no2, no3, no4);
                        float ang3 = angle(no3, no4, no5);

                        float k1 = slope(no1, no2);
                        float k2 = slope(no2, no3);
                        float k3 = slope(no3, no4);
                        float k4 = slope(no4, no5);
                        // Five-dot rules nest on whether each of d1 to d4 is under 4. For example,
                        // lengths 1, 1, 1, 6 take the else branch at the d4 test.
                        if(d1 < DISTANCE) {
                            if(d2 < DISTANCE) {
                                if(d3 < DISTANCE) {
                                    if(d4 < DISTANCE) {
                                        if(ang1 < 120) {
                                            if(angle(no1, no3, no4) > 120) {
                                                Dot tarDot1 = firstDotMod(no2, no3, no4);
                                                no2 = tarDot1;
                                            }
                                            if(ang2 > ANGLE&& angle(no1, no2, no3) < 120) {
                                                Dot tarDot1 = firstDotMod(no1, no2, no3);
                                                no1 = tarDot1;
                                            }
                                        }
                                        if(ang3 < 120) {
                                            if((angle(no2, no3, no5) > 150|| ang1 < 150)  ) {
                                                Dot tarDot1 = lastDotMod(no2, no3, no4);
                                                no4 = tarDot1;
                                            }
                                        }
                                        if(ang2 < 60) {
                                            Dot tarDot1 = middleDotMod(no2, no3, no4);
                                            no3 = tarDot1;
                                        }
                                        // Read as (ang2 < 120 and both sight angles from no2 over
                                        // 150) or (both sight angles at no4 over 150). A match
                                        // moves no3 to just after no2.
                                        if((ang2 < 120 && angle(no1, no2, no4) > 150 && angle(no1, no2, no5) > 150) ||
                                                (angle(no1, no4, no5) > 150 && angle(no2, no4, no5) > 150)) {
                                            Dot tarDot1 = lastDotMod(no1, no2, no3);
                                            no3 = tarDot1;
                                        }
                                    } else {
                                        if(ang3 < 150) {
                                            Dot tarDot1 = lastDotMod(no3, no4, no5);
                                            no5 = tarDot1;
                                        }

                                        if(ang1 < 120) {
                                            Dot tarDot1 = firstDotMod(no2, no3, no4);
                                            no2 = tarDot1;
                                        }
                                        // no3 moves to where line no1–no2 meets line no4–no5, if
                                        // they meet, which squares off the corner. The result is split into
                                        // whole and 1/128 parts, e.g. 12.75 gives y 12 and fy 96.
                                        if(ang2 < 120) {
                                            /* 两直线的交点 */
                                            float xx = computeCrossingDotX(no1, no2, no4, no5);
                                            float yy = computeCrossingDotY(no1, no2, no4, no5);
                                            // A crossing value is NaN or infinite when the lines
                                            // are parallel or one has zero length, because the
                                            // denominator is then zero. In that case no3 is left
                                            // where it is.
                                            if(!Float.isNaN(xx) && !Float.isInfinite(xx) && !Float.isNaN(yy) && !Float.isInfinite(yy)) {
                                                no3.y = (int)yy;
                                                no3.fy = (int)((yy - no3.y) * 128);
                                                no3.x = (int)xx;
                                                no3.fx = (int)((xx - no3.x) * 128);
                                            }
                                        }
                                    }
                                } else {
                                    if(d4 > DISTANCE) {
                                        if((ang3 < 80)) {
                                            Dot tarDot1 = middleDotMod(no3, no4, no5);
                                            no4 = tarDot1;
                                        }
                                        if((ang1 < 120)) {
                                            Dot tarDot1 = firstDotMod(no2, no3, no4);
                                            no2 = tarDot1;
                                        }
                                    }
                                }
                            } else {
                                if(d3 < DISTANCE) {
                                    if(d4 > DISTANCE) {
                                        if(ang3 < 150) {
                                            Dot tarDot1 = lastDotMod(no3, no4, no5);
                                            no5 = tarDot1;
                                        }
                                    } else {
                                        if(ang3 < 120) {
                                            Dot tarDot1 = lastDotMod(no2, no3, no4);
                                            no4 = tarDot1;
                                        }
                                    }
                                } else {
                                    if(d4 < DISTANCE) {
                                        if(ang2 < 80) {
                                            Dot tarDot1 = middleDotMod(no2, no3, no4);
                                            no3 = tarDot1;
                                        }
                                    } else{
                                      if(ang2 < 80) {
                                        float xx = computeCrossingDotX(no1, no2, no4, no5);
                                        float yy = computeCrossingDotY(no1, no2, no4, no5);
                                        if(!Float.isNaN(xx) && !Float.isInfinite(xx) && !Float.isNaN(yy) && !Float.isInfinite(yy)) {
                                            no3.y = (int)yy;
                                            no3.fy = (int)((yy - no3.y) * 128);
                                            no3.x = (int)xx;
                                            no3.fx = (int)((xx - no3.x) * 128);
                                        }
                                      }
                                      if(angle(no3, no4, no5) < 150) {
                                          Dot tarDot1 = lastDotMod(no3, no4, no5);
                                          no5 = tarDot1;
                                      }
                                    }

                                }
                            }
                        } else {
                            if(d2 < DISTANCE) {
                                // A long first segment into a short one pulls no1 to just before
                                // no2 when the start bends under 150 into a straight run, or when
                                // d1 is more than ten times d2.
                                if((ang1 < 150 && ang2 > 150) || (d1 > 10 * d2)) {
                                    Dot tarDot1 = firstDotMod(no1, no2, no3);
                                    no1 = tarDot1;
                                }

                                if(d3 < DISTANCE) {
                                    if(d4 < DISTANCE) {
                                        if(ang2 < 120 ) {
                                            float xx = computeCrossingDotX(no1, no2, no4, no5);
                                            float yy = computeCrossingDotY(no1, no2, no4, no5);
                                            if(!Float.isNaN(xx) && !Float.isInfinite(xx) && !Float.isNaN(yy) && !Float.isInfinite(yy)) {
                                                no3.y = (int)yy;
                                                no3.fy = (int)((yy - no3.y) * 128);
                                                no3.x = (int)xx;
                                                no3.fx = (int)((xx - no3.x) * 128);
                                            }
                                        }
                                        if(ang3 < 120) {
                                            Dot tarDot1 = lastDotMod(no2, no3, no4);
                                            no4 = tarDot1;
                                        }
                                    } else {
                                        if (ang3 < 150) {
                                            Dot tarDot1 = lastDotMod(no3, no4, no5);
                                            no5 = tarDot1;
                                        }
                                    }
                                } else {
                                    if(d4 > DISTANCE && ang3 < 80) {
                                        Dot tarDot1 = middleDotMod(no3, no4, no5);
                                        no4 = tarDot1;
                                    }
                                }
                            } else {
                                if(d3 < DISTANCE) {
                                    if(ang1 < 80) {
                                        Dot tarDot1 = middleDotMod(no1, no2, no3);
                                        no2 = tarDot1;
                                    }
                                    if(d4 < DISTANCE) {
                                        if(ang3 < 120) {
                                            Dot tarDot1 = lastDotMod(no2, no3, no4);
                                            no4 = tarDot1;
                                        }
                                    } else {
                                        if(ang3 < 150) {
                                            Dot tarDot1 = lastDotMod(no3, no4, no5);
                                            no5 = tarDot1;
                                        }
                                    }
                                }
                            }

                            // When all four segments are long: a bent or far longer start followed
                            // by straight turns pulls no1 in; a straight start with a bend under
                            // 120 at no4 pulls no5 in; and a spike under 60 at no3 between
                            // straight sight lines moves no3 to the midpoint of no2 and no4.
                            if(d1 > DISTANCE && d2 > DISTANCE && d3 > DISTANCE && d4 > DISTANCE) {
                                if(((ang1 < 150 || d1 > 4 * d2) && ang2 > 150 && ang3 > 150)     ){
                                    Dot tarDot1 = firstDotMod(no1, no2, no3);
                                    no1 = tarDot1;
                                }
                                if(ang1 > 150 && ang2 > 150 && ang3 < 120) {
                                    Dot tarDot1 = lastDotMod(no3, no4, no5);
                                    no5 = tarDot1;
                                }
                                if(angle(no1, no2, no4) > 150 && ang2 < 60 && angle(no2, no4, no5) > 150) {
                                    Dot tarDot1 = middleDotMod(no2, no3, no4);
                                    no3 = tarDot1;
                                }
                            }
                        }
                        // Second pass on the moved dots. one to five are the same objects as no1
                        // to no5, so dis1 to dis4 and ANGLE1 to ANGLE3 measure the positions left
                        // by the rules above, not the original ones.
                        if(srcDots.size() == 5) {
                            Dot one = srcDots.get(0);
                            Dot two = srcDots.get(1);
                            Dot three = srcDots.get(2);
                            Dot four = srcDots.get(3);
                            Dot five = srcDots.get(4);

                            float dis1 = dis(one, two);
                            float dis2 = dis(two, three);
                            float dis3 = dis(three, four);
                            float dis4 = dis(four, five);
                            float ANGLE1 = angle(no1, no2, no3);
                            float ANGLE2 = angle(no2, no3, no4);
                            float ANGLE3 = angle(no3, no4, no5);
                            if(dis2 > DISTANCE & dis3 > DISTANCE && ANGLE2 < 120) {
                                Dot tarDot1 = lastDotMod(one, two, three);
                                no3 = tarDot1;
                            }
                            // Long second and fourth segments with a turn under 120 pull no3 to
                            // just after no2, then no4 to just after the moved no3.
                            if(dis2 > DISTANCE & dis4 > DISTANCE && (ANGLE2 < 120 || ANGLE3 < 120)) {
                                Dot tarDot1 = lastDotMod(one, two, three);
                                no3 = tarDot1;
                                tarDot1 = lastDotMod(two, three, four);
                                no4 = tarDot1;
                            }
                            // A fold under 60 seen from one pulls no3 to just before no4, then no2
                            // to just before the moved no3.
                            if(dis1 > DISTANCE && dis3 > DISTANCE
                                    && (angle(one, two, four) < 60 || angle(one, three, four) < 60)) {
                                Dot tarDot1 = firstDotMod(no3, no4, no5);
                                no3 = tarDot1;
                                tarDot1 = firstDotMod(no2, no3, no4);
                                no2 = tarDot1;
                            }

                        }

                        // The buffer is rebuilt in order, and all five dots are output in that
                        // same order.
                        srcDots.clear();
                        srcDots.add(no1);
                        srcDots.add(no2);
                        srcDots.add(no3);
                        srcDots.add(no4);
                        srcDots.add(no5);
                        effectDots.add(no1);
                        effectDots.add(no2);
                        effectDots.add(no3);
                        effectDots.add(no4);
                        effectDots.add(no5);

                }
                return effectDots;
        }

        /**
         * Settles the last three dots of a stroke longer than five at pen-up: tarDot, nextDot and
         * nnextDot, the last usually being the pen-up itself. It uses the same five-dot window as
         * judge. It may move those three, or make preDot a pen-up with zero force. Both exits
         * output the three in order.
         */
        private List<Dot> judgeend(List<Dot> effectDots, List<Dot> srcDots) {
                int count = srcDots.size();
                Dot tarDot = srcDots.get(count - 3);
                Dot preDot = srcDots.get(count - 4);
                Dot ppreDot = srcDots.get(count - 5);
                Dot nextDot = srcDots.get(count - 2);
                Dot nnextDot = srcDots.get(count - 1);
                /*前前点到前点的距离*/
                float d1 = dis(ppreDot, preDot);
                /*前点到目标点的距离*/
                float d2 = dis(preDot, tarDot);
                /*目标点到下一点的距离*/
                float d3 = dis(tarDot, nextDot);
                /*下一点到下下一点的距离*/
                float d4 = dis(nextDot, nnextDot);
                /*前前点到前点到目标点的形成的夹角度数*/
                float ang1 = angle(ppreDot, preDot, tarDot);
                /*前点到目标点到下一点的形成的夹角度数*/
                float ang2 = angle(preDot, tarDot, nextDot);
                /*目标点到下一点到下下一点的形成的夹角度数*/
                float ang3 = angle(tarDot, nextDot, nnextDot);
                /*前前点到前点线的斜率*/
                float k_ppre_pre = slope(ppreDot, preDot);
                /*前点到目标点线的斜率*/
                float k_pre_tar = slope(preDot, tarDot);
                /*目标点到下一点线的斜率*/
                float k_tar_next = slope(tarDot, nextDot);
                /*下一点到下下一点线的斜率*/
                float k_next_nnext = slope(nextDot, nnextDot);

                // Page repair for the tail. If pre and next differ, or tar matches neither, tar
                // takes ppre's page; when pre and next differ, next and nnext take pre's page. For
                // example, pages 4, 4, 9, 9, 9 become 4, 4, 4, 4, 4.
                if(preDot.PageID != nextDot.PageID
                        || (tarDot.PageID != preDot.PageID && tarDot.PageID != nextDot.PageID)) {
                    tarDot.PageID = ppreDot.PageID;
                    if(preDot.PageID != nextDot.PageID) {
                        nextDot.PageID = preDot.PageID;
                        if(preDot.PageID != nnextDot.PageID) {
                            nnextDot.PageID = preDot.PageID;
                        }
                    }
                }

                // Straight turns at pre and tar (both over 160), together with ang3 over 160 or d3
                // between 0.001 and 0.1, output the three tail dots unmoved.
                if (ang1 > 160 && ang2 > 160 && (ang3 > 160 || (d3  < 0.1 && d3 > 0.001))) {
                    List<Dot> tmpList = new ArrayList<>();
                    for(int i = 0 ; i < 3 ; i ++) {
                        tmpList.add(srcDots.get(count - 3 + i));
                    }
                    // removeAll drops every element equal to one of the three, wherever it sits,
                    // and then they are appended in the order tar, next, nnext. The caller clears
                    // the buffer right after this returns.
                    srcDots.removeAll(tmpList);
                    srcDots.add(tarDot);
                    srcDots.add(nextDot);
                    srcDots.add(nnextDot);
                    effectDots.add(tarDot);
                    effectDots.add(nextDot);
                    effectDots.add(nnextDot);
                    return effectDots;
                } else {
                    // Short segments on both sides of the target. The rules below may move tarDot
                    // onto preDot, nextDot onto the moved tarDot, or nnextDot onto nextDot; each
                    // test sees the moves already made.
                    if(d2 < DISTANCE) {
                        if(d3 < DISTANCE) {
                            if(d2>mindis * 0.2 && (d3 > mindis * 0.2 && d3 > mindis * 0.2 && ang2 < 150
                                    && (angle(ppreDot, preDot, nextDot) > 120 || angle(preDot, nextDot, nnextDot) > 120)
                                &&(ang1 < 150|| ang3 < 150) && ang3 > 90)) {
                                Dot tarDot1 = lastDotMod(ppreDot, preDot, tarDot);
                                tarDot = tarDot1;
                            }
                            if(d4 < DISTANCE && d2>mindis * 0.2 && d3 > mindis * 0.2 && d3 > mindis * 0.2) {
                                if(ang3 > 90) {
                                    if(ang2 > 120 && ang2 < 135
                                            && angle(ppreDot, preDot, nextDot) > 150 && angle(ppreDot, preDot, nnextDot) > 150
                                            && angle(ppreDot, nextDot, nnextDot) > 150 && angle(preDot, nextDot, nnextDot) > 150) {
                                        Dot tarDot1 = lastDotMod(ppreDot, preDot, tarDot);
                                        tarDot = tarDot1;
                                    } else if(ang2 > 90 && ang2 < 120   && (angle(ppreDot, preDot, nextDot) > 150
                                            && angle(ppreDot, preDot, nnextDot) > 150 || (angle(ppreDot, nextDot, nnextDot) > 150 && angle(preDot, nextDot, nnextDot) > 150)) ) {
                                        Dot tarDot1 = lastDotMod(ppreDot, preDot, tarDot);
                                        tarDot = tarDot1;
                                    } else if(ang2 > 30 && ang2 < 90     && (angle(ppreDot, preDot, nextDot) > 150 && angle(ppreDot, preDot, nnextDot) > 150
                                            || (angle(ppreDot, nextDot, nnextDot) > 150 && angle(preDot, nextDot, nnextDot) > 150)) ){
                                        Dot tarDot1 = lastDotMod(ppreDot, preDot, tarDot);
                                        tarDot = tarDot1;
                                    } else if(ang2 < 30   &&           (angle(ppreDot, preDot, nextDot) > 150
                                            || angle(ppreDot, preDot, nnextDot) > 150 || (angle(ppreDot, nextDot, nnextDot) > 150 || angle(preDot, nextDot, nnextDot) > 150) ) ) {
                                        Dot tarDot1 = lastDotMod(ppreDot, preDot, tarDot);
                                        tarDot = tarDot1;
                                    }
                                }
                                if(ang3 > 120 && ang3 < 135      && ang2 < 150 && ang1 > 150
                                  && (angle(ppreDot, preDot, nnextDot) > 150 && angle(preDot, tarDot, nnextDot) > 150 && angle(ppreDot, tarDot, nnextDot) > 150)) {
                                    Dot tarDot1 = lastDotMod(preDot, tarDot, nextDot);
                                    nextDot = tarDot1;
                                }
                                // Several of these sight angles name the same three dots in
                                // another order, which measures the angle at a different corner of
                                // the triangle pre, tar, nnext.
                                if(ang3 > 90 && ang3 < 120      && ang2 < 150
                                        && (angle(preDot, tarDot, nnextDot) > 150 || angle(ppreDot, tarDot, nnextDot) > 150
                                        || angle(preDot, nnextDot, tarDot) > 150 || angle(nnextDot, preDot, tarDot) > 150
                                        || angle(tarDot, preDot, nnextDot) > 150 || angle(tarDot, nnextDot, preDot) > 150)) {
                                    Dot tarDot1 = lastDotMod(preDot, tarDot, nextDot);
                                    nextDot = tarDot1;
                                }
                                if(ang3 > 30 && ang3 < 90      && ang2 < 150
                                        && (angle(ppreDot, preDot, tarDot) > 120 || angle(ppreDot, tarDot, nnextDot) > 150
                                        || angle(preDot, nnextDot, tarDot) > 150 || angle(nnextDot, preDot, tarDot) > 150
                                        || angle(tarDot, preDot, nnextDot) > 150 || angle(tarDot, nnextDot, preDot) > 150)) {
                                    Dot tarDot1 = lastDotMod(preDot, tarDot, nextDot);
                                    nextDot = tarDot1;
                                }
                                if(ang3 < 30 &&  (dis(tarDot, nnextDot) < 1)   &&  ang2 < 150) {
                                    Dot tarDot1 = lastDotMod(preDot, tarDot, nextDot);
                                    nextDot = tarDot1;
                                }
                                if( d4 > 10 * d3&&ang3 < 150  && ang3 > 120) {
                                    Dot tarDot1 = lastDotMod(tarDot, nextDot, nnextDot);
                                    nnextDot = tarDot1;
                                }
                                if(d3 > d2 * 3 &&angle(tarDot, nextDot, nnextDot) < 120&& angle(preDot, tarDot, nextDot) > 150 && (angle(ppreDot, preDot, nextDot) > 150 || angle(ppreDot, tarDot, nextDot) > 150)) {
                                    Dot tarDot1 = lastDotMod(tarDot, nextDot, nnextDot);
                                    nnextDot = tarDot1;
                                }
                            }
                            if(d4 > DISTANCE) {
                                // A last segment much longer than d3 pulls the pen-up dot to just
                                // after nextDot. For example, d3 = 0.2 and d4 = 7 match because 7
                                // > 30 * 0.2 = 6.
                                if(((d4 > d3 * 20 || (ang3 < 150      && d4 > d3 * 5)) && (ang2 > 120))
                                    || d4 > d3 * 30         ||  (d1 < 1&&d2 < 1&&d3 < 1&&d4 > 8&&ang3 < 140)
                                    || (d4 > 20 && d3 < 2 &&ang3 < 120)    ) {
                                    Dot tarDot1 = lastDotMod(tarDot, nextDot, nnextDot);
                                    nnextDot = tarDot1;
                                }
                            }
                        } else {
                            // Short, long, short around nextDot, with a bend under 150 at preDot,
                            // makes preDot a pen-up with zero force. preDot was released on an
                            // earlier call, so the change lands on an object the caller already
                            // received.
                            if(d4 < DISTANCE) {
                                if(ang1 < 150) {
                                    preDot.force = 0;
                                    preDot.type = Dot.DotType.PEN_UP;

                                }
                            } else {
                                // With a long last segment, a turn under 120 at next and a wide
                                // angle in the triangle pre, tar, nnext move nextDot to the
                                // midpoint of tar and nnext. Then a turn of 80 to 150 pulls nnext
                                // in, or a spike under 30 pulls next in.
                                if(ang3 < 120) {
                                    if ((angle(preDot, tarDot, nnextDot) > 120 || angle(nnextDot, preDot, tarDot) > 120 || angle(preDot, nnextDot, tarDot) > 120)  ) {
                                        Dot tarDot1 = middleDotMod(tarDot, nextDot, nnextDot);
                                        nextDot = tarDot1;
                                    }
                                }
                                if(ang3 < 150    && ang3 > 80) {
                                    Dot tarDot1 = lastDotMod(tarDot, nextDot, nnextDot);
                                    nnextDot = tarDot1;
                                }  else if(ang3 < 30){
                                    Dot tarDot1 = lastDotMod(preDot, tarDot, nextDot);
                                    nextDot = tarDot1;
                                }
                            }
                        }
                    } else if(d3 < DISTANCE) {
                        // A long segment into the target and a short one after it: a bend under
                        // 150 at preDot makes it a pen-up with zero force. Then the tail is pulled
                        // in, with nnext pulled unconditionally when the last segment is long.
                        if(ang1 < 150) {
                            preDot.force = 0;
                            preDot.type = Dot.DotType.PEN_UP;
                        }
                        if(d4 < DISTANCE) {
                            if(ang3 < 120) {
                                Dot tarDot1 = lastDotMod(preDot, tarDot, nextDot);
                                nextDot = tarDot1;
                            }
                        } else {
                            Dot tarDot1 = lastDotMod(tarDot, nextDot, nnextDot);
                            nnextDot = tarDot1;
                        }
                    } else {
                        if(d4 < DISTANCE) {
                            if(ang2 < 80) {
                                // A spike under 80 at tarDot moves it to the midpoint of preDot
                                // and nnextDot, not of its direct neighbours.
                                Dot tarDot1 = middleDotMod(preDot, tarDot, nnextDot);
                                tarDot = tarDot1;
                            }
                        } else {
                            if(ang2 < 80) {
                                Dot tarDot1 = middleDotMod(preDot, tarDot, nnextDot);
                                tarDot = tarDot1;
                            }
                            if(angle(preDot, nextDot, nnextDot) < 150) {
                                Dot tarDot1 = lastDotMod(tarDot, nextDot, nnextDot);
                                nnextDot = tarDot1;
                            }
                        }
                    }
                }
                // Output path for every case except the straight run, which returns early after
                // the same steps. The three tail dots go to the buffer's end and into effectDots
                // with the positions, types and pages the rules left on them.
                List<Dot> tmpList = new ArrayList<>();
                for(int i = 0 ; i < 3 ; i ++) {
                    tmpList.add(srcDots.get(count - 3 + i));
                }
                srcDots.removeAll(tmpList);
                srcDots.add(tarDot);
                srcDots.add(nextDot);
                srcDots.add(nnextDot);
                effectDots.add(tarDot);
                effectDots.add(nextDot);
                effectDots.add(nnextDot);
                return effectDots;
        }

        /**
         * x of the point where the line through p1 and p2 meets the line through q1 and q2. Check:
         * y = x through (0,0) and (1,1), and x + y = 2 through (0,2) and (2,0), give -4 / -4 = 1.
         * Parallel lines make the result infinite or NaN.
         */
        private float computeCrossingDotX(Dot p1, Dot p2, Dot q1, Dot q2) {
                float x1 = p1.x + p1.fx / 128f;
                float y1 = p1.y + p1.fy / 128f;
                float x2 = p2.x + p2.fx / 128f;
                float y2 = p2.y + p2.fy / 128f;
                float x3 = q1.x + q1.fx / 128f;
                float y3 = q1.y + q1.fy / 128f;
                float x4 = q2.x + q2.fx / 128f;
                float y4 = q2.y + q2.fy / 128f;
                float xpart1 = (x2 - x1) * (x3-x4)*(y3-y1) - (x2 - x1) * x3 * (y3 - y4) + (y2 - y1) * x1 * (x3- x4);
                float xpart2 = (y2 - y1) * (x3 - x4) - (x2 - x1) * (y3 - y4);
                float xx = xpart1 / xpart2;
                return xx;
        }

        /**
         * y of the same crossing point; its denominator is the negative of the x denominator. With
         * the lines above this gives 4 / 4 = 1, so the crossing is (1, 1).
         */
        private float computeCrossingDotY(Dot p1, Dot p2, Dot q1, Dot q2) {
                float x1 = p1.x + p1.fx / 128f;
                float y1 = p1.y + p1.fy / 128f;
                float x2 = p2.x + p2.fx / 128f;
                float y2 = p2.y + p2.fy / 128f;
                float x3 = q1.x + q1.fx / 128f;
                float y3 = q1.y + q1.fy / 128f;
                float x4 = q2.x + q2.fx / 128f;
                float y4 = q2.y + q2.fy / 128f;
                float ypart1 = (y2 - y1) * (y3 - y4) * (x3 - x1) - (y2 - y1) * y3 * (x3 - x4) + (x2 - x1) * y1 * (y3 - y4);
                float ypart2 = (x2 - x1) * (y3 - y4) - (y2 - y1) * (x3 - x4);
                float yy = ypart1 / ypart2;
                return yy;
        }

        /**
         * Euclidean distance between dots whose coordinates combine whole and 1/128 parts. For
         * example, x 3, fx 64 is 3.5, so dots at (3.5, 0) and (0.5, 4) are 5 apart.
         */
        private float dis(Dot p1, Dot p2) {
                float p1_x = p1.x + p1.fx / 128f;
                float p1_y = p1.y + p1.fy / 128f;
                float p2_x = p2.x + p2.fx / 128f;
                float p2_y = p2.y + p2.fy / 128f;
                float dis = (float) Math.sqrt(Math.pow(p1_x - p2_x, 2) + Math.pow(p1_y - p2_y, 2));
                return dis;
        }

        /* angle at p2 in degrees, by the law of cosines */
        private float angle(Dot p1, Dot p2, Dot p3) {

                // When p2 coincides with p1 or p3, the denominator is zero and the result is NaN,
                // and any < or > test on NaN is false. When p1 and p3 coincide, the cosine is 1
                // and the angle is 0.
                float x1 = p1.x + p1.fx / 128f;
                float y1 = p1.y + p1.fy / 128f;
                float x2 = p2.x + p2.fx / 128f;
                float y2 = p2.y + p2.fy / 128f;
                float x3 = p3.x + p3.fx / 128f;
                float y3 = p3.y + p3.fy / 128f;
                float dis12 = dis(p1, p2);
                float dis13 = dis(p1, p3);
                float dis23 = dis(p2, p3);
                // Rounding can push COSB just past -1 or 1 for nearly collinear dots, and
                // Math.acos then returns NaN as well.
                float COSB = (dis12 * dis12 + dis23 * dis23 - dis13 * dis13) / (2f * dis12 * dis23);
                float ang = (float) Math.acos(COSB) * 180f / 3.1415f;
                return ang;
        }

        private float slope(Dot p1, Dot p2) {
                float p1_x = p1.x + p1.fx / 128f;
                float p1_y = p1.y + p1.fy / 128f;
                float p2_x = p2.x + p2.fx / 128f;
                float p2_y = p2.y + p2.fy / 128f;
                // The 0.001 added to the x difference keeps a vertical pair from dividing by zero.
                // A rise of 2 with equal x gives 2 / 0.001 = 2000.
                float slo = (p1_y - p2_y) / (p1_x - p2_x + 0.001f);
                return slo;
        }

        /* moves p2 to the midpoint of p1 and p3 */
        private Dot middleDotMod(Dot p1, Dot p2, Dot p3) {
                float p1_x = p1.x + p1.fx / 128f;
                float p1_y = p1.y + p1.fy / 128f;
                float p3_x = p3.x + p3.fx / 128f;
                float p3_y = p3.y + p3.fy / 128f;
                // The midpoint is split back into whole and 1/128 parts. p1 at (0, 0) and p3 at
                // (3, 1) give 1.5 and 0.5, stored as x 1, fx 64, y 0, fy 64.
                float p2_x = (p1_x + p3_x) / 2.0f;
                float p2_y = (p1_y + p3_y) / 2.0f;
                p2.x = (int)p2_x;
                p2.fx = (int)((p2_x - p2.x) * 128f);
                p2.y = (int)p2_y;
                p2.fy = (int)((p2_y - p2.y) * 128f);
                return p2;
        }

        /* moves p3 to just after p2 */
        private Dot lastDotMod(Dot p1, Dot p2, Dot p3) {
                // Only p2's position is read. Adding 0.01 and truncating gives a single 1/128
                // step: p2 at x 10, fx 0 puts p3 at x 10, fx 1, since 0.01 * 128 = 1.28.
                float xx = p2.x + p2.fx / 128f  + 0.01f;
                float yy = p2.y + p2.fy / 128f  + 0.01f;
                p3.x = (int)xx;
                p3.fx = (int)((xx - p3.x) * 128f);
                p3.y = (int)yy;
                p3.fy = (int)((yy - p3.y) * 128f);
                return p3;
        }

        /* moves p1 to just before p2 */
        private Dot firstDotMod(Dot p1, Dot p2, Dot p3) {
                // Subtracting 0.01 crosses a whole step when the fraction is zero. p2 at x 10, fx
                // 0 gives 9.99, stored as x 9, fx 126, two 1/128 steps before p2, because
                // truncation drops 0.72.
                float xx = p2.x + p2.fx / 128f - 0.01f;
                float yy = p2.y + p2.fy / 128f - 0.01f;
                p1.x = (int)xx;
                p1.fx = (int)((xx - p1.x) * 128f);
                p1.y = (int)yy;
                p1.fy = (int)((yy - p1.y) * 128f);
                return p1;
        }

        /**
         * Field-by-field comparison used to drop repeated reports. Dots that match in position but
         * differ in Counter, force, timelong or any other listed field count as different.
         */
        private boolean Equals(Dot dot1, Dot dot2) {

                if(dot1.SectionID != dot2.SectionID)
                    return false;
                if(dot1.OwnerID != dot2.OwnerID)
                    return false;
                if(dot1.BookID != dot2.BookID)
                    return false;
                if(dot1.PageID != dot2.PageID)
                    return false;
                if(dot1.x != dot2.x)
                    return false;
                if(dot1.fx != dot2.fx)
                    return false;
                if(dot1.y != dot2.y)
                    return false;
                if(dot1.fy != dot2.fy)
                    return false;
                if(dot1.angle != dot2.angle)
                    return false;
                if(dot1.Counter != dot2.Counter)
                    return false;
                if(dot1.force != dot2.force)
                    return false;
                if(dot1.timelong != dot2.timelong)
                    return false;
                if(dot1.type != dot2.type)
                    return false;
                return true;
        }
}
