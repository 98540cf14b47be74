/*
 * Ad hooks that a screen creates with its activity. Neither the banner call nor the interstitial
 * call loads any content, so the caller's flow always continues at once.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad network: no ad network is rebuilt. The banner container stays empty and
 * hidden, and the interstitial slot runs its callback at once.
 */
public class AdConfig {
    private Activity activity;
    private String adUnitId;

    public AdConfig(Activity activity) {
        this.activity = activity;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void attachBanner(ViewGroup container, boolean show) {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    public void showInterstitial(boolean isLast, ResultCallback callback) {
        // The callback is the only thing this call runs, so callers put their follow-up step in
        // it; a null callback makes the call do nothing.
        if (callback != null) callback.onAction();
    }

    public void destroy() {
        activity = null;
    }
}
