/*
 * Drives the app from the splash screen into the main screen against the test server: the course
 * list with section headers and paging, the empty state when offline, the second tab opening store
 * pages, the back-key exit dialog, and Glide's request manager. Its static helpers for launching,
 * going online or offline, finding a tab's list and counting rows are shared with
 * CourseListRulesTest.
 */
package com.solririo.cursopowerppt;

import static com.solririo.cursopowerppt.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solririo.cursopowerppt.model.imgloader.AppRequestManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.BaseRecyclerAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class, instrumentedPackages = "com.google.android.gms.common")
public class MainScreenTest extends AppTestSupport {



    static Intent splashIntent() {
        CourseSplashActivity splash = Robolectric.buildActivity(CourseSplashActivity.class).setup().get();
        // The splash screen finishes itself on setup, and the intent it started is what main is
        // launched with, so main gets the same extras.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    static CourseMainActivity startMain() {
        return Robolectric.buildActivity(CourseMainActivity.class, splashIntent()).setup().get();
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        // Robolectric's shadow reports this info as the active network: wifi, subtype 0,
        // available, connected or not by the flag.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    static RecyclerView list(CourseMainActivity main, int tab) {
        // The tab's fragment view must already exist, or this throws a NullPointerException.
        return main.tabFragments.get(tab).getView().findViewById(R.id.list_datas);
    }

    static int count(RecyclerView rv, int type) {
        RecyclerView.Adapter<?> a = rv.getAdapter();
        int n = 0;
        // A missing adapter counts zero, so waitFor can poll before the list is set up.
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            if (a.getItemViewType(i) == type) {
                n++;
            }
        }
        return n;
    }

    static String text(RecyclerView rv, int position, int id) {
        // The position must be laid out, or findViewHolderForAdapterPosition returns null and this
        // throws.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void splashOpensMainScreen() {
        assertEquals(CourseMainActivity.class.getName(), splashIntent().getComponent().getClassName());
    }

    @Test
    public void courseListShowsSectionsAndLoadsNextPageOnScroll() throws Exception {
        CourseMainActivity main = startMain();
        RecyclerView rv = list(main, 0);
        assertTrue(waitFor(() -> count(rv, BaseRecyclerAdapter.TYPE_ITEM) == 25));
        // The first page's 25 courses fall under 5 section headers.
        assertEquals(5, count(rv, BaseRecyclerAdapter.TYPE_SECTION));
        // Position 0 is the first section header and position 1 the first course beneath it.
        assertEquals("Basics", text(rv, 0, R.id.tv_title));
        assertEquals("Getting started with slides", text(rv, 1, R.id.tv_title));
        assertEquals("6 min", text(rv, 1, R.id.tv_duration).trim());
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        assertTrue(waitFor(() -> count(rv, BaseRecyclerAdapter.TYPE_ITEM) == 30));
        // The 5 added courses join existing sections, so the header count stays at 5.
        assertEquals(5, count(rv, BaseRecyclerAdapter.TYPE_SECTION));
    }

    @Test
    public void offlineWithNothingStoredShowsEmptyState() throws Exception {
        // Going offline before launch, with nothing cached, leaves no list to show.
        setOnline(false);
        View root = startMain().tabFragments.get(0).getView();
        assertTrue(waitFor(() -> root.findViewById(R.id.layout_empty_state).getVisibility() == View.VISIBLE));
        assertEquals(root.getContext().getString(R.string.title_no_course), ((TextView) root.findViewById(R.id.tv_info)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.list_datas).getVisibility());
    }

    @Test
    public void moreAppsTabOpensStorePageOfAppsWithPackage() throws Exception {
        CourseMainActivity main = startMain();
        RecyclerView courses = list(main, 0);
        assertTrue(waitFor(() -> count(courses, BaseRecyclerAdapter.TYPE_ITEM) == 25));
        main.mTabLayout.getTabAt(1).select();
        RecyclerView rv = list(main, 1);
        // The second tab lists 3 apps; the wait also needs the third row laid out before it is
        // clicked.
        assertTrue(waitFor(() -> count(rv, BaseRecyclerAdapter.TYPE_ITEM) == 3 && rv.findViewHolderForAdapterPosition(2) != null));
        assertEquals("Note Keeper", text(rv, 0, R.id.tv_name));
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The second app opens its store page by package id.
        assertEquals("https://play.google.com/store/apps/details?id=org.example.quiztrainer", store.getDataString());
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Clicking the third app starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backShowsExitDialogAndNoThanksFinishes() throws Exception {
        CourseMainActivity main = startMain();
        assertTrue(waitFor(() -> count(list(main, 0), BaseRecyclerAdapter.TYPE_ITEM) == 25));
        // The back key is consumed and opens the exit dialog instead of finishing.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's nothnks button finishes the activity.
        dialog.findViewById(R.id.nothnks).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void imagesLoadThroughAppRequestManager() {
        // Glide.with must hand back the app's AppRequestManager for this activity.
        assertTrue(Glide.with(startMain()) instanceof AppRequestManager);
    }
}
