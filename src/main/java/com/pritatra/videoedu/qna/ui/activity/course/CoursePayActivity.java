/*
 * Lets the user pay for one course product passed in the launching intent, using Alipay (channel
 * 0) or WeChat Pay (channel 1), chosen with the two option rows. Confirming sends the user id,
 * product id and selected channel to the server, and the channel in the returned order info picks
 * the payment path. The Alipay path runs the SDK's blocking pay call on a worker thread and hands
 * the result string back as a MSG_ALIPAY message, which handleMessage parses. The WeChat path
 * builds a PayReq from the returned fields and sends it through the IWXAPI registered in onCreate;
 * on success either path closes the screen.
 */
package com.pritatra.videoedu.qna.ui.activity.course;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseProductEntity;
import com.pritatra.videoedu.qna.entity.course.OrderInfoEntity;
import com.pritatra.videoedu.qna.http.request.course.DoPayRequest;
import com.pritatra.videoedu.qna.http.request.course.DoPayRequestEntity;
import com.pritatra.videoedu.qna.http.response.course.DoPayResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import util.base.StringUtil;
import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ToastUtil;

/**
 * 课程支付
 */
public class CoursePayActivity extends SXHActivity
{
    private static final String TAG = "CoursePayActivity";
    
    /**
     * Intent extra key; its value must be a Serializable CourseProductEntity, because initViews
     * reads the product without a null check.
     */
    public static final String EXTRA_COURSE = "extra_course";
    
    /**
     * The what value that links the Alipay worker thread's result to the MSG_ALIPAY branch of
     * handleMessage.
     */
    private static final int MSG_ALIPAY = 1;
    
    private CourseProductEntity courseProduct;
    
    /**
     * Selected payment channel: the Alipay row sets 0 and the WeChat row sets 1. It starts at 0,
     * so Alipay is preselected when refreshChannel first runs.
     */
    private int channel = 0;
        
    /**
     * Created and registered in onCreate, used for the install check and sendReq, and unregistered
     * in onDestroy.
     */
    private IWXAPI iwxapi ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        initBroadcast(5);
        
        setContentView(R.layout.course_activity_pay);
        
        // initDatas must run before initViews, which dereferences courseProduct, and
        // setContentView must come first so that findViewById can find the views.
        initDatas();
        
        initViews();
        
        // The same app id string goes to both createWXAPI and registerApp; the API is used only
        // later, once an order with channel 1 comes back.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onDestroy()
    {
        // Unregisters before super.onDestroy, so the registration made in onCreate ends with the
        // activity.
        if (iwxapi != null)
        {
            iwxapi.unregisterApp();
        }
        super.onDestroy();
    }

    private void initDatas()
    {
        courseProduct = (CourseProductEntity)getIntent().getSerializableExtra(EXTRA_COURSE);
    }
    
    private void initViews()
    {
        View v = findViewById(R.id.iv_back);
        v.setOnClickListener(this);
        
        v = findViewById(R.id.rl_alipay);
        v.setOnClickListener(this);
        
        v = findViewById(R.id.rl_weixin);
        v.setOnClickListener(this);
        
        v = findViewById(R.id.tv_confirm);
        v.setOnClickListener(this);
        
        TextView tv = (TextView) findViewById(R.id.tv_info);
        // Type, grade and name are joined with two copies of the app_empty string resource between
        // each pair.
        String empty = getString(R.string.app_empty) + getString(R.string.app_empty);
        tv.setText(courseProduct.getTypeName()+ empty + courseProduct.getGradeName() + empty + courseProduct.getName());
        
        refreshChannel();
        
        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        // The preferential price is converted to a string and formatted into course_pay_confirm,
        // so the confirm button shows the amount.
        tvConfirm.setText(getString(R.string.course_pay_confirm, ""+courseProduct.getPreferentialPrice()));
    }
    
    private void refreshChannel()
    {
        // Only the selected channel's indicator is visible; INVISIBLE rather than GONE keeps the
        // row layout unchanged.
        if (channel == 0)
        {
            View v = findViewById(R.id.iv_alipay);
            v.setVisibility(View.VISIBLE);
            v = findViewById(R.id.iv_weixin);
            v.setVisibility(View.INVISIBLE);
        }
        else
        {
            View v = findViewById(R.id.iv_alipay);
            v.setVisibility(View.INVISIBLE);
            v = findViewById(R.id.iv_weixin);
            v.setVisibility(View.VISIBLE);
        }
    }
    
    private void doPay()
    {
        showLoadingView();
        
        // The request carries the current channel, but the reply's channel, not this field,
        // decides which SDK runs.
        DoPayRequestEntity doPayRequestEntity = new DoPayRequestEntity(GlobalManager.getUserId(this), courseProduct.getId(), channel);
        DoPayRequest doPayRequest = new DoPayRequest(this, doPayRequestEntity);
        DoPayResponse doPayResponse = new DoPayResponse(this, OrderInfoEntity.class);
        HttpManager.startRequest(this, doPayRequest, doPayResponse, this);
    }

