package com.renvetia.sdk.listener;

public interface RewardVideoListener {
    /**
     * The video view is in the container and starts playing.
     */
    void onLoad();

    /**
     * The video played to its end: the reward is earned.
     */
    void onComplete();

    void onError(String msg);
}
