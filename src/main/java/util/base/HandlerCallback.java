package util.base;

import android.os.Message;

/**
 * Receives the messages of a NormalHandler.
 */
public interface HandlerCallback {
    void handleMessage(Message msg);
}
