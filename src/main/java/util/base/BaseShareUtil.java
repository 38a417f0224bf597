/*
 * Returns the single private "share_data" preferences file that the app's settings helpers, such
 * as ShareUtil, read and write.
 */
package util.base;

import android.content.Context;
import android.content.SharedPreferences;

public class BaseShareUtil {
    private static final String SHARE_NAME = "share_data";

    /**
     * The app-wide preferences file.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
    }
}
