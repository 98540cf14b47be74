/*
 * Singleton over the cast framework's session manager, built on the application context so it
 * holds no activity. getCastSession asks the shared CastContext on every call. setStatusListener
 * registers one status callback on the current session's media client and forwards updates to the
 * listener. Each call first detaches from the client registered before, and a null listener only
 * detaches.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/** Access to the current cast session; without the cast framework (no Play services) it has none. */
public class CastManager {
    private static CastManager instance;
    private final Context context;
    private StatusListener statusListener;
    private RemoteMediaClient client;
    private final RemoteMediaClient.Callback callback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            // Reading the field once into a local means a concurrent change cannot null it between
            // the check and the call.
            StatusListener listener = statusListener;
            if (listener != null) listener.onStatusUpdated();
        }
    };

    public interface StatusListener {
        void onStatusUpdated();
    }

    private CastManager(Context context) {
        this.context = context;
    }

    public static synchronized CastManager getInstance(Context context) {
        if (instance == null) instance = new CastManager(context.getApplicationContext());
        return instance;
    }

    public CastSession getCastSession() {
        try {
            return CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession();
        } catch (Throwable e) {
            Logger.debug("CastManager", "no cast session: " + e);
        }
        return null;
    }

    /** Null removes the listener. Status updates come from the current session's media client. */
    public void setStatusListener(StatusListener listener) {
        if (client != null) {
            client.unregisterCallback(callback);
            client = null;
        }
        statusListener = listener;
        if (listener == null) return;
        try {
            CastSession session = getCastSession();
            // A listener set while no session is connected gets no updates until setStatusListener
            // is called again.
            client = session != null ? session.getRemoteMediaClient() : null;
            if (client != null) client.registerCallback(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
