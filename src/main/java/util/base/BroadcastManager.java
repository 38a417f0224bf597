/*
 * Sends and receives in-app broadcasts whose actions are ints turned into package-qualified
 * strings by getFullAction. The constructor registers one receiver for the given actions. Each
 * matching intent becomes a Message, which goes first to the listener on the receiving thread and
 * then, as a copy, to the main thread. onDestory unregisters the receiver and drops queued
 * main-thread calls.
 */
package util.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * App-internal broadcasts named by int actions. A received intent becomes a Message with
 * what = action, arg1/arg2 from the int extras "extra_arg1"/"extra_arg2" and obj from the
 * String extra "extra_obj" ("" when absent).
 */
public class BroadcastManager {
    private static final String EXTRA_ARG1 = "extra_arg1";
    private static final String EXTRA_ARG2 = "extra_arg2";
    private static final String EXTRA_OBJ = "extra_obj";

    private Context context;
    private int[] actions;
    private BroadcastListener broadcastListener;
    /**
     * Bound to the main looper, so the UI call runs on the main thread whatever thread builds this
     * object.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Read once, so both callbacks go to the same listener even if the field is changed or
            // cleared meanwhile.
            final BroadcastListener listener = broadcastListener;
            if (listener == null) {
                return;
            }
            // The intent's action is compared with each registered action in turn, and the first
            // match is delivered.
            for (int action : actions) {
                if (getFullAction(context, action).equals(intent.getAction())) {
                    Message msg = new Message();
                    msg.what = action;
                    // Absent int extras become 0.
                    msg.arg1 = intent.getIntExtra(EXTRA_ARG1, 0);
                    msg.arg2 = intent.getIntExtra(EXTRA_ARG2, 0);
                    String obj = intent.getStringExtra(EXTRA_OBJ);
                    msg.obj = obj == null ? "" : obj;
                    listener.notifyBroadcastInThread(msg);

                    // A copy, so the main-thread call does not see changes the thread callback
                    // made to msg.
                    final Message uiMsg = Message.obtain(msg);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.notifyBroadcastInUiThread(uiMsg);
                        }
                    });
                    // One intent is delivered at most once, even if the same action was passed
                    // twice.
                    return;
                }
            }
        }
    };

    /**
     * Registers one receiver for all the given actions.
     */
    public BroadcastManager(Context context, int... actions) {
        this.context = context;
        // The array is kept as passed and is needed by onReceive to turn the string action back
        // into its int.
        this.actions = actions;
        IntentFilter filter = new IntentFilter();
        for (int action : actions) {
            filter.addAction(getFullAction(context, action));
        }
        // From Android 13 the receiver is registered as not exported, so other apps cannot deliver
        // to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void setBroadcastListener(BroadcastListener broadcastListener) {
        this.broadcastListener = broadcastListener;
    }

    /**
     * Unregisters the receiver and drops the pending main-thread calls.
     */
    public void onDestory() {
        // Call only once per instance: unregistering a receiver that is no longer registered
        // throws IllegalArgumentException.
        context.unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
        broadcastListener = null;
    }

    public static String getFullAction(Context context, int action) {
        // A package a.b and action 3 give "a.b.broadcast.action.3".
        return context.getPackageName() + ".broadcast.action." + action;
    }
}
