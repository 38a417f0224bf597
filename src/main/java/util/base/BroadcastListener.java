package util.base;

import android.os.Message;

/**
 * Receives the broadcasts of a BroadcastManager; msg.what is the int action.
 */
public interface BroadcastListener {
    /**
     * Called straight from the receiver.
     */
    void notifyBroadcastInThread(Message message);

    /**
     * Called afterwards on the main thread.
     */
    void notifyBroadcastInUiThread(Message msg);
}
