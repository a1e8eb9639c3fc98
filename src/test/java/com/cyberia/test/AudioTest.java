/*
 * Opens the 听段子 list from the home tab, plays its tracks through the process-wide XmPlayerManager,
 * and checks that the mini player in the list and the AudioActivity player screen stay in step
 * with that player. openList must run first: it stores the list fragment's root in list, which
 * tapTrack, openAudio and the mini-player checks read. openAudio only works after a track was
 * tapped, since the mini player it clicks is hidden until then. The player and the static track
 * queue are reset before each test, and the player screen is torn down after it.
 */
package com.cyberia.test;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyberia.test.RetrofitHttpUtils.Ret;
import com.cyberia.test.ui.activity.AudioActivity;
import com.cyberia.test.ui.activity.MainActivity;
import com.cyberia.test.ui.fragment.DuanziFragment;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 听段子: the track list, the mini player and the player screen, against the process-wide player. */
public class AudioTest extends AppTestBase {
    /**
     * Titles in the order the stub server sends them, so an index here is also the row position
     * and the player's current index.
     */
    private static final List<String> TITLES = Arrays.asList("早起的鸟儿有虫吃", "老王买西瓜", "公交车上的奇遇",
            "爸爸的私房钱", "楼下的广场舞", "最贵的一碗面");
    /**
     * One player instance shared with the app, so the test can read its state directly instead of
     * through the views.
     */
    private XmPlayerManager player;
    /**
     * Root view of the DuanziFragment, set by openList and read by every later step.
     */
    private View list;
    /**
     * Kept so the After method can run the player screen's lifecycle down; it stays null when a
     * test never opens that screen.
     */
    private ActivityController<AudioActivity> audio;

    @Before
    public void resetPlayer() {
        // The player and the played queue outlive a test; start each with nothing playing.
        player = XmPlayerManager.getInstance(app);
        player.pause();
        // Replaces the static queue so tracks loaded by an earlier test cannot leak into this
        // one's list or indexes.
        DuanziFragment.tracks = new ArrayList<>();
    }

    @After
    public void closeAudio() {
        // Pause, stop, destroy follow the lifecycle order, so the screen can detach its listeners
        // from the shared player.
        if (audio != null) {
            audio.pause().stop().destroy();
        }
        // Destroying the screen need not stop playback, so the player is paused again before the
        // next test.
        player.pause();
    }

