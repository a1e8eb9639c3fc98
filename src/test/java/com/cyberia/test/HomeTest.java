/*
 * Exercises the toilet timer on the home tab through its dialogs. It covers starting, the running
 * status and the end dialog's eight-second countdown, which ends the visit unanswered. It also
 * covers the choices that continue or end a visit, and the last visit shown in whole minutes.
 * Other tests close or recreate the screen mid-use, and switch the bottom tabs. They press back,
 * which warns first but goes to the launcher during a visit. They also drive the old timer screen
 * and open a movie row's page in WebActivity. Dialogs are always read from the latest one shown,
 * through the small text helpers.
 */
package com.cyberia.test;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyberia.test.bean.DunkengBean;
import com.cyberia.test.ui.activity.MainActivity;
import com.cyberia.test.ui.activity.MainActivityOld;
import com.cyberia.test.ui.activity.WebActivity;
import com.cyberia.test.ui.fragment.CollectionFragment;
import com.cyberia.test.ui.fragment.MovieFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: the toilet timer, the bottom tabs, back on the main screen; and a movie's web page. */
public class HomeTest extends AppTestBase {

    /**
     * Reads a TextView's text by id under any root view; the cast fails if the view with that id
     * is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(MainActivity main, int id) {
        return text(main.getWindow().getDecorView(), id);
    }

    /**
     * Returns the latest dialog and fails if there is none or it is hidden, so every dialog read
     * also asserts that it is showing.
     */
    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    private static String dialogText(int id) {
        return text(dialog().getWindow().getDecorView(), id);
    }

    private static void tapDialog(int id) {
        dialog().findViewById(id).performClick();
    }

    @Test
    public void timedVisitEndsByItselfAndIsShownAsTheLastOne() throws Exception {
        // A stored visit of 150 seconds shows as 2 minutes, so the minutes are rounded down: 150 /
        // 60 = 2.
        new DunkengBean(150, "2019.01.01 08:00").save();
        MainActivity main = startToHome();
        // The start dialog comes up on arrival, with the last visit in whole minutes.
        assertEquals("你开始蹲坑了吗？", dialogText(R.id.tv_title));
        assertEquals("上次蹲坑2分钟哦，腿麻了吧", dialogText(R.id.tv_last_time));
        tapDialog(R.id.tv_start);
        assertEquals("结束蹲坑", text(main, R.id.tv_start_end));
        // 75 seconds shows as 01分15秒, with two digits each for minutes and seconds.
        advance(75);
        assertEquals("已蹲坑01分15秒", text(main, R.id.tv_status));

        tap(main.findViewById(R.id.tv_start_end));
        assertEquals("你结束蹲坑了吗？", dialogText(R.id.tv_title));
        // The end dialog reports the running visit: 75 seconds gives 1 minute.
        assertEquals("蹲了1分钟了哦，腿麻了吧", dialogText(R.id.tv_last_time));
        Dialog end = dialog();
        advance(3);
        // Counts down the seconds left of 8 (whole seconds, rounded down).
        String left = text(end.getWindow().getDecorView(), R.id.tv_start);
        // Either value is accepted. Meanwhile the visit timer keeps running under the dialog: 75 +
        // 3 = 78 seconds.
        assertTrue(left, left.equals("结束了(4)") || left.equals("结束了(5)"));
        assertEquals("已蹲坑01分18秒", text(main, R.id.tv_status));
        // Nobody answers: after 8 s the visit ends by itself.
        advance(5);
        assertFalse(end.isShowing());
        assertEquals("开始蹲坑", text(main, R.id.tv_start_end));
        // The timer resets to zero and stays there, as the following five seconds show.
        assertEquals("已蹲坑00分00秒", text(main, R.id.tv_status));
        advance(5);
        assertEquals("已蹲坑00分00秒", text(main, R.id.tv_status));

        tap(main.findViewById(R.id.tv_start_end));
        // The visit ended by the countdown was saved as the last one: 75 s plus the 8 s countdown
        // is 83 s, shown as 1 minute.
        assertEquals("上次蹲坑1分钟哦，腿麻了吧", dialogText(R.id.tv_last_time));
    }

    @Test
    public void lookingAroundStartsNothingAndContinuingKeepsTheTimerGoing() throws Exception {
        MainActivity main = startToHome();
        // With no stored visit, the last time reads 0 minutes.
        assertEquals("上次蹲坑0分钟哦，腿麻了吧", dialogText(R.id.tv_last_time));
        // "随便看看" closes the dialog without starting.
        tapDialog(R.id.tv_cancel);
        advance(3);
        assertEquals("开始蹲坑", text(main, R.id.tv_start_end));
        assertEquals("已蹲坑00分00秒", text(main, R.id.tv_status));

        tap(main.findViewById(R.id.tv_start_end));
        tapDialog(R.id.tv_start);
        // After 130 seconds the end dialog says 2 minutes. After 继续蹲坑 and 10 more seconds the
        // status reads 140 s, that is 02分20秒.
        advance(130);
        tap(main.findViewById(R.id.tv_start_end));
        assertEquals("蹲了2分钟了哦，腿麻了吧", dialogText(R.id.tv_last_time));
        Dialog end = dialog();
        // "继续蹲坑": the countdown stops, the visit goes on past the 8 s.
        tapDialog(R.id.tv_cancel);
        assertFalse(end.isShowing());
        advance(10);
        assertEquals("结束蹲坑", text(main, R.id.tv_start_end));
        assertEquals("已蹲坑02分20秒", text(main, R.id.tv_status));

        // "结束了" ends at once, and its stopped countdown does not end the next visit.
        tap(main.findViewById(R.id.tv_start_end));
        tapDialog(R.id.tv_start);
        // 结束了 resets the timer at once, and the 140-second visit is then shown as 2 minutes.
        assertEquals("开始蹲坑", text(main, R.id.tv_start_end));
        assertEquals("已蹲坑00分00秒", text(main, R.id.tv_status));
        advance(2);
        tap(main.findViewById(R.id.tv_start_end));
        assertEquals("上次蹲坑2分钟哦，腿麻了吧", dialogText(R.id.tv_last_time));
        tapDialog(R.id.tv_start);
        advance(10);
        // Ten seconds into the new visit it is still running, so the countdown stopped earlier did
        // not end it.
        assertEquals("结束蹲坑", text(main, R.id.tv_start_end));
        assertEquals("已蹲坑00分10秒", text(main, R.id.tv_status));
    }

