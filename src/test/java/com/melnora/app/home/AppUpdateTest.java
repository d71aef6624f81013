/*
 * Drives the settings screen's update check against the release record kept under "app" in
 * AppRun.SERVER's latestApp store. The first test publishes 1.8.0 with served APK bytes, goes My
 * page → settings → update, confirms the offer and checks that an APK install intent follows and
 * that the bytes land in files/version. The second marks 1.8.0 as the installed versionName and
 * expects no offer. The @After hook clears the record so neither test sees the other's release.
 */
package com.melnora.app.home;

import android.content.Intent;

import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.setting.SettingActivity;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.dialog2.InfoDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Settings -> check update: the newer release is offered, downloaded from the server and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @After
    public void noRelease() {
        // SERVER is reached statically, so an entry left here would still be published when the
        // next test starts.
        AppRun.SERVER.store.latestApp.remove("app");
    }

    @Test
    public void downloadsAndInstallsTheNewerRelease() throws Exception {
        // Arbitrary bytes: the installer is never run, and the only check on them is the
        // byte-for-byte compare at the end.
        byte[] apk = "release 1.8.0".getBytes(StandardCharsets.UTF_8);
        Map<String, Object> latest = new LinkedHashMap<>();
        latest.put("version", "1.8.0");
        latest.put("title", "新版本 1.8.0");
        latest.put("description", "修复问题");
        // The bytes are served at /files/app-1.8.0.apk, and the returned value becomes the
        // record's download URL.
        latest.put("downloadUrl", AppRun.SERVER.file("/files/app-1.8.0.apk", apk));
        AppRun.SERVER.store.latestApp.put("app", latest);
        HomeRun.signIn("小明");
        // what the library's manifest provider does when the app starts on a device
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // a device has free storage; Robolectric's StatFs reports 0 bytes unless told (OkDownload checks before it writes)
        ShadowStatFs.registerStats(AppRun.app().getFilesDir(), 1000, 1000, 1000);

        MyActivity my = AppRun.launch(MyActivity.class).get();
        AppRun.tap(my.findViewById(R.id.tv_setting));
        // Robolectric only records started activities, so the intent from the settings tap is
        // launched here by hand.
        SettingActivity s = AppRun.launch(SettingActivity.class, AppRun.nextStarted()).get();
        AppRun.tap(s.findViewById(R.id.menu_system_update));
        InfoDialog offer = AppRun.shown(s, InfoDialog.class);
        // The offer dialog, filled from the server's title and description, must give an empty
        // placeholders list.
        assertEquals(List.of(), AppRun.placeholders(offer.requireView()));
        // Confirming starts the download; the next started activity is expected to be the
        // installer, not another screen.
        AppRun.tap(offer.requireView().findViewById(R.id.tvConfirm));

        Intent install = AppRun.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is named by the record's version ("1.8.0" → 1.8.0.apk), not by the served name
        // app-1.8.0.apk.
        File dir = new File(s.getFilesDir(), "version");
        File[] files = dir.listFiles();
        // Exactly one file, so nothing else may be left in files/version after the download.
        assertEquals(1, files.length);
        assertEquals("1.8.0.apk", files[0].getName());
        assertArrayEquals(apk, Files.readAllBytes(files[0].toPath()));
    }

    @Test
    public void offersNothingWhenTheInstalledVersionIsTheLatest() throws Exception {
        Map<String, Object> latest = new LinkedHashMap<>();
        latest.put("version", "1.8.0");
        latest.put("title", "新版本 1.8.0");
        latest.put("description", "修复问题");
        latest.put("downloadUrl", AppRun.SERVER.file("/files/app-1.8.0.apk", "release 1.8.0".getBytes(StandardCharsets.UTF_8)));
        AppRun.SERVER.store.latestApp.put("app", latest);
        // the 1.8.0 release is the one installed
        shadowOf(AppRun.app().getPackageManager())
                .getInternalMutablePackageInfo(AppRun.app().getPackageName()).versionName = "1.8.0";
        HomeRun.signIn("小明");

        MyActivity my = AppRun.launch(MyActivity.class).get();
        AppRun.tap(my.findViewById(R.id.tv_setting));
        SettingActivity s = AppRun.launch(SettingActivity.class, AppRun.nextStarted()).get();
        AppRun.tap(s.findViewById(R.id.menu_system_update));
        // Waits for either answer, the no-update toast or the dialog, so the assert below can't
        // pass just because the check hasn't answered yet.
        AppRun.waitUntil("the answer", () -> ShadowToast.showedToast("暂无新版本")
                || s.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof InfoDialog));
        assertFalse(s.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof InfoDialog));
    }
}