    /** Home → 听段子, its list loaded. */
    private void openList() throws Exception {
        MainActivity main = startToHome();
        // fl_sort2 is the home entry that shows the 听段子 fragment.
        main.findViewById(R.id.fl_sort2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment can sit inside another fragment, so the search walks nested managers
        // instead of reading only the top level.
        list = find(main.getSupportFragmentManager().getFragments()).getView();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Rows arrive through a network answer on another thread, so this polls until all six are
        // laid out.
        waitUntil(() -> rv.getChildCount() == TITLES.size());
    }

    /**
     * Depth-first search that returns the first DuanziFragment it meets, or null if there is none;
     * openList then fails on getView.
     */
    private static Fragment find(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof DuanziFragment) {
                return f;
            }
            Fragment inner = find(f.getChildFragmentManager().getFragments());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * pos is a child index, which matches the adapter position only because all six rows are laid
     * out and the list is not scrolled.
     */
    private void tapTrack(int pos) {
        ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(pos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the mini player and opens the player screen it asks for. */
    private AudioActivity openAudio(int expectedPos) {
        list.findViewById(R.id.ll_audio_player).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check instead of passing as position 0.
        assertEquals(expectedPos, next.getIntExtra("selectPos", -1));
        // getNextStartedActivity has already consumed the intent, so the screen is built here
        // directly instead of through followStarted.
        audio = Robolectric.buildActivity(AudioActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return audio.get();
    }

    /** Lets the player play until it reaches the position (it moves a second per tick of the clock). */
    private void playTo(int ms) {
        // Bounded at 1000 steps of 200 ms, 200 s of app clock. The loop stops once the position
        // reaches ms, and the assert then needs an exact match, so a step that overshoots fails.
        for (int i = 0; i < 1000 && player.getPlayCurrPositon() < ms; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(ms, player.getPlayCurrPositon());
    }

    /**
     * Compares the mipmap resource the drawable came from, which tells the play and pause icons
     * apart without comparing pixels.
     */
    private static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listPlaysTrackInMiniPlayer() throws Exception {
        openList();
        List<String> rows = texts(list.findViewById(R.id.recycler_view));
        // Each row gives its title and then its length, and the list pads minutes ("01:35"). Only
        // the first two rows are checked.
        assertEquals(Arrays.asList(TITLES.get(0), "01:35", TITLES.get(1), "02:08"), rows.subList(0, 4));
        assertFalse(list.findViewById(R.id.fl_audio_player).isShown());

        tapTrack(1);
        assertTrue(list.findViewById(R.id.fl_audio_player).isShown());
        assertEquals(TITLES.get(1), text(list, R.id.tv_audio_content));
        assertEquals(R.mipmap.pause_white, icon(list, R.id.iv_play));
        assertTrue(player.isPlaying());
        assertEquals(1, player.getCurrentIndex());
        advance(3);
        int pos = player.getPlayCurrPositon();
        assertTrue(pos > 0);

        click(list, R.id.fl_play);
        assertFalse(player.isPlaying());
        assertEquals(R.mipmap.play_white, icon(list, R.id.iv_play));
        // While paused, three seconds of clock must leave the position exactly where it was.
        advance(3);
        assertEquals(pos, player.getPlayCurrPositon());
        click(list, R.id.fl_play);
        assertTrue(player.isPlaying());
        assertEquals(R.mipmap.pause_white, icon(list, R.id.iv_play));
        advance(2);
        assertTrue(player.getPlayCurrPositon() > pos);
    }

    @Test
    public void playerScreenPlaysPausesAndSeeks() throws Exception {
        openList();
        tapTrack(4);
        AudioActivity a = openAudio(4);
        View root = a.getWindow().getDecorView();
        assertEquals(TITLES.get(4), text(root, R.id.tv_audio_title));
        assertEquals(R.mipmap.pause_white, icon(root, R.id.iv_play));
        // 63 s long; minutes are not padded, seconds are.
        assertEquals("1:03", text(root, R.id.tv_all_time_long));
        // 7 s shows as "00:07" on this label, while the total label shows "1:03".
        playTo(7000);
        assertEquals("00:07", text(root, R.id.tv_now_time_long));

        SeekBar bar = a.findViewById(R.id.audio_bar);
        // The bar counts milliseconds: 63 s gives a maximum of 63000.
        assertEquals(63000, bar.getMax());
        bar.setProgress(42000);
        // setProgress alone does not seek; the screen acts when the drag ends, so that callback is
        // called directly.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(42000, player.getPlayCurrPositon());
        assertEquals("00:42", text(root, R.id.tv_now_time_long));
        playTo(61000);
        assertEquals("1:01", text(root, R.id.tv_now_time_long));

        click(root, R.id.fl_play);
        assertFalse(player.isPlaying());
        assertEquals(R.mipmap.play_white, icon(root, R.id.iv_play));
        // The mini player follows the pause.
        assertEquals(R.mipmap.play_white, icon(list, R.id.iv_play));
        advance(5);
        // Five seconds pass during the pause and neither the position nor the label moves.
        assertEquals(61000, player.getPlayCurrPositon());
        assertEquals("1:01", text(root, R.id.tv_now_time_long));
        click(root, R.id.fl_play);
        assertTrue(player.isPlaying());
        assertEquals(R.mipmap.pause_white, icon(root, R.id.iv_play));
    }

    @Test
    public void progressOfAStreamOfUnknownLengthKeepsTheScreen() throws Exception {
        openList();
        tapTrack(0);
        AudioActivity a = openAudio(0);
        // A player that does not know the length yet reports a duration of 0.
        IXmPlayerStatusListener listener = ReflectionHelpers.getField(a, "mPlayerStatusListener");
        // A duration of 0 becomes the bar's maximum as it is, and the screen stays up.
        listener.onPlayProgress(0, 0);
        assertEquals(0, ((SeekBar) a.findViewById(R.id.audio_bar)).getMax());
    }

    @Test
    public void nextAndPreviousStopAtTheEnds() throws Exception {
        openList();
        tapTrack(4);
        AudioActivity a = openAudio(4);
        View root = a.getWindow().getDecorView();
        // From index 4 to 5, the last of six tracks; a further next shows a toast and leaves the
        // title unchanged.
        click(root, R.id.fl_next);
        assertEquals(TITLES.get(5), text(root, R.id.tv_audio_title));
        assertEquals("3:32", text(root, R.id.tv_all_time_long));
        // The mini player follows the switch.
        assertEquals(TITLES.get(5), text(list, R.id.tv_audio_content));
        click(root, R.id.fl_next);
        assertEquals("没有下一首", ShadowToast.getTextOfLatestToast());
        assertEquals(TITLES.get(5), text(root, R.id.tv_audio_title));

        // Five taps from index 5 step back through 4..0, each one retitling the screen.
        for (int i = 4; i >= 0; i--) {
            click(root, R.id.fl_pre);
            assertEquals(TITLES.get(i), text(root, R.id.tv_audio_title));
        }
        click(root, R.id.fl_pre);
        assertEquals("没有上一首", ShadowToast.getTextOfLatestToast());
        assertEquals(0, player.getCurrentIndex());
    }

    @Test
    public void collectTogglesTrackOnServer() throws Exception {
        // Seeds the server through the app's own request helper before the list opens, so the
        // screen for track 1 starts out collected.
        Ret.collect(app, "3002", 1, 1);
        waitUntil(() -> server.collected(1).equals(Arrays.asList("3002")));
        openList();
        tapTrack(1);
        AudioActivity a = openAudio(1);
        View root = a.getWindow().getDecorView();
        // The screen shows what the server holds. It asks again on each start of playback: let those answers land.
        waitUntil(() -> icon(root, R.id.iv_collect) == R.mipmap.collected);
        // Waits half a second of real time while idling the looper, so that a late status answer
        // cannot reset the icon after the toggle below.
        long settled = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > settled);

        click(root, R.id.fl_collect);
        // The icon flips at once, and the server catches up afterwards, as the next wait checks.
        assertEquals(R.mipmap.uncollected, icon(root, R.id.iv_collect));
        waitUntil(() -> server.collected(1).isEmpty());
        click(root, R.id.fl_collect);
        assertEquals(R.mipmap.collected, icon(root, R.id.iv_collect));
        waitUntil(() -> server.collected(1).equals(Arrays.asList("3002")));
    }
}
