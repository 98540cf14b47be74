/*
 * Plays one course video at a time in an ExoMedia VideoView, with a course list fragment under it,
 * and can hand playback to a Google Cast receiver instead. refreshContent reads the target id,
 * adds the list fragment and wires the seek bar, the touch overlay and the player listeners.
 * onPlaylistUpdated then hands a course to playCourse, and the prepared listener starts playback
 * and the once-a-second position loop. The videoReady flag gates seeking, progress updates and
 * saving, and the spinner's visibility acts as a lock: while it shows, control toggles and list
 * moves are ignored. Positions are written to CourseCache on a background executor, and the list
 * row is refreshed on the UI thread afterwards.
 */
package com.solririo.cursopowerppt;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.devbrackets.android.exomedia.core.WindowInfo;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.solririo.cursopowerppt.dataMng.CourseCache;
import com.solririo.cursopowerppt.fragment.CourseHomeFragment;
import com.solririo.cursopowerppt.model.CourseModel;
import com.solririo.cursopowerppt.ypylibs.fragment.YPYFragmentConfigModel;
import com.solririo.cursopowerppt.ypylibs.view.CircularProgressBar;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;

import unnamed.AdConfig;
import unnamed.ActivityUtils;
import unnamed.AppExecutors;
import unnamed.CastManager;
import unnamed.ImageTransforms;
import unnamed.Logger;
import unnamed.PlayStatistics;
import unnamed.ResultCallback;
import unnamed.TimeFormatter;

public class CourseVideoPlayerActivity extends CourseFragmentActivity implements View.OnClickListener {

    /**
     * Tag under which loadPlayingList adds the list fragment; updateListSelection, refreshListItem
     * and onPlaylistUpdated look the fragment up by it.
     */
    private static final String TAG_FR_LIST_PLAYING = "TAG_FR_LIST_PLAYING";

    /**
     * Read from the "target_id" intent extra and passed on to the list fragment under the same
     * key; 0 means no course, and the screen closes.
     */
    public long targetCourseId;
    /**
     * Course being played; assigned only in playCourse and read for saving progress, casting and
     * sharing.
     */
    private CourseModel currentCourse;

    /**
     * These view fields are assigned by the view binding class and set back to null by its unbind.
     */
    RelativeLayout mLayoutTotalControl;

    RelativeLayout mLayoutSeekControl;
    VideoView mVideoView;
    CircularProgressBar mProgressBar;
    IndicatorSeekBar mSeekBar;
    TextView mTvCurrentTime;
    TextView mTvDuration;
    AppCompatImageView mBtnPlay;
    FrameLayout mLayoutContainer;
    RelativeLayout mLayoutVideo;
    AppCompatImageView mImgChromeCast;
    AppCompatImageView mBtnFullScreen;
    /**
     * Set only in applyOrientation, from the new configuration, so it is true exactly when the
     * last configuration seen was landscape.
     */
    private boolean isFullScreen;

    /**
     * Separate handlers let each kind of pending task be cancelled on its own; progressHandler
     * also carries the delayed resume seek and the cast start-up task.
     */
    private Handler progressHandler = new Handler();
    private Handler hideControlsHandler = new Handler();
    private Handler timerHandler = new Handler();

    /**
     * True from the prepared callback until an error, completion or a new playCourse; it decides
     * whether togglePlayPause pauses and resumes or restarts the course.
     */
    private boolean videoReady;

