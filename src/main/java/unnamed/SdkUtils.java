/*
 * Runtime API level checks that let callers guard newer platform calls on older devices.
 */
package unnamed;

import android.os.Build;

public class SdkUtils {
    /** BlendModeColorFilter exists from API 29. */
    public static boolean supportsBlendMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Window.setStatusBarColor exists from API 21. */
    public static boolean supportsSystemBarColor() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
