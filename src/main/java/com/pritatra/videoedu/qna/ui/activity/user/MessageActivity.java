/*
 * Shows the user's messages in a pull-to-refresh list loaded page by page from the server, and
 * marks them read when the user leaves. requestMessages is called from the list's refresh and
 * load-more callbacks. It works out the page number and tags the response with whether it was a
 * refresh. onHttpSuccess then replaces or appends the adapter's list, turns load-more on only
 * after a full page, and toggles the empty view. The error and prompt callbacks stop the refresh
 * indicator and hide the empty view. Both the back icon and the system back key send the
 * mark-as-read request before the screen closes.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import android.os.Bundle;
import android.view.View;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.user.MessageEntity;
import com.pritatra.videoedu.qna.entity.user.MessageListEntity;
import com.pritatra.videoedu.qna.http.request.user.GetMessageRequest;
import com.pritatra.videoedu.qna.http.request.user.GetMessageRequestEntity;
import com.pritatra.videoedu.qna.http.request.user.UpdateMsgToReadRequest;
import com.pritatra.videoedu.qna.http.request.user.UpdateMsgToReadRequestEntity;
import com.pritatra.videoedu.qna.http.response.user.GetMessageResponse;
import com.pritatra.videoedu.qna.http.response.user.UpdateMsgToReadResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;
import com.pritatra.videoedu.qna.ui.adapter.user.MessageAdapter;

import java.util.List;

import util.base.JsonEntity;
import util.http.HttpCallbackStorage;
import util.http.HttpManager;
import util.http.HttpResponse;
import util.widget.ptrllv.PullToRefreshListView;

public class MessageActivity extends SXHActivity {

    private static final String TAG = "MessageActivity";

    /**
     * Holds the loaded messages. Its list size sets the next page number, so it is the only record
     * of how far paging has gone.
     */
    private MessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBroadcast();
        setContentView(R.layout.user_activity_message);
        initViews();
    }

    private void initViews() {
        View v = findViewById(R.id.iv_back);
        v.setOnClickListener(onClickListener);

        PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
        ptrlv.setRefreshListener(refreshListener);
        // Load-more starts disabled and is only turned on by a response that returns a full page.
        ptrlv.setLoadMoreEnable(false);
        messageAdapter = new MessageAdapter(this);
        ptrlv.setAdapter(messageAdapter);
    }

    private PullToRefreshListView.RefreshListener refreshListener = new PullToRefreshListView.RefreshListener() {
        @Override
        public void onRefresh(PullToRefreshListView ptrlv) {
            requestMessages(true);
        }

        @Override
        public void onLoadMore(PullToRefreshListView ptrlv) {
            requestMessages(false);
        }
    };

    private void requestMessages(boolean refresh) {
        int pageNo = 1;
        if (!refresh) {
            // Pages are 1-based: with a page size of 10 and 20 messages loaded, 20/10 + 1 requests
            // page 3. A partial last page would round down to the same page, but load-more is
            // already off in that case.
            pageNo = messageAdapter.getMessages().size()/GetMessageRequestEntity.PAGE_SIZE + 1;
        }
        GetMessageRequestEntity getMessageRequestEntity = new GetMessageRequestEntity(GlobalManager.getUserId(this), pageNo);
        GetMessageRequest getMessageRequest = new GetMessageRequest(this, getMessageRequestEntity);
        // The refresh flag travels with the response object, so onHttpSuccess can tell replace
        // from append when the result arrives.
        GetMessageResponse getMessageResponse = new GetMessageResponse(this, MessageListEntity.class, refresh);

        HttpManager.startRequest(this, getMessageRequest, getMessageResponse, this);
    }

    @Override
    protected void onHttpSuccess(HttpResponse response) {
        super.onHttpSuccess(response);
        if (response instanceof GetMessageResponse) {
            PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
            ptrlv.stopRefresh();
            MessageListEntity messageListEntity = (MessageListEntity) response.getJsonEntity();
            List<MessageEntity> messages = messageListEntity.getMessages();
            // A page exactly PAGE_SIZE long means more may follow, so load-more is enabled;
            // anything shorter, including zero, disables it.
            if (messages.size() == GetMessageRequestEntity.PAGE_SIZE) {
                ptrlv.setLoadMoreEnable(true);
            } else {
                ptrlv.setLoadMoreEnable(false);
            }
            GetMessageResponse getMessageResponse = (GetMessageResponse) response;
            if (getMessageResponse.isRefresh()) {
                messageAdapter.setMessages(messages);
            } else {
                messageAdapter.addMessages(messages);
            }

            View v = findViewById(R.id.rl_empty);
            // The empty view shows only after a refresh that returns no messages; an empty
            // load-more page keeps the existing list visible.
            if (getMessageResponse.isRefresh() && messages.size() <= 0) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the back icon is handled here, and this listener is not gated by the clickable flag.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    requestUpdateMsgToRead();
                    finish();
                    break;
            	default:
                    break;
            }
        }
    };

    /**
     * Both callers finish the screen right after starting this request, so its result is not
     * waited for here.
     */
    private void requestUpdateMsgToRead() {
        UpdateMsgToReadRequestEntity updateMsgToReadRequestEntity = new UpdateMsgToReadRequestEntity(GlobalManager.getUserId(this));
        UpdateMsgToReadRequest updateMsgToReadRequest = new UpdateMsgToReadRequest(this, updateMsgToReadRequestEntity);
        UpdateMsgToReadResponse updateMsgToReadResponse = new UpdateMsgToReadResponse(this, JsonEntity.class);

        // 同时把个人中心页面的回调传入，让它们也收到结果
        HttpManager.startRequest(this, updateMsgToReadRequest, updateMsgToReadResponse, this, HttpCallbackStorage.getHttpCallback("PersonCenterFragment"), HttpCallbackStorage.getHttpCallback("TPersonCenterFragment"));
    }

    @Override
    protected void onHttpCallbackPrompt(HttpResponse response, String promptMessage) {
        super.onHttpCallbackPrompt(response, promptMessage);
        // A prompt for the message request clears the refreshing state and hides the empty view,
        // and leaves any loaded messages in place.
        if (response instanceof GetMessageResponse) {
            PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
            ptrlv.stopRefresh();
            findViewById(R.id.rl_empty).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onHttpError(HttpResponse response, String errorMessage) {
        super.onHttpError(response, errorMessage);
        if (response instanceof GetMessageResponse) {
            PullToRefreshListView ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
            ptrlv.stopRefresh();
            findViewById(R.id.rl_empty).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        requestUpdateMsgToRead();
        super.onBackPressed();
    }

    @Override
    protected String getHttpCallbackTag() {
        return TAG;
    }
}
