/*
 * Reaches the brain teasers from the home tab and the collected ones from the collection tab,
 * using the list helpers of ListsTestBase, and checks them against the stub server. The home test
 * reveals an answer, collects a teaser and pages 10, 20, 25 until a short page ends paging. The
 * collection test seeds two collected teasers, removes one row with a double tap, then stops and
 * restarts the server to show that a failed pull can be repeated.
 */
package com.cyberia.test;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyberia.test.RetrofitHttpUtils.Ret;
import com.cyberia.test.ui.activity.MainActivity;
import com.cyberia.test.ui.fragment.BrainFragment;
import com.cyberia.test.ui.fragment.CollectBrainFragment;
import com.cyberia.test.ui.fragment.CollectionFragment;
import com.cyberia.test.ui.fragment.MainFragment;
import com.cyberia.test.ui.fragment.NavFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The brain teasers of the home tab, and the collected ones of the collection tab. */
public class BrainTest extends ListsTestBase {

    @Test
    public void brainTabShowsAnswerCollectsAndPagesToTheEnd() throws Exception {
        MainActivity main = startToHome();
        // fl_sort3 in the home fragment opens the brain teaser list.
        find(main.getSupportFragmentManager(), MainFragment.class).getView().findViewById(R.id.fl_sort3).performClick();
        frame();
        ViewGroup refresh = find(main.getSupportFragmentManager(), BrainFragment.class).getView()
                .findViewById(R.id.refreshLayout);
        RecyclerView list = list(refresh);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        frame();

        View row = list.getChildAt(0);
        assertEquals("问：\n什么东西越洗越脏？", texts(row).get(0));
        row.findViewById(R.id.tv_get_answer).performClick();
        frame();
        // The row is looked up again after the frame, so the answer is read from the view the list
        // shows now.
        row = list.getChildAt(0);
        assertEquals("答：\n水", texts(row).get(1));
        row.findViewById(R.id.fl_collect).performClick();
        assertEquals(R.mipmap.collected, icon(row, R.id.iv_collect));
        // "b1" is the id the server holds for the first teaser, the one just collected.
        waitUntil(() -> server.collected(2).equals(Collections.singletonList("b1")));

        // 25 teasers: 10, 20, then the short page of 5 ends paging.
        dragForMore(refresh, true);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        dragForMore(refresh, true);
        waitUntil(() -> list.getAdapter().getItemCount() == 25);
        // Counts list requests before the third drag, so any request it sends would change the
        // count.
        int asked = server.requests("brain/list");
        dragForMore(refresh, true);
        assertFalse(((SmartRefreshLayout) refresh).isLoading());
        assertEquals(asked, server.requests("brain/list"));
    }

    @Test
    public void collectionTabListsCollectedTeasersUncollectRemovesTheRowAndAFailedPullCanBeRepeated() throws Exception {
        // Each collect is awaited before the next, so both reach the server before the app starts.
        Ret.collect(app, "b3", 2, 1);
        waitUntil(() -> server.collected(2).size() == 1);
        Ret.collect(app, "b7", 2, 1);
        waitUntil(() -> server.collected(2).size() == 2);
        MainActivity main = startToHome();
        find(main.getSupportFragmentManager(), NavFragment.class).getView().findViewById(R.id.nav_item_collect).performClick();
        frame();
        CollectionFragment collection = find(main.getSupportFragmentManager(), CollectionFragment.class);
        // Picks the brain teaser page of the collection tab by its label in the indicator.
        tap(collection.getView().findViewById(R.id.magic_indicator), "脑筋急转弯");
        frame();
        RecyclerView list = find(main.getSupportFragmentManager(), CollectBrainFragment.class).getView()
                .findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        frame();
        // Unlike the home tab, these rows carry no line break after 问： and 答：.
        assertEquals(Arrays.asList("问：什么东西打破了才能吃？", "答：鸡蛋", "问：什么路最窄？", "答：冤家路窄"), texts(list));
        assertEquals(R.mipmap.collected, icon(list.getChildAt(0), R.id.iv_collect));

        // A second tap while the row goes away removes nothing more.
        View mark = list.getChildAt(0).findViewById(R.id.fl_collect);
        mark.performClick();
        // The second click arrives before the frame that removes the row, and only one row goes.
        mark.performClick();
        frame();
        assertEquals(Arrays.asList("问：什么路最窄？", "答：冤家路窄"), texts(list));
        // The server is left with b3, so the removed first row was b7.
        waitUntil(() -> server.collected(2).equals(Collections.singletonList("b3")));

        // A pull that fails on the network can be pulled again once the network is back.
        ViewGroup refresh = (ViewGroup) list.getParent();
        // stopServer also clears the static field, so the pull below reaches no server and fails
        // with the network toast.
        stopServer();
        pullToRefresh(refresh);
        waitUntil(() -> "网络异常，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // A new server on the same port as server_url. It is a fresh instance, and the repeated
        // pull empties the list to match it.
        server = StubServer.start(Uri.parse(app.getString(R.string.server_url)).getPort());
        pullToRefresh(refresh);
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
    }
}
