/*
 * Receives WeChat's payment response and turns it into an app-internal broadcast, then closes.
 * onCreate and onNewIntent both pass the incoming intent to the WeChat API, which calls back
 * onResp. A pay response gets a message chosen by errCode and is sent as ACTION_WX_PAY with the
 * BroadcastManager extra keys.
 */
package com.pritatra.videoedu.qna.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.manager.BroadcastManagerConstants;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import util.base.BroadcastManager;

/**
 * WeChat starts this with the payment result (CoursePayActivity names it as the callback). The
 * result goes out as broadcast ACTION_WX_PAY: arg1 1 paid / 0 not, arg2 the errCode, obj the text
 * to show.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, which relies on onCreate having run first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the app id that CoursePayActivity registers
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // The API reads the response from the intent and calls onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest response once the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are broadcast; any other type just finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String message;
            // In the WeChat SDK, 0 means success and -2 means the user cancelled; every other code
            // counts as a failure.
            if (resp.errCode == 0) {
                message = getString(R.string.course_pay_success);
            } else if (resp.errCode == -2) {
                message = getString(R.string.course_pay_cancel);
            } else {
                message = getString(R.string.course_wx_pay_fail);
            }
            Intent intent = new Intent(BroadcastManager.getFullAction(this, BroadcastManagerConstants.ACTION_WX_PAY));
            intent.putExtra("extra_arg1", resp.errCode == 0 ? 1 : 0);
            intent.putExtra("extra_arg2", resp.errCode);
            intent.putExtra("extra_obj", message);
            sendBroadcast(intent);
        }
        // Runs for every response, so the activity shows no screen of its own.
        finish();
    }
}
