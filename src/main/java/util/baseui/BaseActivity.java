package util.baseui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import util.base.HandlerCallback;
import util.base.NormalHandler;
import util.http.HttpCallback;
import util.http.HttpCallbackStorage;
import util.http.HttpResponse;

/**
 * Base of the screens: HTTP results by tag, a main-thread handler, the loading view and a click
 * debounce.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener, HandlerCallback, HttpCallback {
    /**
     * After an accepted click, clickable stays false for this long (ms).
     */
    private static final long CLICK_INTERVAL = 500;

    protected boolean clickable = true;
    protected boolean resume;
    protected NormalHandler<HandlerCallback> handler = new NormalHandler<HandlerCallback>(this);
    protected LayoutInflater layoutInflater;

    private ProgressDialog loadingDialog;

    private Runnable clickableRunnable = new Runnable() {
        @Override
        public void run() {
            clickable = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = getLayoutInflater();
        // Registered here, not in onResume, so managers created in a subclass's onCreate can look
        // this screen up at once.
        HttpCallbackStorage.putHttpCallback(getHttpCallbackTag(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpCallbackStorage.removeHttpCallback(getHttpCallbackTag(), this);
        dismissLoadingView();
        handler.removeCallbacksAndMessages(null);
    }

    protected abstract String getHttpCallbackTag();

    public void showLoadingView(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingView() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Subclasses act only while clickable and call this first, which blocks further clicks for
     * CLICK_INTERVAL.
     */
    @Override
    public void onClick(View v) {
        clickable = false;
        handler.removeCallbacks(clickableRunnable);
        handler.postDelayed(clickableRunnable, CLICK_INTERVAL);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Routes a result: a task error to onHttpError, a successful reply to onHttpSuccess and any
     * other reply to onHttpCallbackPrompt with the server's message.
     */
    @Override
    public void onHttpCallback(HttpResponse response) {
        if (response.getTaskError() != HttpResponse.TaskError.NONE) {
            onHttpError(response, response.getErrorMessage());
        } else if (response.getBaseEntity().isSuccess()) {
            onHttpSuccess(response);
        } else {
            onHttpCallbackPrompt(response, response.getBaseEntity().getMessage());
        }
    }

    protected void onHttpSuccess(HttpResponse response) {
    }

    protected void onHttpError(HttpResponse response, String errorMessage) {
    }

    protected void onHttpCallbackPrompt(HttpResponse response, String promptMessage) {
    }
}
