/*
 * Drives the course player end to end under Robolectric: each test opens the main screen against
 * the inherited server, taps a course row, builds the player from the intent the tap started, then
 * checks playback, saved progress, navigation, share and the ad slot. Every MediaPlayer the app
 * creates is recorded through its ShadowMediaPlayer, and the newest one is the player under test.
 * The main looper is idled or advanced by hand so that delayed posts run in a known order. Stored
 * progress is read only after waiting on the background executor.
 */
package com.solririo.cursopowerppt;

import static com.solririo.cursopowerppt.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solririo.cursopowerppt.dataMng.CourseCache;
import com.solririo.cursopowerppt.model.CourseModel;
import com.solririo.cursopowerppt.ypylibs.model.AbstractModel;


import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.AdConfig;
import unnamed.AppExecutors;
import unnamed.PlayStatistics;
import unnamed.ResultCallback;

/** From a tap on the main screen into the player, its controls, share and the ad slot. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends AppTestSupport {
    private static final int DURATION = 60000;
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // The listener is registered before any activity exists, so no player is missed; the list
        // only grows, so its last entry is the newest player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Ids 1 to 30 each get a 60 s video that prepares without delay; a course with a higher id
        // would have no media registered.
        for (int i = 1; i <= 30; i++) {
            media(i, 0);
        }
    }


    private void media(int id, int prepareDelayMs) {
        // MediaInfo takes the length and the prepare delay in ms; registering an id again replaces
        // its earlier entry, which is how one test slows a video down.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(id)), new ShadowMediaPlayer.MediaInfo(DURATION, prepareDelayMs));
    }

    private String url(long id) {
        return server.baseUrl() + "videos/" + id + ".mp4";
    }

    private static RecyclerView list(android.app.Activity activity) {
        return activity.findViewById(R.id.list_datas);
    }

    /** Loads the main screen from the server, saves a position if asked, taps the course and starts what the tap started. */
    private CourseVideoPlayerActivity open(String title, long id, long savedPosition) throws Exception {
        CourseMainActivity main = Robolectric.buildActivity(CourseMainActivity.class).setup().get();
        // Waits until the list loaded from the server shows the row before touching it.
        assertTrue(waitFor(() -> list(main) != null && row(list(main), title) != null));
        if (savedPosition > 0) {
            // The position is saved before the tap, so the player finds it when it opens the
            // course.
            CourseCache.getInstance(main).saveCourseProgress(id, savedPosition, false);
        }
        row(list(main), title).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getLongExtra("target_id", 0));
        // The tap hands over to the player and finishes the main screen.
        assertTrue(main.isFinishing());
        return Robolectric.buildActivity(CourseVideoPlayerActivity.class, intent).setup().get();
    }

    /** True once the course's video is prepared and started; a resume starts 200 ms after that. */
    private boolean playing(CourseVideoPlayerActivity player, long id) throws Exception {
        // Window info is set only in the video view's prepared callback, so together with the data
        // source check this means the newest player has prepared this course's URL.
        boolean prepared = waitFor(() -> !players.isEmpty() && DataSource.toDataSource(url(id)).equals(last().getDataSource())
                && player.mVideoView.getWindowInfo() != null);
        // 250 ms covers the 200 ms resume delay and moves the playback clock by the same amount.
        advance(250);
        return prepared && player.mProgressBar.getVisibility() == View.GONE && player.mVideoView.isPlaying();
    }

    private ShadowMediaPlayer last() {
        return players.get(players.size() - 1);
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(CourseVideoPlayerActivity player, int id) {
        player.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app's background writes, then reads the course back from Room. */
    private static CourseModel stored(long id) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // A no-op is queued behind the app's writes; once it has run, the writes queued before it
        // have run too, provided the executor runs tasks in order.
        AppExecutors.getInstance().backgroundExecutor().execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Runs whatever the finished writes posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        for (AbstractModel model : CourseCache.getInstance(RuntimeEnvironment.getApplication()).loadModels(1, "course")) {
            if (model.getId() == id) {
                return (CourseModel) model;
            }
        }
        throw new AssertionError("course " + id + " not stored");
    }

    @Test
    public void tapOnCourseOpensPlayerThatListsSelectsAndResumesIt() throws Exception {
        CourseVideoPlayerActivity player = open("Themes and layouts", 2, 30000);
        assertTrue(playing(player, 2));
        assertTrue(waitFor(() -> row(list(player), "Getting started with slides") != null));
        int selected = player.getResources().getColor(R.color.selected_bg_color);
        // The current course's row has the selected colour; another row has a ColorDrawable of 0,
        // which is fully transparent.
        assertEquals(selected, ((ColorDrawable) row(list(player), "Themes and layouts").getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) row(list(player), "Getting started with slides").getBackground()).getColor());
        // The saved 30000 ms resume point, with 250 ms allowed for the clock that playing() moved.
        assertEquals(30000, player.mVideoView.getCurrentPosition(), 250);
    }

    @Test
    public void playPauseAndSeekButtonsClampToTheVideo() throws Exception {
        CourseVideoPlayerActivity player = open("Getting started with slides", 1, 50000);
        assertTrue(playing(player, 1));
        click(player, R.id.btn_play);
        assertFalse(player.mVideoView.isPlaying());
        long paused = player.mVideoView.getCurrentPosition();
        click(player, R.id.btn_replay);
        // Paused near 50000 ms, replay seeks back 15000 to about 35000.
        assertEquals(paused - 15000, player.mVideoView.getCurrentPosition());
        click(player, R.id.btn_forward);
        click(player, R.id.btn_forward);
        // Two forwards from about 35000 end at 59000, 1000 ms before the 60000 ms end, so seeking
        // forward is held there.
        assertEquals(DURATION - 1000, player.mVideoView.getCurrentPosition());
        for (int i = 0; i < 3; i++) {
            click(player, R.id.btn_replay);
        }
        // A seek delay of -1 keeps the next seek pending, so getPendingSeek shows where the player
        // was told to go.
        last().setSeekDelay(-1);
        click(player, R.id.btn_replay);
        // Three replays from 59000 leave 14000; one more would give -1000, and the seek is clamped
        // to 0.
        assertEquals(0, last().getPendingSeek());
        click(player, R.id.btn_play);
        assertTrue(player.mVideoView.isPlaying());
    }

    @Test
    public void controlWordsShowAndLeaveTheTapsToTheirControls() throws Exception {
        CourseVideoPlayerActivity player = open("Getting started with slides", 1, 0);
        assertTrue(playing(player, 1));
        tap(player.findViewById(R.id.img_fake));
        TextView play = player.findViewById(R.id.tv_play_label);
        TextView fullScreen = player.findViewById(R.id.tv_full_screen_label);
        assertTrue(play.isShown() && fullScreen.isShown());
        assertEquals("Play/Pause", play.getText().toString());
        assertEquals("Full screen", fullScreen.getText().toString());
        // These are real touches rather than performClick, so the test fails if the shown labels
        // cover the play button or swallow its taps.
        tap(player.mBtnPlay);
        assertFalse(player.mVideoView.isPlaying());
        tap(fullScreen);
        // The full-screen label works as the full-screen control and requests landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
    }

    /** A real touch at the view's middle, through the window as a finger gives it. */
    private static void tap(View view) {
        int[] at = new int[2];
        // These are window coordinates, the same frame in which the root view hit-tests touches.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point read as one tap; dispatching from the
        // root lets any view above the target take the touch first.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void prevAndNextWrapAtBothEndsAndSaveTheCourseLeft() throws Exception {
        CourseVideoPlayerActivity player = open("Getting started with slides", 1, 0);
        assertTrue(playing(player, 1));
        // Plays for 5 s so the position left behind is not 0.
        advance(5000);
        long position = player.mVideoView.getCurrentPosition();
        // The stored list's order gives the last course, which is where prev from the first course
        // wraps to.
        ArrayList<AbstractModel> courses = CourseCache.getInstance(player).loadModels(1, "course");
        long lastId = courses.get(courses.size() - 1).getId();
        click(player, R.id.btn_prev);
        assertTrue(playing(player, lastId));
        // Leaving course 1 stored its position from the moment prev was clicked.
        assertEquals(position, stored(1).getPositionMs());
        // Next from the last course wraps back to the first, then moves on normally.
        click(player, R.id.btn_next);
        assertTrue(playing(player, 1));
        click(player, R.id.btn_next);
        assertTrue(playing(player, 2));
    }

    @Test
    public void completionMarksCourseWatchedAtZeroAndPlaysTheNext() throws Exception {
        CourseVideoPlayerActivity player = open("Working with text", 3, 30000);
        assertTrue(playing(player, 3));
        // From the 30000 ms resume point, 30000 ms more reaches the 60000 ms end and fires
        // completion.
        advance(DURATION - 30000);
        assertTrue(playing(player, 4));
        CourseModel watched = stored(3);
        // Completion stores the course as watched and resets its position to 0.
        assertTrue(watched.isWatched());
        assertEquals(0, watched.getPositionMs());
    }

    @Test
    public void backSavesThePositionAndReturnsToTheMainScreen() throws Exception {
        CourseVideoPlayerActivity player = open("Themes and layouts", 2, 0);
        assertTrue(playing(player, 2));
        advance(7000);
        long position = player.mVideoView.getCurrentPosition();
        assertTrue(position > 0);
        assertTrue(player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(waitFor(player::isFinishing));
        assertEquals(CourseMainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        CourseModel saved = stored(2);
        // The position saved on back matches the one read just before, and the course stays
        // unwatched.
        assertEquals(position, saved.getPositionMs());
        assertFalse(saved.isWatched());
    }

    @Test
    public void leavingBeforeTheVideoIsReadySavesNothing() throws Exception {
        // A 60 s prepare delay keeps this video unprepared for the whole test.
        media(2, 60000);
        CourseVideoPlayerActivity player = open("Themes and layouts", 2, 30000);
        assertTrue(waitFor(() -> !players.isEmpty() && last().getDataSource() != null));
        assertTrue(player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(player.isFinishing());
        assertEquals(CourseMainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        // Nothing was saved on back, so the stored position is still the 30000 ms saved before the
        // tap.
        assertEquals(30000, stored(2).getPositionMs());

        // An intent with no target_id makes the player give up at once and return to the main
        // screen.
        CourseVideoPlayerActivity noTarget = Robolectric.buildActivity(CourseVideoPlayerActivity.class).setup().get();
        assertTrue(noTarget.isFinishing());
        assertEquals(CourseMainActivity.class.getName(), shadowOf(noTarget).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsTheCourseTitleAndLinkThroughAChooser() throws Exception {
        CourseVideoPlayerActivity player = open("Themes and layouts", 2, 0);
        assertTrue(playing(player, 2));
        shadowOf(player).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent under EXTRA_INTENT; its text must hold both the course
        // title and this course's video URL.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Themes and layouts") && text.contains(url(2)));
    }

    @Test
    public void playsWaitForTheInterstitialSlotAndAreCounted() throws Exception {
        CourseVideoPlayerActivity player = open("Getting started with slides", 1, 0);
        assertTrue(playing(player, 1));
        ViewGroup banner = player.findViewById(R.id.layout_ads);
        assertNotNull(banner);
        // The field and the layout id refer to the same banner container object.
        assertTrue(banner == player.mLayoutAds);
        // A mock never calls back, so the next course stays held until the test fires the captured
        // callback.
        player.helper = mock(AdConfig.class);
        click(player, R.id.btn_next);
        ArgumentCaptor<ResultCallback> slot = ArgumentCaptor.forClass(ResultCallback.class);
        verify(player.helper).showInterstitial(eq(false), slot.capture());
        // The play is counted when the slot is requested, before the slot lets it through.
        assertEquals(1, PlayStatistics.getLong(player, "play_count", 0));
        assertEquals(DataSource.toDataSource(url(1)), last().getDataSource());
        // Releasing the slot starts course 2.
        slot.getValue().onAction();
        assertTrue(playing(player, 2));
    }
}
