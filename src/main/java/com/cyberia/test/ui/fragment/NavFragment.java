/*
 * Runs a two-tab bottom bar that swaps top-level fragments in a container owned by the host.
 * initData registers with EventBus and gives each NavigationButton its icon, title and fragment
 * class. The host must then call setup with its fragment manager and container id, which clears
 * leftover fragments and selects the first tab. Taps, and NavEvent posts from elsewhere, go
 * through doSelect, which either reports a reselect to the listener or switches tabs with a
 * hide/show transaction. Each tab's fragment is created on first selection and kept on its button.
 */
package com.cyberia.test.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyberia.test.R;
import com.cyberia.test.base.BaseFragment;
import com.cyberia.test.event.NavEvent;
import com.cyberia.test.event.RefreshEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NavFragment extends BaseFragment {
    @BindView(R.id.nav_item_homepage)
    NavigationButton nav_item_homepage;
    @BindView(R.id.nav_item_collect)
    NavigationButton nav_item_collect;
    /**
     * Parallel arrays: index 0 belongs to the homepage tab and index 1 to the collect tab.
     */
    private int[] drawables = {R.drawable.sel_nav_ic_1, R.drawable.sel_nav_ic_2};
    private int[] titles = {R.string.homepage, R.string.collect};
    private FragmentManager mFragmentManager;
    private int mContainerId;
    /**
     * 当前的导航按钮
     */
    private NavigationButton mCurrentNavButton;
    private OnNavigationReselectListener mOnNavigationReselectListener;
    private View decorView;

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);


        nav_item_homepage.init(drawables[0], titles[0], MainFragment.class);
        nav_item_collect.init(drawables[1], titles[1], CollectionFragment.class);
    }


    public void setup(Context context, FragmentManager fragmentManager, int contentId, OnNavigationReselectListener listener) {
        this.context = context;
        mFragmentManager = fragmentManager;
        mContainerId = contentId;
        mOnNavigationReselectListener = listener;

        decorView = ((Activity) context).getWindow().getDecorView();

        // Clears old fragments before any tab is selected, so restored children do not pile up
        // under the ones this class adds.
        clearOldFragment();
        setCurrentItem(0);
    }

    @OnClick({R.id.nav_item_homepage, R.id.nav_item_collect})
    public void onClick(View view) {
        if (view instanceof NavigationButton) {
            // The tap selects the tab first. The collect tab then also posts RefreshEvent(0), even
            // when it was already selected.
            doSelect((NavigationButton) view);
        }

        switch (view.getId()) {

            case R.id.nav_item_collect:
                EventBus.getDefault().post(new RefreshEvent(0));
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in initData, so the bus stops delivering NavEvent to a
        // destroyed view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread because it changes views and commits fragment transactions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(NavEvent event) {
        setCurrentItem(event.index);
    }


    /**
     * 清除掉Fragment
     */
    private void clearOldFragment() {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        List<Fragment> fragments = mFragmentManager.getFragments();
        if (fragments.size() == 0) return;
        boolean delete = false;
        for (Fragment f : fragments) {
            // Every fragment but this one is removed. If this one is the only fragment present,
            // nothing is committed.
            if (f != this) {
                ft.remove(f);
                delete = true;
            }
        }
        if (delete) {
            // commitNow runs the removal at once, so it finishes before the transaction that
            // setCurrentItem commits.
            ft.commitNowAllowingStateLoss();
        }
    }


    /**
     * 设置当前选中的Fragment
     *
     * @param index 下标
     */
    public void setCurrentItem(int index) {
        // Only index 1 picks the collect tab; any other index, such as 0, falls back to the
        // homepage.
        if (index == 1) {
            doSelect(nav_item_collect);
        } else {
            doSelect(nav_item_homepage);
        }
    }


    /**
     * 进行选中按钮操作
     *
     * @param newNavButton 新的导航按钮
     */
    private void doSelect(NavigationButton newNavButton) {
        NavigationButton oldNavButton = null;
        if (mCurrentNavButton != null) {
            oldNavButton = mCurrentNavButton;
            // Tapping the current tab again runs no transaction and only notifies the reselect
            // listener.
            if (oldNavButton == newNavButton) {
                onReselect(oldNavButton);
                return;
            }
            oldNavButton.setSelected(false);
        }
        newNavButton.setSelected(true);
        doTabChanged(oldNavButton, newNavButton);
        mCurrentNavButton = newNavButton;
    }

    /**
     * 进行界面的更新
     *
     * @param oldNavButton 旧的按钮
     * @param newNavButton 新的按钮
     */
    private void doTabChanged(NavigationButton oldNavButton, NavigationButton newNavButton) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (oldNavButton != null) {
            if (oldNavButton.getFragment() != null) {
                ft.hide(oldNavButton.getFragment());
            }
        }
        if (newNavButton != null) {
            // On first selection the fragment is built from the button's class with no arguments,
            // tagged with the button's tag and stored on the button. Later selections just show
            // it.
            if (newNavButton.getFragment() == null) {
                Fragment fragment = Fragment.instantiate(context, newNavButton.getClx().getName(), null);
                ft.add(mContainerId, fragment, newNavButton.getTag());
                newNavButton.setFragment(fragment);
            } else {
                ft.show(newNavButton.getFragment());
            }
        }

        ft.commit();
    }

    /**
     * 当选中的tab被重新选中了
     *
     * @param navigationButton 被重新选择的按钮
     */
    private void onReselect(NavigationButton navigationButton) {
        OnNavigationReselectListener listener = mOnNavigationReselectListener;
        if (listener != null) {
            listener.onReselect(navigationButton);
        }
    }

    public interface OnNavigationReselectListener {
        /**
         * 当重新选择了某个按钮
         *
         * @param navigationButton 被选择的按钮
         */
        void onReselect(NavigationButton navigationButton);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nav;
    }
}
