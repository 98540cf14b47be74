/*
 * Runs the app once from its launcher activity against a local CourseServer and prints what the
 * main screen shows, for a person to read rather than to assert. It points the app at the server
 * through the default preferences, builds the splash, and follows the started intent into the main
 * screen. It then waits for loading, prints the title, the tabs and the visible texts, and saves a
 * drawn PNG. The server is stopped in finally on every path, including the early return.
 */
package com.solririo.cursopowerppt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import courseserver.CourseServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, not a test (its name keeps it out of `mvn test`): runs the course server
 * stand-in on this machine, starts the launcher activity as the host would, follows it to the main
 * screen, prints what the screen shows and saves target/start-screen.png.
 * Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPlayServices.class, instrumentedPackages = "com.google.android.gms.common",
        qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        CourseServer server = CourseServer.start(0);
        try {
            // commit writes at once, unlike apply, so the URL is stored before the splash is
            // built.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("server_url", server.baseUrl()).commit();
            Activity splash = Robolectric.buildActivity(CourseSplashActivity.class).setup().get();
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("Splash opened: " + (next != null ? next.getComponent().getClassName() : "nothing"));
            // With nothing started there is no main screen to show; finally still stops the
            // server.
            if (next == null) {
                return;
            }
            Activity main = Robolectric.buildActivity(CourseMainActivity.class, next).setup().get();
            // 40 rounds of idling plus 100 ms of real sleep, about 4 s in all, let loading on
            // other threads finish and its results run on the main looper.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Title: " + main.getTitle());
            TabLayout tabs = main.findViewById(R.id.tab_layout);
            for (int i = 0; i < tabs.getTabCount(); i++) {
                System.out.println("Tab: " + tabs.getTabAt(i).getText());
            }
            View root = main.getWindow().getDecorView();
            print(root.findViewById(R.id.view_pager), "");
            // The w360dp-h640dp-xhdpi qualifiers give a 720 x 1280 px window at xhdpi's factor of
            // 2, and native graphics mode makes draw paint real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, which under Maven is the project root
            // that holds target.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start-screen.png");
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with all of its children.
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children of a RecyclerView get the row: prefix; indents add up down the tree, so
                // a row's own texts share that prefix.
                print(((ViewGroup) view).getChildAt(i), indent + (view instanceof androidx.recyclerview.widget.RecyclerView ? "  row: " : ""));
            }
        }
    }
}
