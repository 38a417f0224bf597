/*
 * String checks for emptiness and mobile-number format.
 */
package util.base;

import java.util.regex.Pattern;

public class StringUtil {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * An 11-digit mobile number starting with 1.
     */
    public static boolean isMobile(String s) {
        // Null is rejected before the pattern, and matches() needs the whole string to fit.
        return s != null && MOBILE.matcher(s).matches();
    }
}
