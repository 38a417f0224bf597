// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a share and billing service that no registry
// serves under this package and that is not rebuilt. Only the members the app calls.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public Options options;

    /**
     * callbackClassName: the activity of this app that receives the payment result.
     */
    public static class Options {
        public int callbackFlags;
        public String callbackClassName;
    }
}
