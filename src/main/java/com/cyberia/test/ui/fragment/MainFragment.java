/*
 * Times a session in whole seconds and hosts three switchable child list screens, picked from a
 * row of four tiles. A Handler posts mRunable once a second while isPause is false, and onGoing
 * and endGoing drive it through start and pause. MainActivity.isOnGoing is the shared flag that
 * tells the start/end button which dialog to show. Ending a session saves its seconds and a
 * timestamp through LitePal, and the newest saved record feeds the tip shown at startup and before
 * each new session. Tile clicks swap child fragments in one container, creating each lazily and
 * hiding the previous one rather than removing it.
 */
package com.cyberia.test.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyberia.test.R;
import com.cyberia.test.base.BaseFragment;
import com.cyberia.test.bean.DunkengBean;
import com.cyberia.test.presenter.MainPresenter;
import com.cyberia.test.ui.activity.MainActivity;
import com.cyberia.test.ui.activity.SettingActivity;
import com.cyberia.test.utils.DialogUtil;
import com.cyberia.test.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MainFragment extends BaseFragment<MainPresenter> {
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_start_end)
    TextView tvStartEnd;
    /**
     * Seconds elapsed in the current session. Only endGoing resets it to 0.
     */
    private int time;
    private Handler mHandler;
    private Runnable mRunable;
    @BindView(R.id.fl_sort1)
    FrameLayout fl_sort1;
    @BindView(R.id.fl_sort2)
    FrameLayout fl_sort2;
    @BindView(R.id.fl_sort3)
    FrameLayout fl_sort3;
    @BindView(R.id.fl_sort4)
    FrameLayout fl_sort4;
    /**
     * Child fragments already added to fl_container, which startFragment checks by identity.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private Fragment currentFragment;
    private FragmentManager mFragmentManager;
    private AllJokeFragment allJokeFragment;
    private DuanziFragment duanziFragment;
    private BrainFragment brainFragment;
    private JokePicFragment jokePicFragment;
    /**
     * Minute-precision timestamp format stored with each finished session.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");

    @Override
    public void initData() {
        mFragmentManager = getChildFragmentManager();
        mHandler = new Handler();
        // Ticks once a second while not paused. time counts seconds. minutes = time / 60 and
        // seconds = time % 60, each padded to two digits below 10. Example: time 75 gives "已蹲坑01分15秒".
        mRunable = new Runnable() {
            @Override
            public void run() {
                if (!isPause) {
                    time += 1;
                    int minutes = time / 60;
                    int seconds = time % 60;
                    if (minutes < 10) {
                        if (seconds < 10) {
                            tvStatus.setText("已蹲坑0" + minutes + "分0" + seconds + "秒");
                        } else {
                            tvStatus.setText("已蹲坑0" + minutes + "分" + seconds + "秒");
                        }
                    } else {
                        if (seconds < 10) {
                            tvStatus.setText("已蹲坑" + minutes + "分0" + seconds + "秒");
                        } else {
                            tvStatus.setText("已蹲坑" + minutes + "分" + seconds + "秒");
                        }
                    }
                    // Reposting from inside the tick keeps the chain alive. Once isPause is set,
                    // the next tick neither updates the text nor reposts, and the chain ends.
                    mHandler.postDelayed(mRunable, 1000);
                }
            }
        };
        //获取本地数据的最近一次蹲坑
        DunkengBean dunkengBean = DataSupport.order("date desc ").findFirst(DunkengBean.class);
        int lastTime = 0;
        if (dunkengBean != null) {
            // Integer division to whole minutes drops the remainder: a saved 125 gives 2.
            lastTime = dunkengBean.getDunKengTime() / 60;
        }
        // The tip opens as soon as the screen starts, and its callback starts a session whatever
        // index it passes.
        DialogUtil.dunKengTip(context, lastTime, new DialogUtil.OnBackListener() {
            @Override
            public void back(int index) {
                onGoing();
            }
        });
        showSort1();
    }

    @OnClick({R.id.tv_start_end, R.id.iv_setting, R.id.fl_sort1, R.id.fl_sort2, R.id.fl_sort3, R.id.fl_sort4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_setting:
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.tv_start_end:
                // When no session is running, this shows the same start tip as initData. When one
                // is running, it shows the end tip with the elapsed seconds and ends the session
                // when the tip calls back.
                if (!MainActivity.isOnGoing) {
                    //获取本地数据的最近一次蹲坑
                    DunkengBean dunkengBean = DataSupport.order("date desc ").findFirst(DunkengBean.class);
                    int lastTime = 0;
                    if (dunkengBean != null) {
                        lastTime = dunkengBean.getDunKengTime() / 60;
                    }
                    DialogUtil.dunKengTip(context, lastTime, new DialogUtil.OnBackListener() {
                        @Override
                        public void back(int index) {
                            onGoing();
                        }
                    });
                } else {
                    DialogUtil.dunKengEndTip(context, time, new DialogUtil.OnBackListener() {
                        @Override
                        public void back(int index) {
                            endGoing();
                        }
                    });
                }
                break;
            case R.id.fl_sort1:
                showSort1();
                break;
            case R.id.fl_sort2:
                showSort2();
                break;
            case R.id.fl_sort3:
                showSort3();
                break;
            case R.id.fl_sort4:
                showSort4();
                break;
        }
    }

    /**
     * Hides the shown child, then either shows the target if fragmentList already holds it or adds
     * it to fl_container and records it. Each child is therefore added once and keeps its state
     * while hidden. commitAllowingStateLoss lets a switch go through without throwing even after
     * the host state was saved.
     */
    private void startFragment(Fragment targetFragment) {
        FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
        if (currentFragment != null) {
            beginTransaction.hide(currentFragment);
        }
        boolean isTargetAdded = false;
        for (Fragment f : fragmentList) {
            if (f == targetFragment) isTargetAdded = true;
        }
        if (isTargetAdded) {
            beginTransaction.show(targetFragment);
        } else {
            beginTransaction.add(R.id.fl_container, targetFragment);
            fragmentList.add(targetFragment);
        }
        currentFragment = targetFragment;
        beginTransaction.commitAllowingStateLoss();
    }

    public void onGoing() {
        MainActivity.isOnGoing = true;
        tvStartEnd.setText("结束蹲坑");
        start();
    }

    public void endGoing() {
        // The record is saved before time is reset, so it keeps the finished session's seconds.
        new DunkengBean(time, sdf.format(new Date())).save();
        MainActivity.isOnGoing = false;
        time = 0;
        tvStatus.setText("已蹲坑00分00秒");
        tvStartEnd.setText("开始蹲坑");
        // pause leaves the pending tick in place; that tick sees isPause and stops.
        pause();
    }

    private boolean isPause;

    public void pause() {
        isPause = true;
    }

    /**
     * The first tick comes one second after starting. A tick still pending is dropped first, so one
     * chain runs.
     */
    public void start() {
        isPause = false;
        mHandler.removeCallbacks(mRunable);
        mHandler.postDelayed(mRunable, 1000);
    }

    @Override
    public void onDestroyView() {
        // Drops the pending tick so nothing updates tvStatus after the view is torn down.
        mHandler.removeCallbacks(mRunable);
        super.onDestroyView();
    }

    /**
     * Resets all four tiles, so after showSort1 to showSort3 only the chosen tile is highlighted.
     */
    private void setSortGray() {
        fl_sort1.setBackgroundResource(R.color.gray_ee);
        fl_sort2.setBackgroundResource(R.color.gray_ee);
        fl_sort3.setBackgroundResource(R.color.gray_ee);
        fl_sort4.setBackgroundResource(R.color.gray_ee);
    }

    private void showSort1() {
        setSortGray();
        fl_sort1.setBackgroundResource(R.color.yellow);
        // Created on first use and reused afterwards, so startFragment finds the same instance in
        // fragmentList.
        if (allJokeFragment == null) {
            allJokeFragment = new AllJokeFragment();
        }
        startFragment(allJokeFragment);

    }

    private void showSort2() {
        setSortGray();
        fl_sort2.setBackgroundResource(R.color.yellow);
        if (duanziFragment == null) {
            duanziFragment = DuanziFragment.actionStart(0);
        }
        startFragment(duanziFragment);
    }

    private void showSort3() {
        setSortGray();
        fl_sort3.setBackgroundResource(R.color.yellow);
        if (brainFragment == null) {
            brainFragment = new BrainFragment();
        }
        startFragment(brainFragment);
    }

    private boolean canShowToast = true;

    /**
     * The fourth tile only shows a toast, at most once per two seconds. The flag is cleared and a
     * new Handler sets it back after 2000 ms, so taps in between do nothing. The selection and the
     * shown fragment stay as they were.
     */
    private void showSort4() {
        if (canShowToast) {
            canShowToast = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canShowToast = true;
                }
            }, 2000);
            ToastUtil.show(context, "敬请期待");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }
}
