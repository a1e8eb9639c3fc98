package com.renvetia.sdk.listener;

import android.view.View;

public interface BannerListener {
    /**
     * The banner view, ready to be added to a layout.
     */
    void onBannerLoad(View view);

    void onBannerError(String msg);
}
