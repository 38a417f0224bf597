/*
 * Fragment counterpart of BaseActivity: it stays registered in HttpCallbackStorage under its tag
 * from onCreate to onDestroy, tracks resume, debounces clicks and routes HTTP results to three
 * overridable hooks. The loading view belongs to the host activity, so it shows only when that
 * activity is a BaseActivity.
 */
package util.baseui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import util.http.HttpCallback;
import util.http.HttpCallbackStorage;
import util.http.HttpResponse;

/**
 * Base of the fragments: HTTP results by tag, the click debounce, and the loading view of its
 * BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, HttpCallback {
    private static final long CLICK_INTERVAL = 500;

    protected boolean clickable = true;
    protected boolean resume;
    protected LayoutInflater layoutInflater;

    /**
     * Main-looper handler, so the clickable reset runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable clickableRunnable = new Runnable() {
        @Override
        public void run() {
            clickable = true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflater comes from the host activity, which is attached by the time onCreate runs.
        layoutInflater = LayoutInflater.from(getActivity());
        // Registering in onCreate lets managers created during a subclass's onCreate find this
        // fragment at once.
        HttpCallbackStorage.putHttpCallback(getHttpCallbackTag(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        resume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resume = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tag stays when a newer callback has taken it, and the pending click reset is dropped
        // so it does not run after destruction.
        HttpCallbackStorage.removeHttpCallback(getHttpCallbackTag(), this);
        handler.removeCallbacks(clickableRunnable);
    }

    protected abstract String getHttpCallbackTag();

    public void showLoadingView(String message) {
        Activity activity = getActivity();
        // When the fragment is detached, getActivity() is null and instanceof is false, so nothing
        // happens.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingView(message);
        }
    }

    public void dismissLoadingView() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissLoadingView();
        }
    }

    /**
     * Same debounce as BaseActivity.onClick.
     */
    @Override
    public void onClick(View v) {
        // Each click removes the pending reset before posting a new one, so clickable turns true
        // 500 ms after the last click.
        clickable = false;
        handler.removeCallbacks(clickableRunnable);
        handler.postDelayed(clickableRunnable, CLICK_INTERVAL);
    }

    /**
     * Same routing as BaseActivity.onHttpCallback.
     */
    @Override
    public void onHttpCallback(HttpResponse response) {
        // The task error is checked first, because the base entity is set only once a reply has
        // been parsed.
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
