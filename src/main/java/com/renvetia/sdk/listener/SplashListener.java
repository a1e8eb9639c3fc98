package com.renvetia.sdk.listener;

/**
 * Events of a splash ad, all on the main thread.
 */
public interface SplashListener {
    /**
     * No ad: the server answered an error or nothing usable.
     */
    void onNoAD(String msg);

    /**
     * The ad image is in the container.
     */
    void onADShow();

    /**
     * The impression was reported.
     */
    void onADExposured();

    void onADClicked();

    /**
     * Seconds left before the ad closes.
     */
    void onADTick(int seconds);

    /**
     * The countdown ended: the app goes on.
     */
    void onADDismissed();

    /**
     * The ad request failed (no answer from the ad server).
     */
    void onTimeout();
}
