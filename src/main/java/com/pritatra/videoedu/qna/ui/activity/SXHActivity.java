/*
 * Abstract base activity that adds broadcast subscription and shared handling of HTTP errors and
 * prompts. Subclasses call initBroadcast with their own actions and override the no-op or finish
 * hooks that notifyBroadcastInUiThread dispatches to. Prompts carrying one of five account error
 * codes call userTokenError and show an account error dialog. Other prompts and all errors show a
 * toast and hide the loading view, and only while resume is set.
 */
package com.pritatra.videoedu.qna.ui.activity;

import android.os.Bundle;
import android.os.Message;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.SXHHttpEntity;
import com.pritatra.videoedu.qna.manager.BroadcastManagerConstants;
import com.pritatra.videoedu.qna.manager.DialogUtil;

import util.base.BroadcastListener;
import util.base.BroadcastManager;
import util.baseui.BaseActivity;
import util.http.HttpResponse;
import util.widget.ToastUtil;

public abstract class SXHActivity extends BaseActivity implements BroadcastListener
{
    private BroadcastManager broadcastManager;

    public void showLoadingView()
    {
        showLoadingView(getString(R.string.app_loading_prompt));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only the first call registers; later calls are ignored, even if they pass different actions.
     */
    protected void initBroadcast(int... actions)
    {
        if (broadcastManager == null)
        {
            // logout and exit are always listened to
            int[] defaultActions = new int[]{BroadcastManagerConstants.ACTION_LOGOUT, BroadcastManagerConstants.ACTION_EXIT};
            int[] actionsAll = new int[actions.length + defaultActions.length];
            // Caller actions come first and the defaults follow, so actions {A} gives {A,
            // ACTION_LOGOUT, ACTION_EXIT}, and no arguments gives just the two defaults.
            for (int i = 0; i < actionsAll.length; i++)
            {
                if (i < actions.length)
                {
                    actionsAll[i] = actions[i];
                } else
                {
                    actionsAll[i] = defaultActions[i - actions.length];
                }
            }
            broadcastManager = new BroadcastManager(this, actionsAll);
            broadcastManager.setBroadcastListener(this);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        destoryBroadcast();
    }

    private void destoryBroadcast()
    {
        if (broadcastManager != null)
        {
            broadcastManager.onDestory();
        }
    }

    @Override
    protected void onHttpSuccess(HttpResponse response)
    {
        super.onHttpSuccess(response);

    }

    @Override
    protected void onHttpError(HttpResponse response, String errorMessage)
    {
        super.onHttpError(response, errorMessage);
        // Nothing is shown unless resume is set, so responses that arrive while it is unset show
        // no toast.
        if (resume)
        {
            ToastUtil.showToast(this, errorMessage);
            dismissLoadingView();
        }
    }

    @Override
    protected void onHttpCallbackPrompt(HttpResponse response, String promptMessage)
    {
        super.onHttpCallbackPrompt(response, promptMessage);
        if (resume)
        {
            // The cast assumes every response's base entity is an SXHHttpEntity.
            SXHHttpEntity httpEntity = (SXHHttpEntity) response.getBaseEntity();
            // These five codes trigger userTokenError before the dialog; any other code falls
            // through to the overridable prompt handler.
            if ("1501".equals(httpEntity.getCode()) || "1502".equals(httpEntity.getCode()) || "1503".equals(httpEntity.getCode()) || "1504".equals(httpEntity.getCode()) || "1028".equals(httpEntity.getCode()))
            {
                userTokenError();
                DialogUtil.showAccountErrorDialog(this, httpEntity.getMessage());
            } else
            {
                onHttpCallbackPromptOverride(response, promptMessage);
            }
        }
    }

    /**
     * By default shows the prompt as a toast and hides the loading view; subclasses override this
     * to handle prompts themselves.
     */
    protected void onHttpCallbackPromptOverride(HttpResponse response, String promptMessage)
    {
        ToastUtil.showToast(this, promptMessage);
        dismissLoadingView();
    }

    @Override
    public void notifyBroadcastInThread(Message message)
    {

    }

    @Override
    public void notifyBroadcastInUiThread(Message msg)
    {
        switch (msg.what)
        {
            case BroadcastManagerConstants.ACTION_LOGIN:
                broadcastLogin();
                break;

            case BroadcastManagerConstants.ACTION_LOGOUT:
                broadcastLogout();
                break;

            case BroadcastManagerConstants.ACTION_EXIT:
                broadcastExit();
                break;
            case BroadcastManagerConstants.ACTION_DOWNLOAD_APP:
                broadcastDownloadApp(msg.arg1, msg.arg2);
                break;
            // For messages with what 5, arg1 equal to 1 means success, and obj must be non-null
            // because toString is called on it.
            case 5:
                broadcastWXPay(msg.arg1 == 1, msg.obj.toString());
                break;
            default:
                break;
        }
    }

    protected void broadcastWXPay(boolean success, String message)
    {

    }

    protected void userTokenError()
    {

    }

    protected void broadcastLogin()
    {

    }

    /**
     * By default both logout and exit close the activity.
     */
    protected void broadcastLogout()
    {
        finish();
    }

    protected void broadcastExit()
    {
        finish();
    }

    /**
     * Receives the status code and progress that DownloadService broadcasts; it does nothing by
     * default.
     */
    protected void broadcastDownloadApp(int type, int progress)
    {

    }
}
