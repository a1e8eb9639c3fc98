/*
 * Loads audio tracks page by page and keeps a bar in step with the shared player. getData fetches
 * a page for the current type, and onSuccess or onFail close the refresh or load-more indicator;
 * page starts at 1 and grows only on success. A tap copies the shown list into the static tracks
 * queue and plays it. refreshPlayer maps the player's current index back into that queue and
 * re-runs when the fragment becomes visible or unhidden, after AudioActivity returns, and on
 * type-1 events. The collect status is fetched for each track shown and toggled locally on tap.
 */
package com.cyberia.test.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyberia.test.R;
import com.cyberia.test.RetrofitHttpUtils.Ret;
import com.cyberia.test.base.BaseFragment;
import com.cyberia.test.bean.B;
import com.cyberia.test.event.MessageEvent;
import com.cyberia.test.recyclerview.RecyclerUtil;
import com.cyberia.test.ui.activity.AudioActivity;
import com.cyberia.test.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 听段子: paged list of audio jokes with a mini player. type 0 lists every track; type 1 lists
 * only collected ones. A tap plays the list from that track; the mini player follows the player.
 */
public class DuanziFragment extends BaseFragment {
    /**
     * Matched in onActivityResult to know the return comes from AudioActivity.
     */
    private static final int REQUEST_AUDIO = 1;
    /**
     * The queue handed to the player on the last tap. AudioActivity plays it from "selectPos".
     */
    public static List<Track> tracks = new ArrayList<>();
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.fl_audio_player)
    FrameLayout fl_audio_player;
    @BindView(R.id.tv_audio_content)
    TextView tv_audio_content;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    private BaseQuickAdapter<Track, BaseViewHolder> adapter;
    private int type;
    private XmPlayerManager mPlayerManager;
    /**
     * The track in the mini player, its index in tracks, and its collect status (1 collected).
     */
    private Track shownTrack;
    private int shownPos;
    private int collectStatus;

    /**
     * type goes through the arguments bundle, which Android keeps when it recreates the fragment,
     * and initData reads it back.
     */
    public static DuanziFragment actionStart(int type) {
        DuanziFragment duanziFragment = new DuanziFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        duanziFragment.setArguments(bundle);
        return duanziFragment;
    }

    @Override
    protected void initData() {
        // With isFirst false, later setUserVisibleHint(true) calls reload the list and the player
        // bar.
        isFirst = false;
        type = getArguments().getInt("type", 0);
        mPlayerManager = XmPlayerManager.getInstance(context);
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                getData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A pull-to-refresh restarts at page 1 so onSuccess replaces the list rather than
                // appending to it.
                page = 1;
                getData(true);
            }
        });
        adapter = new BaseQuickAdapter<Track, BaseViewHolder>(R.layout.item_track, new ArrayList<Track>()) {
            @Override
            protected void convert(BaseViewHolder helper, Track item) {
                // Duration is in seconds, shown as mm:ss.
                int duration = item.getDuration();
                helper.setText(R.id.tv_title, item.getTrackTitle());
                // For example 125 seconds gives 125 / 60 = 2 and 125 % 60 = 5, shown as 02:05.
                helper.setText(R.id.tv_content, String.format("%02d:%02d", duration / 60, duration % 60));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                play(position);
            }
        });
        new RecyclerUtil(context, recycler_view, adapter).build();
        // The bar is restored before the first page loads, from whatever queue an earlier tap left
        // in the static tracks.
        refreshPlayer();
        refreshData();
    }

    public void refreshData() {
        page = 1;
        getData(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // refresh is null until views are bound, so a hint arriving before binding is ignored;
        // isFirst turns false in initData.
        if (isVisibleToUser && !isFirst && refresh != null) {
            refreshData();
            refreshPlayer();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The other list may have started something meanwhile.
        if (!hidden) {
            refreshPlayer();
        }
    }

    /**
     * Hands the shown list to the player, starting at position.
     */
    private void play(int position) {
        // The queue is a copy, so later refreshes or load-more in the adapter do not shift the
        // indices the player and AudioActivity use; it replaces any queue the other list instance
        // set.
        tracks = new ArrayList<>(adapter.getData());
        mPlayerManager.playList(tracks, position);
        // Shown as playing at once, without asking mPlayerManager.
        showPlayer(position, true);
    }

    /**
     * Shows the player's current track, or hides the mini player when nothing from tracks is
     * loaded in it.
     */
    private void refreshPlayer() {
        // Returns while the bound views are absent, for callbacks that arrive before binding or
        // after the views are cleared.
        if (fl_audio_player == null) {
            return;
        }
        int index = mPlayerManager.getCurrentIndex();
        // An index of -1 or one past the end of tracks hides the bar; with 20 queued tracks an
        // index of 20 hides it.
        if (index < 0 || index >= tracks.size()) {
            fl_audio_player.setVisibility(View.GONE);
            shownTrack = null;
            return;
        }
        showPlayer(index, mPlayerManager.isPlaying());
    }

    private void showPlayer(int position, boolean playing) {
        // position must be within tracks; refreshPlayer checks this, and play passes a tap
        // position in the list just copied.
        final Track track = tracks.get(position);
        shownTrack = track;
        shownPos = position;
        fl_audio_player.setVisibility(View.VISIBLE);
        tv_audio_content.setText(track.getTrackTitle());
        // The icon shows the action a tap does: pause while playing.
        iv_play.setImageResource(playing ? R.mipmap.pause_white : R.mipmap.play_white);
        // The answer comes later through back; track is final so the callback can compare it with
        // whatever shownTrack is by then.
        Ret.isCollect(track.getDataId() + "", 1, new Ret.OnBackListener() {
            @Override
            public void back(int back) {
                // An answer for a track no longer shown, or after the view is gone, is dropped.
                if (track == shownTrack && iv_collect != null) {
                    collectStatus = back;
                    setCollectIcon();
                }
            }
        });
    }

    private void setCollectIcon() {
        // Any status other than 1 shows the uncollected icon.
        iv_collect.setImageResource(collectStatus == 1 ? R.mipmap.collected : R.mipmap.uncollected);
    }

    @OnClick({R.id.ll_audio_player, R.id.fl_play, R.id.fl_collect})
    public void onClick(View view) {
        // With no track in the bar, taps on it do nothing; refreshPlayer sets shownTrack to null
        // when it hides the bar.
        if (shownTrack == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_audio_player:
                // AudioActivity starts from shownPos in the static tracks queue, and its return is
                // handled in onActivityResult.
                startActivityForResult(new Intent(context, AudioActivity.class).putExtra("selectPos", shownPos), REQUEST_AUDIO);
                break;
            case R.id.fl_play:
                // The choice follows the player's live state, not the icon, so the two agree again
                // after a change made elsewhere.
                if (mPlayerManager.isPlaying()) {
                    mPlayerManager.pause();
                    iv_play.setImageResource(R.mipmap.play_white);
                } else {
                    mPlayerManager.play();
                    iv_play.setImageResource(R.mipmap.pause_white);
                }
                break;
            case R.id.fl_collect:
                // Toggled at once, like AudioActivity, without waiting for the server.
                collectStatus = collectStatus == 1 ? 0 : 1;
                // Sends the new status, 1 collected or 0 not, without waiting for an answer.
                Ret.collect(context, shownTrack.getDataId() + "", 1, collectStatus);
                setCollectIcon();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AudioActivity may have switched track, paused or changed the collect status.
        if (requestCode == REQUEST_AUDIO) {
            refreshPlayer();
        }
    }

    /**
     * AudioActivity posts type 1 on each start and pause of playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MessageEvent event) {
        // Other event types are ignored here.
        if (event.getType() == 1) {
            refreshPlayer();
        }
    }

    /**
     * isRefresh travels into the callbacks so the right indicator is closed; page is read here but
     * changed only in onSuccess.
     */
    private void getData(boolean isRefresh) {
//        type 普通0，收藏1
        DisposableObserver<B.TrackB> observer = new DisposableObserver<B.TrackB>() {
            @Override
            public void onNext(B.TrackB value) {
                onSuccess(isRefresh, value);
            }

            @Override
            public void onError(Throwable e) {
                onFail(isRefresh);
            }

            @Override
            public void onComplete() {
                // Each observer serves one request, so it disposes itself once the stream
                // completes.
                dispose();
            }
        };
        // type 1 loads the collected tracks and any other value the full list, both with the same
        // page and PAGE_SIZE.
        if (type == 1) {
            Ret.trackCollectList(page, PAGE_SIZE, observer);
        } else {
            Ret.tracks(page, PAGE_SIZE, observer);
        }
    }

    /**
     * A page shorter than PAGE_SIZE is the last one. A refresh replaces the list, load-more
     * appends to it.
     */
    private void onSuccess(boolean isRefresh, B.TrackB value) {
        // Once the views are gone the answer is dropped and page stays unchanged.
        if (refresh == null) {
            return;
        }
        // A missing body, data or list counts as a failure, so the indicator still stops.
        if (value == null || value.data == null || value.data.list == null) {
            onFail(isRefresh);
            return;
        }
        List<Track> newData = value.data.list;
        if (isRefresh) {
            // If PAGE_SIZE is 20, 7 tracks end with no more data while 20 leave load-more on; a
            // last page of exactly 20 keeps it on until a following empty page arrives.
            if (newData.size() < PAGE_SIZE) {
                refresh.finishRefreshWithNoMoreData();
            } else {
                refresh.finishRefresh();
            }
            adapter.setNewData(newData);
        } else {
            if (newData.size() < PAGE_SIZE) {
                refresh.finishLoadMoreWithNoMoreData();
            } else {
                refresh.finishLoadMore();
            }
            adapter.addData(newData);
        }
        // page advances only on success, so a failed load-more asks for the same page again.
        page++;
    }

    private void onFail(boolean isRefresh) {
        if (refresh == null) {
            return;
        }
        if (isRefresh) {
            // A failure leaves the list, page and no-more-data state as they were.
            refresh.finishRefresh();
        } else {
            refresh.finishLoadMore();
        }
        ToastUtil.showNetworkErr(context);
    }

    @Override
    public void onDestroyView() {
        // Undoes the register in initData, so event stops receiving MessageEvents once the views
        // are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_duanzi;
    }
}
