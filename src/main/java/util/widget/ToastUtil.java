package util.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new one replaces the one still showing.
 */
public class ToastUtil {
    private static Toast toast;

    public static void showToast(Context context, String text) {
        showToast(context, text, 0);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId), 0);
    }

    public static void showToast(Context context, int resId, int durationMs) {
        showToast(context, context.getString(resId), durationMs);
    }

    /**
     * durationMs over 2000 shows the long toast, otherwise the short one.
     */
    public static void showToast(Context context, String text, int durationMs) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
