/*
 * Tests the cast path against Mockito mocks: loading a course queue on the remote client,
 * CastController following a session's start and end, CastManager relaying status updates, and the
 * image picker from the options provider. CastContext.getSharedInstance is stubbed statically only
 * in tests that call mockFramework, and tearDown closes that static mock so it does not leak into
 * later tests. Singletons are cleared around each test so CastManager binds to this test's mocks.
 */
package com.solririo.cursopowerppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.app.Application;
import android.net.Uri;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.solririo.cursopowerppt.model.CourseModel;
import com.solririo.cursopowerppt.ypylibs.googlecast.CastController;
import com.solririo.cursopowerppt.ypylibs.googlecast.YPYCastOptionProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CastManager;

/** Cast, with mocks of the cast classes (no Play services runtime here). */
@RunWith(RobolectricTestRunner.class)
public class CastTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CastContext castContext = mock(CastContext.class);
    private final SessionManager sessions = mock(SessionManager.class);
    private final CastSession session = mock(CastSession.class);
    private final RemoteMediaClient client = mock(RemoteMediaClient.class);
    private MockedStatic<CastContext> shared;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
        // These stubs chain the mocks: the context hands out the session manager and the session
        // hands out the remote client.
        when(castContext.getSessionManager()).thenReturn(sessions);
        when(session.getRemoteMediaClient()).thenReturn(client);
    }

    @After
    public void tearDown() throws Exception {
        if (shared != null) {
            shared.close();
        }
        AppTestSupport.resetSingletons();
    }

    private void mockFramework() {
        // The static mock applies until closed; any() matches whatever context the code passes.
        shared = mockStatic(CastContext.class);
        shared.when(() -> CastContext.getSharedInstance(any())).thenReturn(castContext);
    }

    @Test
    public void courseLoadsOnTheReceiver() {
        // The activity is only constructed, not created, and its castHelper is replaced by a mock
        // that returns the client, so queueAndPlay reaches the mocked client directly.
        CourseFragmentActivity activity = Robolectric.buildActivity(CourseMainActivity.class).get();
        activity.castHelper = mock(CastController.class);
        when(activity.castHelper.getRemoteMediaClient()).thenReturn(client);
        CourseModel course = new CourseModel(4, "Pictures and shapes", "images/course4.png");
        course.setUrl("http://127.0.0.1/videos/4.mp4");
        course.setPositionMs(42000);

        activity.queueAndPlay(course, 0);

        ArgumentCaptor<MediaQueueItem[]> items = ArgumentCaptor.forClass(MediaQueueItem[].class);
        // The call must load starting at item 0 with repeat mode 0 and start at the course's 42000
        // ms position; the captor keeps the queued items.
        verify(client).queueLoad(items.capture(), eq(0), eq(0), eq(42000L), any());
        assertEquals(1, items.getValue().length);
        assertEquals("http://127.0.0.1/videos/4.mp4", items.getValue()[0].getMedia().getContentId());
        assertEquals("Pictures and shapes", items.getValue()[0].getMedia().getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertTrue(items.getValue()[0].getAutoplay());

        course.setUrl(null);
        activity.queueAndPlay(course, 0);
        // verify defaults to exactly one call and these matchers also match the first load, so
        // this proves the null-URL course loaded nothing.
        verify(client).queueLoad(any(), eq(0), eq(0), anyLong(), any());
    }

    @Test
    public void controllerFollowsTheSession() {
        mockFramework();
        CastController controller = new CastController(app, "cast", 0);
        // Before register, the controller reports no connection and no client.
        assertFalse(controller.isConnected());
        assertNull(controller.getRemoteMediaClient());

        when(sessions.getCurrentCastSession()).thenReturn(session);
        when(session.isConnected()).thenReturn(true);
        // register reads the current session, making the controller connected with the session's
        // client, and adds the listener captured below.
        controller.register();
        assertTrue(controller.isConnected());
        assertSame(client, controller.getRemoteMediaClient());

        @SuppressWarnings("unchecked")
        ArgumentCaptor<SessionManagerListener<CastSession>> listener = ArgumentCaptor.forClass(SessionManagerListener.class);
        verify(sessions).addSessionManagerListener(listener.capture(), eq(CastSession.class));
        when(sessions.getCurrentCastSession()).thenReturn(null);
        // Ending some other session leaves the controller connected, so it reacts only to the
        // session it holds.
        listener.getValue().onSessionEnded(mock(CastSession.class), 0);
        assertTrue(controller.isConnected());
        // Ending its own session clears both the connection and the client.
        listener.getValue().onSessionEnded(session, 0);
        assertFalse(controller.isConnected());
        assertNull(controller.getRemoteMediaClient());
    }

    @Test
    public void statusUpdatesReachTheListener() throws Exception {
        // A one-element array lets the lambdas count calls.
        int[] updates = {0};
        // Without mockFramework there is no cast session, and setting a listener must still
        // succeed.
        CastManager.getInstance(app).setStatusListener(() -> updates[0]++);
        assertNull(CastManager.getInstance(app).getCastSession());

        // Clearing the singleton makes the next getInstance build a manager that sees the stubbed
        // framework and its current session.
        AppTestSupport.resetSingletons();
        mockFramework();
        when(sessions.getCurrentCastSession()).thenReturn(session);
        CastManager manager = CastManager.getInstance(app);
        manager.setStatusListener(() -> updates[0]++);
        ArgumentCaptor<RemoteMediaClient.Callback> callback = ArgumentCaptor.forClass(RemoteMediaClient.Callback.class);
        // Setting a listener registers a callback on the session's remote client; a status update
        // on it reaches the listener once.
        verify(client).registerCallback(callback.capture());
        callback.getValue().onStatusUpdated();
        assertEquals(1, updates[0]);

        manager.setStatusListener(null);
        // Clearing the listener unregisters that same callback, and a later update no longer
        // counts.
        verify(client).unregisterCallback(callback.getValue());
        callback.getValue().onStatusUpdated();
        assertEquals(1, updates[0]);
    }

    @Test
    public void imagePickerChoosesByHint() {
        ImagePicker picker = new YPYCastOptionProvider().getCastOptions(app).getCastMediaOptions().getImagePicker();
        MediaMetadata metadata = new MediaMetadata();
        // With no images in the metadata the picker returns null.
        assertNull(picker.onPickImage(metadata, new ImageHints(0, 100, 100)));
        metadata.addImage(new WebImage(Uri.parse("http://h/a.png")));
        // With a single image, hint type 1 still yields that image.
        assertEquals("http://h/a.png", picker.onPickImage(metadata, new ImageHints(1, 100, 100)).getUrl().toString());
        metadata.addImage(new WebImage(Uri.parse("http://h/b.png")));
        metadata.addImage(new WebImage(Uri.parse("http://h/c.png")));
        // With three images, type 0 picks the first and type 2 the second.
        assertEquals("http://h/a.png", picker.onPickImage(metadata, new ImageHints(0, 100, 100)).getUrl().toString());
        assertEquals("http://h/b.png", picker.onPickImage(metadata, new ImageHints(2, 100, 100)).getUrl().toString());
    }
}
