/*
 * A divider decoration that swaps in a given drawable.
 */
package com.solririo.cursopowerppt.ypylibs.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.DividerItemDecoration;

/** Draws the given drawable between items (orientation as in LinearLayoutManager). */
public class ListDividerDecoration extends DividerItemDecoration {
    public ListDividerDecoration(Context context, int orientation, Drawable divider) {
        super(context, orientation);
        // With a null divider, the drawable that DividerItemDecoration takes from the theme stays
        // in use.
        if (divider != null) setDrawable(divider);
    }
}
