/*
 * Robolectric tests of the wallet screens: a top-up from the wallet, the account history split by
 * tab, and the member dialog of the booking screen. Each test seeds the shared Store with a payer
 * and any rows it needs, starts the activity and drives its views by click. It then checks both
 * what the screen shows and what rows the Store holds afterwards.
 */
package com.lorvilia.ylwjpersonal.regpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvilia.ylwjpersonal.R;
import com.lorvilia.ylwjpersonal.activities.AccountDetailActivity;
import com.lorvilia.ylwjpersonal.activities.CcbActivity;
import com.lorvilia.ylwjpersonal.activities.MyBookActivity;
import com.lorvilia.ylwjpersonal.activities.MyWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends RegPayTestBase {

    /** The wallet shows the balance; a top-up opens the bank page and stays unpaid. */
    @Test
    public void topUpOpensBankPageAndStaysUnpaid() {
        // The 88 passed here is the balance the wallet must show as ￥88.00 and must still hold
        // after the top-up request.
        String user = payer(88);
        MyWalletActivity w = start(MyWalletActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class));
        await(() -> text(w, R.id.regpay_wallet_balance).equals("￥88.00"));
        ((EditText) w.findViewById(R.id.regpay_wallet_amount)).setText("100");
        w.findViewById(R.id.regpay_wallet_recharge).performClick();
        Intent bank = next(w, CcbActivity.class);
        // Right after the click the recharge row already exists with orderState "0", so the order
        // is written before any bank payment, and the balance stays 88 rather than 188.
        assertEquals("0", Store.get().find("recharge", "userId", user).get("orderState"));
        assertEquals(88.0, Store.get().balance(user), 0.001);
        CcbActivity c = start(CcbActivity.class, bank);
        // The bank page must load exactly the address handed over in the intent's "url" extra.
        assertEquals(bank.getStringExtra("url"), shadowOf((WebView) c.findViewById(R.id.webV_ccb)).getLastLoadedUrl());
        // The wallet activity is still usable after it started the bank page, so its detail button
        // can open the history.
        w.findViewById(R.id.regpay_wallet_detail).performClick();
        next(w, AccountDetailActivity.class);
    }

    /** The history lists all rows, and the expense tab only the payments. */
    @Test
    public void accountHistoryByTab() {
        String user = payer(0);
        // One refund with sign "1" and two payments with sign "-1" give three rows on the full
        // list and two on the expense tab.
        for (String sign : new String[]{"1", "-1", "-1"}) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("userId", user);
            a.put("accountType", sign.equals("1") ? "退款" : "挂号支付");
            a.put("accountDate", "2026-12-10 10:00:00");
            a.put("accountSign", sign);
            a.put("accountMoney", "50.00");
            a.put("accountBalance", "0.00");
            Store.get().insert("account", a);
        }
        AccountDetailActivity a = start(AccountDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), AccountDetailActivity.class));
        await(() -> count((ListView) a.findViewById(R.id.lstV_account_detail_qb)) == 3);
        a.findViewById(R.id.chkTxtV_expend_account).performClick();
        await(() -> count((ListView) a.findViewById(R.id.lstV_account_detail_zc)) == 2);
    }

    /** The member button of MyBookActivity opens its member dialog. */
    @Test
    public void myBookOpensMemberDialog() {
        payer(0);
        MyBookActivity b = start(MyBookActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyBookActivity.class));
        // The member button is found by its visible label, so a changed label breaks this test.
        withText(b.getWindow().getDecorView(), "选择人员").performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
