/*
 * Drives the collection tab of MainActivity through its UI. Jokes marked in the home joke list
 * must appear as rows on the collected-jokes page, in the order they were marked. Unmarking a joke
 * from either side must reset the list icon and empty what SharedHelper.getJokes reads back. A
 * second test checks the tab's title and its three page titles, that tapping a title moves the
 * ViewPager and colours only that title orange, and that the brain-teaser page asks for
 * brain/collect again on each opening. It also checks that back returns to the home tab. The
 * static helpers turn beans and rows into string lists so that whole lists can be compared with
 * assertEquals.
 */
package com.cyberia.test;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyberia.test.bean.JokeContentBean;
import com.cyberia.test.ui.activity.MainActivity;
import com.cyberia.test.ui.fragment.AllJokeFragment;
import com.cyberia.test.ui.fragment.CollectJokeFragment;
import com.cyberia.test.ui.fragment.CollectionFragment;
import com.cyberia.test.ui.fragment.JokeFragment;
import com.cyberia.test.utils.SharedHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The collection tab (收藏): the collected jokes, its page titles and its back. */
public class CollectionTest extends ListsTestBase {

    /**
     * Maps each bean to its content text in order, so the stored collection can be compared with a
     * list of strings. An empty input gives an empty list, which the final checks of the first
     * test rely on.
     */
    private static List<String> contents(List<JokeContentBean> jokes) {
        List<String> out = new ArrayList<>();
        for (JokeContentBean joke : jokes) {
            out.add(joke.content);
        }
        return out;
    }

    /** Opens the 收藏 tab and returns its fragment. */
    private static Fragment openCollection(MainActivity main) {
        // The fragment is looked up with its class name as the tag, so this returns null if it was
        // added under another tag; a caller that dereferences it fails there.
        tap(main.findViewById(R.id.nav_item_collect));
        return main.getSupportFragmentManager().findFragmentByTag(CollectionFragment.class.getName());
    }

    /**
     * Searches the collection fragment's child fragments for the collected-jokes page and returns
     * that page's RecyclerView. The page must already have a view, otherwise getView() is null.
     */
    private static RecyclerView jokeRows(Fragment collection) {
        for (Fragment page : collection.getChildFragmentManager().getFragments()) {
            if (page instanceof CollectJokeFragment) {
                return page.getView().findViewById(R.id.recycler_view);
            }
        }
        // Fails the test with a clear message instead of returning null when no child fragment is
        // a CollectJokeFragment.
        throw new AssertionError("no collected-jokes page");
    }

    /**
     * Reads tv_content from each attached child view in layout order. Only rows that are laid out
     * are counted, so an empty list gives an empty result.
     */
    private static List<String> rowTexts(RecyclerView rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
        return out;
    }

    @Test
    public void jokesCollectedInTheJokeListShowInTheJokesTabAndUncollectBothWays() throws Exception {
        MainActivity main = startToHome();
        AllJokeFragment all = find(main.getSupportFragmentManager(), AllJokeFragment.class);
        waitUntil(() -> find(all.getChildFragmentManager(), JokeFragment.class) != null);
        JokeFragment jokes = find(all.getChildFragmentManager(), JokeFragment.class);
        // Both the child JokeFragment and its adapter must exist before any row is read; frame()
        // then lets the rows lay out so that getChildAt(0) and getChildAt(2) are not null.
        waitUntil(() -> jokes.adapter != null);
        frame();
        RecyclerView list = jokes.rvContent;
        // Rows start uncollected. Marking rows 0 and 2, and skipping row 1, makes the expected
        // collection order first, then third.
        assertEquals(R.mipmap.uncollected, icon(list.getChildAt(0), R.id.iv_collect));
        tap(list.getChildAt(0).findViewById(R.id.ll_collect));
        tap(list.getChildAt(2).findViewById(R.id.ll_collect));
        assertEquals(R.mipmap.collected, icon(list.getChildAt(2), R.id.iv_collect));
        // The texts are read from the fragment's data at the same positions, which assumes row i
        // shows data item i.
        String first = ((JokeContentBean) jokes.data.get(0)).content;
        String third = ((JokeContentBean) jokes.data.get(2)).content;

        Fragment collection = openCollection(main);
        RecyclerView rows = jokeRows(collection);
        assertEquals(Arrays.asList(first, third), rowTexts(rows));
        // A second tap while the row goes away removes nothing more.
        View mark = rows.getChildAt(0).findViewById(R.id.ll_collect);
        // Both clicks go to the same view object, fetched once. The second click therefore reaches
        // the row the first click is removing, not the row that moves up into position 0.
        mark.performClick();
        tap(mark);
        assertEquals(Arrays.asList(third), rowTexts(rows));

        // Back on the home tab the same RecyclerView is checked again: unmarking a joke on the
        // collection page must have reset row 0's icon, while row 2 stays marked.
        tap(main.findViewById(R.id.nav_item_homepage));
        frame();
        assertEquals(R.mipmap.uncollected, icon(list.getChildAt(0), R.id.iv_collect));
        assertEquals(R.mipmap.collected, icon(list.getChildAt(2), R.id.iv_collect));
        tap(list.getChildAt(2).findViewById(R.id.ll_collect));
        assertEquals(R.mipmap.uncollected, icon(list.getChildAt(2), R.id.iv_collect));
        // Once row 2 is also unmarked in the list, the stored collection is empty, and reopening
        // the tab shows no rows in the same RecyclerView object.
        assertEquals(new ArrayList<String>(), contents(SharedHelper.getJokes(app)));
        openCollection(main);
        assertEquals(new ArrayList<String>(), rowTexts(rows));
    }

    @Test
    public void titlesSelectTheirPageAndBackReturnsHome() throws Exception {
        MainActivity main = startToHome();
        Fragment collection = openCollection(main);
        View root = collection.getView();
        assertEquals("我的收藏", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        ViewGroup indicator = root.findViewById(R.id.magic_indicator);
        // The page titles are the indicator's texts in order, and the pager starts on page 0.
        assertEquals(Arrays.asList("笑话大全", "听段子", "脑筋急转弯"), texts(indicator));
        ViewPager pager = root.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());

        // The indicator's first child holds one title view per page, so child 2 is the third
        // title.
        ViewGroup strip = (ViewGroup) indicator.getChildAt(0);
        tap(strip.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        int orange = ContextCompat.getColor(app, R.color.orange);
        assertEquals(orange, ((TextView) strip.getChildAt(2)).getCurrentTextColor());
        // Only the selected title takes the orange colour; the first title's colour must differ
        // from it.
        assertFalse(orange == ((TextView) strip.getChildAt(0)).getCurrentTextColor());
        // The page shown loads the collected brain teasers, and again on each tap of 收藏.
        waitUntil(() -> server.requests("brain/collect") >= 1);
        // The request count is taken after the first load, so the next wait proves that reopening
        // the tab made a fresh request.
        int asked = server.requests("brain/collect");
        openCollection(main);
        waitUntil(() -> server.requests("brain/collect") > asked);

        // Back from the collection title bar must show the home screen's start text, drop the
        // collection title and select the home item in the bottom bar.
        tap(root.findViewById(R.id.rl_back));
        View window = main.getWindow().getDecorView();
        assertTrue(texts(window).contains("开始蹲坑"));
        assertFalse(texts(window).contains("我的收藏"));
        assertTrue(main.findViewById(R.id.nav_item_homepage).isSelected());
    }
}
