/*
 * Checks credits in two ways. The balance set on the server user is shown on My page and repeated
 * by CreditTipDialog. A finished practice on WhiteWriteActivity also earns credit. The practice
 * test first launches Home so the config is stored, links a pen, and writes 十 into the sheet's
 * boxes through WriteRun. It then submits and checks the CreditGetDialog text, the server user's
 * credit and the day's written count.
 */
package com.melnora.app.home;

import android.content.Intent;
import android.widget.TextView;

import com.melnora.app.AppRun;
import com.google.gson.Gson;
import com.melnora.app.R;
import com.melnora.app.write.WhiteWriteActivity;
import com.melnora.app.write.WriteRun;
import com.sprsoft.blesdk.manager.BleManager;
import com.sprsoft.blesdk.manager.StandInPen;
import com.zenlenix.net.response.Calligraphy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.device.SpUtil;
import app.dialog2.CreditGetDialog;

import app.dialog2.CreditTipDialog;
import stub.server.Store;

import static org.junit.Assert.assertEquals;

/**
 * My page shows the server's credit balance, and the credit tip dialog repeats it; a finished practice of
 * a full board (14 boxes on the 一字一练 sheet, table 501) earns the config's credit (config.word.submit.credit).
 */
@RunWith(RobolectricTestRunner.class)
public class CreditTest {

    @Test
    public void showsTheBalance() {
        Store.User u = HomeRun.signIn("小明");
        // The credit is set on the server's user before My page loads, so the 17 shown can only
        // have come from the server's reply.
        u.credit = 17;
        MyActivity my = AppRun.launch(MyActivity.class).get();
        TextView credit = my.findViewById(R.id.tv_credit);
        AppRun.waitUntil("the balance", () -> "17".contentEquals(credit.getText()));
        AppRun.tap(my.findViewById(R.id.ll_credit));
        CreditTipDialog d = AppRun.shown(my, CreditTipDialog.class);
        assertEquals(List.of(), AppRun.placeholders(d.getView()));
        assertEquals("17", ((TextView) d.getView().findViewById(R.id.tv_credit)).getText().toString());
    }

    @Test
    public void aPracticeOf14BoxesEarnsItsCredit() {
        Store.User u = HomeRun.signIn("小明");
        // Home stores the config's credit and its display switch
        AppRun.launch(HomeActivity.class);
        // The stored display switch is taken as the sign that Home has finished storing the
        // config, including the credit a practice earns.
        AppRun.waitUntil("the config", () -> SpUtil.getInt(AppRun.app(), "is_show_credit", 0) == 1);
        StandInPen pen = new StandInPen("SPP-PEN", "AA:BB:CC:DD:EE:26").battery(80).switchOn();
        AppRun.link(pen);
        Calligraphy shi = new Gson().fromJson(
                "{\"id\":11,\"level\":1,\"pageNum\":1,\"tableId\":501,\"word\":\"十\",\"wordId\":11}", Calligraphy.class);
        WhiteWriteActivity page = AppRun.launch(WhiteWriteActivity.class, new Intent(AppRun.app(), WhiteWriteActivity.class)
                .putExtra("calligraphy", shi).putExtra("bookType", "1")).get();
        WriteRun.ready(page);
        // 7 * 256 + 1 = 1793 holds book and page in one value.
        int raw = 7 * 256 + 1; // book 7, page 1
        WriteRun.writeShiFrom(page, pen, raw, 1);
        AppRun.tap(page.findViewById(R.id.iv_submit));
        CreditGetDialog got = AppRun.shown(page, CreditGetDialog.class);
        // The dialog and the server user both show the 1 credit the config gives for the practice.
        assertEquals("恭喜你完成了本次练习\n奖励你1个积分", ((TextView) got.requireView().findViewById(R.id.tv_content)).getText().toString());
        AppRun.waitUntil("the practice's credit", () -> u.credit == 1);
        // Today's count becomes 14, one for each box written, keyed by today's date in yyyy-MM-dd
        // form.
        assertEquals(Integer.valueOf(14), u.writingByDay.get(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }
}
