/*
 * Feeds RemoteMessage bundles straight into CourseMessagingService and checks the results through
 * Robolectric's notification manager and started services. Notification messages post a
 * notification whose tap opens the message's url, an image is loaded before posting, and data-only
 * messages start CourseJobService. Only the image case needs the course server, so that test
 * starts and stops one itself.
 */
package com.solririo.cursopowerppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.firebase.jobdispatcher.JobService;
import com.google.firebase.messaging.RemoteMessage;
import com.solririo.cursopowerppt.firebasemsg.CourseJobService;
import com.solririo.cursopowerppt.firebasemsg.CourseMessagingService;

import courseserver.CourseServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push messages become notifications, data messages schedule the job. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    /** Key/value pairs; "gcm.notification.*" keys make it a notification message. */
    private static void receive(String... pairs) {
        Bundle bundle = new Bundle();
        // Pairs must come in key/value order; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
            if (pairs[i].startsWith("gcm.notification.")) {
                bundle.putString("gcm.notification.e", "1");
            }
        }
        // Each message goes to a newly set up service instance.
        Robolectric.setupService(CourseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
    }

    private static String text(Notification n, String key) {
        return String.valueOf(n.extras.getCharSequence(key));
    }

    private static Intent contentIntent(Notification n) {
        // The shadow exposes the Intent saved inside the PendingIntent.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void notificationMessageIsShown() {
        receive("gcm.notification.title", "New course", "gcm.notification.body", "Charts are out",
                "url", "https://example.org/charts");
        List<Notification> shown = notifications.getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New course", text(shown.get(0), Notification.EXTRA_TITLE));
        assertEquals("Charts are out", text(shown.get(0), Notification.EXTRA_TEXT));
        assertEquals(Intent.ACTION_VIEW, contentIntent(shown.get(0)).getAction());
        // Tapping the notification views the message's url.
        assertEquals("https://example.org/charts", contentIntent(shown.get(0)).getDataString());
    }

    @Test
    public void notificationFallsBack() {
        receive("gcm.notification.title", "Only a title");
        // A title with no body posts nothing.
        assertEquals(0, notifications.size());

        receive("gcm.notification.body", "No title", "url", "course/5");
        Notification shown = notifications.getAllNotifications().get(0);
        // Without a title the app name is used.
        assertEquals(app.getString(R.string.app_name), text(shown, Notification.EXTRA_TITLE));
        // The url "course/5" does not produce a view intent; the tap opens the splash screen
        // instead.
        assertEquals(CourseSplashActivity.class.getName(), contentIntent(shown).getComponent().getClassName());
    }

    @Test
    public void imageLoadsBeforePosting() throws Exception {
        CourseServer server = AppTestSupport.startServer();
        try {
            receive("gcm.notification.body", "With a picture", "gcm.notification.image", server.baseUrl() + "images/x.png");
            // The picture is fetched from the course server in the background and the notification
            // is posted only after, so the test polls for it.
            assertTrue(AppTestSupport.waitFor(() -> notifications.size() == 1));
            // The loaded picture becomes the notification's large icon.
            assertNotNull(notifications.getAllNotifications().get(0).getLargeIcon());
        } finally {
            server.stop();
        }
    }

    @Test
    public void dataMessageRunsTheJob() {
        receive("url", "https://example.org");
        // A message without notification keys posts nothing and schedules the job instead.
        assertEquals(0, notifications.size());
        Intent job = shadowOf(app).getNextStartedService();
        assertEquals(CourseJobService.class.getName(), job.getComponent().getClassName());
        // The job's tag is the package name followed by "DCM".
        assertEquals(app.getPackageName() + "DCM", job.getStringExtra(JobService.EXTRA_TAG));
        // Running the job with start id 1 makes it stop itself without starting any further
        // service.
        CourseJobService service = Robolectric.buildService(CourseJobService.class, job).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
