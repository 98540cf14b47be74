/*
 * Links one screen to the Google Cast framework: it tracks the current CastSession, sets up the
 * media route menu button and shows a one-time introductory overlay on that button once cast
 * devices are found. register adds a cast state listener and a session listener, and unregister
 * removes the same two. attachMenu must run first, because the overlay only shows over a visible
 * media route item. When the context is a YPYFragmentActivity, the default session listener stores
 * started or resumed sessions, clears an ended one and rebuilds the options menu.
 */
package com.solririo.cursopowerppt.ypylibs.googlecast;

import android.content.Context;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.solririo.cursopowerppt.ypylibs.activity.YPYFragmentActivity;

public class CastController {
    private final int overlayColor;
    private final Context context;
    private String overlayTitle;
    private CastSession castSession;
    private CastContext castContext;
    private SessionManagerListener<CastSession> sessionListener;
    private MenuItem mediaRouteMenuItem;
    private IntroductoryOverlay introOverlay;
    private CastStateListener castStateListener;
    /**
     * new Handler() binds to the looper of the constructing thread, so the controller is meant to
     * be built on the UI thread, where the overlay is posted.
     */
    private Handler handler;

    /**
     * Uses the inner CastSessionListener; the four-argument constructor takes the caller's
     * listener instead, and then castSession is set only by register and getSession.
     */
    public CastController(Context context, String overlayTitle, int overlayColor) {
        this.context = context;
        this.overlayTitle = overlayTitle;
        this.overlayColor = overlayColor;
        this.castContext = CastContext.getSharedInstance(context);
        this.sessionListener = new CastSessionListener();
        this.handler = new Handler();
        this.castStateListener = newState -> {
            // Any state other than NO_DEVICES_AVAILABLE, such as not connected, connecting or
            // connected, tries to show the overlay.
            if (newState != CastState.NO_DEVICES_AVAILABLE) {
                showOverlay();
            }
        };
    }

    public CastController(Context context, String overlayTitle, int overlayColor, SessionManagerListener<CastSession> sessionListener) {
        this.context = context;
        this.overlayTitle = overlayTitle;
        this.overlayColor = overlayColor;
        this.castContext = CastContext.getSharedInstance(context);
        this.sessionListener = sessionListener;
        this.handler = new Handler();
        this.castStateListener = newState -> {
            if (newState != CastState.NO_DEVICES_AVAILABLE) {
                showOverlay();
            }
        };
    }

    private CastSession getSession() {
        // Caches the first non-null current session; it stays cached until onSessionEnded clears
        // it.
        if (this.castSession == null) {
            this.castSession = CastContext.getSharedInstance(this.context).getSessionManager().getCurrentCastSession();
        }
        return this.castSession;
    }

    private void showOverlay() {
        try {
            if (introOverlay != null) {
                // Removes an overlay that is already showing, so at most one is on screen.
                introOverlay.remove();
            }
            if (mediaRouteMenuItem != null && mediaRouteMenuItem.isVisible()) {
                if (context instanceof YPYFragmentActivity) {
                    // Cancels any queued build, so several quick state changes create only one
                    // overlay.
                    handler.removeCallbacksAndMessages(null);
                    handler.post(() -> {
                        IntroductoryOverlay.Builder builder = new IntroductoryOverlay.Builder(((YPYFragmentActivity) context), mediaRouteMenuItem).setTitleText(overlayTitle)
                                .setOverlayColor(overlayColor).setSingleTime().setOnOverlayDismissedListener(() -> introOverlay = null);
                        introOverlay = builder.build();
                        introOverlay.show();
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hideOverlay() {
        // Pending posts are cancelled first, so a queued show cannot appear after hiding.
        handler.removeCallbacksAndMessages(null);
        if (introOverlay != null) {
            introOverlay.remove();
            introOverlay = null;
        }
    }

    public void unregister() {
        try {
            this.castContext.removeCastStateListener(this.castStateListener);
            this.castContext.getSessionManager().removeSessionManagerListener(this.sessionListener, CastSession.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void register() {
        try {
            this.castContext.addCastStateListener(this.castStateListener);
            this.castContext.getSessionManager().addSessionManagerListener(this.sessionListener, CastSession.class);
            // Seeds the cached session when none is stored, so isConnected is right before any
            // session callback arrives.
            if (this.castSession == null) {
                this.castSession = CastContext.getSharedInstance(this.context).getSessionManager().getCurrentCastSession();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isConnected() {
        Session session = this.getSession();
        return session != null && session.isConnected();
    }

    public void attachMenu(Menu menu, int buttonId) {
        try {
            // The returned item is kept for showOverlay, which is tried at once in case devices
            // are already available.
            this.mediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(this.context, menu, buttonId);
            showOverlay();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public RemoteMediaClient getRemoteMediaClient() {
        try {
            if (castContext != null) {
                // The client comes from the session manager's current session; the method returns
                // null when there is no cast context, when not connected, or on any exception.
                CastSession castSession = this.castContext.getSessionManager().getCurrentCastSession();
                return isConnected() ? castSession.getRemoteMediaClient() : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private class CastSessionListener implements SessionManagerListener<CastSession> {
        private CastSessionListener() {
        }

        public void onSessionEnded(CastSession session, int error) {
            // Clears the cache only if the ending session is the one cached, so an unrelated
            // ending session leaves it in place.
            if (session == CastController.this.castSession) {
                CastController.this.castSession = null;
            }

            // Rebuilding the menu makes the activity run its options menu setup again, so the cast
            // button shows the new state.
            if (context instanceof YPYFragmentActivity) {
                ((YPYFragmentActivity) context).invalidateOptionsMenu();
            }
        }

        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            CastController.this.castSession = session;
            if (context instanceof YPYFragmentActivity) {
                ((YPYFragmentActivity) context).invalidateOptionsMenu();
            }
        }

        public void onSessionStarted(CastSession session, String sessionId) {
            CastController.this.castSession = session;
            if (context instanceof YPYFragmentActivity) {
                ((YPYFragmentActivity) context).invalidateOptionsMenu();
            }
        }

        /**
         * The remaining callbacks do nothing; castSession changes only on start, resume and end.
         */
        public void onSessionStarting(CastSession session) {
        }

        public void onSessionStartFailed(CastSession session, int error) {
        }

        public void onSessionEnding(CastSession session) {
        }

        public void onSessionResuming(CastSession session, String sessionId) {
        }

        public void onSessionResumeFailed(CastSession session, int error) {
        }

        public void onSessionSuspended(CastSession session, int reason) {
        }
    }
}
