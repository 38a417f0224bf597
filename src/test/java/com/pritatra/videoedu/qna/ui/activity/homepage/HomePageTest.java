package com.pritatra.videoedu.qna.ui.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.pritatra.videoedu.qna.AppTest;
import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.ui.activity.app.HomeActivity;
import com.pritatra.videoedu.qna.ui.activity.app.WebViewActivity;
import com.pritatra.videoedu.qna.ui.activity.course.BuyCourseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import util.widget.DynamicImageView;
import util.widget.LoopersView;

public class HomePageTest extends AppTest {

    /** The carousel, held still as under a finger, once its three banners are in. */
    private LoopersView carousel() {
        LoopersView lv = (LoopersView) host.find("lv");
        waitUntil(() -> lv.getChildCount() == 3);
        lv.setAutoScroll(false);
        return lv;
    }

    @Test
    public void bannersShowForAVisitorAndOpenTheirLinks() throws Exception {
        host.start(HOME);
        // The update offer comes first; "later" puts it away.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        host.tap("button2");
        LoopersView lv = carousel();
        waitUntil(() -> ((DynamicImageView) lv.getChildAt(1).findViewById(R.id.div)).getSrcBitmap() != null);

        // The carousel holds the previous, current and next banner: b3, b1 and b2 of the seed.
        host.tap("div", 1);
        assertEquals(WebViewActivity.class, host.top().getClass());
        assertEquals("免费试听", ((TextView) host.find("tv_title")).getText().toString());
        assertEquals(server.getUrl() + "/service/static/freeTrial.html",
                shadowOf((WebView) host.find("wv")).getLastLoadedUrl());
        host.back();

        // A product banner asks a visitor to log in first; once logged in it opens the products.
        host.tap("div", 2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.user_no_login), shadowOf(dialog).getMessage().toString());
        host.tap("button1");
        host.type("et_account", "13800000001");
        host.type("et_password", "123456");
        host.tap("btn_login");
        waitUntil(() -> host.top() instanceof HomeActivity);
        carousel();
        host.tap("div", 2);
        assertEquals(BuyCourseActivity.class, host.top().getClass());
        // Back while the products load would only put the loading view away.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        host.back();

        host.tap("ll_free_try");
        assertEquals(server.getUrl() + "/service/static/freeTrial.html",
                shadowOf((WebView) host.find("wv")).getLastLoadedUrl());
        host.back();
        host.tap("ll_test");
        assertEquals(TestingListActivity.class, host.top().getClass());
    }
}
