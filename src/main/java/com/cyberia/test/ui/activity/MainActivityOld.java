/*
 * Runs a start/stop timer for a session and a tabbed list of joke channels. initData builds the
 * tick runnable and asks MainPresenter for channels, and channelResponse then fills a ViewPager
 * with one JokeFragment per title. Clicking tv_start_end toggles between onGoing, which starts
 * one-second ticks through mHandler, and endGoing, which saves the elapsed seconds with a
 * timestamp as a DunkengBean and resets the display. The four sort tiles act as a single choice
 * that only changes backgrounds. The back key behaves like MainActivity's but reads this class's
 * own isOnGoing field.
 */
package com.cyberia.test.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.cyberia.test.R;
import com.cyberia.test.base.BaseActivity;
import com.cyberia.test.bean.DefaultListBean;
import com.cyberia.test.bean.DunkengBean;
import com.cyberia.test.bean.JokeBean;
import com.cyberia.test.contract.MainContract;
import com.cyberia.test.presenter.MainPresenter;
import com.cyberia.test.ui.fragment.JokeFragment;
import com.cyberia.test.utils.ActivityManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MainActivityOld extends BaseActivity<MainPresenter> implements MainContract.IView {

    /**
     * Pager pages in the same order as mTitle, filled only in channelResponse.
     */
    private List<Fragment> mFragment;
    private List<String> mTitle;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_start_end)
    TextView tvStartEnd;
    @BindView(R.id.mytab)
    SlidingTabLayout mytab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.fl_sort1)
    FrameLayout fl_sort1;
    @BindView(R.id.fl_sort2)
    FrameLayout fl_sort2;
    @BindView(R.id.fl_sort3)
    FrameLayout fl_sort3;
    @BindView(R.id.fl_sort4)
    FrameLayout fl_sort4;
    private FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Minute-precision timestamp stored with each saved session.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    /**
     * Private, so it is separate from MainActivity.isOnGoing. It is true between onGoing and
     * endGoing.
     */
    private boolean isOnGoing = false;
    private Handler mHandler;
    /**
     * Read by the tick. When it is true the tick neither counts nor reposts, so the chain stops.
     */
    private boolean isPause;
    /**
     * Elapsed seconds of the current session, advanced by one per tick and reset to 0 by endGoing.
     */
    private int time;
    private Runnable mRunable;

    @Override
    public void initData() {
        mHandler = new Handler();
        // Ticks once per second and shows the elapsed time as mm:ss
        mRunable = new Runnable() {
            @Override
            public void run() {
                // Each tick reposts itself only while not paused, so a paused timer runs at most
                // one more, silent tick.
                if (!isPause) {
                    time++;
                    // Example: time 75 gives 1 and 15 and displays minutes padded to 01 with
                    // seconds 15. Time 605 gives 10 and 5, with seconds padded to 05.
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
                    mHandler.postDelayed(mRunable, 1000);
                }
            }
        };

        DunkengBean bean = DataSupport.order("date desc ").findFirst(DunkengBean.class);
        if (bean != null) {
            int minutes = bean.getDunKengTime() / 60;
        }

        mFragment = new ArrayList<>();
        // The presenter is created here with this view, so the reply to getChannel arrives in
        // channelResponse.
        mPresenter = new MainPresenter(this, this);
        mPresenter.getChannel();
    }

    public void onGoing() {
        isOnGoing = true;
        tvStartEnd.setText("结束蹲坑");
        start();
    }

    public void endGoing() {
        // The saved duration is the second count reached so far, read before time is reset below.
        DunkengBean dunkengBean = new DunkengBean(time, sdf.format(new Date()));
        dunkengBean.save();
        isOnGoing = false;
        time = 0;
        tvStatus.setText("已蹲坑00分00秒");
        tvStartEnd.setText("开始蹲坑");
        // A tick still queued runs once, sees isPause and stops without reposting.
        pause();
    }

    public void pause() {
        isPause = true;
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick keeps the handler from updating tvStatus after the activity is
        // destroyed.
        mHandler.removeCallbacks(mRunable);
        super.onDestroy();
    }

    /**
     * A tick still pending is dropped first, so one copy of the tick runnable runs.
     */
    public void start() {
        isPause = false;
        mHandler.removeCallbacks(mRunable);
        mHandler.postDelayed(mRunable, 1000);
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The @BindView fields and @OnClick handlers of this class are set up by this call.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_setting, R.id.tv_start_end, R.id.fl_sort1, R.id.fl_sort2, R.id.fl_sort3, R.id.fl_sort4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start_end:
                // The flag decides the toggle: false starts a session, and true ends and saves it.
                if (!isOnGoing) {
                    DunkengBean bean = DataSupport.order("date desc ").findFirst(DunkengBean.class);
                    if (bean != null) {
                        int minutes = bean.getDunKengTime() / 60;
                    }
                    onGoing();
                } else {
                    endGoing();
                }
                break;
            case R.id.iv_setting:
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.fl_sort1:
                // Every tile is reset to gray before the clicked one turns yellow, so one tile
                // stays highlighted after any tile click.
                setSortGray();
                fl_sort1.setBackgroundResource(R.color.yellow);
                break;
            case R.id.fl_sort2:
                setSortGray();
                fl_sort2.setBackgroundResource(R.color.yellow);
                break;
            case R.id.fl_sort3:
                setSortGray();
                fl_sort3.setBackgroundResource(R.color.yellow);
                break;
            case R.id.fl_sort4:
                setSortGray();
                fl_sort4.setBackgroundResource(R.color.yellow);
                break;
        }
    }

    private void setSortGray() {
        fl_sort1.setBackgroundResource(R.color.gray_ee);
        fl_sort2.setBackgroundResource(R.color.gray_ee);
        fl_sort3.setBackgroundResource(R.color.gray_ee);
        fl_sort4.setBackgroundResource(R.color.gray_ee);
    }


    @Override
    public void channelResponse(DefaultListBean bean) {
        // A null or empty channel list leaves the pager without an adapter.
        if (bean.getData() == null || bean.getData().size() == 0) {
            return;
        }
        mTitle = bean.getData();
        // Page i pairs mFragment entry i with mTitle entry i, since both lists are built in the
        // same order here.
        for (String title : mTitle) {
            mFragment.add(JokeFragment.getInstance(title));
        }
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int positon) {
                return mFragment.get(positon);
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
        // Keeps every page attached. With 5 titles the limit is 4. With one title the value is 0,
        // which ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(mTitle.size() - 1);
    }

    @Override
    public void jokeResponse(JokeBean bean) {

    }

    /**
     * Time of the last hint toast, 0 until the first back press.
     */
    private long firstime;

    @Override
    public void onBackPressed() {

        if (isOnGoing) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        } else {
            if (System.currentTimeMillis() - firstime > 3000) {
                Toast.makeText(MainActivityOld.this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
                firstime = System.currentTimeMillis();
            } else {
                finish();
                ActivityManager.exit();
                System.exit(0);
            }
        }
    }
}
