package com.melnora.app.pen;

import android.widget.TextView;

import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.setting.EditOffsetActivity;
import com.sprsoft.blesdk.manager.BleManager;
import com.sprsoft.blesdk.manager.StandInPen;
import com.zenlenix.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog2.CustomOffsetDialog;

import static org.junit.Assert.assertEquals;

/** J10: a stroke written in a box of the calibration page is previewed, moved and the offset saved. */
@RunWith(RobolectricTestRunner.class)
public class EditOffsetTest {

    @Test
    public void aStrokeIsPreviewedMovedAndTheOffsetSaved() {
        PenRun.signIn();
        EditOffsetActivity page = AppRun.launch(EditOffsetActivity.class).get();
        StandInPen pen = new StandInPen("SPP-10", "AA:BB:CC:00:11:10").switchOn();
        BleManager.getInstance().connect(pen.getMac());
        TextView offset = page.findViewById(R.id.tv_current_offset);
        assertEquals("x: 0.0 , y: 0.2", offset.getText().toString());

        // the first dot looks the page up; then a stroke in the first box
        pen.write(pen.stroke(PenRun.COPYBOOK_PAGE_RAW, 200, PenRun.grid(15, 15), PenRun.grid(16, 15)));
        AppRun.waitUntil("the page to be found", () -> page.findViewById(R.id.ll_action).getVisibility() == android.view.View.VISIBLE);
        long shown = System.nanoTime();
        AppRun.waitUntil("the write view to take the page", () -> System.nanoTime() - shown > 500_000_000L);
        pen.write(pen.stroke(PenRun.COPYBOOK_PAGE_RAW, 200, PenRun.grid(14, 20), PenRun.grid(20, 20), PenRun.grid(26, 20)));

        AppRun.tap(page.findViewById(R.id.tv_edit));
        CustomOffsetDialog preview = AppRun.shown(page, CustomOffsetDialog.class);
        AppRun.tap(preview.getView().findViewById(R.id.iv_left));
        AppRun.tap(preview.getView().findViewById(R.id.iv_top));
        AppRun.tap(preview.getView().findViewById(R.id.button_confirm));

        AppRun.waitUntil("the offset to show", () -> offset.getText().toString().equals("x: 0.1 , y: 0.3"));
        assertEquals(0.1f, BaseApplication.Companion.getScreenOffsetX(), 1e-6);
        assertEquals(0.3f, BaseApplication.Companion.getScreenOffsetY(), 1e-6);
    }
}
