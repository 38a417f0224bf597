package util.base;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * Formats a time in milliseconds with a SimpleDateFormat pattern, in the default locale.
     */
    public static String getFormatTimeByTimeMillis(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(timeMillis));
    }
}