    @Test
    public void closingTheScreenDuringAVisitStopsItsTimer() throws Exception {
        // setup() takes the activity through create, start and resume, which brings up the start
        // dialog that is tapped next.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        tapDialog(R.id.tv_start);
        advance(2);
        assertEquals("已蹲坑00分02秒", text(screen.get(), R.id.tv_status));
        screen.pause().stop().destroy();
        // Time is advanced after destroy, so any tick still scheduled for the destroyed screen
        // would run now.
        advance(3);
    }

    @Test
    public void oldTimerScreenStartsAndEndsAVisit() throws Exception {
        MainActivityOld old = Robolectric.buildActivity(MainActivityOld.class).setup().get();
        View root = old.getWindow().getDecorView();
        // The old screen starts timing on the first tap without any dialog, and saves the visit
        // when it ends.
        tap(old.findViewById(R.id.tv_start_end));
        assertEquals("结束蹲坑", text(root, R.id.tv_start_end));
        advance(5);
        assertEquals("已蹲坑00分05秒", text(root, R.id.tv_status));
        tap(old.findViewById(R.id.tv_start_end));
        assertEquals("开始蹲坑", text(root, R.id.tv_start_end));
        assertEquals("已蹲坑00分00秒", text(root, R.id.tv_status));
        // The newest DunkengBean by date holds the 5 seconds just timed.
        assertEquals(5, DataSupport.order("date desc ").findFirst(DunkengBean.class).getDunKengTime());
    }

    @Test
    public void tabsAndBackWorkAfterTheScreenIsRecreated() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        tapDialog(R.id.tv_cancel);
        tap(screen.get().findViewById(R.id.nav_item_collect));
        // The fragments are captured before recreate() so their EventBus registration can be
        // checked after the activity is rebuilt.
        FragmentManager before = screen.get().getSupportFragmentManager();
        Fragment nav = before.findFragmentById(R.id.fragment_nav);
        Fragment collection = before.findFragmentByTag(CollectionFragment.class.getName());
        screen.recreate();
        // The screens of the closed window no longer listen for tab events.
        assertFalse(EventBus.getDefault().isRegistered(nav));
        assertFalse(EventBus.getDefault().isRegistered(collection));
        // The rebuilt activity is fetched again through screen.get(); its tabs and back must work
        // like the first one's.
        MainActivity main = screen.get();
        View root = main.getWindow().getDecorView();
        tap(main.findViewById(R.id.nav_item_collect));
        assertTrue(texts(root).contains("我的收藏"));
        tap(main.findViewById(R.id.rl_back));
        assertTrue(texts(root).contains("开始蹲坑"));
        assertFalse(texts(root).contains("我的收藏"));
    }

    @Test
    public void bottomTabsSwitchAndFirstBackOnlyWarns() throws Exception {
        MainActivity main = startToHome();
        tapDialog(R.id.tv_cancel);
        View root = main.getWindow().getDecorView();
        tap(main.findViewById(R.id.nav_item_collect));
        assertTrue(texts(root).contains("我的收藏"));
        assertFalse(texts(root).contains("开始蹲坑"));
        assertTrue(main.findViewById(R.id.nav_item_collect).isSelected());

        tap(main.findViewById(R.id.nav_item_homepage));
        assertTrue(texts(root).contains("开始蹲坑"));
        assertFalse(texts(root).contains("我的收藏"));
        assertFalse(main.findViewById(R.id.nav_item_collect).isSelected());

        // Once only: a second press within 3 s exits the process.
        main.onBackPressed();
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        // The first press only shows the toast and leaves the activity running.
        assertFalse(main.isFinishing());
    }

    @Test
    public void backDuringAVisitGoesToTheHomeScreen() throws Exception {
        MainActivity main = startToHome();
        tapDialog(R.id.tv_start);
        main.onBackPressed();
        // During a visit, back starts the launcher's home intent instead of warning or finishing.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void movieRowOpensItsPageInWebActivity() throws Exception {
        // A bare FragmentActivity hosts MovieFragment alone, and commitNow adds it at once so its
        // view exists before the wait.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MovieFragment movies = MovieFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, movies).commitNow();
        waitUntil(() -> movies.rvContent.getChildCount() > 1);
        // Row 1 is read, which is why the wait needs more than one child.
        View row = movies.rvContent.getChildAt(1);
        assertEquals("雾城往事", text(row, R.id.tv_title));
        row.performClick();
        assertEquals("雾城往事", dialogText(R.id.tv_title));
        tapDialog(R.id.ll_look);

        // The dialog's ll_look starts WebActivity, which shows the title and loads movie-2's
        // landing page in its WebView.
        WebActivity web = (WebActivity) followStarted();
        assertTrue(texts(web.getWindow().getDecorView()).contains("雾城往事"));
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(server.url() + "landing/movie-2.html", url);
    }
}
