package util.http;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Starts HTTP requests on worker threads; the result comes back on the main thread to each
 * callback given.
 */
public class HttpManager {
    private static final Set<HttpTask> runningTasks = Collections.synchronizedSet(new HashSet<HttpTask>());

    /**
     * Null callbacks are skipped. With no callbacks the request still runs and saves its data.
     */
    public static void startRequest(Context context, HttpRequest httpRequest, HttpResponse httpResponse, HttpCallback... callbacks) {
        httpResponse.setHttpCallbacks(callbacks);
        HttpTask task = new HttpTask(context, httpRequest, httpResponse);
        runningTasks.add(task);
        task.start();
    }

    /**
     * Interrupts every running task: one that has not sent yet skips the network and its
     * callbacks. Later requests run as usual.
     */
    public static void destory() {
        synchronized (runningTasks) {
            for (HttpTask task : runningTasks) {
                task.setInterrupt(true);
            }
            runningTasks.clear();
        }
    }

    static void removeTask(HttpTask task) {
        runningTasks.remove(task);
    }
}
