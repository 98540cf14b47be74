/*
 * Connects the player activity to its layout. The constructor looks up each required view by id
 * and stores it in the activity's package-level fields. It also gives six buttons debouncing click
 * listeners that all call the activity's onClick. unbind reverses this: it nulls the fields and
 * removes the listeners, and a second call throws. Required lookups fail with an exception naming
 * the field or method when a view id is absent from the layout.
 */
package com.solririo.cursopowerppt;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.solririo.cursopowerppt.ypylibs.view.CircularProgressBar;
import com.warkiz.widget.IndicatorSeekBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CourseVideoPlayerActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; it is set to null by unbind, and that null is what makes a second
     * unbind throw.
     */
    private CourseVideoPlayerActivity target;

    /**
     * These view references are kept only so that unbind can remove the click listeners it set.
     */
    private View playButtonView;
    private View fullScreenButtonView;
    private View nextButtonView;
    private View replayButtonView;
    private View forwardButtonView;
    private View prevButtonView;

    public CourseVideoPlayerActivity_ViewBinding(CourseVideoPlayerActivity target, View view) {
        this.target = target;
        target.mLayoutTotalControl = Utils.findRequiredViewAsType(view, R.id.layout_total_control, "field 'mLayoutTotalControl'", RelativeLayout.class);
        target.mLayoutSeekControl = Utils.findRequiredViewAsType(view, R.id.layout_seek_control, "field 'mLayoutSeekControl'", RelativeLayout.class);
        target.mVideoView = Utils.findRequiredViewAsType(view, R.id.video_view, "field 'mVideoView'", VideoView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'mProgressBar'", CircularProgressBar.class);
        target.mSeekBar = Utils.findRequiredViewAsType(view, R.id.seekBar1, "field 'mSeekBar'", IndicatorSeekBar.class);
        target.mTvCurrentTime = Utils.findRequiredViewAsType(view, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
        target.mTvDuration = Utils.findRequiredViewAsType(view, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
        // The description names both the field and the method, so a missing button reports every
        // binding that depends on it.
        View playButton = Utils.findRequiredView(view, R.id.btn_play, "field 'mBtnPlay' and method 'onClick'");
        target.mBtnPlay = Utils.castView(playButton, R.id.btn_play, "field 'mBtnPlay'", AppCompatImageView.class);
        playButtonView = playButton;
        // Every button goes through a DebouncingOnClickListener that forwards to the same onClick.
        // onClick then switches on the view id, so a new button needs a matching case there.
        playButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        // mLayoutVideo is the view that the activity resizes when the orientation changes.
        target.mLayoutContainer = Utils.findRequiredViewAsType(view, R.id.container, "field 'mLayoutContainer'", FrameLayout.class);
        target.mLayoutVideo = Utils.findRequiredViewAsType(view, R.id.layout_video, "field 'mLayoutVideo'", RelativeLayout.class);
        target.mImgChromeCast = Utils.findRequiredViewAsType(view, R.id.img_chrome_cast, "field 'mImgChromeCast'", AppCompatImageView.class);
        View fullScreenButton = Utils.findRequiredView(view, R.id.btn_full_screen, "field 'mBtnFullScreen' and method 'onClick'");
        target.mBtnFullScreen = Utils.castView(fullScreenButton, R.id.btn_full_screen, "field 'mBtnFullScreen'", AppCompatImageView.class);
        fullScreenButtonView = fullScreenButton;
        fullScreenButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Next, replay, forward and previous are bound only for clicks, with no field; the
        // activity reaches replay and forward by findViewById.
        View nextButton = Utils.findRequiredView(view, R.id.btn_next, "method 'onClick'");
        nextButtonView = nextButton;
        nextButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View replayButton = Utils.findRequiredView(view, R.id.btn_replay, "method 'onClick'");
        replayButtonView = replayButton;
        replayButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View forwardButton = Utils.findRequiredView(view, R.id.btn_forward, "method 'onClick'");
        forwardButtonView = forwardButton;
        forwardButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View prevButton = Utils.findRequiredView(view, R.id.btn_prev, "method 'onClick'");
        prevButtonView = prevButton;
        prevButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Clears every assigned field first, then detaches each click listener, so the views stop
     * referring to listeners that hold the activity.
     */
    @Override
    public void unbind() {
        CourseVideoPlayerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutTotalControl = null;
        target.mLayoutSeekControl = null;
        target.mVideoView = null;
        target.mProgressBar = null;
        target.mSeekBar = null;
        target.mTvCurrentTime = null;
        target.mTvDuration = null;
        target.mBtnPlay = null;
        target.mLayoutContainer = null;
        target.mLayoutVideo = null;
        target.mImgChromeCast = null;
        target.mBtnFullScreen = null;

        // Each stored button has its listener removed before its reference is dropped.
        playButtonView.setOnClickListener(null);
        playButtonView = null;
        fullScreenButtonView.setOnClickListener(null);
        fullScreenButtonView = null;
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
        replayButtonView.setOnClickListener(null);
        replayButtonView = null;
        forwardButtonView.setOnClickListener(null);
        forwardButtonView = null;
        prevButtonView.setOnClickListener(null);
        prevButtonView = null;
    }
}
