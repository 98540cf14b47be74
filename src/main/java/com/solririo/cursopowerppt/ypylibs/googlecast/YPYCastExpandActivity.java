/*
 * Adds a cast route button to the options menu of the cast framework's expanded controller, on top
 * of whatever menu the parent builds.
 */
package com.solririo.cursopowerppt.ypylibs.googlecast;

import android.view.Menu;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.solririo.cursopowerppt.R;

/**
 * The cast framework's expanded controller, with a cast button in its menu.
 */
public class YPYCastExpandActivity extends ExpandedControllerActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // If inflating or wiring the button fails, the error is only logged, so the controller
        // screen still opens and the parent's menu stays.
        try {
            getMenuInflater().inflate(R.menu.menu_cast_expand, menu);
            CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.action_cast_expand_route);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
