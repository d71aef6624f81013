package com.melnora.app.pen;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.setting.EditOffsetActivity;
import com.melnora.app.utils.StrokeDrawer;
import com.melnora.app.widget.SingleWordWriteView;
import com.sprsoft.blesdk.manager.BleManager;
import com.sprsoft.blesdk.manager.StandInPen;
import com.zenlenix.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;

import app.dialog2.CustomOffsetDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Strokes written in a box of the calibration page are drawn where they were written (one in another box is
 * refused and left out), previewed, moved and the offset saved as chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class EditOffsetTest {

    @Test
    public void aStrokeIsPreviewedMovedAndTheOffsetSaved() {
        PenRun.signIn();
        EditOffsetActivity page = AppRun.launch(EditOffsetActivity.class).get();
        StandInPen pen = new StandInPen("SPP-10", "AA:BB:CC:00:11:10").switchOn();
        BleManager.getInstance().connect(pen.getMac());
        TextView offset = page.findViewById(R.id.tv_current_offset);
        // The starting offset the page shows before any change.
        assertEquals("x: 0.0 , y: 0.2", offset.getText().toString());

        // the first dot looks the page up; then a stroke in the first box
        pen.write(pen.stroke(PenRun.COPYBOOK_PAGE_RAW, 200, PenRun.grid(15, 15), PenRun.grid(16, 15)));
        AppRun.waitUntil("the page to be found", () -> page.findViewById(R.id.ll_action).getVisibility() == android.view.View.VISIBLE);
        assertEquals(List.of(), AppRun.placeholders(page.getWindow().getDecorView()));
        // Waits about 0.5 s of real time (500,000,000 ns) after the page appears, so the write
        // view has taken the page before the strokes arrive.
        long shown = System.nanoTime();
        AppRun.waitUntil("the write view to take the page", () -> System.nanoTime() - shown > 500_000_000L);
        pen.write(pen.stroke(PenRun.COPYBOOK_PAGE_RAW, 200, PenRun.grid(14, 20), PenRun.grid(20, 20), PenRun.grid(26, 20)));
        // one in box 2 is refused (the page takes one box), then one in the lower half of box 1
        pen.write(pen.stroke(PenRun.COPYBOOK_PAGE_RAW, 200, PenRun.grid(44, 26), PenRun.grid(50, 26), PenRun.grid(56, 26)));
        pen.write(pen.stroke(PenRun.COPYBOOK_PAGE_RAW, 200, PenRun.grid(14, 26), PenRun.grid(20, 26), PenRun.grid(26, 26)));
        assertTrue("ink where the lower stroke was written", inked(page, 20, 26));

        // Clears the recorded lines, so later `inked` checks see only what is drawn after the
        // offset change.
        canvas(page).resetCanvasHistory();
        AppRun.tap(page.findViewById(R.id.tv_edit));
        CustomOffsetDialog preview = AppRun.shown(page, CustomOffsetDialog.class);
        assertEquals(List.of(), AppRun.placeholders(preview.getView()));
        // One tap right and one tap up change the shown offset from x 0.0, y 0.2 to x -0.1, y 0.3.
        AppRun.tap(preview.getView().findViewById(R.id.iv_right));
        AppRun.tap(preview.getView().findViewById(R.id.iv_top));
        AppRun.tap(preview.getView().findViewById(R.id.button_confirm));

        AppRun.waitUntil("the offset to show", () -> offset.getText().toString().equals("x: -0.1 , y: 0.3"));
        assertEquals(-0.1f, BaseApplication.Companion.getScreenOffsetX(), 1e-6);
        assertEquals(0.3f, BaseApplication.Companion.getScreenOffsetY(), 1e-6);
        // redrawn with the new offset: the strokes of box 1 only, nothing of the refused one
        assertTrue("ink where the lower stroke was written", inked(page, 20, 26));
        // x 28.5 is right of where any box 1 stroke ends (x 26), so ink there could only come from
        // a wrong offset or from the refused stroke.
        assertFalse("no ink right of the strokes", inked(page, 28.5, 26));
    }

    /**
     * Whether a line the write view drew (since its history was last reset) passes near page point (x, y) of
     * box 1 (10..30 on both axes; in the view's bitmap one box height spans 20 page units).
     */
    private static boolean inked(EditOffsetActivity page, double x, double y) {
        Bitmap ink = drawer(page).getStrokeBitmap();
        int h = ink.getHeight();
        // Page to pixel: with offset x -0.1 and a 400 px bitmap, x 20 maps to (20 + 0.1 - 10) *
        // 400 / 20 = 202.
        double cx = (x - BaseApplication.Companion.getScreenOffsetX() - 10) * h / 20;
        double cy = (y - BaseApplication.Companion.getScreenOffsetY() - 10) * h / 20;
        ShadowLegacyCanvas canvas = canvas(page);
        for (int i = 0; i < canvas.getLinePaintHistoryCount(); i++) {
            ShadowCanvas.LinePaintHistoryEvent l = canvas.getDrawnLine(i);
            double dx = l.stopX - l.startX, dy = l.stopY - l.startY;
            // Projects the point onto the segment, clamped to its ends; a zero-length line uses
            // its start point.
            double t = dx == 0 && dy == 0 ? 0 : Math.max(0, Math.min(1, ((cx - l.startX) * dx + (cy - l.startY) * dy) / (dx * dx + dy * dy)));
            // Counts as ink if the nearest point of any drawn line is closer than 4 px.
            if (Math.hypot(l.startX + t * dx - cx, l.startY + t * dy - cy) < 4) return true;
        }
        return false;
    }

    /**
     * Reads the view's private `mStrokeDrawer` field.
     */
    private static StrokeDrawer drawer(EditOffsetActivity page) {
        return (StrokeDrawer) field(SingleWordWriteView.class, "mStrokeDrawer", page.findViewById(R.id.singleWriteView));
    }

    /**
     * Reads the drawer's private canvas and returns its Robolectric shadow, which records every
     * line drawn on it.
     */
    private static ShadowLegacyCanvas canvas(EditOffsetActivity page) {
        return (ShadowLegacyCanvas) Shadow.extract(field(StrokeDrawer.class, "canvas", drawer(page)));
    }

    /**
     * Reads a field declared on `c` itself, private ones included, and rethrows any reflection
     * failure unchecked so callers need no throws clause.
     */
    private static Object field(Class<?> c, String name, Object o) {
        try {
            java.lang.reflect.Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