    /**
     * Re-posts itself every 1000 ms; the chain ends at the first tick after videoReady turns false
     * or when progressHandler is cleared.
     */
    private void schedulePositionUpdate() {
        progressHandler.postDelayed(() -> {
            try {
                if (!videoReady) {
                    return;
                }
                updateProgress(mVideoView.getCurrentPosition());
                schedulePositionUpdate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000L);
    }

    /**
     * Clearing first keeps only the newest 2500 ms timer, so each touch restarts the countdown
     * instead of stacking hides.
     */
    private void scheduleHideControls() {
        hideControlsHandler.removeCallbacksAndMessages(null);
        hideControlsHandler.postDelayed(() -> setControlsVisible(false), 2500L);
    }

    /**
     * Set when a cast connection appears; on disconnect it makes updateCastMenu restart the course
     * locally, once.
     */
    private boolean resumeLocalAfterCast;

    private Handler orientationHandler = new Handler();

    // Hands the orientation back to the sensor a moment after it was forced.
    private void scheduleUnlockOrientation() {
        orientationHandler.removeCallbacksAndMessages(null);
        // Until this runs, the forced orientation holds; after 3000 ms, device rotation takes over
        // again.
        orientationHandler.postDelayed(() -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR), 3000);
    }

    /**
     * With an active cast session, this toggles remote play and pause; without one, it queues the
     * current course. It does nothing without a cast helper or a current course.
     */
    private void toggleCastPlayback() {
        try {
            CastManager manager = CastManager.getInstance(this);
            if (castHelper == null || currentCourse == null) {
                return;
            }
            RemoteMediaClient client = castHelper.getRemoteMediaClient();
            if (manager.getCastSession() != null) {
                client.togglePlayback();
            } else {
                queueAndPlay(currentCourse, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the opposite of the current state; isFullScreen itself changes only when the new
     * configuration reaches applyOrientation.
     */
    private void toggleFullScreen() {
        try {
            setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            scheduleUnlockOrientation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the list for the course type with no header, background type 0 and refresh
     * allowed, and passes the target id in its arguments.
     */
    private void loadPlayingList() {
        Bundle bundle = new Bundle();
        bundle.putLong("target_id", targetCourseId);
        YPYFragmentConfigModel.Builder builder = YPYFragmentConfigModel.Builder.forType(CourseCache.TYPE_COURSE);
        builder.setShowHeader(false);
        builder.setBackgroundType(0);
        builder.setAllowRefresh(true);
        addFragment(TAG_FR_LIST_PLAYING, CourseHomeFragment.class.getName(), bundle, builder);
    }

    private void setupVideoListeners() {
        mVideoView.setOnPreparedListener(() -> {
            try {
                videoReady = true;
                mBtnPlay.setImageResource(R.drawable.ic_pause_circle_outline_24dp);
                scheduleHideControls();
                WindowInfo windowInfo = mVideoView.getWindowInfo();
                // Without window info, the stream cannot be classified, so the attempt counts as
                // failed and the screen closes.
                if (windowInfo == null) {
                    videoReady = false;
                    showToastFromResource(R.string.info_play_video_error);
                    handleBackPress();
                    return;
                }
                // A dynamic window is treated as live. The seek bar is disabled, the time label
                // shows the live title, and playback starts at once without the position loop or a
                // resume seek. The disabled seek bar also makes saveProgress skip.
                boolean isLive = windowInfo.currentWindow.isDynamic;
                mSeekBar.setEnabled(!isLive);
                mTvCurrentTime.setText(isLive ? getString(R.string.title_live) : "00:00");
                mTvCurrentTime.setTextColor(getResources().getColor(isLive ? R.color.color_reset : R.color.play_color_text));
                mTvDuration.setText("00:00");
                if (isLive) {
                    setLoading(false);
                    mVideoView.start();
                    return;
                }
                if (currentCourse != null) {
                    long startPosition = currentCourse.getPositionMs();

                    // A saved position is used only if it lies strictly between 0 and the
                    // duration. For example, a saved 0, or a saved 120000 on a 120000 ms video,
                    // starts from the beginning.
                    if (startPosition <= 0 || startPosition >= mVideoView.getDuration()) {
                        schedulePositionUpdate();
                        setLoading(false);
                        mVideoView.start();
                        return;
                    }
                    // Resume from the saved position once the player is ready.
                    progressHandler.postDelayed(() -> {
                        // This delayed task sits on progressHandler, so playCourse clearing that
                        // handler cancels it if another course starts within the 200 ms.
                        mVideoView.seekTo(startPosition);
                        updateProgress(startPosition);
                        setLoading(false);
                        mVideoView.start();
                        schedulePositionUpdate();
                    }, 200L);
                } else {
                    // With no current course, there is no saved position to restore, so playback
                    // starts from zero.
                    schedulePositionUpdate();
                    setLoading(false);
                    mVideoView.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Clearing videoReady stops the position loop at its next tick, and the next play tap
        // restarts the course through playCourse.
        mVideoView.setOnErrorListener(e -> {
            try {
                setLoading(false);
                mBtnPlay.setImageResource(R.drawable.ic_play_circle_outline_24dp);
                videoReady = false;
                showPlaybackError();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return false;
        });
        // Cancelling the auto-hide keeps the controls up. The course is marked watched, and the
        // list is asked to move one step forward.
        mVideoView.setOnCompletionListener(() -> {
            try {
                mBtnPlay.setImageResource(R.drawable.ic_play_circle_outline_24dp);
                videoReady = false;
                hideControlsHandler.removeCallbacksAndMessages(null);
                mSeekBar.setProgress(100);
                markVideoWatched();
                updateListSelection(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mVideoView.setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Shows a dialog with the info title, an OK button and the playback error text.
     */
    private void showPlaybackError() {
        MaterialDialog.Builder dialog = createDialog(R.string.title_info, R.string.title_ok,
                0);
        dialog.content(R.string.info_play_video_error);
        dialog.show();
    }

    /**
     * While casting, the cast image view shows a fixed remote image, centre-cropped at high
     * priority with a 200 ms cross-fade; nothing happens if that view is not bound.
     */
    private void loadCastPoster() {
        if (mImgChromeCast != null) {
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.background_transparent).priority(Priority.HIGH);
            Glide.with(this).load("https://media.example/wp-content/uploads/2015/06/android-apps-for-learning.jpg")
                    .apply(options).transition(ImageTransforms.crossFade(200)).into(mImgChromeCast);
        }
    }

    /**
     * Courses with no id or an id of 0 or less are skipped. Otherwise the background task stores
     * position 0 with the watched flag, updates the model to match, and refreshes its list row on
     * the UI thread.
     */
    private void markVideoWatched() {
        if (currentCourse == null || currentCourse.getId() <= 0) {
            return;
        }
        // The local copy pins the course, so a later playCourse that replaces currentCourse does
        // not redirect this write.
        CourseModel course = this.currentCourse;
        AppExecutors.getInstance().backgroundExecutor().execute(() -> {
            try {
                Logger.debug("DCM", "======>updateCheckedVideo=" + course.getTitle() + "===>id=" + course.getId());
                CourseCache.getInstance(this).saveCourseProgress(course.getId(), 0L, true);
                course.setWatched(true);
                course.setPositionMs(0L);
                runOnUiThread(() -> refreshListItem(course));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Mirrors the remote player state on the local controls. Playing or paused shows the controls,
     * with the matching icon and an auto-hide. Buffering or loading shows the spinner, and other
     * states hide the controls. With no remote client, only the play icon is set.
     */
    private void syncCastState() {
        try {
            if (mBtnPlay == null || castHelper == null) {
                return;
            }
            RemoteMediaClient client = castHelper.getRemoteMediaClient();
            if (client == null) {
                mBtnPlay.setImageResource(R.drawable.ic_play_circle_outline_24dp);
                return;
            }
            int playerState = client.getPlayerState();
            if (playerState == MediaStatus.PLAYER_STATE_PLAYING || playerState == MediaStatus.PLAYER_STATE_PAUSED) {
                // The spinner must be hidden first, because setControlsVisible does nothing while
                // it is visible.
                setLoading(false);
                setControlsVisible(true);
                scheduleHideControls();
                mBtnPlay.setImageResource(playerState == MediaStatus.PLAYER_STATE_PLAYING ?
                        R.drawable.ic_pause_circle_outline_24dp
                        : R.drawable.ic_play_circle_outline_24dp);

            } else {
                setLoading(playerState == MediaStatus.PLAYER_STATE_BUFFERING || playerState == MediaStatus.PLAYER_STATE_LOADING);
                setControlsVisible(false);
                mBtnPlay.setImageResource(R.drawable.ic_play_circle_outline_24dp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills both time labels and converts the position to a percentage. For example, 30000 of
     * 120000 ms gives 25. A duration of 0 or less leaves the bar as it was.
     */
    private void updateProgress(long position) {
        mTvCurrentTime.setText(TimeFormatter.formatDuration(position));
        long duration = mVideoView.getDuration();
        mTvDuration.setText(TimeFormatter.formatDuration(duration));
        if (duration > 0) {
            mSeekBar.setProgress((int) ((float) position / duration * 100.0F));
        }
    }

    /**
     * Ignored while the spinner shows, so the list selection cannot move while a video is still
     * loading.
     */
    private void updateListSelection(int step) {
        try {
            if (mProgressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            CourseHomeFragment fragment = (CourseHomeFragment) getSupportFragmentManager().findFragmentByTag(TAG_FR_LIST_PLAYING);
            if (fragment != null) {
                fragment.moveSelection(step);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves 15000 ms per step. For example, going back from 5000 gives -10000, which is clamped to
     * 0. Going forward from 118000 in a 120000 ms video gives 133000, which is past the end and
     * becomes 119000.
     */
    private void seekRelative(int steps) {
        try {
            if (!videoReady) {
                return;
            }
            long currentPosition = mVideoView.getCurrentPosition();
            long duration = mVideoView.getDuration();
            currentPosition += (15000L * steps);

            if (currentPosition <= 0) {
                currentPosition = 0;
            }
            if (currentPosition > duration) {
                currentPosition = duration - 1000;
            }
            Logger.debug("DCM", "===>seek to=" + (currentPosition) + "==>duration=" + (duration));

            mVideoView.seekTo(currentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by onPause when the video was playing, and by setPlaybackState when pausing.
     * togglePlayPause resumes only when it is true, and onResumeAfterPause restarts only when it
     * is true.
     */
    private boolean wasPlayingBeforePause;
    /**
     * Set when the user pauses, so that onResumeAfterPause does not restart a video the user
     * stopped.
     */
    private boolean keepPaused;

    /**
     * Sets the ad unit id on the helper from the base class, when that helper exists.
     */
    @Override
    public AdConfig createHelper() {
        AdConfig helper = super.createHelper();
        if (helper != null) {
            helper.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }
        return helper;
    }

    /**
     * The cast listener and all handlers are cleared before the player stops, so no delayed task
     * runs against a stopped player or a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (castManager != null) {
            castManager.setStatusListener(null);
            castManager = null;
        }
        orientationHandler.removeCallbacksAndMessages(null);
        timerHandler.removeCallbacksAndMessages(null);
        progressHandler.removeCallbacksAndMessages(null);
        hideControlsHandler.removeCallbacksAndMessages(null);
        try {
            mVideoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Sets the inherited wasPaused flag and pauses a playing video, remembering that it was
     * playing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            wasPaused = true;
            if (mVideoView.isPlaying()) {
                wasPlayingBeforePause = true;
                mVideoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, a user taps pause, which sets keepPaused, then leaves the app and comes back:
     * the video stays paused. Only playback that the app itself paused is restarted, and the flag
     * is cleared, so the restart happens once.
     */
    @Override
    public void onResumeAfterPause() {
        super.onResumeAfterPause();
        try {
            if (wasPlayingBeforePause && !keepPaused) {
                wasPlayingBeforePause = false;
                mVideoView.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_player;
    }

    /**
     * A missing or zero target id closes the screen before any view is wired. The "play_count"
     * value is reset to 0, the same key that onPlaylistUpdated passes to showAdThen.
     */
    @Override
    public void refreshContent() {
        super.refreshContent();
        Intent intent = getIntent();
        if (intent != null) {
            targetCourseId = intent.getLongExtra("target_id", 0);
        }
        if (targetCourseId == 0) {
            handleBackPress();
            return;
        }
        PlayStatistics.saveLong(this, "play_count", 0L);
        applyToolbarColorWithHome(0, true);
        loadPlayingList();
        mSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                try {
                    if (!videoReady) {
                        return;
                    }
                    long duration = mVideoView.getDuration();
                    if (duration > 0) {
                        // Maps the percentage back to milliseconds; for example, 40 on a 120000 ms
                        // video seeks to 48000.
                        int seekPosition = (int) (((seekBar.getProgress() * duration) / 100.0f));
                        mVideoView.seekTo(seekPosition);
                    } else {
                        // With no known duration, a drag cannot be mapped to a position, so the
                        // bar snaps back to 0.
                        mSeekBar.setProgress(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSeeking(SeekParams seekParams) {
            }
        });

        initCast();

        // The overlay always consumes the touch and shows the controls, but it schedules the hide
        // only when not cast-connected, so the controls stay up while casting.
        findViewById(R.id.img_fake).setOnTouchListener((view, event) -> {
            setControlsVisible(true);
            if (castHelper == null || !castHelper.isConnected()) {
                scheduleHideControls();
            }
            return true;
        });
        setupVideoListeners();
    }

    /**
     * Asks the list fragment, if it is attached, to redraw the row for this model.
     */
    private void refreshListItem(CourseModel model) {
        CourseHomeFragment fragment = (CourseHomeFragment) getSupportFragmentManager().findFragmentByTag(TAG_FR_LIST_PLAYING);
        if (fragment != null) {
            fragment.refreshItem(model);
        }
    }

    /**
     * An empty URL or no connection closes the screen. currentCourse is set before the cast check,
     * so the cast path and the local path both use the new course.
     */
    public void playCourse(CourseModel model) {
        String url = model.getUrl();
        if (TextUtils.isEmpty(url)) {
            showToastFromResource(R.string.info_play_video_error);
            handleBackPress();
            return;
        }

        if (!ActivityUtils.isOnline(this)) {
            showToastFromResource(R.string.info_lose_internet);
            handleBackPress();
            return;
        }
        setControlsVisible(false);

        currentCourse = model;

        setActionBarTitle(!TextUtils.isEmpty(model.getTitle()) ? model.getTitle() : getString(R.string.app_name));

        // While connected, the course goes to the cast receiver, and the local player is not
        // touched.
        if (castHelper != null && castHelper.isConnected()) {
            loadCastPoster();

            setLoading(false);
            setControlsVisible(false);

            queueAndPlay(model, 1);
            return;
        }

        // Cancels the position loop and any pending resume seek from the previous course. It then
        // resets the UI and shows the spinner, which blocks control toggles and list moves until
        // the prepared listener hides it.
        progressHandler.removeCallbacksAndMessages(null);
        mBtnPlay.setImageResource(R.drawable.ic_play_circle_outline_24dp);
        videoReady = false;
        setLoading(true);
        mTvDuration.setText("00:00");
        mTvCurrentTime.setText("00:00");
        mSeekBar.setProgress(0);
        try {
            if (mVideoView.isPlaying()) {
                mVideoView.stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mVideoView.setVideoPath(url);
        } catch (Exception e) {
            e.printStackTrace();
            handleBackPress();
        }
    }

    /**
     * Previous and next save the current position first, without a callback so the container stays
     * visible, then move the list selection.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_play:
                togglePlayPause(true);
                break;

            case R.id.btn_prev:
                saveProgress(null);
                updateListSelection(-1);
                break;

            case R.id.btn_next:
                saveProgress(null);
                updateListSelection(1);
                break;

            case R.id.btn_full_screen:
                toggleFullScreen();
                break;

            case R.id.btn_replay:
                seekRelative(-1);
                break;
            case R.id.btn_forward:
                seekRelative(1);
                break;
        }
    }

    /**
     * Checks in order: casting, then the spinner, then whether the video is ready, and only then
     * pause or resume. keepPaused is passed on only when pausing.
     */
    private void togglePlayPause(boolean keepPaused) {
        try {
            if (castHelper != null && castHelper.isConnected()) {
                toggleCastPlayback();
                return;
            }
            if (mProgressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            if (!videoReady) {
                playCourse(currentCourse);
                return;
            }
            if (mVideoView.isPlaying()) {
                setPlaybackState(false, keepPaused);
            } else if (wasPlayingBeforePause) {
                setPlaybackState(true, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while the spinner is visible.
     */
    private void setControlsVisible(boolean visible) {
        try {
            if (mProgressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            mLayoutTotalControl.setVisibility(visible ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the save for a missing course, an id of 0 or less, an unready video, or a live stream
     * with its seek bar disabled. On that path the callback runs at once; otherwise it runs on the
     * UI thread after the write.
     */
    public void saveProgress(ResultCallback callback) {
        CourseModel course = this.currentCourse;
        if (course == null || course.getId() <= 0 || !videoReady || !mSeekBar.isEnabled()) {
            if (callback != null) {
                callback.onAction();
            }
            return;
        }
        long position = this.currentCourse.getPositionMs();
        try {
            // Falls back to the stored position if the player cannot report its current one.
            position = mVideoView.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }

        long savedPosition = position;
        if (callback != null) {
            // Only callers that pass a callback hide the container while the save runs.
            hideContainer();
        }
        AppExecutors.getInstance().backgroundExecutor().execute(() -> {
            try {
                CourseCache.getInstance(this).saveCourseProgress(course.getId(), savedPosition, course.isWatched());
                course.setPositionMs(savedPosition);
                runOnUiThread(() -> {
                    refreshListItem(course);
                    if (callback != null) {
                        callback.onAction();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * In full screen, back first returns to portrait. Otherwise the position is saved, and then
     * the main activity opens and this one finishes. It always returns true, and the error paths
     * also call it to close the screen.
     */
    @Override
    public boolean handleBackPress() {
        if (isFullScreen) {
            toggleFullScreen();
            return true;
        }
        saveProgress(() -> {
            try {
                hideProgressDialog();
                startActivity(new Intent(this, CourseMainActivity.class));
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }

    /**
     * The spinner's visibility is also the lock checked by setControlsVisible, updateListSelection
     * and togglePlayPause.
     */
    private void setLoading(boolean loading) {
        try {
            mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig);
    }

    /**
     * Landscape makes the video fill its parent, and portrait gives it the fixed height from
     * resources. Any ad views are removed and attachBannerIfNeeded runs for either orientation;
     * other orientations only update the flag and the icon.
     */
    private void applyOrientation(Configuration config) {
        if (config == null) {
            return;
        }
        try {
            isFullScreen = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (mLayoutAds.getChildCount() > 0) {
                mLayoutAds.removeAllViews();
            }
            mBtnFullScreen.setImageResource(isFullScreen ? R.drawable.ic_fullscreen_exit_24dp : R.drawable.ic_fullscreen_24dp);
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mLayoutVideo.setLayoutParams(lp);

                attachBannerIfNeeded();
            } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.video_height_portrait_mode));
                mLayoutVideo.setLayoutParams(lp);
                attachBannerIfNeeded();
            }
            scheduleUnlockOrientation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the inverse of playing in wasPlayingBeforePause. For example, setPlaybackState(false,
     * true) leaves it true, so the next tap can resume. Pausing cancels the auto-hide and shows
     * the controls; playing starts the hide timer.
     */
    private void setPlaybackState(boolean playing, boolean paused) {
        wasPlayingBeforePause = !playing;
        this.keepPaused = paused;
        if (playing) {
            mVideoView.start();
            scheduleHideControls();
        } else {
            hideControlsHandler.removeCallbacksAndMessages(null);
            setControlsVisible(true);
            mVideoView.pause();
        }
        mBtnPlay.setImageResource(playing ? R.drawable.ic_pause_circle_outline_24dp : R.drawable.ic_play_circle_outline_24dp);
    }

    /**
     * Adds the cast route button to the player menu when a cast helper exists.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_player, menu);
            if (castHelper != null) {
                castHelper.attachMenu(menu, R.id.action_route_menu_item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share && currentCourse != null) {
            shareModel(currentCourse);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Non-null only after the connected path's 300 ms task has run; it is cleared on disconnect
     * and in onDestroy.
     */
    private CastManager castManager;

    /**
     * Connecting hides the local-only controls and pauses local playback. After 300 ms it
     * registers the status listener and starts the current course on the receiver through
     * togglePlayPause. Disconnecting cancels that pending task if it has not run, and it resumes
     * locally once.
     */
    @Override
    public void updateCastMenu(boolean connected) {
        super.updateCastMenu(connected);
        try {
            mBtnFullScreen.setVisibility(connected ? View.GONE : View.VISIBLE);

            mLayoutSeekControl.setVisibility(connected ? View.GONE : View.VISIBLE);
            mImgChromeCast.setVisibility(connected ? View.VISIBLE : View.GONE);
            findViewById(R.id.btn_replay).setVisibility(connected ? View.GONE : View.VISIBLE);

            findViewById(R.id.btn_forward).setVisibility(connected ? View.GONE : View.VISIBLE);

            if (connected) {
                resumeLocalAfterCast = true;
                loadCastPoster();
                if (mVideoView.isPlaying()) {
                    setPlaybackState(false, false);
                }
                progressHandler.postDelayed(() -> {
                    if (castManager == null) {
                        castManager = CastManager.getInstance(this);
                        castManager.setStatusListener(() -> syncCastState());
                    }
                    setControlsVisible(true);
                    if (currentCourse != null) {
                        togglePlayPause(false);
                        syncCastState();
                    }
                }, 300);
            } else {
                progressHandler.removeCallbacksAndMessages(null);

                if (resumeLocalAfterCast) {
                    playCourse(currentCourse);
                    resumeLocalAfterCast = false;
                }
                if (castManager != null) {
                    castManager.setStatusListener(null);
                    castManager = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A model equal to the current course is ignored. Any other model is selected in the list and
     * played after showAdThen with the "play_count" key.
     */
    @Override
    public void onPlaylistUpdated(ArrayList<CourseModel> data, CourseModel model) {
        if (currentCourse != null && currentCourse.equals(model)) {
            return;
        }
        CourseHomeFragment fragment = (CourseHomeFragment) getSupportFragmentManager().findFragmentByTag(TAG_FR_LIST_PLAYING);
        if (fragment != null) {
            fragment.selectModel(model);
        }
        showAdThen("play_count", 1, () -> playCourse(model));
    }
}
