package com.renvetia.sdk.listener;

import com.renvetia.sdk.bean.NativeBean;

import java.util.List;

public interface NativeListener {
    void onAdContent(List<NativeBean> ads);

    /**
     * code is the server's error code, 100000 for an answer without an ad, 6000 for no answer.
     */
    void onAdError(int code, String msg);
}
