// Stand-in for the WeChat SDK (com.tencent.mm.sdk), a share and billing service that no registry
// serves under this package and that is not rebuilt. Only the members the app calls.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {

    public IMediaObject mediaObject;
    public String title;
    public String description;

    /**
     * Nothing is sent from here, so the thumbnail is not kept.
     */
    public void setThumbImage(Bitmap thumb) {
    }

    public interface IMediaObject {
    }
}
