/*
 * Fragment counterpart of SXHActivity that keeps the attached activity and uses it for the
 * broadcast registration, toasts and dialogs. Subclasses call initBroadcast, which always adds
 * logout and exit to their actions, and override the login, logout and exit hooks, which do
 * nothing by default. Account error codes only show a dialog here, and checkLogin gates actions
 * behind a login dialog.
 */
package com.pritatra.videoedu.qna.ui.activity;

import android.app.Activity;
import android.os.Message;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.SXHHttpEntity;
import com.pritatra.videoedu.qna.manager.BroadcastManagerConstants;
import com.pritatra.videoedu.qna.manager.DialogUtil;
import com.pritatra.videoedu.qna.manager.GlobalManager;

import util.base.BroadcastListener;
import util.base.BroadcastManager;
import util.baseui.BaseFragment;
import util.http.HttpResponse;
import util.widget.ToastUtil;

public abstract class SXHFragment extends BaseFragment implements BroadcastListener
{
    private BroadcastManager broadcastManager;

    protected Activity activity;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The stored activity is the context for the broadcast registration, so initBroadcast must
        // run after onAttach or it registers with null.
        this.activity = activity;
    }

    public void showLoadingView()
    {
        showLoadingView(getString(R.string.app_loading_prompt));
    }

    /**
     * Only the first call registers; caller actions are followed by ACTION_LOGOUT and ACTION_EXIT.
     */
    protected void initBroadcast(int... actions)
    {
        if (broadcastManager == null)
        {
            // logout and exit are always listened to
            int[] defaultActions = new int[]{BroadcastManagerConstants.ACTION_LOGOUT, BroadcastManagerConstants.ACTION_EXIT};
            int[] actionsAll = new int[actions.length + defaultActions.length];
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
            broadcastManager = new BroadcastManager(activity, actionsAll);
            broadcastManager.setBroadcastListener(this);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        destoryBroadcast();
    }

    private void destoryBroadcast()
    {
        if (broadcastManager != null)
        {
            broadcastManager.onDestory();
            // Clearing the field lets a later initBroadcast register again, and a second destroy
            // does nothing.
            broadcastManager = null;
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
        if (resume)
        {
            ToastUtil.showToast(activity, errorMessage);
            dismissLoadingView();
        }
    }

    @Override
    protected void onHttpCallbackPrompt(HttpResponse response, String promptMessage)
    {
        super.onHttpCallbackPrompt(response, promptMessage);
        if (resume)
        {
            SXHHttpEntity httpEntity = (SXHHttpEntity) response.getBaseEntity();
            // Same five account codes as SXHActivity, but no userTokenError hook is called before
            // the dialog.
            if ("1501".equals(httpEntity.getCode()) || "1502".equals(httpEntity.getCode()) || "1503".equals(httpEntity.getCode()) || "1504".equals(httpEntity.getCode()) || "1028".equals(httpEntity.getCode()))
            {
                DialogUtil.showAccountErrorDialog(activity, httpEntity.getMessage());
            } else
            {
                onHttpCallbackPromptOverride(response, promptMessage);
            }
        }
    }

    protected void onHttpCallbackPromptOverride(HttpResponse response, String promptMessage)
    {
        ToastUtil.showToast(activity, promptMessage);
        dismissLoadingView();
    }

    @Override
    public void notifyBroadcastInThread(Message message)
    {

    }

    @Override
    public void notifyBroadcastInUiThread(Message msg)
    {
        // Download and payment broadcasts are not dispatched here and fall through to default.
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

            default:
                break;
        }
    }

    protected void broadcastLogin()
    {

    }

    /**
     * Unlike the activity, logout and exit do nothing here by default, so the fragment stays until
     * a subclass reacts.
     */
    protected void broadcastLogout()
    {

    }

    protected void broadcastExit()
    {

    }

    /**
     * Returns true when the user is logged in; otherwise it shows the login dialog and returns
     * false, so callers should stop the action.
     */
    protected boolean checkLogin()
    {
        if (GlobalManager.isLogin(activity))
        {
            return true;
        } else
        {
            DialogUtil.showCheckLoginDialog(activity);
            return false;
        }
    }
}
