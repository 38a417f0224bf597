// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a share and billing service that no registry
// serves under this package and that is not rebuilt. Only the members the app calls.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Implemented by the activity that WeChat starts with a result (WXPayEntryActivity).
 */
public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
