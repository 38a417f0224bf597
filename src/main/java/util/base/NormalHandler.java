package util.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread Handler that forwards each message to its callback, so messages may be sent
 * from any thread.
 */
public class NormalHandler<T extends HandlerCallback> extends Handler {
    private final T callback;

    public NormalHandler(T callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.handleMessage(msg);
    }
}
