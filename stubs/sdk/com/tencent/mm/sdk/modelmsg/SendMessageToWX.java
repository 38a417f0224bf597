// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a share and billing service that no registry
// serves under this package and that is not rebuilt. Only the members the app calls.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        /**
         * scene: a chat, or the friends' timeline.
         */
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
