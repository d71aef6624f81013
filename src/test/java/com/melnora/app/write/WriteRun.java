package com.melnora.app.write;

import app.ui.LoadingFragment;

import com.melnora.app.AppRun;
import com.sprsoft.blesdk.manager.StandInPen;
import com.zenlenix.net.bean.Socket;

/** What the write-page tests share: 十 written into box 1 with the stand-in pen, and box 1 scored. */
public final class WriteRun {

    private WriteRun() {
    }

    /** Waits until the page takes dots: its layout loaded, its loading bar gone. */
    public static void ready(XCWriteActivity page) {
        AppRun.waitUntil("the page layout", () -> page.getModuleInfo() != null);
        AppRun.waitUntil("loading done", () -> page.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof LoadingFragment));
    }

    /** Once the page takes dots, writes 十 into box 1 of the raw page. */
    public static void writeShiInBox1(XCWriteActivity page, StandInPen pen, int raw) {
        ready(page);
        writeShi(pen, raw, 1);
    }

    /** A stroke into box 2 has box 1 scored by the service; returns box 1's score once it is in (not the waiting mark -3 set at pen-up). */
    public static Socket scoreBox1(XCWriteActivity page, StandInPen pen, int raw) {
        // a child's pen takes a moment to reach the next box: the page has taken box 1's strokes (waiting mark) by then
        AppRun.waitUntil("box 1's strokes taken", () -> page.findScoreByComponent(1) != null);
        // The points x 43 to 47 on row 20 lie inside box 2, whose 十 spans x 43 to 57 (13 + 30 to
        // 27 + 30); this short stroke only triggers scoring and is not a full character.
        pen.write(pen.stroke(raw, 100, AppRun.grid(raw, 43, 20), AppRun.grid(raw, 44, 20), AppRun.grid(raw, 45, 20), AppRun.grid(raw, 47, 20)));
        AppRun.waitUntil("box 1's score", () -> page.hasValidScore(1));
        return page.findScoreByComponent(1);
    }

    /** Writes 十 into box `box` of the raw page: the boxes lie 30 dots (540 px) apart, 7 a row. */
    public static void writeShi(StandInPen pen, int raw, int box) {
        // Box 9 gives (9 - 1) % 7 = 1 and (9 - 1) / 7 = 1, so dx = dy = 30 and the cross centres
        // on (50, 50); box 1 centres on (20, 20).
        double dx = 30 * ((box - 1) % 7), dy = 30 * ((box - 1) / 7);
        // The horizontal bar runs x 13 to 27 along the box's middle row, then the vertical bar
        // runs y 13 to 27 down its middle column; the two cross at (20 + dx, 20 + dy).
        pen.write(pen.stroke(raw, 100, AppRun.grid(raw, 13 + dx, 20 + dy), AppRun.grid(raw, 16 + dx, 20 + dy), AppRun.grid(raw, 20 + dx, 20 + dy), AppRun.grid(raw, 24 + dx, 20 + dy), AppRun.grid(raw, 27 + dx, 20 + dy)));
        pen.write(pen.stroke(raw, 100, AppRun.grid(raw, 20 + dx, 13 + dy), AppRun.grid(raw, 20 + dx, 16 + dy), AppRun.grid(raw, 20 + dx, 20 + dy), AppRun.grid(raw, 20 + dx, 24 + dy), AppRun.grid(raw, 20 + dx, 27 + dy)));
    }

    /** Writes 十 into every box from `first` to the page's last (the 14th), each taken by the page before the next. */
    public static void writeShiFrom(XCWriteActivity page, StandInPen pen, int raw, int first) {
        for (int box = first; box <= 14; box++) {
            writeShi(pen, raw, box);
            // The lambda can capture only an effectively final variable, not the loop counter, so
            // it takes this copy.
            int written = box;
            AppRun.waitUntil("box " + box + "'s strokes taken", () -> page.findScoreByComponent(written) != null);
        }
    }
}
