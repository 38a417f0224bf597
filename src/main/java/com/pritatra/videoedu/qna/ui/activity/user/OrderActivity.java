/*
 * Shows the logged-in user's orders in a pull-to-refresh list that loads one page at a time.
 * Pull-down and load-more both go through requestOrders, which builds the page request for
 * GlobalManager.getUserId. It tags the response with whether it was a refresh, so onHttpSuccess
 * can replace the adapter's list or append to it. The list view's load-more switch is the paging
 * state: it is turned on only after a full page arrives. The empty view is shown only after a
 * refresh that returned no orders.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import android.os.Bundle;
import android.view.View;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.user.OrderEntity;
import com.pritatra.videoedu.qna.entity.user.OrderListEntity;
import com.pritatra.videoedu.qna.http.request.user.SelectOrderListRequest;
import com.pritatra.videoedu.qna.http.request.user.SelectOrderListRequestEntity;
import com.pritatra.videoedu.qna.http.response.user.SelectOrderListResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.adapter.user.OrderAdapter;

import java.util.List;

import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ptrllv.PullToRefreshListView;

public class OrderActivity extends SXHActivity{

    private static final String TAG = "OrderActivity";

    private OrderAdapter orderAdapter;

    /**
     * Pull-down always restarts from page 1. Load-more asks for the page after those already held
     * by the adapter.
     */
    private PullToRefreshListView.RefreshListener refreshListener = new PullToRefreshListView.RefreshListener() {
        @Override
        public void onRefresh(PullToRefreshListView ptrlv) {
            requestOrders(true);
        }

        @Override
        public void onLoadMore(PullToRefreshListView ptrlv) {
            requestOrders(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBroadcast();
        setContentView(R.layout.user_activity_order);
        initViews();
    }

    private void initViews() {
        View v = findViewById(R.id.iv_back);
        v.setOnClickListener(onClickListener);

        PullToRefreshListView ptrlv = (PullToRefreshListView)findViewById(R.id.ptrlv);
        ptrlv.setRefreshListener(refreshListener);
        // Load-more stays off until onHttpSuccess sees a full page, so an empty or short first
        // result never triggers a next-page request.
        ptrlv.setLoadMoreEnable(false);
        View head = layoutInflater.inflate(R.layout.app_layout_header,null);
        ptrlv.addHeaderView(head);

        orderAdapter = new OrderAdapter(this);
        ptrlv.setAdapter(orderAdapter);
    }

    /**
     * Passing refresh into SelectOrderListResponse carries the flag through the asynchronous call,
     * so onHttpSuccess knows whether to replace or append.
     */
    private void requestOrders(boolean refresh){
        int pageNo = 1;
        if(!refresh){
            // Integer division of the loaded count gives the next page. If PAGE_SIZE were 10 and
            // 20 orders were loaded, 20/10 + 1 = 3. Because load-more is enabled only after full
            // pages, the count is normally a whole multiple of PAGE_SIZE.
            pageNo =orderAdapter.getOrders().size()/SelectOrderListRequestEntity.PAGE_SIZE + 1;
        }
        SelectOrderListRequestEntity selectOrderListRequestEntity = new SelectOrderListRequestEntity(GlobalManager.getUserId(this),pageNo);
        SelectOrderListRequest selectOrderListRequest = new SelectOrderListRequest(this,selectOrderListRequestEntity);
        SelectOrderListResponse selectOrderListResponse = new SelectOrderListResponse(this, OrderListEntity.class,refresh);
        HttpManager.startRequest(this,selectOrderListRequest,selectOrderListResponse,this);
    }

    @Override
    protected void onHttpSuccess(HttpResponse response) {
        super.onHttpSuccess(response);
        // Other responses reaching this callback are left to the superclass.
        if(response instanceof SelectOrderListResponse){
            PullToRefreshListView ptrlv = (PullToRefreshListView)findViewById(R.id.ptrlv);
            ptrlv.stopRefresh();
            OrderListEntity orderListEntity = (OrderListEntity)response.getJsonEntity();
            List<OrderEntity> orders = orderListEntity.getOrders();
            // A page exactly PAGE_SIZE long may have more after it, so load-more is enabled. Any
            // shorter page marks the end.
            if(orders.size() == SelectOrderListRequestEntity.PAGE_SIZE){
                ptrlv.setLoadMoreEnable(true);
            }else{
                ptrlv.setLoadMoreEnable(false);
            }
            SelectOrderListResponse selectOrderListResponse = (SelectOrderListResponse)response;
            if(selectOrderListResponse.isRefresh())
                orderAdapter.setOrders(orders);
            else
                orderAdapter.addOrders(orders);

            View v = findViewById(R.id.rl_empty);
            // A load-more that returns nothing keeps the earlier orders visible, so the empty view
            // is limited to refreshes.
            if(selectOrderListResponse.isRefresh() && orders.size() <= 0){
                v.setVisibility(View.VISIBLE);
            }else{
                v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onHttpCallbackPrompt(HttpResponse response, String promptMessage) {
        // On a prompt or an error the spinner is stopped and the empty view hidden. The adapter
        // keeps whatever orders it already had.
        super.onHttpCallbackPrompt(response, promptMessage);
        if(response instanceof SelectOrderListResponse){
            PullToRefreshListView ptrlv = (PullToRefreshListView)findViewById(R.id.ptrlv);
            ptrlv.stopRefresh();
            View v = findViewById(R.id.rl_empty);
            v.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onHttpError(HttpResponse response, String errorMessage) {
        super.onHttpError(response, errorMessage);
        if(response instanceof SelectOrderListResponse){
            PullToRefreshListView ptrlv = (PullToRefreshListView)findViewById(R.id.ptrlv);
            ptrlv.stopRefresh();
            View v = findViewById(R.id.rl_empty);
            v.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getHttpCallbackTag() {
        return TAG;
    }

    /**
     * The back arrow is the only view wired to this listener, and it closes the screen.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
