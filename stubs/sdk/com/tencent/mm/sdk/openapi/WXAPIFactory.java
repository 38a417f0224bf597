// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a share and billing service that no registry
// serves under this package and that is not rebuilt. WeChat counts as not installed, so sendReq
// answers false and nothing is paid or shared; only tests may switch it on.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    /**
     * Test switch only (main code never sets it): true makes WeChat count as installed.
     */
    public static boolean installed = false;

    /**
     * Test switch only: the errCode an installed WeChat pays with. -2 (cancelled) unless a test
     * sets 0 (paid).
     */
    public static int payErrCode = -2;

    private static final String EXTRA_PAY_ERR_CODE = "_wxapi_payresp_errcode";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId;

            @Override
            public boolean registerApp(String appId) {
                registeredAppId = appId;
                return installed;
            }

            @Override
            public void unregisterApp() {
                registeredAppId = null;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            /**
             * An installed WeChat answers a payment by starting the request's callback activity,
             * which hands its intent to handleIntent.
             */
            @Override
            public boolean sendReq(BaseReq req) {
                if (!installed || registeredAppId == null) {
                    return false;
                }
                if (req instanceof PayReq) {
                    Intent intent = new Intent();
                    intent.setClassName(context, ((PayReq) req).options.callbackClassName);
                    intent.putExtra(EXTRA_PAY_ERR_CODE, payErrCode);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_PAY_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return ConstantsAPI.COMMAND_PAY_BY_WX;
                    }
                };
                resp.errCode = intent.getIntExtra(EXTRA_PAY_ERR_CODE, -2);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
