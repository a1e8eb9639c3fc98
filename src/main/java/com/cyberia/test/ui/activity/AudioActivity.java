/*
 * A full-screen player for the track list shared through DuanziFragment.tracks. initData starts
 * XmPlayerManager at the index passed in the intent and registers the status and ad listeners. The
 * status listener then drives the seek bar, the elapsed and total time labels and the play icon,
 * and it posts a MessageEvent on EventBus on start and on pause. setViewData redraws the title,
 * cover, times and collect state, reading selectPos, which onPlayStart keeps equal to the player's
 * current index. The listeners are removed in onDestroy.
 */
package com.cyberia.test.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyberia.test.R;
import com.cyberia.test.RetrofitHttpUtils.Ret;
import com.cyberia.test.base.BaseActivity;
import com.cyberia.test.bean.TingHistoryBean;
import com.cyberia.test.event.MessageEvent;
import com.cyberia.test.presenter.PlayPresenter;
import com.cyberia.test.ui.fragment.DuanziFragment;
import com.cyberia.test.utils.SharepreferenceUtils;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AudioActivity extends BaseActivity {
    @BindView(R.id.iv_head)
    CircleImageView ivImage;
    @BindView(R.id.audio_bar)
    SeekBar seekBar;
    @BindView(R.id.tv_audio_title)
    TextView tvPlayTitle;
    @BindView(R.id.tv_now_time_long)
    TextView tvNowTimeLong;
    @BindView(R.id.tv_all_time_long)
    TextView tvAllTimeLong;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    /**
     * The index into trackList of the shown track; it is set from the intent and replaced by the
     * player's current index on each play start.
     */
    private int selectPos;
    private XmPlayerManager mPlayerManager;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private HashMap<String, String> map;
    private PlayPresenter mPersenter;
    /**
     * This is the same list object as DuanziFragment.tracks, so it must be filled before this
     * activity starts.
     */
    List<Track> trackList;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    /**
     * It is flipped locally on each collect click and overwritten by the server's answer in
     * getCollectStatus.
     */
    public int collectStatus;//喜欢的状态，1为喜欢，0为不喜欢
    /**
     * It is taken from the first track, so every event posted here carries the album of
     * trackList.get(0).
     */
    String albumId;

    @Override
    public int initLayout() {
        return R.layout.activity_audio;
    }

    @Override
    public void initData() {
        // The list must hold at least one track, since get(0) follows.
        trackList = DuanziFragment.tracks;
        selectPos = getIntent().getIntExtra("selectPos", -1);
        albumId = trackList.get(0).getAlbum().getAlbumId() + "";
        mPlayerManager = XmPlayerManager.getInstance(context);
        // The listeners are added before playList, so callbacks from the playback started next
        // reach them.
        mPlayerManager.addPlayerStatusListener(mPlayerStatusListener);
        mPlayerManager.addAdsStatusListener(adListener);
        mPlayerManager.playList(trackList, selectPos);
        // Draws the chosen track at once instead of waiting for onPlayStart.
        setViewData(trackList.get(selectPos));
        TextUtils.isEmpty(SharepreferenceUtils.getInfo("phone", context));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Formats milliseconds as minutes and seconds. For example, 65000 gives 1 and 5,
                // shown as 1:05; below ten seconds, 5000 gives 00:05; otherwise 15000 gives 00:15.
                if (progress >= 60000) {
                    int minutes = progress / 60000;
                    int second = (progress % 60000) / 1000;
                    if (second < 10) {
                        tvNowTimeLong.setText(minutes + ":" + 0 + second);
                    } else {
                        tvNowTimeLong.setText(minutes + ":" + second);
                    }
                } else if (progress < 10000) {
                    tvNowTimeLong.setText("00:0" + progress / 1000);
                } else {
                    tvNowTimeLong.setText("00:" + progress / 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.i(TAG, "onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The player seeks only when the drag ends, so moving the thumb just updates the
                // label through onProgressChanged.
                mPlayerManager.seekTo(seekBar.getProgress());
                seekBar.setProgress(seekBar.getProgress());
                Log.i(TAG, "onStopTrackingTouch");
            }
        });
    }

    private void getCollectStatus(String trackId) {
        // The server's answer arrives in back, replaces collectStatus and picks the collected or
        // uncollected icon.
        Ret.isCollect(trackId, 1, new Ret.OnBackListener() {
            @Override
            public void back(int back) {
                collectStatus = back;
                if (collectStatus == 1) {
                    iv_collect.setImageResource(R.mipmap.collected);
                } else {
                    iv_collect.setImageResource(R.mipmap.uncollected);
                }
            }
        });
    }

    private IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            //切换播放内容时回调
            Log.i(TAG, "onSoundSwitch");
        }

        //播放器准备完成
        @Override
        public void onSoundPrepared() {
            Log.i(TAG, "onSoundPrepared");
        }

        @Override
        public void onSoundPlayComplete() {
            Log.i(TAG, "onSoundPlayComplete");
        }

        @Override
        public void onPlayStop() {
            Log.i(TAG, "onPlayStop");
        }

        @Override
        public void onPlayStart() {
            // Reports the newly started track, read from the player's current index, together with
            // albumId.
            MessageEvent mMessageEvent = new MessageEvent(1);
            mMessageEvent.setAlbumId(albumId);
            mMessageEvent.setTrack(mPlayerManager.getTrack(mPlayerManager.getCurrentIndex()));
            EventBus.getDefault().post(mMessageEvent);
            // selectPos is assigned inside the call, so later clicks, pause events and the collect
            // lookup use the track now playing.
            setViewData(trackList.get(selectPos = mPlayerManager.getCurrentIndex()));
            Log.i(TAG, "onPlayStart");
        }

        @Override
        public void onPlayProgress(int currentPos, int duration) {
            // Position and duration are in milliseconds, the same unit as the seek bar max.
            seekBar.setProgress(currentPos);
            float f = (float) currentPos / duration;
            // The total label is written only while it still reads 00:00; setViewData rewrites it
            // on each play start.
            if (tvAllTimeLong.getText().toString().equals("00:00")) {
                if (duration >= 60000) {
                    int minutes = duration / 60000;
                    int second = (duration % 60000) / 1000;
                    if (second < 10) {
                        tvAllTimeLong.setText(minutes + ":" + 0 + second);
                    } else {
                        tvAllTimeLong.setText(minutes + ":" + second);
                    }
                } else if (duration < 10000) {
                    tvAllTimeLong.setText("00" + ":0" + duration / 1000);
                } else {
                    tvAllTimeLong.setText("00" + ":" + duration / 1000);
                }
            }
            // The max is reset on every tick, so a new track's duration takes effect even when the
            // label is already filled.
            seekBar.setMax(duration);
            Log.i(TAG, "onPlayProgress:" + f);
            Log.i(TAG, "onPlayProgress:" + currentPos + "-----"
                    + duration);
        }

        @Override
        public void onPlayPause() {
            Log.i(TAG, "onPlayPause");
            MessageEvent mMessageEvent = new MessageEvent(1);
            mMessageEvent.setAlbumId(albumId);
            // Unlike onPlayStart, this takes the list entry at selectPos instead of asking the
            // player.
            mMessageEvent.setTrack(trackList.get(selectPos));
            EventBus.getDefault().post(mMessageEvent);
            // The icon is chosen from isPlaying at callback time rather than assumed to be the
            // paused one.
            if (mPlayerManager.isPlaying()) {
                ivPlay.setImageResource(R.mipmap.pause_white);
                Log.i("audio", "播放");
            } else {
                ivPlay.setImageResource(R.mipmap.play_white);
                Log.i("audio", "暂停");
            }
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            Log.i(TAG, "onError");
            return false;
        }

        @Override
        public void onBufferingStop() {
            Log.i(TAG, "onBufferingStop");
        }

        @Override
        public void onBufferingStart() {
            Log.i(TAG, "onBufferingStart");
        }

        @Override
        public void onBufferProgress(int position) {
            Log.i(TAG, "onBufferProgress");
        }
    };

    private void setViewData(Track track) {
        if (mPlayerManager.isPlaying()) {
            ivPlay.setImageResource(R.mipmap.pause_white);
            Log.i("audio", "播放");
        } else {
            ivPlay.setImageResource(R.mipmap.play_white);
            Log.i("audio", "暂停");
        }
        // The collect lookup uses the list entry at selectPos, not the track argument, so callers
        // must keep the two in agreement.
        getCollectStatus(trackList.get(selectPos).getDataId() + "");
        Glide.with(getApplicationContext()).load(track.getCoverUrlLarge()).into(ivImage);
        tvPlayTitle.setText(track.getTrackTitle());
        // Duration and position are read from the player, not from the track, and the total is
        // formatted with the same rules as the seek bar label.
        int allTimeLong = mPlayerManager.getDuration();
        int playCurrPositon = mPlayerManager.getPlayCurrPositon();
        seekBar.setMax(allTimeLong);
        seekBar.setProgress(playCurrPositon);
        if (allTimeLong >= 60000) {
            int minutes = allTimeLong / 60000;
            int second = (allTimeLong % 60000) / 1000;
            if (second < 10) {
                tvAllTimeLong.setText(minutes + ":" + 0 + second);
            } else {
                tvAllTimeLong.setText(minutes + ":" + second);
            }
        } else if (allTimeLong < 10000) {
            tvAllTimeLong.setText("00" + ":0" + allTimeLong / 1000);
        } else {
            tvAllTimeLong.setText("00" + ":" + allTimeLong / 1000);
        }
    }

    /**
     * Every ad callback is empty; the listener is used only to be added to and removed from the
     * player.
     */
    private IXmAdsStatusListener adListener = new IXmAdsStatusListener() {
        @Override
        public void onStartGetAdsInfo() {

        }

        @Override
        public void onGetAdsInfo(AdvertisList advertisList) {

        }

        @Override
        public void onAdsStartBuffering() {

        }

        @Override
        public void onAdsStopBuffering() {

        }

        @Override
        public void onStartPlayAds(Advertis ad, int position) {
        }

        @Override
        public void onCompletePlayAds() {
        }

        @Override
        public void onError(int what, int extra) {
        }

    };

    @OnClick({R.id.rl_back, R.id.fl_pre, R.id.fl_play, R.id.fl_next, R.id.fl_collect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_collect:
                // The state is flipped optimistically: the server is told the new value, and the
                // icon changes without waiting for a reply.
                collectStatus = collectStatus == 1 ? 0 : 1;
                Ret.collect(context, trackList.get(selectPos).getDataId() + "", 1, collectStatus);
                if (collectStatus == 1) {
                    iv_collect.setImageResource(R.mipmap.collected);
                } else {
                    iv_collect.setImageResource(R.mipmap.uncollected);
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.fl_pre:
                // Previous and next first check the playlist edge and show a toast at either end;
                // the track change itself reaches the UI through onPlayStart.
                if (mPlayerManager.hasPreSound()) {
                    mPlayerManager.playPre();
                } else {
                    Toast.makeText(context, "没有上一首", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fl_play:
                // The icon is set here directly, and onPlayPause sets it again from the player's
                // state.
                if (mPlayerManager.isPlaying()) {
                    mPlayerManager.pause();
                    ivPlay.setImageResource(R.mipmap.play_white);
                } else {
                    mPlayerManager.play();
                    ivPlay.setImageResource(R.mipmap.pause_white);
                }
                break;
            case R.id.fl_next:
                if (mPlayerManager.hasNextSound()) {
                    mPlayerManager.playNext();
                } else {
                    Toast.makeText(context, "没有下一首", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void finish() {
        // The caller sees success on every exit, including the back button.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // mPlayerManager is assigned only in initData, hence the null check.
        if (mPlayerManager != null) {
            mPlayerManager.removePlayerStatusListener(mPlayerStatusListener);
            mPlayerManager.removeAdsStatusListener(adListener);
        }
        super.onDestroy();
    }

    /**
     * Copies one history record into the map as strings, sending isLike as "1" or "0". Type 1
     * passes the map to request, type 2 adds user_phone and passes it to addFond, and any other
     * type sends nothing.
     */
    private void sendRequest(String phone, TingHistoryBean mData, int type) {
        // The map is created once and reused, so keys from an earlier type-2 call, such as
        // user_phone, stay in it.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("phone", phone);
        map.put("albumId", mData.getAlbumId() + "");
        map.put("trackId", mData.getTrackId() + "");
        map.put("albumImageUrl", mData.getAlbumImageUrl());
        map.put("trackImageUrl", mData.getTrackImageUrl());
        map.put("albumTitle", mData.getAlbumTitle());
        map.put("trackTitle", mData.getTrackTitle());
        map.put("authorImageUrl", mData.getAuthorImageUrl());
        map.put("authorName", mData.getAuthorName());
        map.put("tingtime", mData.getTingTime());
        map.put("kind", mData.getKind());
        map.put("playCount", mData.getPlayCount() + "");
        map.put("duration", mData.getDuration() + "");
        map.put("createdAt", mData.getCreatedAt() + "");
        map.put("downloadUrl", mData.getDownloadUrl() + "");
        if (mData.isLike()) {
            map.put("isLike", "1");
        } else {
            map.put("isLike", "0");
        }
        if (type == 1) {
            mPersenter.request(map);
        } else if (type == 2) {
            map.put("user_phone", phone);
            mPersenter.addFond(map);
        }
    }
}
