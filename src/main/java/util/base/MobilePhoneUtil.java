/*
 * Reads device state through a Context: network connectivity from ConnectivityManager, screen size
 * and aspect class from display metrics, and external storage mount state.
 */
package util.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

public class MobilePhoneUtil {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // No active network (null info) counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isWifiNetWork(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A connected mobile network gives false; only a connected network of type TYPE_WIFI
        // counts.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service yields null, which both callers treat as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The screen's aspect ratio (long side to short side), to the nearest of 4:3 (1), 8:5 (2)
     * and 16:9 or longer (0).
     */
    public static int getScreenScale(Context context) {
        int width = getScreenWidth(context);
        int height = getScreenHeight(context);
        // Zero or negative metrics would make the division meaningless, so they report 0.
        if (width <= 0 || height <= 0) {
            return 0;
        }
        // Long side over short side, so portrait and landscape give the same class. The thresholds
        // are midpoints, about 1.467 and 1.689; for example 1280x800 gives 1.6, which falls
        // between them, so 2.
        float ratio = (float) Math.max(width, height) / Math.min(width, height);
        if (ratio < (4f / 3f + 8f / 5f) / 2f) {
            return 1;
        } else if (ratio < (8f / 5f + 16f / 9f) / 2f) {
            return 2;
        }
        return 0;
    }

    public static boolean isSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
