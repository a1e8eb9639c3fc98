// Stand-in for the unserved audio platform SDK's player: a process-wide queue of tracks with a current index,
// position and play state. It plays no sound; a clock on the main thread moves the position once a second while
// playing, and the status listeners are called on the main thread as a device player would call them.
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XmPlayerManager {
    /** Length used for a track that gives none. */
    private static final int DEFAULT_DURATION_MS = 180000;
    private static final int TICK_MS = 1000;
    private static XmPlayerManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<IXmPlayerStatusListener> mStatusListeners = new CopyOnWriteArrayList<>();
    private List<Track> mTracks = new ArrayList<>();
    private int mIndex = -1;
    private int mPosition;
    private boolean mPrepared;
    private boolean mPlaying;
    /** Changes with every switch of track, so callbacks posted for an earlier track are dropped. */
    private int mGeneration;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) {
                return;
            }
            mPosition = Math.min(mPosition + TICK_MS, trackDuration());
            reportProgress();
            if (mPosition < trackDuration()) {
                mHandler.postDelayed(this, TICK_MS);
                return;
            }
            mPlaying = false;
            for (IXmPlayerStatusListener listener : mStatusListeners) {
                listener.onSoundPlayComplete();
            }
            if (hasNextSound()) {
                switchTo(mIndex + 1);
            }
        }
    };

    private XmPlayerManager() {
    }

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new XmPlayerManager();
        }
        return sInstance;
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (listener != null && !mStatusListeners.contains(listener)) {
            mStatusListeners.add(listener);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        mStatusListeners.remove(listener);
    }

    /** This player plays no ads, so an ads listener is never called and need not be kept. */
    public void addAdsStatusListener(IXmAdsStatusListener listener) {
    }

    public void removeAdsStatusListener(IXmAdsStatusListener listener) {
    }

    /** Replaces the queue and starts the track at startIndex. */
    public void playList(List<Track> list, int startIndex) {
        mTracks = new ArrayList<>(list);
        mIndex = -1;
        switchTo(startIndex);
    }

    /** Resumes the current track. */
    public void play() {
        if (mPlaying || !mPrepared) {
            return;
        }
        if (mPosition >= trackDuration()) {
            mPosition = 0;
        }
        mPlaying = true;
        post(new Runnable() {
            @Override
            public void run() {
                started();
            }
        });
    }

    public void pause() {
        if (!mPlaying) {
            return;
        }
        mPlaying = false;
        mHandler.removeCallbacks(mTick);
        post(new Runnable() {
            @Override
            public void run() {
                for (IXmPlayerStatusListener listener : mStatusListeners) {
                    listener.onPlayPause();
                }
            }
        });
    }

    public boolean hasPreSound() {
        return mIndex > 0;
    }

    public boolean hasNextSound() {
        return mIndex >= 0 && mIndex < mTracks.size() - 1;
    }

    public void playPre() {
        if (hasPreSound()) {
            switchTo(mIndex - 1);
        }
    }

    public void playNext() {
        if (hasNextSound()) {
            switchTo(mIndex + 1);
        }
    }

    /** Moves the position, in milliseconds, within the current track. */
    public void seekTo(int position) {
        if (mIndex >= 0) {
            mPosition = Math.max(0, Math.min(position, trackDuration()));
        }
    }

    public Track getTrack(int index) {
        return index >= 0 && index < mTracks.size() ? mTracks.get(index) : null;
    }

    public int getCurrentIndex() {
        return mIndex;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** In milliseconds; 0 until the current track is prepared. */
    public int getDuration() {
        return mPrepared ? trackDuration() : 0;
    }

    public int getPlayCurrPositon() {
        return mPosition;
    }

    /**
     * Makes index the current track at once; then, on the main thread: onSoundSwitch, onSoundPrepared, onPlayStart
     * and the first onPlayProgress.
     */
    private void switchTo(int index) {
        final Track last = getTrack(mIndex);
        mHandler.removeCallbacks(mTick);
        mIndex = index;
        mPosition = 0;
        mPrepared = false;
        mPlaying = false;
        mGeneration++;
        post(new Runnable() {
            @Override
            public void run() {
                for (IXmPlayerStatusListener listener : mStatusListeners) {
                    listener.onSoundSwitch(last, getTrack(mIndex));
                }
                mPrepared = true;
                for (IXmPlayerStatusListener listener : mStatusListeners) {
                    listener.onSoundPrepared();
                }
                mPlaying = true;
                started();
            }
        });
    }

    private void started() {
        if (!mPlaying) {
            return;
        }
        for (IXmPlayerStatusListener listener : mStatusListeners) {
            listener.onPlayStart();
        }
        reportProgress();
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, TICK_MS);
    }

    private void reportProgress() {
        for (IXmPlayerStatusListener listener : mStatusListeners) {
            listener.onPlayProgress(mPosition, trackDuration());
        }
    }

    private void post(final Runnable callback) {
        final int generation = mGeneration;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation == mGeneration) {
                    callback.run();
                }
            }
        });
    }

    private int trackDuration() {
        Track track = getTrack(mIndex);
        return track != null && track.getDuration() > 0 ? track.getDuration() * 1000 : DEFAULT_DURATION_MS;
    }
}
