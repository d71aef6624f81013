package com.melnora.app.home;

import android.widget.TextView;

import com.melnora.app.AppRun;
import com.melnora.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog2.CreditTipDialog;
import stub.server.Store;

import static org.junit.Assert.assertEquals;

/** J26: My page shows the server's credit balance, and the credit tip dialog repeats it. */
@RunWith(RobolectricTestRunner.class)
public class CreditTest {

    @Test
    public void showsTheBalance() {
        Store.User u = HomeRun.signIn("小明");
        u.credit = 17;
        MyActivity my = AppRun.launch(MyActivity.class).get();
        TextView credit = my.findViewById(R.id.tv_credit);
        AppRun.waitUntil("the balance", () -> "17".contentEquals(credit.getText()));
        AppRun.tap(my.findViewById(R.id.ll_credit));
        CreditTipDialog d = AppRun.shown(my, CreditTipDialog.class);
        assertEquals("17", ((TextView) d.getView().findViewById(R.id.tv_credit)).getText().toString());
    }
}
