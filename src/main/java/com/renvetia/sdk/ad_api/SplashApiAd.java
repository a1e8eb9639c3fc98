/*
 * Shows a splash ad in a caller-supplied container. start() asks AdUtils for the network IP, and
 * the handler turns that IP into a splash ad request through the presenter. result(), the
 * AdContract.IView callback, then draws the first image, records touch coordinates, wires click
 * handling, starts a countdown and reports exposure. The countdown runs on a Timer thread and
 * posts each tick to the UI thread, and the volatile dialogShowing flag holds it while the
 * download prompt is open. For interaction type 4, an OkHttp call fills clickId and dstLink
 * asynchronously; later clicks and downloads read those fields.
 */
package com.renvetia.sdk.ad_api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvetia.sdk.R;
import com.cyberia.test.ui.activity.WebActivity;
import com.cyberia.test.bean.ad.AdSlotBean;
import com.cyberia.test.contract.AdContract;
import com.renvetia.sdk.listener.SplashListener;
import com.cyberia.test.presenter.AdPresenter;
import com.renvetia.sdk.util.AdUtils;
import com.cyberia.test.utils.DensityUtil;
import com.cyberia.test.utils.SharepreferenceUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏广告
 */
public class SplashApiAd implements AdContract.IView {

    public ViewGroup container;
    public SplashListener listener;
    public Activity activity;
    public AdUtils utils;
    public AdPresenter presenter;
    public View skipView;
    /**
     * -999 marks a coordinate that has not been captured yet. The touch listener overwrites these
     * values and passes the current set to AdUtils on every event.
     */
    public int downX = -999, downY = -999, upX = -999, upY = -999;
    public float downRawX = -999, downRawY = -999, upRawX = -999, upRawY = -999;
    /**
     * Bridges the IP lookup to the ad request. A message with what 17 carries the IP string in
     * obj, and the handler passes it to AdUtils together with the presenter.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 17) {
                String ip = (String) msg.obj;
                utils.requestSplashAd(ip, presenter);
            }
        }
    };
    /**
     * Seconds left on the splash. Each tick decrements it first, so a start of 5 yields ticks 4,
     * 3, 2 and 1, and the ad is dismissed on the tick that reaches 1.
     */
    public int countdown = 5;
    public Timer timer;
    /**
     * Set while the tip dialog is open. The countdown task keeps sleeping while it is true, which
     * holds the countdown.
     */
    public volatile boolean dialogShowing;
    /**
     * These are volatile because the OkHttp response thread writes clickId and dstLink, while the
     * UI thread reads them on click and in the dialog.
     */
    public volatile String dstLink, appName, clickId;
    /**
     * Runs on the Timer thread. UI work and listener calls are posted through runOnUiThread. A
     * TimerTask can be scheduled only once, so result() can start the countdown only once per
     * instance.
     */
    public TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            // Sleeps at least one second per run, then keeps sleeping in one-second steps while
            // the dialog is showing, so no tick is posted during that time.
            do {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            } while (dialogShowing);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onADTick(--countdown);
                    if (countdown <= 1) {
                        // Cancelling both the timer and the task stops further runs. Clearing
                        // dialogShowing makes sure no later run stays stuck in the sleep loop.
                        timer.cancel();
                        countdownTask.cancel();
                        dialogShowing = false;
                        listener.onADDismissed();
                    }
                }
            });
        }
    };

    //曝光用的
    public List<AdSlotBean.DataBean.AdsBean.TrackBean> tracks;
    /**
     * Assigned later in result(). The click listener and the dialog read this field at click time,
     * so they see the assigned instance.
     */
    public Callback callback;

    /**
     * Passed unchanged to AdUtils.downloadAPK when the user confirms the download prompt.
     */
    public int downloadType = 1;

    /**
     * @param container ：广告的父容器
     */
    public SplashApiAd(Activity activity, ViewGroup container, SplashListener listener) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
    }


    @Override
    public void result(final AdSlotBean slot) {
        // A null slot ends the flow right away with onNoAD. No countdown is started in that case.
        if (slot == null) {
            listener.onNoAD("参数返回有误,请重新获取广告");
            return;
        }
        // Creates a throwaway WebView only to read the default user agent. That string is later
        // sent as the header for the type-4 click request and saved to preferences.
        WebSettings webSettings = new WebView(activity).getSettings();
        String userAgent = webSettings.getUserAgentString();
        // Code 0 is the success case. Any other code forwards the server message to onNoAD.
        if (slot.getCode() == 0) {

            if (slot == null || slot.getData() == null || slot.getData().getAds() == null
                    || slot.getData().getAds().getImageSrcs().isEmpty()) {
                listener.onNoAD("广告加载失败，请重新获取");
                return;
            }

            utils.setReportCoordinatesInterger(slot.getData().getAds().isReportCoordinatesInterger());
            // Only the first image source is shown, stretched with FIT_XY to fill the container.
            String url = slot.getData().getAds().getImageSrcs().get(0);
            String clickUrl = slot.getData().getAds().getClickAdUrl();
            ImageView iv = new ImageView(activity);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(activity).load(url).into(iv);
            // Clears the container first, so a repeated result replaces the old image instead of
            // stacking a second one.
            container.removeAllViews();
            container.addView(iv);
            listener.onADShow();
            if (skipView!=null){
                skipView.setVisibility(View.VISIBLE);
            }
            appName = slot.getData().getAds().getAppName();

            tracks = slot.getData().getAds().getTracks();
            // Captures coordinates for click reporting. Relative mode uses view-local getX/getY,
            // and absolute mode uses screen getRawX/getRawY.
            container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //按下
                            if (!slot.getData().getAds().isAbsoluteCoordinates()) {
                                //相对
                                downX = (int) event.getX();
                                downY = (int) event.getY();
                                downRawX = event.getX();
                                downRawY = event.getY();
                            } else {
                                //绝对
                                downX = (int) event.getRawX();
                                downY = (int) event.getRawY();
                                downRawX = event.getRawX();
                                downRawY = event.getRawY();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            //抬起
                            if (!slot.getData().getAds().isAbsoluteCoordinates()) {
                                //相对
                                upX = (int) event.getX();
                                upY = (int) event.getY();
                                upRawX = event.getX();
                                upRawY = event.getY();
                            } else {
                                //绝对
                                upX = (int) event.getRawX();
                                upY = (int) event.getRawY();
                                upRawX = event.getRawX();
                                upRawY = event.getRawY();
                            }
                            break;
                    }
                    // Runs on every touch action, including moves. Both the int and the float
                    // versions go to AdUtils so it can report either form.
                    utils.setDownUpXY(downX, downY, upX, upY);
                    utils.setDownUpXY(downRawX, downRawY, upRawX, upRawY);
                    Log.v("splashTouchGDT", String.format("downX:%s,downY:%s,upX:%s,upY:%s", downX, downY, upX, upY));
                    // Returning false leaves the event unconsumed, so the click listener below
                    // still fires.
                    return false;
                }
            });
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onADClicked();
                    // Reports type 2 for every click, before any branch. It uses whatever clickId
                    // is set at that moment.
                    utils.requestType(2, tracks, clickId, callback);
                    if (!TextUtils.isEmpty(slot.getData().getAds().getDeeplink())) {
                        Intent intent;
                        try {
                            // Deeplinks take priority over interactionType. The parsed intent is
                            // limited to browsable categories, and its component and selector are
                            // cleared so it resolves only through implicit matching.
                            intent = Intent.parseUri(slot.getData().getAds().getDeeplink(), 0);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            // If some app handles the deeplink, it is launched and type 17 is
                            // reported. Otherwise the click URL opens in WebActivity and type 16
                            // is reported. A malformed URI falls back the same way.
                            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                utils.requestType(17, tracks, clickId, callback);
                            } else {
                                activity.startActivity(new Intent(activity, WebActivity.class).putExtra("url", clickUrl));
                                utils.requestType(16, tracks, clickId, callback);
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            activity.startActivity(new Intent(activity, WebActivity.class).putExtra("url", clickUrl));
                            utils.requestType(16, tracks, clickId, callback);
                        }
                    } else if (slot.getData().getAds().getInteractionType() == 1) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        if (TextUtils.isEmpty(dstLink)) {
                            intent.setData(Uri.parse(clickUrl));
                        } else {
                            intent.setData(Uri.parse(dstLink));
                        }
                        activity.startActivity(intent);
                    } else if (slot.getData().getAds().getInteractionType() == 2) {
                        Intent intent = new Intent(activity, WebActivity.class);
                        if (TextUtils.isEmpty(dstLink)) {
                            intent.putExtra("url", clickUrl);
                        } else {
                            intent.putExtra("url", dstLink);
                        }
                        activity.startActivity(intent);
                    } else {
                        // For any other interaction type, the installed app is started. If the app
                        // is missing, the user is asked to download, with dstLink falling back to
                        // clickUrl when it is empty.
                        if (utils.isAppInstalled(activity, slot.getData().getAds().getPackageName())) {
                            utils.startApp(slot.getData().getAds().getPackageName());
                        } else {
                            if (TextUtils.isEmpty(dstLink)) {
                                dstLink = clickUrl;
                            }
                            showTipDialog(activity, "是否前往下载？", 2);
                        }
                    }
                }
            });
            // Starts the countdown with a one-second delay and a one-second period.
            timer = new Timer();
            timer.schedule(countdownTask, 1000, 1000);

            if (slot != null && slot.getData() != null && slot.getData().getAds() != null) {
                // Shared no-op callback for the tracking requests sent through AdUtils. Failures
                // are only logged.
                callback = new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("lzm", "onFailure: ");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                    }
                };
                // For interaction type 4, a GET to the click URL with the WebView user agent
                // returns JSON. Its "data" field is itself a JSON string holding clickid and
                // dstlink.
                if (slot.getData().getAds().getInteractionType() == 4) {
                    OkHttpClient mOkHttpClient = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(clickUrl)
                            .get()
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent", userAgent)
                            .build();
                    Call call = mOkHttpClient.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String str = response.body().string();
                            if (str != null && !str.equals("")) {
                                try {
                                    JSONObject jb = new JSONObject(str);
                                    String data = jb.optString("data");
                                    JSONObject jb2 = new JSONObject(data);
                                    clickId = jb2.optString("clickid");
                                    // The clickId is also persisted to SharedPreferences under the
                                    // key "clickId".
                                    SharepreferenceUtils.putInfo(activity, "clickId", clickId);
                                    dstLink = jb2.optString("dstlink");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
                // Exposure (type 1) is reported right away. Because the type-4 request is
                // asynchronous, clickId is normally still unset at this point.
                utils.requestType(1, tracks, clickId, callback);
                listener.onADExposured();
            }
            SharepreferenceUtils.putInfo(activity, "userAgent", userAgent);
        } else {
            listener.onNoAD(slot.getMsg());
        }
    }

    @Override
    public void showToast(String msg) {
        // Every message from the presenter is treated as a timeout for the listener. The text
        // itself is discarded.
        listener.onTimeout();
    }

    public void start() {
        utils = AdUtils.getInstance(activity);
        // The presenter is created only once, so calling start() again reuses it and just requests
        // the IP again.
        if (presenter == null) {
            presenter = new AdPresenter(activity, this);
        }
        utils.getNetIp(0, handler);
    }

    public void setSkipView(View skipView) {
        this.skipView = skipView;
    }

    public final void showTipDialog(Context context, String tip, final int type) {
        // Holds the countdown until the user picks cancel or confirm. Both buttons dismiss the
        // dialog and clear the flag.
        dialogShowing = true;
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        dialog.setContentView(view);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(tip);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogShowing = false;
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogShowing = false;
                // Type 1 only closes the dialog. Any other type starts the APK download with the
                // current dstLink and clickId.
                if (type != 1) {
                    utils.downloadAPK(dstLink, appName, tracks, callback, clickId, downloadType);
                }
            }
        });
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Fixes the dialog window at 265 by 150 dp after show(), converted to pixels for the
        // current screen density.
        lp.width = DensityUtil.dp2px(context, 265);
        lp.height = DensityUtil.dp2px(context, 150);
        dialogWindow.setAttributes(lp);
    }

}
