/*
 * Guards an AppBarLayout's coordinator behaviour against nested scroll and fling callbacks that
 * arrive with no target view. Such calls are dropped before they reach AppBarLayout.Behavior, and
 * every other call passes through unchanged. The two constructors match the parent's, so the
 * behaviour can be created in code or inflated from a layout attribute.
 */
package com.behavior.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/** An AppBarLayout.Behavior that ignores nested scroll and fling events without a target. */
public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {
    public FixAppBarLayoutBehavior() {
        super();
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        // A null target returns before super runs, so the app bar does not move and nothing is
        // written into consumed.
        if (target == null) return;
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, View target,
                                 float velocityX, float velocityY, boolean consumed) {
        // Short-circuits to false for a null target, so super is never called and the fling is
        // reported as not consumed.
        return target != null && super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
