/*
 * Shared base for the app's screens on top of YPYFragmentActivity. onCreate inflates the subclass
 * layout, binds views, creates a DataManager for the category lists, restores fragments, calls
 * initHelper and finally calls refreshContent, which subclasses extend. Once initCast succeeds,
 * the cast helper is registered in onResume and unregistered in onPause, and its state listener is
 * removed in onDestroy. Subclasses hook in through getLayoutId, refreshContent,
 * onResumeAfterPause, updateCastMenu and onPlaylistUpdated. showAdThen routes actions through a
 * play counter, and queueAndPlay sends a course to the receiver.
 */
package com.solririo.cursopowerppt;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.solririo.cursopowerppt.dataMng.DataManager;
import com.solririo.cursopowerppt.model.CourseModel;
import com.solririo.cursopowerppt.ypylibs.activity.YPYFragmentActivity;
import com.solririo.cursopowerppt.ypylibs.fragment.YPYFragmentConfigModel;
import com.solririo.cursopowerppt.ypylibs.googlecast.CastController;

import java.util.ArrayList;

import unnamed.AdConfig;
import unnamed.PlayStatistics;
import unnamed.ResultCallback;

/**
 * Base of the main screen and the player: sets the layout from getLayoutId(), binds the
 * views, keeps the per-category lists, the ad container and the cast helper.
 */
public abstract class CourseFragmentActivity extends YPYFragmentActivity {
    /**
     * The bundle passed to onCreate, kept so subclasses can read it after creation; it is null on
     * a fresh start.
     */
    public Bundle savedState;
    public DataManager dataManager;
    public ViewGroup mLayoutAds;
    public CastController castHelper;
    /**
     * When true at onResume, it is cleared before onResumeAfterPause runs, so the hook fires once
     * each time the flag is set.
     */
    public boolean wasPaused;
    private Unbinder unbinder;
    private CastStateListener castStateListener;
    /**
     * The last connected state seen by the listener, so updateCastMenu runs only when that state
     * actually flips.
     */
    private boolean castConnected;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        setContentView(getLayoutId());
        // ButterKnife must bind after setContentView so it finds this layout's views, and
        // refreshContent runs last so subclasses see bound views and a ready DataManager.
        unbinder = ButterKnife.bind(this);
        dataManager = new DataManager();
        resetFragments();
        restoreFragments(savedInstanceState);
        initHelper();
        refreshContent();
    }

    public void refreshContent() {
        mLayoutAds = findViewById(R.id.layout_ads);
        // Hands the ad container to the base activity; findViewById yields null when the layout
        // has no layout_ads view.
        setContainer(mLayoutAds, true);
    }

    @Override
    public AdConfig createHelper() {
        return new AdConfig(this);
    }

    /**
     * Puts the banner back into the ad container, for example after a rotation emptied it.
     */
    public void attachBannerIfNeeded() {
        // Only an empty container gets a banner, so repeated calls never stack banners; a missing
        // helper or container makes this a no-op.
        if (helper != null && mLayoutAds != null && mLayoutAds.getChildCount() == 0) {
            helper.attachBanner(mLayoutAds, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // castHelper stays null until initCast succeeds, so screens without cast skip registration
        // here and in onPause.
        if (castHelper != null) {
            castHelper.register();
        }
        if (wasPaused) {
            wasPaused = false;
            onResumeAfterPause();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (castHelper != null) {
            castHelper.unregister();
        }
    }

    public void onResumeAfterPause() {
    }

    @Override
    protected void onDestroy() {
        // The catch keeps a failure in getting the shared CastContext from stopping the unbinding
        // and super.onDestroy below.
        try {
            if (castStateListener != null) {
                CastContext.getSharedInstance(this).removeCastStateListener(castStateListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Opens the player on the chosen course; the player overrides this to switch courses.
     */
    public void onPlaylistUpdated(ArrayList<CourseModel> list, CourseModel model) {
        // Only the course id travels in the intent, under target_id, and finish() removes this
        // screen from the back stack.
        Intent intent = new Intent(this, CourseVideoPlayerActivity.class);
        intent.putExtra("target_id", model.getId());
        startActivity(intent);
        finish();
    }

    /**
     * Counts the plays under key and runs the callback through the interstitial slot every
     * "every" plays, directly otherwise.
     */
    public void showAdThen(String key, int every, ResultCallback callback) {
        // With every = 3, stored counts 0, 1 and 2 become 1, 2 and 3, and only the third call goes
        // through notifyCallback. An every of 0 or less disables the ad path, and the count is
        // saved before the check.
        long count = PlayStatistics.getLong(this, key, 0L) + 1;
        PlayStatistics.saveLong(this, key, count);
        if (every > 0 && count % every == 0) {
            notifyCallback(false, callback);
        } else if (callback != null) {
            callback.onAction();
        }
    }

    public void addFragment(String tag, String className, Bundle bundle, YPYFragmentConfigModel.Builder builder) {
        // A caller's bundle is reused and gains the configure_model entry; a null bundle is
        // replaced by a fresh one.
        Bundle args = bundle != null ? bundle : new Bundle();
        args.putParcelable("configure_model", builder.setTag(tag).build());
        openFragment(tag, R.id.container, className, 0, null, args);
    }

    public void shareModel(CourseModel course) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, course.getTitle());
        // The shared text is the title, a newline, then the course URL.
        intent.putExtra(Intent.EXTRA_TEXT, course.getTitle() + "\n" + course.getUrl());
        startActivity(Intent.createChooser(intent, getString(R.string.title_share)));
    }

    /**
     * Builds the cast helper where the cast framework starts; without it castHelper stays null and
     * the screen plays locally.
     */
    public void initCast() {
        try {
            castHelper = new CastController(this, getString(R.string.title_cast), getResources().getColor(R.color.colorPrimary));
            // Runs on every cast state change but forwards only transitions into or out of
            // CONNECTED.
            castStateListener = state -> {
                boolean connected = state == CastState.CONNECTED;
                if (connected != castConnected) {
                    castConnected = connected;
                    updateCastMenu(connected);
                }
            };
            CastContext.getSharedInstance(this).addCastStateListener(castStateListener);
            castHelper.register();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while setting up leaves both fields null, so onResume, onPause,
            // onDestroy and queueAndPlay skip casting.
            castHelper = null;
            castStateListener = null;
        }
    }

    /**
     * Called when the cast connection changes; CastController already redraws the menu on session
     * events, so the base has nothing more to do.
     */
    public void updateCastMenu(boolean connected) {
    }

    /**
     * Loads the course on the receiver from its saved position; repeatMode is a MediaStatus
     * repeat mode.
     */
    public void queueAndPlay(CourseModel course, int repeatMode) {
        try {
            // Returns quietly when there is no remote client or no media description, so callers
            // may invoke this in any cast state.
            RemoteMediaClient client = castHelper != null ? castHelper.getRemoteMediaClient() : null;
            MediaInfo info = course != null ? course.toMediaInfo(this, null) : null;
            if (client == null || info == null) {
                return;
            }
            MediaQueueItem item = new MediaQueueItem.Builder(info).setAutoplay(true).build();
            // Loads a one-item queue starting at index 0 and at the course's saved position, with
            // autoplay set on the item.
            client.queueLoad(new MediaQueueItem[]{item}, 0, repeatMode, course.getPositionMs(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
