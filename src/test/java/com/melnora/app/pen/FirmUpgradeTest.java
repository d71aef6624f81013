package com.melnora.app.pen;

import android.view.View;

import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.firm.FirmUpgradeActivity;
import com.sprsoft.blesdk.manager.StandInPen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import com.liulishuo.okdownload.OkDownloadProvider;

import java.time.Duration;
import java.util.List;

import stub.server.PenModule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The firmware page finds a newer firmware, downloads it and sends it to the pen over OTA. */
@RunWith(RobolectricTestRunner.class)
public class FirmUpgradeTest {

    @Test
    public void aNewerFirmwareIsDownloadedAndInstalledOnThePen() {
        PenRun.signIn();
        // what the library's manifest provider does when the app starts on a device
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // a device has free storage; Robolectric's StatFs reports 0 bytes unless told (OkDownload checks before it writes)
        ShadowStatFs.registerStats(AppRun.app().getFilesDir(), 1000, 1000, 1000);
        byte[] image = PenModule.firmwareImage(1000);
        // 1.2.0 is newer than the 1.0.0 the pen reports, so the check finds an update.
        PenModule.publishFirmware(AppRun.SERVER, "1.2.0", image);
        FirmUpgradeActivity page = AppRun.launch(FirmUpgradeActivity.class).get();
        StandInPen pen = PenRun.connect("AA:BB:CC:00:11:09", 90).firmware("1.0.0");
        // The page has sent at least five commands to the pen by the time its firmware version is
        // known.
        AppRun.waitUntil("the pen's firmware version", () -> pen.getCommands().size() >= 5);
        assertEquals(List.of(), AppRun.placeholders(page.getWindow().getDecorView()));

        AppRun.tap(page.findViewById(R.id.tv_check_firm_version));
        View hasNew = page.findViewById(R.id.layout_has_new_version);
        AppRun.waitUntil("the newer firmware to show", () -> hasNew.getVisibility() == View.VISIBLE);
        assertEquals(List.of(), AppRun.placeholders(hasNew));

        AppRun.tap(hasNew.findViewById(R.id.tv_do_upgrade));
        View done = page.findViewById(R.id.layout_upgrade_succ);
        // Download and OTA transfer together can take long, so this wait allows 60 seconds.
        AppRun.waitUntil("the upgrade to finish", () -> done.getVisibility() == View.VISIBLE, Duration.ofSeconds(60));
        AppRun.waitUntil("the pen to install the image", () -> pen.getInstalledImage() != null);
        // The pen must hold exactly the published bytes, so nothing was changed in download or
        // transfer.
        assertArrayEquals(image, pen.getInstalledImage());
        assertEquals(View.GONE, page.findViewById(R.id.layout_upgrade_failed).getVisibility());
    }
}
