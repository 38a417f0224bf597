// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a share and billing service that no registry
// serves under this package and that is not rebuilt. Only the members the app calls.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {

    /**
     * BaseResp.getType() of a payment result.
     */
    public static final int COMMAND_PAY_BY_WX = 5;
}
