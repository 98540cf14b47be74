package com.solririo.cursopowerppt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import courseserver.CourseServer;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Shared by the tests: the course server stand-in on this machine, and waiting for background work. */
final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Starts the server on a free local port and points the app's server_url setting at it. */
    static CourseServer startServer() throws Exception {
        CourseServer server = CourseServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server_url", server.baseUrl()).commit();
        return server;
    }

    /** Drops the app's singletons (they outlive a test's application in Robolectric's sandbox). */
    static void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{com.solririo.cursopowerppt.dataMng.CourseCache.class, unnamed.CastManager.class}) {
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds (background work may post to it); false after 10 s. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
