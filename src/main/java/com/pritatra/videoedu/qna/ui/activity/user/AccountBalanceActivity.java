/*
 * Shows the logged-in user's account balance and links to the cash withdrawal and balance detail
 * screens. The balance is fetched again each time the activity resumes. The parsed BalanceEntity
 * is kept in a field so that the withdrawal screen can be handed it as an intent extra. Clicks
 * reach onClick through the activity itself, and HTTP results come back through the overridden
 * onHttpSuccess.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.user.BalanceEntity;
import com.pritatra.videoedu.qna.http.request.user.GetBalanceRequest;
import com.pritatra.videoedu.qna.http.request.user.GetBalanceRequestEntity;
import com.pritatra.videoedu.qna.http.response.user.GetBalanceResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;

import util.http.HttpManager;
import util.http.HttpResponse;

public class AccountBalanceActivity extends SXHActivity
{
    private static final String TAG = "AccountBalanceActivity";

    /**
     * Holds the result of the latest successful balance request. It stays null until the first
     * response arrives, so a withdraw tap before then puts null under "extra_balance".
     */
    private BalanceEntity balanceEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initBroadcast();
        setContentView(R.layout.user_activity_account_balance);
        initViews();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Requesting in onResume rather than onCreate means the shown balance is fetched again
        // every time the screen returns to the foreground, for example after coming back from
        // WithdrawCashActivity.
        requestBalance();
    }

    private void requestBalance()
    {
        GetBalanceRequestEntity getBalanceRequestEntity = new GetBalanceRequestEntity(GlobalManager.getUserId(this));
        GetBalanceRequest getBalanceRequest = new GetBalanceRequest(this,getBalanceRequestEntity);
        GetBalanceResponse getBalanceResponse = new GetBalanceResponse(this,BalanceEntity.class);
        // The activity is both the context and the callback. The response carries
        // BalanceEntity.class, and onHttpSuccess casts getJsonEntity to that type.
        HttpManager.startRequest(this,getBalanceRequest,getBalanceResponse,this);
    }

    private void initViews()
    {
        View v = findViewById(R.id.iv_back);
        v.setOnClickListener(this);
        findViewById(R.id.tv_withdraw_cash).setOnClickListener(this);
        findViewById(R.id.tv_balance_detail).setOnClickListener(this);
    }

    @Override
    protected void onHttpSuccess(HttpResponse response)
    {
        super.onHttpSuccess(response);
        // Only the balance response is handled here; any other response gets only the base class
        // handling.
        if(response instanceof GetBalanceResponse)
        {
            balanceEntity = (BalanceEntity) response.getJsonEntity();
            TextView tv = (TextView)findViewById(R.id.tv_balance);
            // The numeric balance is turned into a string by concatenating it with "" and is
            // passed as the format argument of user_account_balance1.
            tv.setText(getString(R.string.user_account_balance1,""+balanceEntity.getBalance()));
        }
    }

    @Override
    public void onClick(View v)
    {
        // clickable is a base class flag. While it is false, every tap here is ignored, including
        // back.
        if(clickable)
        {
            super.onClick(v);
            switch (v.getId())
            {
                case R.id.iv_back:
                    finish();
                    break;
                // 提现
                case R.id.tv_withdraw_cash:
                    Intent intent = new Intent(this,WithdrawCashActivity.class);
                    intent.putExtra("extra_balance",this.balanceEntity);
                    startActivity(intent);
                    break;
                // 余额明细
                case R.id.tv_balance_detail:
                    intent = new Intent(this,BalanceDetailActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    protected String getHttpCallbackTag()
    {
        // This tag is what the HTTP layer gets from getHttpCallbackTag for this activity's
        // requests.
        return TAG;
    }
}
