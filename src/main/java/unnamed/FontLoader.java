/*
 * Loads a font resource and never returns null, so callers can apply the result directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

public class FontLoader {
    /** The font resource, or the default typeface when it can't be loaded. */
    public static Typeface getFont(Context context, int fontRes) {
        try {
            Typeface typeface = ResourcesCompat.getFont(context, fontRes);
            // A null result or a thrown error falls through to the default typeface.
            if (typeface != null) return typeface;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Typeface.DEFAULT;
    }
}
