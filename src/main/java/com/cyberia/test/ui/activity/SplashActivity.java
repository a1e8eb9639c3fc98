package com.cyberia.test.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyberia.test.R;
import com.cyberia.test.base.BaseActivity;
import com.cyberia.test.contract.SplashContract;
import com.cyberia.test.presenter.SplashPresenter;
import com.cyberia.test.ui.bean.AdControlBean;
import com.cyberia.test.utils.DialogUtil;
import com.cyberia.test.utils.SharepreferenceUtils;
import com.renvetia.sdk.ad_api.SplashApiAd;
import com.renvetia.sdk.listener.SplashListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher. The first run shows the agreement; after it (and on later runs at once) the runtime
 * permissions are asked, then the server's switch decides whether a splash ad shows before
 * MainActivity.
 */
public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashContract.IView {
    private static final int REQUEST_PERMISSION = 100;
    /**
     * Device id and SIM (phone state), position and the download folder, all read by the ad SDK.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private FrameLayout fl_ad;
    private TextView tv_skip;
    private SplashApiAd splashAd;
    private boolean paused;
    /**
     * Set when the ad ends while another screen (its landing page) is in front; onResume goes on.
     */
    private boolean pendingMain;
    private boolean mainOpened;

    @Override
    public int initLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
        fl_ad = findViewById(R.id.fl_ad);
        tv_skip = findViewById(R.id.tv_skip);
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMain();
            }
        });
        mPresenter = new SplashPresenter(this, this);
        // "first" is stored by the agreement dialog once the user accepts.
        if (TextUtils.isEmpty(SharepreferenceUtils.getInfo("first", context))) {
            DialogUtil.agreementDialog(context);
        } else {
            checkAndRequestPermission();
        }
    }

    /**
     * Asks for the permissions not yet granted. The app goes on whatever the answer.
     */
    public void checkAndRequestPermission() {
        List<String> lack = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                lack.add(permission);
            }
        }
        if (lack.isEmpty()) {
            mPresenter.getAdStatus();
        } else {
            ActivityCompat.requestPermissions(this, lack.toArray(new String[lack.size()]), REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            mPresenter.getAdStatus();
        }
    }

    @Override
    public void response(AdControlBean bean) {
        if (bean != null && bean.isSplashAdOn()) {
            showSplashAd();
        } else {
            toMain();
        }
    }

    @Override
    public void error() {
        toMain();
    }

    private void showSplashAd() {
        splashAd = new SplashApiAd(this, fl_ad, new SplashListener() {
            @Override
            public void onNoAD(String msg) {
                toMain();
            }

            @Override
            public void onADShow() {
                Log.i(TAG, "onADShow");
            }

            @Override
            public void onADExposured() {
                Log.i(TAG, "onADExposured");
            }

            @Override
            public void onADClicked() {
                // The landing page opens over this screen; toMain waits for the return.
                Log.i(TAG, "onADClicked");
            }

            @Override
            public void onADTick(int seconds) {
                tv_skip.setText("跳过 " + seconds);
            }

            @Override
            public void onADDismissed() {
                toMain();
            }

            @Override
            public void onTimeout() {
                toMain();
            }
        });
        // The SDK makes the skip view visible once the ad image is shown.
        splashAd.setSkipView(tv_skip);
        splashAd.start();
    }

    /**
     * Opens MainActivity once and closes the splash. While a landing page opened from the ad is in
     * front, it waits until the user comes back.
     */
    private void toMain() {
        if (mainOpened) {
            return;
        }
        if (paused) {
            pendingMain = true;
            return;
        }
        mainOpened = true;
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (pendingMain) {
            pendingMain = false;
            toMain();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        // Stops the ad's countdown so it does not call back into a closed screen.
        if (splashAd != null && splashAd.timer != null) {
            splashAd.timer.cancel();
        }
        super.onDestroy();
    }
}
