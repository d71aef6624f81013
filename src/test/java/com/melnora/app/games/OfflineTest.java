package com.melnora.app.games;

import android.content.Intent;

import com.melnora.app.AppRun;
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

import app.offline.OfflineFileManager;
import app.protocol.ProtocolCommands;

import static org.junit.Assert.assertTrue;

/** J22: the pen's offline pages saved by page. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Test
    public void syncsTheOfflinePagesAndClearsThePen() {
        GamesRun.signIn("小华");
        StandInPen pen = GamesRun.connectPen("AA:BB:CC:00:22:01");
        List<DotData> dots = new ArrayList<>();
        dots.addAll(GamesRun.strokesInBox(pen, 1, 2));
        dots.addAll(GamesRun.strokesInBox(pen, 2, 3));
        pen.offline(dots);
        Intent intent = new Intent(AppRun.app(), OffLineSyncActivity.class)
                .putExtra("totalSize", dots.size()).putExtra("fromList", true);
        OffLineSyncActivity sync = AppRun.launch(OffLineSyncActivity.class, intent).get();
        // what the pen answers on connect: its memory, battery and offline length; then the pages
        BleManager.getInstance().sendCommand(ProtocolCommands.buildAACommand());
        BleManager.getInstance().sendCommand(ProtocolCommands.getRequestOfflineDataCommand());

        AppRun.waitUntil("the sync to finish", sync::isFinishing, java.time.Duration.ofSeconds(40));
        assertTrue("the pen's offline store is cleared", pen.getOfflineDots().isEmpty());
        File[] saved = new File(OfflineFileManager.INSTANCE.getOfflineDir(AppRun.app())).listFiles();
        boolean page501 = false;
        for (File f : saved) page501 |= f.getName().contains("@501@");
        assertTrue("a page file for the looked-up page 501", page501);
    }
}
