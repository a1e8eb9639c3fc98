/*
 * Fetches the list of joke channel names through MainPresenter and builds one tab page per
 * channel. initData creates the empty page list before asking the presenter for channels.
 * channelResponse later fills that list, attaches a pager adapter over it and links the sliding
 * tab strip to the pager. jokeResponse does nothing here.
 */
package com.cyberia.test.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.cyberia.test.R;
import com.cyberia.test.base.BaseFragment;
import com.cyberia.test.bean.DefaultListBean;
import com.cyberia.test.bean.JokeBean;
import com.cyberia.test.contract.MainContract;
import com.cyberia.test.presenter.MainPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有的笑话类型
 */
public class AllJokeFragment extends BaseFragment<MainPresenter> implements MainContract.IView {
    @BindView(R.id.mytab)
    SlidingTabLayout mytab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private List<String> mTitle;
    private List<Fragment> mFragment;
    private FragmentPagerAdapter fragmentPagerAdapter;

    @Override
    public void jokeResponse(JokeBean jokeBean) {
    }

    @Override
    public void channelResponse(DefaultListBean defaultListBean) {
        // A null or empty channel list leaves the pager with no adapter and the tab strip empty.
        if (defaultListBean.getData() != null && defaultListBean.getData().size() != 0) {
            mTitle = defaultListBean.getData();
            for (String s : mTitle) {
                // One JokeFragment per title, in the same order, so page i and title i always
                // belong together.
                mFragment.add(JokeFragment.getInstance(s));
            }

            fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int i) {
                    return mFragment.get(i);
                }

                @Override
                public int getCount() {
                    return mFragment.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return mTitle.get(position);
                }
            };

            viewPager.setAdapter(fragmentPagerAdapter);
            mytab.setViewPager(viewPager);
            // Keeps every page alive once created: with 4 channels the limit is 3, so the other
            // three pages stay in memory while one is shown.
            viewPager.setOffscreenPageLimit(mTitle.size() - 1);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_joke;
    }

    @Override
    protected void initData() {
        // Must exist before getChannel is called, because channelResponse appends to it.
        mFragment = new ArrayList<>();
        mPresenter = new MainPresenter(getActivity(), this);
        mPresenter.getChannel();
    }
}
