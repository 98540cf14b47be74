/*
 * A ProgressBar that always spins indeterminately and uses the platform's default progress style
 * when no style attribute is given.
 */
package com.solririo.cursopowerppt.ypylibs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** An indeterminate round progress view. */
public class CircularProgressBar extends ProgressBar {
    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Called after super, so it overrides any determinate setting from the XML attributes.
        setIndeterminate(true);
    }
}
