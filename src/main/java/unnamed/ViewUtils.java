/*
 * Sets a view's elevation through ViewCompat and ignores a null view.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewUtils {
    public static void setElevation(View view, float elevation) {
        if (view != null) ViewCompat.setElevation(view, elevation);
    }
}
