/*
 * Debug logging, where String.valueOf prints a null message as the text "null".
 */
package unnamed;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
