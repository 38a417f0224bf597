/*
 * Lets the user withdraw part of the balance passed in by the starting intent. withdrawCash
 * validates the amount and the account field, then sends a withdraw request. On success, the
 * server's message is shown and the screen closes.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.SXHHttpEntity;
import com.pritatra.videoedu.qna.entity.user.BalanceEntity;
import com.pritatra.videoedu.qna.http.request.user.WithdrawRequest;
import com.pritatra.videoedu.qna.http.request.user.WithdrawRequestEntity;
import com.pritatra.videoedu.qna.http.response.user.WithdrawResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;

import util.base.JsonEntity;
import util.base.StringUtil;
import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ToastUtil;

public class WithdrawCashActivity extends SXHActivity{
	private static final String TAG = "WithdrawCashActivity";
	public static final String EXTRA_BALANCE = "extra_balance";
	
	/**
	 * Read from EXTRA_BALANCE in initDatas and dereferenced in initViews and withdrawCash. The
	 * starting intent must carry this extra, and initDatas must run before initViews.
	 */
	private BalanceEntity balanceEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBroadcast();
		setContentView(R.layout.user_activity_withdraw_cash);
		initDatas();
		initViews();
	}
	
	private void initDatas(){
		balanceEntity = (BalanceEntity) getIntent().getSerializableExtra(EXTRA_BALANCE);
	}
	
	private void initViews(){
		View backView = findViewById(R.id.iv_back);
		backView.setOnClickListener(this);
		
		View withdrawView = findViewById(R.id.tv_withdraw);
		withdrawView.setOnClickListener(this);
		
		TextView tv = (TextView) findViewById(R.id.tv_money);
		// The balance is concatenated with an empty string so it can serve as the string's format
		// argument.
		tv.setText(getString(R.string.user_remain_money,balanceEntity.getBalance()+""));
	}
	
	/**
	 * Checks run in order and stop at the first failure: empty amount, then a non-integer or
	 * non-positive amount, then an amount above the balance, then an empty account. With a balance
	 * of 50: "60" shows prompt4, "abc" or "12.5" fails parseInt and shows prompt3, and "30" with
	 * an account filled in sends the request.
	 */
	private void withdrawCash(){
		TextView tv = (TextView) findViewById(R.id.et_withdraw_cash_money);
		String moneyStr = tv.getText().toString().trim();
		if(StringUtil.isEmpty(moneyStr)){
			ToastUtil.showToast(this, R.string.user_withdraw_cash_prompt1);
		}else{
			try{
				int money = Integer.parseInt(moneyStr);
				if(money <= 0){
					ToastUtil.showToast(this, R.string.user_withdraw_cash_prompt3);
				}else if(money > balanceEntity.getBalance()){
					ToastUtil.showToast(this, R.string.user_withdraw_cash_prompt4);
				}else{
					tv = (TextView) findViewById(R.id.et_alipay);
					String alipay = tv.getText().toString().trim();
					if(StringUtil.isEmpty(alipay)){
						ToastUtil.showToast(this, R.string.user_alipay_prompt1);
					}else{
						showLoadingView();
						// The amount goes out as a whole integer, together with the user id and
						// the trimmed account text.
						WithdrawRequestEntity withdrawRequestEntity = new WithdrawRequestEntity(GlobalManager.getUserId(this),alipay,money);
						WithdrawRequest withdrawRequest = new WithdrawRequest(this, withdrawRequestEntity);
						WithdrawResponse withdrawResponse = new WithdrawResponse(this,JsonEntity.class);
						HttpManager.startRequest(this, withdrawRequest, withdrawResponse, this);
					}
				}
			}catch(Exception e){
				ToastUtil.showToast(this, R.string.user_withdraw_cash_prompt3);
			}
		}
	}
	
	@Override
	protected void onHttpSuccess(HttpResponse response) {
		super.onHttpSuccess(response);
		if(response instanceof WithdrawResponse){
			// The base entity carries the server's message, which is shown before the screen
			// closes.
			SXHHttpEntity sxhHttpEntity = (SXHHttpEntity) response.getBaseEntity();
			ToastUtil.showToast(this, sxhHttpEntity.getMessage());
			finish();
		}
	}
	
	/**
	 * Back closes the screen without sending anything; the withdraw button runs the checks in
	 * withdrawCash. Both act only while clickable is true.
	 */
	public void onClick(View v) {
		if(clickable){
			super.onClick(v);
			switch(v.getId()){
				case R.id.iv_back:
					finish();
					break;
				case R.id.tv_withdraw:
					withdrawCash();
					break;
			}
		}
	}

	@Override
	protected String getHttpCallbackTag() {
		return TAG;
	}

	
}
