/*
 * Keeps flags and numbers in one private preferences file. Reads default to false or to the given
 * value. Writes use apply, so memory changes at once and the disk write happens later.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PlayStatistics {
    private static final String PREFS = "play_statistics";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
