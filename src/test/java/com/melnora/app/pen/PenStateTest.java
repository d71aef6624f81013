/*
 * Drives the pen's state dialog and the My pen page against a StandInPen. The first test connects
 * through the search from Home. It checks the dialog's MAC, battery, firmware and free memory,
 * then clears the pen's offline strokes through a confirm dialog. The second test links a pen
 * directly, reads its free memory on the page and renames it through the page's dialog.
 */
package com.melnora.app.pen;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.home.HomeActivity;
import com.melnora.app.setting.MyPenActivity;
import com.sprsoft.blesdk.manager.StandInPen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog2.PenStateDialog;
import app.dialog2.TextDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * With the pen connected, the battery view opens the pen's state (its free memory from the pen's used
 * share); clearing its memory empties the pen. My pen shows the same memory and renames the pen.
 */
@RunWith(RobolectricTestRunner.class)
public class PenStateTest {

    @Test
    public void theStateDialogShowsThePenAndClearsItsMemory() {
        // newHandVideoDone lets Home save the finished-guide flag that openSearch waits for.
        PenRun.signIn().newHandVideoDone = true;
        BluetoothAdapter adapter = PenRun.bluetoothReady();
        HomeActivity home = AppRun.launch(HomeActivity.class).get();
        StandInPen pen = new StandInPen("SPP-08", "AA:BB:CC:00:11:08").battery(58).memory(30, 70);
        // One offline stroke is stored on the pen so clearing has something to remove, which
        // getOfflineDots going empty later proves.
        pen.offline(pen.stroke(PenRun.COPYBOOK_PAGE_RAW, 200, PenRun.grid(15, 20), PenRun.grid(25, 20))).switchOn();
        PenRun.connectThroughSearch(home, adapter, pen);

        // With the pen connected, the same battery view that opened the search now opens the state
        // dialog.
        AppRun.tap(home.findViewById(R.id.ll_state));
        PenStateDialog dialog = AppRun.shown(home, PenStateDialog.class);
        assertEquals("MAC: " + pen.getMac(), text(dialog, R.id.tv_mac));
        assertEquals("58%", text(dialog, R.id.tv_battery));
        assertEquals("固件版本：1.0.0", text(dialog, R.id.tv_pen_version));
        assertEquals("30%", text(dialog, R.id.tv_memory));   // 70 of 100 used


        AppRun.tap(dialog.getView().findViewById(R.id.button_clear));
        TextDialog confirm = AppRun.shown(home, TextDialog.class);
        // btn_right is the confirm dialog's accept button; the clear reaches the pen
        // asynchronously, hence the wait.
        AppRun.tap(confirm.getView().findViewById(R.id.btn_right));
        AppRun.waitUntil("the pen's memory to be cleared", () -> pen.getOfflineDots().isEmpty());
    }

    @Test
    public void myPenShowsTheMemoryAndRenamesThePen() {
        PenRun.signIn();
        MyPenActivity page = AppRun.launch(MyPenActivity.class).get();
        // connect skips the search, since the page is already shown and the link goes straight
        // through BleManager.
        StandInPen pen = PenRun.connect("AA:BB:CC:00:11:18", 80).memory(60, 40);
        TextView memory = page.findViewById(R.id.tvMomery);
        // This page writes the free share with a space before %, unlike the state dialog's 30%.
        AppRun.waitUntil("the memory to show", () -> "60 %".equals(memory.getText().toString()));   // 40 of 100 used
        assertEquals(List.of(), AppRun.placeholders(page.getWindow().getDecorView()));

        AppRun.tap(page.findViewById(R.id.tvName));
        // The name prompt is a platform AlertDialog, taken as the latest dialog Robolectric saw;
        // the first child of its custom view is the name field.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) ask.findViewById(android.R.id.custom)).getChildAt(0)).setText("小明的笔");
        AppRun.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // The name is checked on the pen itself, so the rename must reach the pen and not only the
        // page.
        AppRun.waitUntil("the pen to take its new name", () -> "小明的笔".equals(pen.getName()));
    }

    private static String text(PenStateDialog d, int id) {
        return ((TextView) d.getView().findViewById(id)).getText().toString();
    }
}
