// Stand-in for the Alipay SDK (com.alipay.sdk.app), a billing service that is not served by any
// registry and is not rebuilt. It answers unpaid: every payment comes back cancelled (6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /**
     * Only tests may set this, to get a successful payment (9000) back. Main code never does.
     */
    public static boolean paid = false;

    public PayTask(Activity activity) {
    }

    /**
     * Returns at once with Alipay's result format: "resultStatus={..};memo={..};result={..}".
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={cancelled: no Alipay here};result={}";
    }
}
