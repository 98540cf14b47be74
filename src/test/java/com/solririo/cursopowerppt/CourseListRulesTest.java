/*
 * Tests rules of the course list in CourseHomeFragment: section headers built across cached pages,
 * the page limit and offline stop for loading more, retrying after a failed page, and choosing
 * Room or the server by the cache entry's age. It reuses MainScreenTest's helpers to launch the
 * main screen and count rows, and the base class's server. ShadowPlayServices is installed, with
 * com.google.android.gms.common instrumented so the shadow applies.
 */
package com.solririo.cursopowerppt;

import static com.solririo.cursopowerppt.AppTestSupport.waitFor;
import static com.solririo.cursopowerppt.MainScreenTest.count;
import static com.solririo.cursopowerppt.MainScreenTest.list;
import static com.solririo.cursopowerppt.MainScreenTest.setOnline;
import static com.solririo.cursopowerppt.MainScreenTest.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solririo.cursopowerppt.dataMng.CourseCache;
import com.solririo.cursopowerppt.fragment.CourseHomeFragment;
import com.solririo.cursopowerppt.model.CourseModel;
import com.solririo.cursopowerppt.ypylibs.fragment.YPYFragmentConfigModel;
import com.solririo.cursopowerppt.ypylibs.model.AbstractModel;
import com.solririo.cursopowerppt.ypylibs.view.YPYRecyclerView;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.BaseRecyclerAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class, instrumentedPackages = "com.google.android.gms.common")
public class CourseListRulesTest extends AppTestSupport {



    private static CourseModel course(long id, long section, String name) {
        // Courses have no image and are named "c" plus the id, so rows read c1, c2 and so on.
        CourseModel c = new CourseModel(id, "c" + id, null);
        c.setSectionId(section);
        c.setSectionName(name);
        return c;
    }

    private static ArrayList<CourseModel> courses(CourseModel... c) {
        return new ArrayList<>(Arrays.asList(c));
    }

