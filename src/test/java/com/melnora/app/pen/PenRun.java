/*
 * Shared setup for the pen tests. signIn clears every trace of an earlier test's pen connection
 * and signs in a new user. bluetoothReady switches on the Robolectric Bluetooth adapter and
 * location, and grants the permissions. connectThroughSearch then drives the real search dialog
 * from the battery view until the pen shows as connected. openSearch and pickInSearch split that
 * path so a test can act between opening the search and picking the pen, while connect links a pen
 * straight through BleManager. Call signIn, then bluetoothReady, before launching a screen and
 * searching.
 */
package com.melnora.app.pen;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.provider.Settings;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.utils.BleUtils;
import com.sprsoft.blesdk.manager.BleManager;
import com.sprsoft.blesdk.manager.StandInPen;
import com.zenlenix.BaseApplication;

import java.util.concurrent.atomic.AtomicInteger;

import app.device.SpUtil;
import app.dialog2.PenSearchFragment;
import stub.server.Store;

import static org.robolectric.Shadows.shadowOf;

/** What the pen tests share: a signed-in user, the stand-in pen, page points. */
final class PenRun {

    /**
     * Counter for the sign-in mobile numbers: incrementAndGet gives each signIn its own user
     * within the process, so the first call signs in 13700001 and the next 13700002.
     */
    private static final AtomicInteger MOBILES = new AtomicInteger(13700000);
    /** The copybook page the stand-in write service prints as table 501: book 7, page 1. */
    static final int COPYBOOK_PAGE_RAW = 7 * 256 + 1;

    private PenRun() {
    }

    /** A signed-in user on a fresh start: no pen linked yet and nothing of an earlier test's pen kept in the process. */
    static Store.User signIn() {
        // The listener is cleared before the disconnect, so the disconnect is not delivered to a
        // listener left by an earlier test's screen.
        BleManager.getInstance().setListener(null);
        BleManager.getInstance().disconnect();
        // The application keeps the pen connection and pen info statically, so they would
        // otherwise outlive the previous test.
        BaseApplication.Companion.resetPenConnection();
        BaseApplication.Companion.resetPenInfo();
        try {
            // penMacUploaded is a static flag with no reset call, so it is set back to false by
            // reflection; set(null, …) works only because the field is static.
            java.lang.reflect.Field uploaded = BaseApplication.class.getDeclaredField("penMacUploaded");
            uploaded.setAccessible(true);
            uploaded.set(null, false);
            // the scanner binds the Bluetooth adapter of the application it first sees
            java.lang.reflect.Field scanner = BleUtils.class.getDeclaredField("mInstance");
            scanner.setAccessible(true);
            // Nulling the singleton makes the next BleUtils use build a fresh scanner against this
            // test's application.
            scanner.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the setup at once rather than leaving earlier state
            // in place.
            throw new IllegalStateException(e);
        }
        // A child's name is given, so launch routes this user to Home rather than to the child's
        // profile, as StartJobsTest shows.
        return AppRun.signedIn(String.valueOf(MOBILES.incrementAndGet()), "小明");
    }

    /** Bluetooth and location on, and the permissions the pen screens ask for granted (as the user does at the prompt). */
    static BluetoothAdapter bluetoothReady() {
        // Granted through the Robolectric shadow of the application, so no permission prompt
        // shows.
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Location is switched on through the secure LOCATION_MODE setting; high accuracy is one
        // of its on values.
        Settings.Secure.putInt(AppRun.app().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        return adapter;
    }

    /**
     * The pen search as the user goes through it: tap the battery view, the pen advertises, its row
     * is tapped. Returns the search's row of the pen, as it was listed.
     */
    static View connectThroughSearch(FragmentActivity screen, BluetoothAdapter adapter, StandInPen pen) {
        return pickInSearch(screen, openSearch(screen), adapter, pen);
    }

    /** The pen search, opened from the battery view. */
    static PenSearchFragment openSearch(FragmentActivity screen) {
        // Home opens the search only once the server has told it the beginner guide is finished (it then saves the flag)
        AppRun.waitUntil("the guide to be known finished", () -> SpUtil.INSTANCE.<Boolean>get(screen, "has_finish_the_new_hand_guide_video", false));
        // ll_state is the battery view; shown waits for the PenSearchFragment the tap opens and
        // returns it.
        AppRun.tap(screen.findViewById(R.id.ll_state));
        return AppRun.shown(screen, PenSearchFragment.class);
    }

    /** In the open search: the pen advertises, its row is tapped and the pen connects. */
    static View pickInSearch(FragmentActivity screen, PenSearchFragment search, BluetoothAdapter adapter, StandInPen pen) {
        // The shadow adapter's device for the pen's MAC is given the pen's name, so the search
        // lists it under that name.
        BluetoothDevice device = adapter.getRemoteDevice(pen.getMac());
        shadowOf(device).setName(pen.getName());
        // Scan results can only be delivered once the search has registered its LE scan callback.
        AppRun.waitUntil("the scan to start", () -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks()) {
            // Every registered callback hears the pen once, with an RSSI of -48 and empty scan
            // data.
            scan.onLeScan(device, -48, new byte[0]);
        }
        RecyclerView list = search.getView().findViewById(R.id.recyclerView);
        // Exactly one row is expected, since only this pen advertised.
        AppRun.waitUntil("the pen to be listed", () -> list.getAdapter().getItemCount() == 1);
        // Robolectric does not lay the list out by itself, so it is measured and laid out at 800
        // by 600 to create the first row's view; without this, getChildAt(0) is null.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 600);
        View row = list.getChildAt(0);
        AppRun.tap(row);
        TextView state = screen.findViewById(R.id.tv_state);
        // The tap starts the connection; tv_state reading 已连接 marks it finished.
        AppRun.waitUntil("the battery view to show the pen", () -> "已连接".equals(state.getText().toString()));
        return row;
    }

    /** Switches a G2 pen on and links it to the shown screen, as tapping it in the search list does. */
    static StandInPen connect(String mac, int battery) {
        // The name takes the MAC's last two characters, so AA:BB:CC:00:11:18 becomes SPP-18; the
        // pen is switched on before BleManager connects to its MAC.
        StandInPen pen = new StandInPen("SPP-" + mac.substring(mac.length() - 2), mac).battery(battery).switchOn();
        BleManager.getInstance().connect(mac);
        return pen;
    }

    /** A point of the copybook page (1.524 mm units, y from the top) as the pen reads it. */
    static double[] grid(double x, double y) {
        // Delegates to AppRun.grid on COPYBOOK_PAGE_RAW, 7 * 256 + 1 = 1793.
        return AppRun.grid(COPYBOOK_PAGE_RAW, x, y);
    }
}
