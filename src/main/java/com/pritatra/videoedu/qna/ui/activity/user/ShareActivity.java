/*
 * Sends a web-page message about the app through the WeChat SDK, either to a chat or to the
 * timeline. onCreate creates and registers the IWXAPI handle, and onDestroy unregisters it. Both
 * share rows go through sendToWeChat, which checks that WeChat is installed, builds the message
 * with a 160 by 160 thumbnail drawn from the launcher icon, and hands the request to the SDK.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import util.widget.ToastUtil;

public class ShareActivity extends SXHActivity
{
    private static final String TAG="ShareActivity";
    
    /**
     * Set in onCreate and unregistered in onDestroy; sendToWeChat uses it without a null check.
     */
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initBroadcast();
        setContentView(R.layout.user_activity_share);
        initViews();
        
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initViews()
    {
        View v=findViewById(R.id.iv_back);
        v.setOnClickListener(this);
        v=findViewById(R.id.ll_wechat);
        v.setOnClickListener(this);
        v=findViewById(R.id.ll_friends);
        v.setOnClickListener(this);
    }
    
    @Override
    protected void onDestroy()
    {
		if(iwxapi!=null)
			iwxapi.unregisterApp();
    	
		super.onDestroy();
    }
    
    /**
     * true targets the timeline scene and false a single chat; the ll_friends row passes true and
     * the ll_wechat row passes false.
     */
    private void sendToWeChat(boolean timeline)
	{
		if (!iwxapi.isWXAppInstalled())
		{
			ToastUtil.showToast(this, R.string.user_wechat_not_installed);
		}
		else
		{
			String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.pritatra.videoedu.qna";
			Bitmap thumb = getThumb();

			WXWebpageObject webObj = new WXWebpageObject();
			webObj.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = webObj;
			msg.title = getString(R.string.app_name);
			msg.description =getString(R.string.user_share_text);
			msg.setThumbImage(thumb);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Each request gets a transaction id of "webpage" followed by the current millisecond
			// count.
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = timeline?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
			iwxapi.sendReq(req);
		}
	}
    
    private String buildTransaction(String type)
	{
		// A null type gives the millisecond count alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
    
    /**
     * Scales the launcher icon to fit inside a 160 by 160 white square, keeping its aspect ratio
     * and centring it along the axis it does not fill.
     */
    private Bitmap getThumb()
	{
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.app_ic_launcher);

		Bitmap thumb = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
		Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect dst = new Rect(0, 0, thumb.getWidth(), thumb.getHeight());
		// The aspect ratios are compared by cross-multiplying instead of dividing. This is true
		// when the icon is relatively taller than the square, so its height fills 160 and its
		// narrower width is centred: a 100x200 icon gets width 100*160/200 = 80, left 40 and right
		// 120.
		if ((bitmap.getWidth() * thumb.getHeight()) < (bitmap.getHeight() * thumb.getWidth()))
		{
			int width = (bitmap.getWidth() * thumb.getHeight()) / bitmap.getHeight();
			dst.left = (thumb.getWidth() - width) / 2;
			dst.right = thumb.getWidth() - dst.left;
		}
		else
		{
			int height = (bitmap.getHeight() * thumb.getWidth()) / bitmap.getWidth();
			dst.top = (thumb.getHeight() - height) / 2;
			dst.bottom = thumb.getHeight() - dst.top;
		}

		Canvas canvas = new Canvas(thumb);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The white fill shows in the margins left around the scaled icon.
		canvas.drawColor(0xFFFFFFFF);
		canvas.drawBitmap(bitmap, src, dst, paint);
		return thumb;
	}
    
    @Override
    public void onClick(View v)
    {
        if(clickable)
        {
            super.onClick(v);
            switch(v.getId())
            {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ll_wechat:
            	sendToWeChat(false);
                break;

            case R.id.ll_friends:
            	sendToWeChat(true);
                break;
            }
        }
    }

	@Override
	protected String getHttpCallbackTag()
	{
		return TAG;
	}
}
