/*
 * Checks offline sync from a pen's memory. StandInPen objects are given pre-written dots as
 * offline data. Connecting one through BleManager makes the current screen show OfflineSyncDialog,
 * and confirming starts OffLineSyncActivity, which is launched by hand from the recorded intent.
 * The results are read from three places: the pen (its offline store is emptied), the offline
 * directory (a file named with the page id), and the offline list's new mark, which needs the sync
 * result handed back. The last test only checks that the sync screen finishes on a Bluetooth-off
 * broadcast.
 */
package com.melnora.app.games;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.home.HomeActivity;
import com.melnora.app.offline.OffLineListActivity;
import com.melnora.app.offline.OffLineSyncActivity;
import com.sprsoft.blesdk.manager.BleManager;
import com.sprsoft.blesdk.manager.StandInPen;
import com.sprsoft.blesdk.model.DotData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.device.SpUtil;
import app.dialog2.OfflineSyncDialog;
import app.offline.OfflineFileManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A pen that connects with offline data is offered a sync on Home; the sync screen asks the pen for its
 * data, saves the pages by page and clears the pen. A sync started from the offline list marks the pages
 * it saved as new there. A manual sync closes when Bluetooth goes off.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Test
    public void syncsTheOfflinePagesAndClearsThePen() {
        // Marking the server user's guide video as done lets Home store the guide flag, and the
        // next line waits for that flag before the pen connects.
        GamesRun.signIn("小华").newHandVideoDone = true;
        HomeActivity home = AppRun.launch(HomeActivity.class).get();
        AppRun.waitUntil("the guide to be known finished", () -> SpUtil.INSTANCE.<Boolean>get(home, "has_finish_the_new_hand_guide_video", false));
        StandInPen pen = new StandInPen("SPP-01", "AA:BB:CC:00:22:01").memory(30, 70);
        List<DotData> dots = new ArrayList<>();
        // Dots for two boxes, with 2 and 3 strokes, go into the pen's offline store rather than
        // being written live.
        dots.addAll(GamesRun.strokesInBox(pen, 1, 2));
        dots.addAll(GamesRun.strokesInBox(pen, 2, 3));
        // The pen holds its offline dots and is switched on before it connects by MAC, so the data
        // is already there when the connection is made.
        pen.offline(dots).switchOn();
        BleManager.getInstance().connect(pen.getMac());

        OfflineSyncDialog offer = AppRun.shown(home, OfflineSyncDialog.class);
        assertEquals(List.of(), AppRun.placeholders(offer.getView()));
        AppRun.tap(offer.getView().findViewById(R.id.btn_confirm));
        OffLineSyncActivity sync = AppRun.launch(OffLineSyncActivity.class, AppRun.nextStarted()).get();
        assertEquals(List.of(), AppRun.placeholders(sync.getWindow().getDecorView()));

        // The sync screen finishes itself when it is done. The wait allows up to 40 seconds for
        // the transfer.
        AppRun.waitUntil("the sync to finish", sync::isFinishing, java.time.Duration.ofSeconds(40));
        assertTrue("the pen's offline store is cleared", pen.getOfflineDots().isEmpty());
        File[] saved = new File(OfflineFileManager.INSTANCE.getOfflineDir(AppRun.app())).listFiles();
        boolean page501 = false;
        // The |= keeps the flag true once any file name carries @501@, the page-id field of the
        // sync's file naming.
        for (File f : saved) page501 |= f.getName().contains("@501@");
        assertTrue("a page file for the looked-up page 501", page501);
    }

    @Test
    public void aSyncFromTheOfflineListMarksItsPagesNew() {
        GamesRun.signIn("小华");
        OffLineListActivity list = AppRun.launch(OffLineListActivity.class).get();
        assertEquals(List.of(), AppRun.placeholders(list.getWindow().getDecorView()));
        StandInPen pen = new StandInPen("SPP-03", "AA:BB:CC:00:22:03").memory(30, 70);
        pen.offline(GamesRun.strokesInBox(pen, 1, 2)).switchOn();
        BleManager.getInstance().connect(pen.getMac());

        OfflineSyncDialog offer = AppRun.shown(list, OfflineSyncDialog.class);
        AppRun.tap(offer.getView().findViewById(R.id.btn_confirm));
        Intent request = AppRun.nextStarted();
        OffLineSyncActivity sync = AppRun.launch(OffLineSyncActivity.class, request).get();
        AppRun.waitUntil("the sync to finish", sync::isFinishing, java.time.Duration.ofSeconds(40));
        // Robolectric does not pass the sync screen's result back to the list, so its result code
        // and intent are delivered by hand. The list then reloads and marks the saved page as new.
        shadowOf(list).receiveResult(request, shadowOf(sync).getResultCode(), shadowOf(sync).getResultIntent());

        RecyclerView rv = list.findViewById(R.id.recyclerView);
        AppRun.waitUntil("the synced page to be listed", () -> rv.getAdapter().getItemCount() > 0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals(List.of(), AppRun.placeholders(rv));
        // The first row is the page this sync saved, so its iv_new mark must be visible.
        assertEquals("the page of this sync is marked new", View.VISIBLE, rv.getChildAt(0).findViewById(R.id.iv_new).getVisibility());
    }

    @Test
    public void aManualSyncClosesWhenBluetoothGoesOff() {
        GamesRun.signIn("小华");
        GamesRun.connectPen("AA:BB:CC:00:22:02");
        // The screen is opened as a manual sync with a total size of 100. This pen is given no
        // offline dots, so the test expects the broadcast below to close the screen.
        Intent intent = new Intent(AppRun.app(), OffLineSyncActivity.class).putExtra("isManual", true).putExtra("totalSize", 100);
        OffLineSyncActivity sync = AppRun.launch(OffLineSyncActivity.class, intent).get();

        // ACTION_STATE_CHANGED with EXTRA_STATE set to STATE_OFF is the system's Bluetooth-off
        // broadcast. It is sent on the app context so the sync screen's receiver gets it.
        AppRun.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        AppRun.waitUntil("the sync screen to close", sync::isFinishing);
    }
}
