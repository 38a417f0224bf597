/*
 * Keeps one process-wide wake lock in a lazily created singleton, so separate callers share a
 * single lock. Both acquire methods create the lock on first use, either from the caller's flags
 * or from a default dim-screen wake-up set, then acquire it unless it is already held.
 * releaseWakeLock releases the held lock and drops it, so the next acquire builds a new lock.
 */
package util.base;

import android.content.Context;
import android.os.PowerManager;

/*
 * This class allows device to remain awake for a while.
 */
public class WakeLockManager {

    /**
     * Created by getInstance on first use; the static methods read the lock through this instance.
     */
    private static WakeLockManager instance;

    private PowerManager.WakeLock wakeLock;

    private WakeLockManager() {

    }

    public static synchronized WakeLockManager getInstance() {
        if(instance == null) {
            instance = new WakeLockManager();
        }
        return instance;
    }

    public static void acquireWakeLock(Context context, int levelAndFlags) {
        // Called only to make sure instance is non-null before the field access below; its return
        // value is not needed.
        WakeLockManager.getInstance();
        // Flags take effect only when no lock exists. An existing lock keeps the flags it was
        // built with until releaseWakeLock clears it.
        if (instance.wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            instance.wakeLock = pm.newWakeLock(levelAndFlags, "My Lock");
        }

        if (!instance.wakeLock.isHeld())
            instance.wakeLock.acquire();
    }

    public static void acquireWakeLock(Context context) {
        WakeLockManager.getInstance();
        if (instance.wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            instance.wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "My Lock");
        }

        if (!instance.wakeLock.isHeld())
            instance.wakeLock.acquire();
    }

    public static void releaseWakeLock() {
        WakeLockManager.getInstance();
        if (instance.wakeLock != null && instance.wakeLock.isHeld()) {
            instance.wakeLock.release();
            // Clearing the field lets the next acquire build a fresh lock, possibly with different
            // flags.
            instance.wakeLock = null;
        }
    }
}
