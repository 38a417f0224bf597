/*
 * Covers the buy-course list by grade, the full product list, the product detail opened by object
 * or by id, and the pay screen. Payment results come from static flags on PayTask and
 * WXAPIFactory, which unpaid() resets after each test. The server's orders are read through
 * stored("orders"). openPay records how many there were, so newOrders returns only the orders a
 * test created. Each pay test checks the toast, the screen on top and the stored order fields.
 */
package com.pritatra.videoedu.qna.ui.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.pritatra.videoedu.qna.AppTest;
import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseProductEntity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Course packages by grade, the product detail and paying through the payment stand-ins. */
public class CoursePayTest extends AppTest {
    /**
     * Order count when openPay ran; newOrders slices from here, so without openPay it stays 0 and
     * the slice covers every order.
     */
    private int seededOrders;

    @After
    public void unpaid() {
        // Static flags outlive a test, so they go back to no Alipay payment, WeChat not installed
        // and error code -2, which the WeChat test meets as a cancel.
        PayTask.paid = false;
        WXAPIFactory.installed = false;
        WXAPIFactory.payErrCode = -2;
    }

    private void startWith(Intent intent) {
        host.top().startActivity(intent);
        // A fixed 50 ms wait lets the started activity come up before the next step reads
        // host.top().
        host.waitMs(50);
    }

    private void toast(int id) {
        waitUntil(() -> app().getString(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The student opens the detail of product pd801 by its id and taps buy. */
    private void openPay() throws Exception {
        List<JsonObject> orders = stored("orders");
        // The count is taken before login and payment, so every order created later lies in the
        // tail of the list.
        seededOrders = orders.size();
        login("13800000001");
        host.start(HOME);
        startWith(new Intent(host.top(), CourseDetailActivity.class).putExtra(CourseDetailActivity.EXTRA_COURSE_PRODUCT_ID, "pd801"));
        // The detail loads the product by id, so its name is awaited before buying.
        waitUntil(() -> "初二数学同步提高".equals(((TextView) host.find("tv_name")).getText().toString()));
        host.tap("tv_buy");
        assertTrue(host.top() instanceof CoursePayActivity);
    }

    /** The orders the server stored after its seed. */
    private List<JsonObject> newOrders() throws Exception {
        List<JsonObject> orders = stored("orders");
        // A view of the server's list from the recorded count to its end.
        return orders.subList(seededOrders, orders.size());
    }

    @Test
    public void buyCourseListsTheProductsOfEachGradeAndBuyIsNotAvailable() throws Exception {
        login("13800000001");
        host.start(HOME);
        host.tap("rl_person_center");
        host.tap("ll_buy_course");
        waitUntil(() -> rows(host.top(), "ptrlv", "tv_name").size() == 2);
        // Grade 8 is checked first and lists its two products; tapping grade 10 replaces the rows
        // with no wait.
        assertTrue(((android.widget.RadioButton) host.find("rb_grade8")).isChecked());
        assertEquals(Arrays.asList("初二数学同步提高", "初二物理入门"), rows(host.top(), "ptrlv", "tv_name"));
        host.tap("rb_grade10");
        assertEquals(Arrays.asList("高一数学培优", "高一函数专题"), rows(host.top(), "ptrlv", "tv_name"));
        host.tap("tv_buy");
        // On this list, buy only toasts that the function is not available.
        toast(R.string.course_none_function);
    }

    @Test
    public void buyCourseDetailListsEveryProduct() throws Exception {
        login("13800000001");
        host.start(HOME);
        startWith(new Intent(host.top(), BuyCourseDetailActivity.class));
        // This screen lists all 12 products at once.
        waitUntil(() -> rows(host.top(), "ptrlv", "tv_name").size() == 12);
        assertEquals("¥3599", rows(host.top(), "ptrlv", "tv_price").get(10));
    }

    @Test
    public void courseDetailShowsAPassedProductAndTellsAnUnknownId() throws Exception {
        CourseProductEntity product = new CourseProductEntity();
        // A product passed as an extra is shown at once: the description is asserted without a
        // wait.
        product.parseJsonString("{\"id\":\"pd802\",\"name\":\"初二物理入门\",\"description\":\"力与运动\"}");
        login("13800000001");
        host.start(HOME);
        startWith(new Intent(host.top(), CourseDetailActivity.class).putExtra(CourseDetailActivity.EXTRA_COURSE_PRODUCT, product));
        assertEquals("力与运动", ((TextView) host.find("tv_content")).getText().toString());
        host.tap("iv_back");
        startWith(new Intent(host.top(), CourseDetailActivity.class).putExtra(CourseDetailActivity.EXTRA_COURSE_PRODUCT_ID, "pd0"));
        // An unknown id ends in the not-found toast, and buy then stays on the detail.
        waitUntil(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
        host.tap("tv_buy");
        assertTrue(host.top() instanceof CourseDetailActivity);
    }

    @Test
    public void alipayComesBackCancelledAndTheOrderStaysUnpaid() throws Exception {
        openPay();
        assertEquals("同步课  初二  初二数学同步提高", ((TextView) host.find("tv_info")).getText().toString());
        assertEquals("确认支付 ¥1999", ((TextView) host.find("tv_confirm")).getText().toString());
        // Alipay is the default channel, and confirm stores an order before paying. A cancel still
        // leaves one order for s1001 and pd801, with amount 1999, channel 0 and status 0.
        host.tap("tv_confirm");
        toast(R.string.course_pay_cancel);
        assertTrue(host.top() instanceof CoursePayActivity);
        assertEquals(1, newOrders().size());
        JsonObject order = newOrders().get(0);
        assertEquals(Arrays.asList("s1001", "pd801", "1999", "0", "0"), Arrays.asList(order.get("userId").getAsString(),
                order.get("productId").getAsString(), order.get("amount").getAsString(), order.get("channel").getAsString(),
                order.get("status").getAsString()));
    }

    @Test
    public void wechatIsNotInstalledAndTheOrderStaysUnpaid() throws Exception {
        openPay();
        // Choosing rl_weixin makes the order's channel 1, and without WeChat installed its status
        // stays 0.
        host.tap("rl_weixin");
        host.tap("tv_confirm");
        toast(R.string.user_wechat_not_installed);
        assertTrue(host.top() instanceof CoursePayActivity);
        assertEquals("1", newOrders().get(0).get("channel").getAsString());
        assertEquals("0", newOrders().get(0).get("status").getAsString());
    }

    @Test
    public void paidAlipayFinishesThePayScreen() throws Exception {
        // With paid set before openPay, confirm succeeds and the pay screen closes back to the
        // detail.
        PayTask.paid = true;
        openPay();
        host.tap("tv_confirm");
        toast(R.string.course_pay_success);
        waitUntil(() -> host.top() instanceof CourseDetailActivity);
    }

    @Test
    public void wechatResultComesBackThroughItsEntryScreen() throws Exception {
        WXAPIFactory.installed = true;
        openPay();
        host.tap("rl_weixin");
        host.tap("tv_confirm");
        toast(R.string.course_pay_cancel);
        assertTrue(host.top() instanceof CoursePayActivity);

        // With error code 0 the next confirm succeeds; each confirm stores its own order, so the
        // cancelled one and this one make two.
        WXAPIFactory.payErrCode = 0;
        host.tap("tv_confirm");
        toast(R.string.course_pay_success);
        waitUntil(() -> host.top() instanceof CourseDetailActivity);
        assertEquals(2, newOrders().size());
    }
}
