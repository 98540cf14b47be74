// Stand-in for the ExoMedia VideoView (library not served in the version the player calls):
// a plain renderer over android.media.MediaPlayer on a SurfaceView inside a FrameLayout.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.core.WindowInfo;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends FrameLayout implements SurfaceHolder.Callback {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer player;
    private boolean prepared;
    private WindowInfo windowInfo;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private int videoWidth;
    private int videoHeight;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnCompletionListener completionListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        updateSurfaceSize();
    }

    public void setVideoPath(String path) {
        prepared = false;
        windowInfo = null;
        videoWidth = 0;
        videoHeight = 0;
        try {
            if (player == null) {
                player = createPlayer();
            }
            player.reset();
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            handler.post(() -> notifyError(e));
        }
    }

    private MediaPlayer createPlayer() {
        MediaPlayer mp = new MediaPlayer();
        mp.setScreenOnWhilePlaying(true);
        mp.setOnPreparedListener(p -> {
            if (p != player) {
                return;
            }
            prepared = true;
            long duration = p.getDuration();
            windowInfo = new WindowInfo(new WindowInfo.Window(duration <= 0, duration));
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            prepared = false;
            notifyError(new Exception("MediaPlayer error what=" + what + " extra=" + extra));
            return true;
        });
        mp.setOnCompletionListener(p -> {
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        });
        mp.setOnVideoSizeChangedListener((p, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            updateSurfaceSize();
        });
        return mp;
    }

    private void notifyError(Exception e) {
        if (errorListener != null) {
            errorListener.onError(e);
        }
    }

    /**
     * A start before preparation does nothing and is not remembered, unlike ExoMedia, whose start
     * sets ExoPlayer's play-when-ready so playback begins once prepared.
     */
    public void start() {
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * A seek before preparation is dropped here, while ExoPlayer accepts a seek before prepare and
     * starts from that position.
     */
    public void seekTo(long positionMs) {
        if (prepared) {
            player.seekTo((int) positionMs);
        }
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0L;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0L;
    }

    public boolean isPlaying() {
        try {
            return prepared && player.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    public WindowInfo getWindowInfo() {
        return windowInfo;
    }

    public void stopPlayback() {
        prepared = false;
        windowInfo = null;
        if (player != null) {
            MediaPlayer mp = player;
            player = null;
            try {
                mp.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mp.release();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlayback();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        handler.post(this::updateSurfaceSize);
    }

    private void updateSurfaceSize() {
        int width = getWidth();
        int height = getHeight();
        LayoutParams lp = (LayoutParams) surfaceView.getLayoutParams();
        int w = LayoutParams.MATCH_PARENT;
        int h = LayoutParams.MATCH_PARENT;
        if (scaleType == ScaleType.FIT_CENTER && videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            if ((long) videoWidth * height > (long) width * videoHeight) {
                w = width;
                h = (int) ((long) width * videoHeight / videoWidth);
            } else {
                h = height;
                w = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        if (lp.width != w || lp.height != h) {
            lp.width = w;
            lp.height = h;
            surfaceView.setLayoutParams(lp);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