    @SuppressWarnings("unchecked")
    private static List<String> rows(CourseHomeFragment fragment, RecyclerView parent) {
        // The adapter gets an empty list, so the rows asserted come from what saveToCache stored.
        BaseRecyclerAdapter adapter = fragment.createAdapter(new ArrayList<CourseModel>());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            // Every position is created and bound through the real list as parent, so rows are
            // read whether or not they are on screen.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, type);
            adapter.onBindViewHolder(holder, i);
            String title = ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString();
            // A "#" prefix marks section rows so expected lists tell headers from courses.
            rows.add(type == BaseRecyclerAdapter.TYPE_SECTION ? "#" + title : title);
        }
        return rows;
    }

    private static CourseMainActivity loadedMain() throws Exception {
        CourseMainActivity main = startMain();
        // 25 items on the first tab means the first page has loaded.
        assertTrue(waitFor(() -> count(list(main, 0), BaseRecyclerAdapter.TYPE_ITEM) == 25));
        return main;
    }

    @Test
    public void sectionHeadersSpanPagesAndRestartOnFirstPage() throws Exception {
        CourseMainActivity main = loadedMain();
        CourseHomeFragment home = (CourseHomeFragment) main.tabFragments.get(0);
        CourseModel b2 = course(4, 2, "B");
        home.saveToCache(courses(course(1, 1, "A"), course(2, 1, "A"), course(3, 2, "B")), 0, false);
        // The second page starts at offset 3 and continues section B, so no second B header
        // appears; c4 gets sequence 3 + 0 + 1 = 4, its place across pages.
        home.saveToCache(courses(b2, course(5, 3, "C")), 3, false);
        assertEquals(Arrays.asList("#A", "c1", "c2", "#B", "c3", "c4", "#C", "c5"), rows(home, list(main, 0)));
        assertEquals(4, b2.getSequence());
        CourseModel c6 = course(6, 3, "C");
        // Saving at offset 0 again replaces the list, so the headers restart at C and c6 becomes
        // sequence 1.
        home.saveToCache(courses(c6), 0, false);
        assertEquals(Arrays.asList("#C", "c6"), rows(home, list(main, 0)));
        assertEquals(1, c6.getSequence());
    }

    @Test
    public void nextPageStopsAtMaxPagesOrOfflineAndHasNoLimitAtZero() throws Exception {
        CourseMainActivity main = loadedMain();
        // p1 may load one page, while max page 0 places no limit on p0.
        main.addFragment("p1", CourseHomeFragment.class.getName(), null, YPYFragmentConfigModel.Builder.forType(1).setMaxPage(1));
        main.addFragment("p0", CourseHomeFragment.class.getName(), null, YPYFragmentConfigModel.Builder.forType(1).setMaxPage(0));
        main.setContentVisible(true);
        assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("p0") != null
                && main.getSupportFragmentManager().findFragmentByTag("p0").getView() != null));
        RecyclerView limited = main.getSupportFragmentManager().findFragmentByTag("p1").getView().findViewById(R.id.list_datas);
        RecyclerView open = main.getSupportFragmentManager().findFragmentByTag("p0").getView().findViewById(R.id.list_datas);
        // Both lists first show the same 25-course page.
        assertTrue(waitFor(() -> count(limited, 0) == 25 && count(open, 0) == 25));
        setOnline(false);
        open.scrollToPosition(open.getAdapter().getItemCount() - 1);
        // Reaching the end offline shows the lost-internet toast and adds nothing.
        assertTrue(waitFor(() -> main.getString(R.string.info_lose_internet).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(25, count(open, 0));
        setOnline(true);
        // Scrolling to the top, idling and scrolling down again reaches the end a second time, now
        // online.
        open.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        open.scrollToPosition(open.getAdapter().getItemCount() - 1);
        limited.scrollToPosition(limited.getAdapter().getItemCount() - 1);
        // The open list gets the next page: 25 plus 5 courses.
        assertTrue(waitFor(() -> count(open, 0) == 30));
        assertEquals(25, count(limited, 0));
        // The limited list stays at 25 with page 0, its one allowed page already shown.
        assertEquals(0, ((YPYRecyclerView) limited).getCurrentPage());
    }

    @Test
    public void failedNextPageHidesFooterAndCanBeAskedAgain() throws Exception {
        CourseMainActivity main = loadedMain();
        RecyclerView rv = list(main, 0);
        View footer = main.tabFragments.get(0).getView().findViewById(R.id.loading_footer);
        server.stop();
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // A failed next-page request must hide the loading footer rather than leave it spinning.
        assertTrue(waitFor(() -> footer.getVisibility() == View.GONE));
        // The new server may take another port; startServer rewrites server_url, and the base
        // class stops this one after the test.
        server = startServer();
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // The same list can ask again and gets the next page, 30 courses in all.
        assertTrue(waitFor(() -> count(rv, BaseRecyclerAdapter.TYPE_ITEM) == 30));
    }

    @Test
    public void listComesFromRoomWhenFreshAndFromServerWhenExpired() throws Exception {
        ArrayList<AbstractModel> stored = new ArrayList<>(courses(course(1, 1, "A"), course(2, 1, "A")));
        // Two stored courses under type 1 and key "course" are what a fresh launch should show
        // instead of the server's 25.
        CourseCache.getInstance(RuntimeEnvironment.getApplication()).cacheModels(1, "course", stored);
        RecyclerView fresh = list(startMain(), 0);
        assertTrue(waitFor(() -> count(fresh, 0) == 2));
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("courses.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            // A zero time stamp makes every entry older than any limit, so the next launch
            // downloads from the server.
            db.execSQL("UPDATE caches SET time_stamp = 0");
        }
        RecyclerView expired = list(startMain(), 0);
        assertTrue(waitFor(() -> count(expired, 0) == 25));
    }
}
