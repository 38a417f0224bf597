/*
 * Lists the user's balance history in a pull-to-refresh list that is paged from the server. A
 * pull-down refresh requests page 1 and replaces the adapter's rows. A load-more computes the next
 * page from how many rows the adapter already holds, and its rows are appended. Each response
 * records whether it came from a refresh, so onHttpSuccess knows whether to replace or append.
 * Load-more is enabled only after a page comes back full. The success, prompt and error callbacks
 * all stop the list's refresh indicator.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import android.os.Bundle;
import android.view.View;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.user.BalanceDetailEntity;
import com.pritatra.videoedu.qna.entity.user.BalanceDetailListEntity;
import com.pritatra.videoedu.qna.http.request.user.SelectFinanceDetailRequest;
import com.pritatra.videoedu.qna.http.request.user.SelectFinanceDetailRequestEntity;
import com.pritatra.videoedu.qna.http.response.user.SelectFinanceDetailResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.adapter.user.BalanceDetailAdapter;

import java.util.List;

import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ptrllv.PullToRefreshListView;

public class BalanceDetailActivity extends SXHActivity
{
    private static final String TAG = "BalanceDetailActivity";

    /**
     * Holds the rows being shown. The size of its list decides the next page number to request.
     */
    private BalanceDetailAdapter balanceDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initBroadcast();
        setContentView(R.layout.user_activity_balance_detail);
        initViews();
    }

    private void initViews()
    {
        View v = findViewById(R.id.iv_back);
        v.setOnClickListener(this.onClickListener);
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView)this.findViewById(R.id.ptrlv);
        pullToRefreshListView.setRefreshListener(this.refreshListener);
        // Load-more starts off disabled. onHttpSuccess turns it on only when a page returns
        // exactly PAGE_SIZE rows.
        pullToRefreshListView.setLoadMoreEnable(false);
        balanceDetailAdapter = new BalanceDetailAdapter(this);
        pullToRefreshListView.setAdapter(balanceDetailAdapter);
    }

    /**
     * A pull-down maps to refresh=true, which loads page 1. A load-more maps to refresh=false,
     * which loads the next page.
     */
    private PullToRefreshListView.RefreshListener refreshListener = new PullToRefreshListView.RefreshListener()
    {
        @Override
        public void onRefresh(PullToRefreshListView ptrlv)
        {
            requestSelectFinanceDetail(true);
        }

        @Override
        public void onLoadMore(PullToRefreshListView ptrlv)
        {
            requestSelectFinanceDetail(false);
        }
    };

    private void requestSelectFinanceDetail(boolean refresh)
    {
        int pageNo = 1;
        // With a page size of 20 and 40 rows loaded, 40/20+1 gives page 3. Integer division means
        // 45 rows also gives page 3, so a partial page would be requested again.
        if(!refresh)
        {
            // 每页 20 条
            pageNo = balanceDetailAdapter.getBalanceDetails().size()/ SelectFinanceDetailRequestEntity.PAGE_SIZE+1;
        }
        SelectFinanceDetailRequestEntity selectFinanceDetailRequestEntity = new SelectFinanceDetailRequestEntity(GlobalManager.getUserId(this),pageNo);
        SelectFinanceDetailRequest selectFinanceDetailRequest = new SelectFinanceDetailRequest(this,selectFinanceDetailRequestEntity);
        // The refresh flag travels on the response object, so the success callback can tell
        // replace from append without any shared field.
        SelectFinanceDetailResponse selectFinanceDetailResponse = new SelectFinanceDetailResponse(this,BalanceDetailListEntity.class,refresh);
        HttpManager.startRequest(this,selectFinanceDetailRequest,selectFinanceDetailResponse,this);
    }

    @Override
    protected void onHttpSuccess(HttpResponse response)
    {
        super.onHttpSuccess(response);
        if(response instanceof SelectFinanceDetailResponse)
        {
            PullToRefreshListView ptrlv = (PullToRefreshListView)findViewById(R.id.ptrlv);
            ptrlv.stopRefresh();
            BalanceDetailListEntity balanceDetailListEntity = (BalanceDetailListEntity) response.getJsonEntity();
            List<BalanceDetailEntity> balanceDetails = balanceDetailListEntity.getBalanceDetails();
            // A full page suggests there may be more rows, so load-more stays on. A short page or
            // an empty one turns it off.
            if(balanceDetails.size()== SelectFinanceDetailRequestEntity.PAGE_SIZE)
            {
                ptrlv.setLoadMoreEnable(true);
            }
            else
            {
                ptrlv.setLoadMoreEnable(false);
            }

            SelectFinanceDetailResponse selectFinanceDetailResponse = (SelectFinanceDetailResponse)response;
            // A refresh replaces the adapter's contents. A load-more appends to them.
            if(selectFinanceDetailResponse.isRefresh())
            {
                balanceDetailAdapter.setBalanceDetails(balanceDetails);
            }
            else
            {
                balanceDetailAdapter.addBalanceDetails(balanceDetails);
            }

            View v = findViewById(R.id.rl_empty);
            // The empty placeholder shows only when a refresh returns no rows. An empty load-more
            // page keeps the existing rows and hides the placeholder.
            if(selectFinanceDetailResponse.isRefresh() && balanceDetails.size()<=0)
            {
                v.setVisibility(View.VISIBLE);
            }
            else
            {
                v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onHttpCallbackPrompt(HttpResponse response, String promptMessage)
    {
        super.onHttpCallbackPrompt(response, promptMessage);
        // On a prompt, the indicator stops and the placeholder is hidden. The rows already in the
        // adapter are left as they were.
        if(response instanceof SelectFinanceDetailResponse)
        {
            PullToRefreshListView ptrlv = (PullToRefreshListView)findViewById(R.id.ptrlv);
            ptrlv.stopRefresh();
            findViewById(R.id.rl_empty).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onHttpError(HttpResponse response, String errorMessage)
    {
        super.onHttpError(response, errorMessage);
        // Errors are handled the same way as prompts: the indicator stops, the placeholder is
        // hidden, and the adapter is left unchanged.
        if(response instanceof SelectFinanceDetailResponse)
        {
            PullToRefreshListView ptrlv = (PullToRefreshListView)findViewById(R.id.ptrlv);
            ptrlv.stopRefresh();
            findViewById(R.id.rl_empty).setVisibility(View.GONE);
        }
    }

    /**
     * Back uses its own listener instead of the activity's onClick, so this path does not check
     * the clickable flag.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected String getHttpCallbackTag()
    {
        // This is the tag the HTTP layer gets from getHttpCallbackTag for this activity's
        // requests.
        return TAG;
    }
}
