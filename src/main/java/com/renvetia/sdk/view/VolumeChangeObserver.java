/*
 * Reports music-volume changes to one listener while registered. It listens for the system's
 * volume-changed broadcast through the given activity, keeps only the changes to the music stream,
 * and reads the volume again from AudioManager. registerReceiver and unregisterReceiver share the
 * receiver field, so each may be called repeatedly without double registration.
 */
package com.renvetia.sdk.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Watches the music volume: after registerReceiver(), and until unregisterReceiver(), each change
 * of the music stream's volume reaches the listener with the new volume (0 is muted).
 */
public class VolumeChangeObserver {
    /**
     * The broadcast and its extra are spelled out as strings here.
     */
    public static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    public static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    public interface VolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    /**
     * The receiver is registered on this activity, so unregisterReceiver must run before the
     * activity is destroyed.
     */
    private final Activity activity;
    private final AudioManager audioManager;
    private VolumeChangeListener listener;
    private BroadcastReceiver receiver;

    public VolumeChangeObserver(Activity activity) {
        this.activity = activity;
        this.audioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setVolumeChangeListener(VolumeChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentMusicVolume() {
        // -1 means no audio service; otherwise the value runs from 0 up to the stream's maximum.
        return audioManager == null ? -1 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void registerReceiver() {
        // A second call while registered does nothing, so the listener never gets one change
        // twice.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Changes to other streams, such as the ring volume, are dropped; the volume
                // passed on is read from AudioManager, not from the broadcast.
                if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
                        && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC
                        && listener != null) {
                    listener.onVolumeChanged(getCurrentMusicVolume());
                }
            }
        };
        activity.registerReceiver(receiver, new IntentFilter(VOLUME_CHANGED_ACTION));
    }

    public void unregisterReceiver() {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            // Clearing the field lets a later registerReceiver register again.
            receiver = null;
        }
    }
}
