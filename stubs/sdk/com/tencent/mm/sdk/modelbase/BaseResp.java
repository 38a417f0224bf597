// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a share and billing service that no registry
// serves under this package and that is not rebuilt. Only the members the app calls.
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request. errCode: 0 done, -2 cancelled by the user, other values failed.
 */
public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
