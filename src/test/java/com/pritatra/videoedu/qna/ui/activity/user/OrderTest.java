/*
 * Opens the order list from the home screen's person centre for a given account and checks the
 * rows the list draws. It checks order ids newest first and one row's name, price, period and
 * formatted pay time. It also checks that a second page of two rows loads when the end is reached,
 * that no third page follows, and that the empty view shows once the server's stored orders for
 * the user are removed.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pritatra.videoedu.qna.AppTest;
import com.pritatra.videoedu.qna.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The student's paid orders, newest first, paged by 20, and the empty view. */
public class OrderTest extends AppTest {

    private void openOrders(String mobile) throws Exception {
        login(mobile);
        host.start(HOME);
        host.tap("rl_person_center");
        host.tap("ll_order");
    }

    @Test
    public void studentSeesPaidOrdersNewestFirstTwentyAtATime() throws Exception {
        openOrders("13800000002");
        // At least 20 rows means the first page has been drawn.
        waitUntil(() -> rows(host.top(), "ptrlv", "tv_order_id").size() >= 20);
        assertEquals(Arrays.asList("订单号：o1003", "订单号：o1024"), rows(host.top(), "ptrlv", "tv_order_id").subList(0, 2));
        // The expected pay time is built with SimpleDateFormat from the same millisecond value, so
        // it follows the JVM's default time zone and not a fixed text.
        assertEquals(Arrays.asList("高一数学培优", "¥1399", "10课时", "支付时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(1738465200000L)),
                Arrays.asList(rows(host.top(), "ptrlv", "tv_name").get(0), rows(host.top(), "ptrlv", "tv_price").get(0),
                        rows(host.top(), "ptrlv", "tv_period").get(0), rows(host.top(), "ptrlv", "tv_time").get(0)));

        ListView list = (ListView) host.top().findViewById(R.id.ptrlv);
        // Selecting the second-to-last row scrolls to the end and loads the next page; this
        // account's 22 orders add 2 rows, the last being o1004.
        list.setSelection(list.getCount() - 2);
        waitUntil(() -> rows(host.top(), "ptrlv", "tv_order_id").size() == 22);
        assertEquals("订单号：o1004", rows(host.top(), "ptrlv", "tv_order_id").get(21));
        list.setSelection(list.getCount() - 2);
        // A second scroll to the end must load nothing, and the 300 ms wait gives any extra
        // request time to add rows before the count is checked.
        host.waitMs(300);
        assertEquals(22, rows(host.top(), "ptrlv", "tv_order_id").size());
        assertEquals(View.GONE, host.top().findViewById(R.id.rl_empty).getVisibility());
    }

    @Test
    public void noPaidOrderShowsTheEmptyView() throws Exception {
        // stored returns the server's own list, so removing user s1001's orders before login
        // changes what the server replies.
        List<JsonObject> orders = stored("orders");
        orders.removeIf(order -> order.get("userId").getAsString().equals("s1001"));
        openOrders("13800000001");
        waitUntil(() -> host.top().findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(host.top(), "ptrlv", "tv_order_id").size());
    }
}
