/*
 * Hosts the movie, TV and joke-picture fragments, which no app screen opens, each in a bare
 * activity and checks them against the stub server in server. Paging is proved by request counts:
 * the movie and TV lists page when the stubbed adapter binds its footer row, and the picture list
 * pages through a SmartRefreshLayout drag. Collect taps are checked both on the row icon and in
 * server.collected(3). The failure test stops the server and, in finally, restarts it on the port
 * of the app's server_url.
 */
package com.cyberia.test;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyberia.test.RetrofitHttpUtils.Ret;
import com.cyberia.test.ui.fragment.JokePicFragment;
import com.cyberia.test.ui.fragment.MovieFragment;
import com.cyberia.test.ui.fragment.TvFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The screens the app opens nowhere, each in a plain activity, and a presenter's failure. */
public class OtherScreensTest extends ListsTestBase {

    /** 20 items in pages of 15: scrolling to the end loads the rest and ends loading; a tap opens the dialog. */
    private void pagesAndOpensDialog(RecyclerView list, String firstTitle) throws Exception {
        waitUntil(() -> list.getAdapter() != null);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(15, adapter.getData().size());
        // Scrolling to the last position binds the stubbed adapter's footer row, which asks its
        // load-more listener for the second page.
        list.scrollToPosition(adapter.getItemCount() - 1);
        frame();
        waitUntil(() -> adapter.getData().size() == 20);
        // Binding the footer again after the second page must not ask for a third page: 20 rows
        // plus a footer would count 21, so a count of 20 means the footer is gone.
        list.scrollToPosition(adapter.getItemCount() - 1);
        frame();
        assertEquals(20, adapter.getItemCount());
        assertEquals(2, server.requests("video/list"));

        list.scrollToPosition(0);
        frame();
        // After scrolling back to 0, child 0 is the first item's row, so the dialog should show
        // the first title.
        list.getChildAt(0).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(firstTitle));
    }

    @Test
    public void movieListPagesAndOpensMovieDialog() throws Exception {
        pagesAndOpensDialog(host(new MovieFragment()).rvContent, "星河漫游");
    }

    @Test
    public void tvListPagesAndOpensPlayDialog() throws Exception {
        pagesAndOpensDialog(host(new TvFragment()).rvContent, "长安旧梦");
    }

    @Test
    public void jokePicsPageAndToggleCollect() throws Exception {
        ViewGroup refresh = host(JokePicFragment.actionStart(0)).getView().findViewById(R.id.refresh);
        RecyclerView list = list(refresh);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        frame();
        assertEquals("呆萌小猫", texts(list).get(0));

        // The icon flips as soon as the row is tapped; only the wait shows that the server
        // recorded p1.
        list.getChildAt(0).findViewById(R.id.ll_collect).performClick();
        assertEquals(R.mipmap.collected, icon(list.getChildAt(0), R.id.iv_collect));
        waitUntil(() -> server.collected(3).equals(Collections.singletonList("p1")));
        list.getChildAt(0).findViewById(R.id.ll_collect).performClick();
        assertEquals(R.mipmap.uncollected, icon(list.getChildAt(0), R.id.iv_collect));
        waitUntil(() -> server.collected(3).isEmpty());

        // 12 pictures: the short second page ends paging.
        dragForMore(refresh, false);
        // The 10 rows of the first page plus a second page of 2 give 12.
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        // Taking the count here lets the second drag prove that no request went out.
        int asked = server.requests("pic/list");
        dragForMore(refresh, false);
        // Once no more data is flagged, the stub layout's canLoadMore refuses, so the drag leaves
        // isLoading false.
        assertFalse(((SmartRefreshLayout) refresh).isLoading());
        assertEquals(asked, server.requests("pic/list"));
    }

    @Test
    public void collectedPicsUncollectRemovesTheRow() throws Exception {
        // Each wait lets one collect reach the server before the next starts, which fixes the
        // order of the two ids.
        Ret.collect(app, "p2", 3, 1);
        waitUntil(() -> server.collected(3).size() == 1);
        Ret.collect(app, "p5", 3, 1);
        waitUntil(() -> server.collected(3).size() == 2);
        RecyclerView list = host(JokePicFragment.actionStart(1)).getView().findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        frame();
        assertEquals(Arrays.asList("生气的河豚", "打哈欠的狗"), texts(list));

        list.getChildAt(0).findViewById(R.id.ll_collect).performClick();
        frame();
        assertEquals(Collections.singletonList("打哈欠的狗"), texts(list));
        // Only p2 is left, so the removed first row belonged to p5.
        waitUntil(() -> server.collected(3).equals(Collections.singletonList("p2")));
    }

    @Test
    public void presenterFailureReachesTheViewsToast() throws Exception {
        server.stop();
        try {
            MovieFragment movies = host(new MovieFragment());
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
            assertNull(movies.adapter);
        } finally {
            server = StubServer.start(Uri.parse(app.getString(R.string.server_url)).getPort());
        }
    }
}
