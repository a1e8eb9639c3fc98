package com.cyberia.test;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.cyberia.test.bean.JokeContentBean;
import com.cyberia.test.ui.activity.MainActivity;
import com.cyberia.test.ui.fragment.AllJokeFragment;
import com.cyberia.test.ui.fragment.JokeFragment;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The home tab's joke channels and a channel's jokes, paged by load-more. */
public class JokeListTest extends ListsTestBase {

    /** Joke rows only: an ad row may be mixed in. */
    private static int jokes(JokeFragment f) {
        int n = 0;
        for (Object row : f.data) {
            if (row instanceof JokeContentBean) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void homeShowsChannelTabsAndPagesAChannelsJokesToTheEnd() throws Exception {
        MainActivity main = startToHome();
        AllJokeFragment all = find(main.getSupportFragmentManager(), AllJokeFragment.class);
        ViewPager pager = all.getView().findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(Arrays.asList("冷笑话", "校园", "职场"), texts(all.getView().findViewById(R.id.mytab)));

        JokeFragment first = (JokeFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        waitUntil(() -> first.adapter != null);
        frame();
        assertEquals("1、为什么海水是咸的？因为鱼每天都在哭，只是我们看不出来。", texts(first.rvContent).get(0));

        // 23 jokes in pages of 5: each drag appends a page, the short last one holds 3, then nothing comes.
        int last = -1;
        int added = -1;
        for (int i = 0; i < 8 && added != 0; i++) {
            int before = jokes(first);
            dragForMore(first.refresh, false);
            waitUntil(() -> !first.refresh.isLoading());
            last = added;
            added = jokes(first) - before;
        }
        assertEquals(0, added);
        assertEquals(3, last);
        assertEquals(23, jokes(first));
    }
}
