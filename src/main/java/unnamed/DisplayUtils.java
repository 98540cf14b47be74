/*
 * Screen width taken from system resources, so no context is needed.
 */
package unnamed;

import android.content.res.Resources;

public class DisplayUtils {
    /** Screen width in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
