package com.cyberia.test.ui.bean;

import com.cyberia.test.bean.B;

/**
 * The server's ad switches. data.splash is 1 when the splash screen shows an ad, 0 when not.
 */
public class AdControlBean extends B.Answer {
    public Data data;

    public static class Data {
        public int splash;
    }

    public boolean isSplashAdOn() {
        return data != null && data.splash == 1;
    }
}
