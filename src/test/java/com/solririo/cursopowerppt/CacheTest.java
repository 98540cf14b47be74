/*
 * Checks CourseCache on top of Room: a list loaded once is shown again with no server or network,
 * saved playback progress is carried into newly downloaded models, entries expire by age and keep
 * a load-more flag, and Room refuses a courses table with the wrong columns. Downloads go through
 * ServerApi to the server the base class starts.
 */
package com.solririo.cursopowerppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.room.Room;

import com.solririo.cursopowerppt.dataMng.CourseCache;
import com.solririo.cursopowerppt.dataMng.ServerApi;
import com.solririo.cursopowerppt.db.AppDatabase;
import com.solririo.cursopowerppt.model.CourseModel;
import com.solririo.cursopowerppt.ypylibs.model.AbstractModel;


import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The course list in Room, shown offline, and the cache rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class CacheTest extends AppTestSupport {
    private static final String FIRST = "Getting started with slides";
    private final Application app = RuntimeEnvironment.getApplication();



    /**
     * A new main activity is built on every call, so the second call in a test shows whatever the
     * cache holds at that moment; the assertion fails if the row does not appear within the wait
     * limit.
     */
    private static View shownRow(String title) throws InterruptedException {
        CourseMainActivity main = Robolectric.buildActivity(CourseMainActivity.class).setup().get();
        assertTrue(waitFor(() -> main.findViewById(R.id.list_datas) != null && row(main.findViewById(R.id.list_datas), title) != null));
        return row(main.findViewById(R.id.list_datas), title);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private ArrayList<AbstractModel> download() {
        // Blocks for the first emission of the request and returns its data; the raw cast is
        // unchecked, so a list of other types fails only when an element is cast later.
        return (ArrayList) ServerApi.getCourses(app, 0, 25).blockingFirst().getData();
    }

    @Test
    public void loadedListShowsOfflineFromRoom() throws Exception {
        // The first launch downloads from the server and fills the cache, which must then hold the
        // full 25-course page.
        shownRow(FIRST);
        CourseCache cache = CourseCache.getInstance(app);
        assertEquals(25, cache.loadModels(CourseCache.TYPE_COURSE, "course").size());
        // The later row text "3 min remaining" shows the remaining time after 150000 ms is rounded
        // up to whole minutes.
        cache.saveCourseProgress(1, 150000, true);
        server.stop();
        // With the server stopped and no active network, the second activity can only build its
        // list from Room.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        View row = shownRow(FIRST);
        assertEquals("3 min remaining", ((TextView) row.findViewById(R.id.tv_duration)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_watched).getVisibility());
    }

    @Test
    public void savedProgressSurvivesNewDownload() {
        CourseCache cache = CourseCache.getInstance(app);
        cache.cacheModels(CourseCache.TYPE_COURSE, "course", download());
        // Course id 2 sits at index 1 of the download, where the checks below look for it.
        cache.saveCourseProgress(2, 60000, true);
        ArrayList<AbstractModel> fresh = download();
        // Re-caching must copy the stored progress into the new models by course, seen both on the
        // handed list and on what is read back.
        cache.cacheModels(CourseCache.TYPE_COURSE, "course", fresh);

        CourseModel handed = (CourseModel) fresh.get(1);
        assertEquals(2, handed.getId());
        assertEquals(60000, handed.getPositionMs());
        assertTrue(handed.isWatched());
        ArrayList<AbstractModel> stored = cache.loadModels(CourseCache.TYPE_COURSE, "course");
        assertEquals(25, stored.size());
        assertEquals(60000, ((CourseModel) stored.get(1)).getPositionMs());
        assertTrue(((CourseModel) stored.get(1)).isWatched());
        // The untouched first course stays at zero and unwatched, so progress is not spread to
        // other rows.
        assertEquals(0, ((CourseModel) stored.get(0)).getPositionMs());
        assertFalse(((CourseModel) stored.get(0)).isWatched());
    }

    @Test
    public void entryExpiresAndKeepsLoadMoreFlag() throws Exception {
        CourseCache cache = CourseCache.getInstance(app);
        // Two days in milliseconds: 2 × 24 × 3600 × 1000.
        long twoDays = 172800000L;
        // With nothing stored, an entry counts as expired and load-more is off.
        assertTrue(cache.isExpired(CourseCache.TYPE_COURSE, "course", twoDays));
        assertFalse(cache.isLoadMoreAllowed(CourseCache.TYPE_COURSE, "course"));
        cache.cacheModels(CourseCache.TYPE_COURSE, "course", download());
        assertFalse(cache.isExpired(CourseCache.TYPE_COURSE, "course", twoDays));
        assertTrue(cache.isLoadMoreAllowed(CourseCache.TYPE_COURSE, "course"));
        // The flag is kept apart from the models and can be cleared on its own.
        cache.setLoadMoreAllowed(CourseCache.TYPE_COURSE, "course", false);
        assertFalse(cache.isLoadMoreAllowed(CourseCache.TYPE_COURSE, "course"));
        // Another type and key is a separate entry, still expired though the course entry is
        // fresh.
        assertTrue(cache.isExpired(CourseCache.TYPE_APP, "app", twoDays));

        // Sleeping 20 ms makes the entry older than the 10 ms limit checked next.
        Thread.sleep(20);
        assertTrue(cache.isExpired(CourseCache.TYPE_COURSE, "course", 10));
        // Caching again sets load-more back to allowed, overriding the false stored above.
        cache.cacheModels(CourseCache.TYPE_COURSE, "course", download());
        assertTrue(cache.isLoadMoreAllowed(CourseCache.TYPE_COURSE, "course"));
    }

    @Test
    public void openingChecksTheSchema() throws Exception {
        String path = app.getDatabasePath("check.db").getPath();
        // Room creates the file and its tables here, so the raw SQLite edits below act on a
        // complete schema.
        Room.databaseBuilder(app, AppDatabase.class, "check.db").build().getOpenHelper().getWritableDatabase().close();
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        raw.execSQL("DROP TABLE room_master_table");
        raw.close();
        // without room_master_table Room checks every table against the schema
        Room.databaseBuilder(app, AppDatabase.class, "check.db").build().getOpenHelper().getWritableDatabase().close();

        raw = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        raw.execSQL("DROP TABLE room_master_table");
        // The recreated courses table has no is_finish column, and dropping room_master_table
        // again forces Room to validate it on the next open.
        raw.execSQL("DROP TABLE courses");
        raw.execSQL("CREATE TABLE courses (`id` INTEGER NOT NULL, `name` TEXT, `img` TEXT, `duration` INTEGER NOT NULL,"
                + " `progress` INTEGER NOT NULL, `section_id` INTEGER NOT NULL, `sec_name` TEXT, `link` TEXT, PRIMARY KEY(`id`))");
        raw.close();
        try {
            Room.databaseBuilder(app, AppDatabase.class, "check.db").build().getOpenHelper().getWritableDatabase();
            fail("a courses table without is_finish opened");
        } catch (IllegalStateException e) {
            // The message doubles as the assertion text, so a different error shows what Room
            // reported.
            assertTrue(e.getMessage(), e.getMessage().contains("handle courses("));
        }
    }
}
