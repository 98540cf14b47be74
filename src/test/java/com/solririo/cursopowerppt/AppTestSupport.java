/*
 * Base for tests that need the course server: before each test it clears the app's singletons and
 * starts a new server, and after each it stops that server and clears them again. The helpers poll
 * the main looper for background results and find attached list rows by title.
 */
package com.solririo.cursopowerppt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import courseserver.CourseServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests that run against the course server stand-in on this machine (started fresh for
 * each test, with fresh app singletons), and waiting for background work.
 */
abstract class AppTestSupport {
    protected CourseServer server;

    @Before
    public void startAppServer() throws Exception {
        // Clearing first keeps a test from reusing a CourseCache or CastManager built while an
        // earlier test ran.
        resetSingletons();
        server = startServer();
    }

    @After
    public void stopAppServer() throws Exception {
        server.stop();
        resetSingletons();
    }

    /** Starts the server on a free local port and points the app's server_url setting at it. */
    static CourseServer startServer() throws Exception {
        // The chosen port is only known after start, so the preference is written from baseUrl
        // rather than a fixed address.
        CourseServer server = CourseServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server_url", server.baseUrl()).commit();
        return server;
    }

    /** Drops the app's singletons (they outlive a test's application in Robolectric's sandbox). */
    static void resetSingletons() throws Exception {
        // Each class must have a static field named instance; a renamed field makes
        // getDeclaredField throw and fails every test in setup.
        for (Class<?> type : new Class<?>[]{com.solririo.cursopowerppt.dataMng.CourseCache.class, unnamed.CastManager.class}) {
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds (background work may post to it); false after 10 s. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s limit; idling before each check lets callbacks posted
        // from background threads run first.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The shown list row whose title is title, or null. */
    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_title);
            // Only attached children are searched, so a row scrolled out of view is reported as
            // null; contentEquals compares against any CharSequence the TextView holds.
            if (tv != null && title.contentEquals(tv.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
