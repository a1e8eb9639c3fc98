/*
 * Hosts the my-collection screen: a title, a back control, and a pager of collected-item lists
 * under a tab indicator built by MagicIndicatorUtil. The pager adapter creates each child page and
 * keeps a reference to it as it is created. A RefreshEvent, handled on the main thread, asks the
 * child on the current page to reload. The back control posts a NavEvent with 0. The fragment
 * registers with EventBus in initData and unregisters in onDestroyView.
 */
package com.cyberia.test.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyberia.test.R;
import com.cyberia.test.base.BaseFragment;
import com.cyberia.test.event.NavEvent;
import com.cyberia.test.event.RefreshEvent;
import com.cyberia.test.view.MagicIndicatorUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的收藏
 */
public class CollectionFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.magic_indicator)
    MagicIndicator magic_indicator;
    @BindView(R.id.view_pager)
    ViewPager view_pager;

    /**
     * The length of this array sets the pager's page count and the tab labels.
     */
    private String[] titles = new String[]{"笑话大全", "听段子", "脑筋急转弯"};
    private CollectJokeFragment collectJokeFragment;
    private CollectBrainFragment collectBrainFragment;
    private JokePicFragment jokePicFragment;
    private DuanziFragment duanziFragment;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection;
    }

    @OnClick({R.id.rl_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                EventBus.getDefault().post(new NavEvent(0));
                break;
        }
    }

    @Override
    protected void initData() {
        tv_title.setText("我的收藏");
        // Paired with the unregister in onDestroyView so the event handler stops with the view.
        EventBus.getDefault().register(this);
        view_pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each created child is stored in a field so the RefreshEvent handler can reach it
                // later; DuanziFragment is created with actionStart(1), and any position not
                // matched here gets a CollectJokeFragment.
                if (position == 1)
                    return duanziFragment = DuanziFragment.actionStart(1);
                if (position == 2)
                    return collectBrainFragment = new CollectBrainFragment();
                if (position ==3) {
                    return jokePicFragment=JokePicFragment.actionStart(1);
                }
                return collectJokeFragment = new CollectJokeFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        });
        MagicIndicatorUtil.style1(context, titles, magic_indicator, view_pager);
        view_pager.setCurrentItem(0);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(RefreshEvent event) {
        // Uses the same position-to-child mapping as getItem, so the page now on screen is the one
        // reloaded.
        int currentItem = view_pager.getCurrentItem();
        if (currentItem == 1) {
            duanziFragment.refreshData();
        } else if (currentItem == 2) {
            collectBrainFragment.refreshData();
        }  else if (currentItem == 3) {
            jokePicFragment.refreshData();
        }  else {
            collectJokeFragment.refreshData();
        }
    }
}