    @Override
    protected void onHttpSuccess(HttpResponse response)
    {
        super.onHttpSuccess(response);
        
        if (response instanceof DoPayResponse)
        {
            dismissLoadingView();
            
            OrderInfoEntity orderInfoEntity = (OrderInfoEntity)response.getJsonEntity();
            // Channel 0 goes to Alipay and 1 to WeChat; any other value does nothing beyond
            // dismissing the loading view.
            if (orderInfoEntity.getChannel() == 0)
            {
                doAlipay(orderInfoEntity);
            }
            else if (orderInfoEntity.getChannel() == 1)
            {
                doWeixinPay(orderInfoEntity);
            }
        }
    }

    private void doAlipay(final OrderInfoEntity orderInfoEntity)
    {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and only
        // passes its result back as a message.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                PayTask alipay = new PayTask(CoursePayActivity.this);
                String result = alipay.pay(orderInfoEntity.getOrderInfo(), true);
                // An empty result sends no message, so the user sees no toast.
                if (!StringUtil.isEmpty(result))
                {
                    Message msg = new Message();
                    msg.what = MSG_ALIPAY;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        
        switch (msg.what)
        {
            case MSG_ALIPAY:
                // Splits the result on ';' and takes each field's value between its 'name={' tag
                // and its last '}'. For the field resultStatus={9000}, the start is 0 + 14 and the
                // end is 18, so resultStatus becomes 9000.
                String[] result = msg.obj.toString().split(";");
                String resultStatus = "";
                String memo = "";
                for (String a:result)
                {
                    if (a.startsWith("resultStatus"))
                    {
                        String tag = "resultStatus={";
                        resultStatus = a.substring(a.indexOf(tag)+tag.length(), a.lastIndexOf("}"));
                    }
                    
                    if (a.startsWith("memo"))
                    {
                        String tag = "memo={";
                        memo = a.substring(a.indexOf(tag)+tag.length(), a.lastIndexOf("}"));
                    }
                }
                
                // A status of 9000 shows the success string and closes the screen, and 8000 shows
                // the parsed memo text. Any other status, including the empty string left when no
                // resultStatus field was found, shows the cancel string.
                if ("9000".equals(resultStatus))
                {
                    ToastUtil.showToast(this, R.string.course_pay_success);
                    finish();
                }
                else if ("8000".equals(resultStatus))
                {
                    ToastUtil.showToast(this, memo);
                }
                else
                {
                    ToastUtil.showToast(this, R.string.course_pay_cancel);
                }
                
                break;
    
            default:
                break;
        }
    }

    private void doWeixinPay(OrderInfoEntity orderInfoEntity)
    {
        // Without the WeChat app no request is sent, and the order from the server goes unused.
        if (!iwxapi.isWXAppInstalled())
        {
            ToastUtil.showToast(this, R.string.user_wechat_not_installed);
        }
        else
        {
            // Every field is copied from the server's order reply; nothing here is computed on the
            // device.
            PayReq request = new PayReq();
            request.appId = orderInfoEntity.getAppId();
            request.partnerId = orderInfoEntity.getPartnerId();
            request.prepayId = orderInfoEntity.getPrepayId();
            request.packageValue = orderInfoEntity.getPackageValue();
            request.nonceStr = orderInfoEntity.getNonceStr();
            request.timeStamp = orderInfoEntity.getTimeStamp();
            request.sign = orderInfoEntity.getSign();
            
            request.options = new PayReq.Options();
            request.options.callbackFlags = 0;
            // Names WXPayEntryActivity as the class the WeChat SDK is to call back with the
            // payment result.
            request.options.callbackClassName = WXPayEntryActivity.class.getName();
            
            // A false return gets the failure toast. A true return is not treated as success: the
            // screen stays open until broadcastWXPay reports one.
            if(!iwxapi.sendReq(request))
            {
                ToastUtil.showToast(this, R.string.course_wx_pay_fail);
            } 
        }
    }
    
    @Override
    protected void broadcastWXPay(boolean success, String prompt)
    {
        // The prompt is shown whether or not payment succeeded; only success closes the screen.
        ToastUtil.showToast(this, prompt);
        if (success)
        {
            finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        // clickable comes from the base class; while it is false, every click here, including
        // back, is ignored.
        if(clickable)
        {
            super.onClick(v);
            
            switch (v.getId())
            {
                case R.id.iv_back:
                    finish();
                    break;
                    
                case R.id.rl_alipay:
                    channel = 0;
                    refreshChannel();
                    break;
                    
                case R.id.rl_weixin:
                    channel = 1;
                    refreshChannel();
                    break;
                    
                case R.id.tv_confirm:
                    // Each tap starts a new order request with the channel selected at that
                    // moment.
                    doPay();
                    break;
    
                default:
                    break;
            }
        }
    }

    @Override
    protected String getHttpCallbackTag()
    {
        // Tag for this screen's HTTP callbacks, handed to the base class.
        return TAG;
    }
}
