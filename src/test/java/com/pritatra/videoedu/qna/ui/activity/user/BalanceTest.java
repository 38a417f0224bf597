/*
 * Tests the teacher's balance screens: paging of the detail list by twenty, a withdrawal that
 * lowers the balance and adds a detail line, and the withdrawal form's input checks. details and
 * firstDetail read only rows the list has actually drawn, through AppTest's drawnRows and rows
 * helpers, so counts match what the screen shows.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.pritatra.videoedu.qna.AppTest;
import com.pritatra.videoedu.qna.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BalanceTest extends AppTest {

    private int details() {
        return drawnRows(host.top(), "ptrlv").size();
    }

    /** Name and signed amount of the first detail row, as the list draws it. */
    private String firstDetail() {
        // Joins the first drawn row's name and amount; after a withdrawal of 100 it reads "提现
        // -100".
        return rows(host.top(), "ptrlv", "tv_name").get(0) + " " + rows(host.top(), "ptrlv", "tv_price").get(0);
    }

    @Test
    public void detailsArePagedByTwenty() throws Exception {
        login("13900000002");
        host.start(BalanceDetailActivity.class.getName());
        // The first page loads twenty lines.
        waitUntil(() -> details() == 20);
        ListView lv = (ListView) host.top().findViewById(R.id.ptrlv);
        // Selecting the second-to-last position brings the list to its end, which loads the next
        // page; this account has one more line, making 21.
        lv.setSelection(lv.getCount() - 2);
        waitUntil(() -> details() == 21);
        // The pause and recheck make sure no further page adds rows after the 21st.
        host.waitMs(100);
        assertEquals(21, details());
    }

    @Test
    public void withdrawalLowersTheBalanceAndAddsADetailLine() throws Exception {
        login("13900000001");
        openFromPersonCentre("ll_account_balance");
        waitUntil(() -> shownText("tv_balance").equals("¥1200"));
        host.tap("tv_withdraw_cash");
        assertEquals("可提现余额：¥1200", shownText("tv_money"));
        host.type("et_withdraw_cash_money", "100");
        host.type("et_alipay", "zhang@example.com");
        host.tap("tv_withdraw");
        waitUntil(() -> host.top() instanceof AccountBalanceActivity && shownText("tv_balance").equals("¥1100"));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        host.tap("tv_balance_detail");
        // The new withdrawal is the first line of the details.
        waitUntil(() -> details() == 4 && firstDetail().equals("提现 -100"));
    }

    @Test
    public void withdrawScreenRefusesBadInputBeforeAsking() throws Exception {
        login("13900000001");
        host.start(AccountBalanceActivity.class.getName());
        waitUntil(() -> shownText("tv_balance").equals("¥1200"));
        host.tap("tv_withdraw_cash");
        // Each case holds an amount, an account and the expected toast. The cases are an empty
        // amount, a non-integer, zero, one more than the 1200 balance, and a blank account with a
        // valid amount.
        String[][] cases = {
                {"", "zhang@example.com", "请输入提现金额"},
                {"12.5", "zhang@example.com", "请输入正确的金额"},
                {"0", "zhang@example.com", "请输入正确的金额"},
                {"1201", "zhang@example.com", "提现金额不能超过余额"},
                {"1200", " ", "请输入支付宝账号"}};
        for (String[] c : cases) {
            host.type("et_withdraw_cash_money", c[0]);
            host.type("et_alipay", c[1]);
            host.tap("tv_withdraw");
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // No case got past the checks, so the form is still on top.
        assertEquals(WithdrawCashActivity.class, host.top().getClass());
    }
}
