/*
 * Walks the app's start path with the server whose store the tests read directly. Splash routes by
 * the user AppRun.signedIn saved: none goes to LoginActivity, one with no child name to
 * EditBabyActivity, one with a name to HomeActivity. The login tests ask for a code, read the
 * issued one from SERVER.store.smsCodes, and type it or a wrong one. Since Robolectric only
 * records started activities, each step reads nextStarted() and launches the next screen itself.
 * The last tests fill the child's name and profile, then check the home cards and today's writing
 * count.
 */
package com.melnora.app.start;

import com.melnora.app.AppRun;
import com.melnora.app.R;
import com.melnora.app.SplashActivity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnora.app.home.HomeActivity;
import com.melnora.app.login.EditBabyActivity;
import com.melnora.app.login.EditProfileActivity;
import com.melnora.app.login.LoginActivity;
import com.zenlenix.db.User;
import com.zenlenix.db.model.UserDbModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

import java.util.List;

import static com.melnora.app.AppRun.SERVER;
import static com.melnora.app.AppRun.launch;
import static com.melnora.app.AppRun.nextStarted;
import static com.melnora.app.AppRun.tap;
import static com.melnora.app.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Launch, sign in, the child's profile, home; run on the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Reads an explicit intent's target class; an intent with no component would throw here.
     */
    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void launchRoutesByTheSavedUser() {
        SplashActivity splash = launch(SplashActivity.class).get();
        // The splash window must give an empty placeholders list before any routing is checked.
        assertEquals(List.of(), AppRun.placeholders(splash.getWindow().getDecorView()));
        assertEquals(LoginActivity.class.getName(), target(nextStarted()));

        // The second argument is the child's name: null is a signed-in account with no child yet.
        AppRun.signedIn("13800000001", null);
        // Only the routing matters here; each launch is expected to start one activity, which the
        // next nextStarted() reads.
        launch(SplashActivity.class);
        assertEquals(EditBabyActivity.class.getName(), target(nextStarted()));

        AppRun.signedIn("13800000001", "小明");
        launch(SplashActivity.class);
        assertEquals(HomeActivity.class.getName(), target(nextStarted()));
    }

    private static LoginActivity agreeAndAskForCode(String phone) {
        LoginActivity login = launch(LoginActivity.class).get();
        tap(login.findViewById(R.id.tv_confirm));             // privacy consent
        tap(login.findViewById(R.id.iv_check_state));         // the policy box under the form
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        // Both the consent and the policy box are tapped before this, so the sign-in request is
        // sent.
        tap(login.findViewById(R.id.button_sign_in));
        // The code request is asynchronous; the code exists only once the server has issued it.
        waitUntil("the SMS code", () -> SERVER.store.smsCodes.containsKey(phone));
        return login;
    }

    @Test
    public void signInWithTheIssuedCode() {
        LoginActivity login = agreeAndAskForCode("13900000002");
        // Read from the server, so the test doesn't depend on how codes are made.
        String code = SERVER.store.smsCodes.get("13900000002");
        ((EditText) login.findViewById(R.id.et_login_code)).setText(code);

        // Typing the code alone, with no tap, is enough for login to go ahead to EditBabyActivity.
        assertEquals(EditBabyActivity.class.getName(), target(nextStarted()));
        User saved = UserDbModel.getUser();
        // The device keeps the token the server issued for that mobile.
        assertEquals(SERVER.store.usersByMobile.get("13900000002").token, saved.token);
        assertTrue(UserDbModel.isLogin());
    }

    @Test
    public void aWrongCodeIsRefused() {
        LoginActivity login = agreeAndAskForCode("13900000003");
        String issued = SERVER.store.smsCodes.get("13900000003");
        // A code always unlike the issued one: "000000", or "111111" when "000000" was issued.
        String wrong = issued.equals("000000") ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.et_login_code)).setText(wrong);

        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        waitUntil("the refusal", () -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserDbModel.isLogin());
        // A refused code starts no activity.
        assertNull(org.robolectric.Shadows.shadowOf(AppRun.app()).getNextStartedActivity());
    }

    @Test
    public void childProfileIsSentAndHomeOpens() {
        Store.User user = AppRun.signedIn("13700000004", null);
        EditBabyActivity baby = launch(EditBabyActivity.class).get();
        ((EditText) baby.findViewById(R.id.et_baby_name)).setText("Tom Lee");
        tap(baby.findViewById(R.id.tv_next));
        // An English name with a space gets the same refusal as the profile editor's "Tom2".
        assertEquals("姓名仅支持中文和英文", String.valueOf(ShadowToast.getTextOfLatestToast()));

        ((EditText) baby.findViewById(R.id.et_baby_name)).setText("小红");
        tap(baby.findViewById(R.id.tv_next));
        Intent profile = nextStarted();
        assertEquals(EditProfileActivity.class.getName(), target(profile));

        EditProfileActivity edit = launch(EditProfileActivity.class, profile).get();
        // The profile step is submitted unchanged, so its defaults must be complete and show no
        // placeholders.
        assertEquals(List.of(), AppRun.placeholders(edit.getWindow().getDecorView()));
        tap(edit.findViewById(R.id.tv_next));
        assertEquals(HomeActivity.class.getName(), target(nextStarted()));
        // The name reaches the server record and the device only once the profile step is done.
        assertEquals("小红", user.name);
        assertEquals("小红", UserDbModel.getUser().name);
    }

    @Test
    public void homeShowsTheConfiguredCardsAndTodaysCount() {
        Store.User user = AppRun.signedIn("13600000005", "小明");
        // Keyed by today's date in the device's default zone, for example 3 writings under today's
        // yyyy-MM-dd key.
        user.writingByDay.put(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), 3);
        HomeActivity home = launch(HomeActivity.class).get();
        RecyclerView cards = home.findViewById(R.id.recyclerViewCard);
        // the six configured cards and the beginner guide card the screen adds
        waitUntil("the cards", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 7);
        TextView today = home.findViewById(R.id.tv_write_state);
        // A loose match: the count text only has to contain the digit 3.
        waitUntil("today's count", () -> today.getText().toString().contains("3"));
    }

    @Test
    public void homeOpensWhenAConfiguredPageCodeIsBlank() {
        AppRun.signedIn("13600000006", "小明");
        // put returns the old value, kept so the finally block can restore it for later tests.
        String code = SERVER.store.config.put("config.writing.codes.white.paper", "");
        try {
            HomeActivity home = launch(HomeActivity.class).get();
            RecyclerView cards = home.findViewById(R.id.recyclerViewCard);
            // A blank page code must still give all seven cards, the same as the normal config.
            waitUntil("the cards", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 7);
        } finally {
            SERVER.store.config.put("config.writing.codes.white.paper", code);
        }
    }
}
