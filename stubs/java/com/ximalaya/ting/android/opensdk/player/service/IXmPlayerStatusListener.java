// Stand-in for the unserved audio platform SDK: the player's status callbacks, called on the main thread.
package com.ximalaya.ting.android.opensdk.player.service;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public interface IXmPlayerStatusListener {
    void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel);

    void onSoundPrepared();

    void onSoundPlayComplete();

    void onPlayStop();

    void onPlayStart();

    /** Both in milliseconds. */
    void onPlayProgress(int currPos, int duration);

    void onPlayPause();

    boolean onError(XmPlayerException exception);

    void onBufferingStop();

    void onBufferingStart();

    void onBufferProgress(int percent);
}
