/*
 * Covers the settings screens reached from My page. `openSettings` is the shared entry each test
 * uses after signing in. The tests confirm dialogs through their right button and then check the
 * result where it lands: the next started activity, text on screen, files in the cache directory,
 * the local login state or the server store.
 */
package com.melnora.app.home;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.login.LoginActivity;
import com.melnora.app.setting.AboutActivity;
import com.melnora.app.setting.MyDeviceActivity;
import com.melnora.app.setting.SettingActivity;
import com.melnora.app.setting.SystemSettingActivity;
import com.melnora.app.view.MyWebActivity;
import com.zenlenix.db.model.UserDbModel;
import com.zenlenix.dialog.BaseCustomTextDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog2.CancellationDialog;
import app.dialog2.TextDialog;
import app.web.WebFragment;
import stub.server.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Settings -> my devices, about -> agreement page; clearing the cache blanks its size, and in system settings asks first, then empties it; logout and delete account end at the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Taps the settings entry on a fresh My page, checks that `SettingActivity` was the one
     * started, and launches it.
     */
    private SettingActivity openSettings() {
        MyActivity my = AppRun.launch(MyActivity.class).get();
        AppRun.tap(my.findViewById(R.id.tv_setting));
        Intent i = AppRun.nextStarted();
        assertEquals(SettingActivity.class.getName(), i.getComponent().getClassName());
        return AppRun.launch(SettingActivity.class, i).get();
    }

    @Test
    public void devicesAndAgreement() {
        Store.User u = HomeRun.signIn("小明");
        // Gives the account one pen on the server, so the device list has exactly one row.
        u.penMac = "AA:BB:CC:DD:EE:FF";
        SettingActivity s = openSettings();

        AppRun.tap(s.findViewById(R.id.menu_my_device));
        Intent d = AppRun.nextStarted();
        assertEquals(MyDeviceActivity.class.getName(), d.getComponent().getClassName());
        MyDeviceActivity devices = AppRun.launch(MyDeviceActivity.class, d).get();
        RecyclerView rv = devices.findViewById(R.id.recyclerView);
        AppRun.waitUntil("the account's pen", () -> rv.getAdapter().getItemCount() == 1);
        // Laying out binds the row so its views can be checked for placeholders.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        assertEquals(List.of(), AppRun.placeholders(rv));

        // This menu id is the one that starts `AboutActivity`, as the next assertion requires.
        AppRun.tap(s.findViewById(R.id.menu_system_setting));
        Intent a = AppRun.nextStarted();
        assertEquals(AboutActivity.class.getName(), a.getComponent().getClassName());
        AboutActivity about = AppRun.launch(AboutActivity.class, a).get();
        assertEquals(List.of(), AppRun.placeholders(about.getWindow().getDecorView()));
        AppRun.tap(about.findViewById(R.id.tv_about_title));
        Intent w = AppRun.nextStarted();
        assertEquals(MyWebActivity.class.getName(), w.getComponent().getClassName());
        // The agreement link opens the web screen with this URL.
        assertEquals("http://merchant.example/protocol.html", w.getStringExtra("url"));
        MyWebActivity web = AppRun.launch(MyWebActivity.class, w).get();
        assertNotNull(AppRun.shown(web, WebFragment.class));
    }

    @Test
    public void clearingTheCacheBlanksItsSize() {
        HomeRun.signIn("小明");
        SettingActivity s = openSettings();
        TextView label = s.findViewById(R.id.tv_cache_size), size = s.findViewById(R.id.cache_size_text);
        // The label text is saved so the test can show that only the size text changes.
        String labelText = label.getText().toString();
        assertFalse(size.getText().toString().isEmpty());
        AppRun.tap(s.findViewById(R.id.menu_system_cache));
        // The right button is the confirm action of the clear-cache dialog.
        AppRun.tap(AppRun.shown(s, TextDialog.class).requireView().findViewById(R.id.btn_right));
        assertEquals("", size.getText().toString());
        assertEquals(labelText, label.getText().toString());
    }

    @Test
    public void systemSettingsClearCacheAsksThenEmptiesIt() throws Exception {
        HomeRun.signIn("小明");
        // 2048 zero bytes in the cache directory are shown as "2.0KB" (2048 / 1024 = 2.0).
        File cached = new File(AppRun.app().getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SystemSettingActivity s = AppRun.launch(SystemSettingActivity.class).get();
        TextView size = s.findViewById(R.id.tv_cache_size);
        assertEquals("2.0KB", size.getText().toString());
        AppRun.tap(s.findViewById(R.id.ll_clear_cache));
        AppRun.tap(AppRun.shown(s, BaseCustomTextDialog.class).requireView().findViewById(R.id.btn_right));
        // The file itself must be deleted, not only the size text reset, and the size then reads
        // "0B".
        assertFalse(cached.exists());
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void logoutEndsAtLogin() {
        HomeRun.signIn("小明");
        SettingActivity s = openSettings();
        AppRun.tap(s.findViewById(R.id.tv_logout));
        AppRun.tap(AppRun.shown(s, TextDialog.class).requireView().findViewById(R.id.btn_right));
        Intent i = AppRun.nextStarted();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        // Logging out must also clear the local signed-in state, not only navigate to login.
        assertFalse(UserDbModel.isLogin());
    }

    @Test
    public void deleteAccountRemovesItOnTheServer() {
        Store.User u = HomeRun.signIn("小明");
        SettingActivity s = openSettings();
        AppRun.tap(s.findViewById(R.id.tv_cancellation));
        AppRun.tap(AppRun.shown(s, CancellationDialog.class).requireView().findViewById(R.id.btn_right));
        Intent i = AppRun.nextStarted();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        // The account must be gone under both lookups: by mobile number and by the session token.
        assertTrue(AppRun.SERVER.store.usersByMobile.get(u.mobile) == null);
        assertTrue(AppRun.SERVER.store.userByToken(u.token) == null);
    }
}
