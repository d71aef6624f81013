package com.melnora.app.pen;

import android.bluetooth.BluetoothAdapter;
import android.widget.TextView;

import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.home.HomeActivity;
import com.sprsoft.blesdk.manager.StandInPen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog2.PenStateDialog;
import app.dialog2.TextDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J8: with the pen connected, the battery view opens the pen's state; clearing its memory empties the pen. */
@RunWith(RobolectricTestRunner.class)
public class PenStateTest {

    @Test
    public void theStateDialogShowsThePenAndClearsItsMemory() {
        PenRun.signIn().newHandVideoDone = true;
        BluetoothAdapter adapter = PenRun.bluetoothReady();
        HomeActivity home = AppRun.launch(HomeActivity.class).get();
        StandInPen pen = new StandInPen("SPP-08", "AA:BB:CC:00:11:08").battery(58).memory(30, 70);
        pen.offline(pen.stroke(PenRun.COPYBOOK_PAGE_RAW, 200, PenRun.grid(15, 20), PenRun.grid(25, 20))).switchOn();
        PenRun.connectThroughSearch(home, adapter, pen);

        AppRun.tap(home.findViewById(R.id.ll_state));
        PenStateDialog dialog = AppRun.shown(home, PenStateDialog.class);
        assertEquals("MAC: " + pen.getMac(), text(dialog, R.id.tv_mac));
        assertEquals("58%", text(dialog, R.id.tv_battery));
        assertEquals("固件版本：1.0.0", text(dialog, R.id.tv_pen_version));
        assertTrue(text(dialog, R.id.tv_memory).endsWith("%"));


        AppRun.tap(dialog.getView().findViewById(R.id.button_clear));
        TextDialog confirm = AppRun.shown(home, TextDialog.class);
        AppRun.tap(confirm.getView().findViewById(R.id.btn_right));
        AppRun.waitUntil("the pen's memory to be cleared", () -> pen.getOfflineDots().isEmpty());
    }

    private static String text(PenStateDialog d, int id) {
        return ((TextView) d.getView().findViewById(id)).getText().toString();
    }
}
