/*
 * Fetches one banner ad, builds its view and handles its touches and clicks for the host activity.
 * start gets the AdUtils instance and a presenter, then asks AdUtils for the network IP; the
 * handler turns that IP into a banner request, and result takes the returned AdSlotBean, inflates
 * the banner, reports type 1 through adUtils and hands the view to the BannerListener. Touch
 * coordinates, tracks, clickId and landingUrl are kept in fields that the click and download paths
 * read later, and for interaction type 4 an OkHttp request fills clickId and landingUrl
 * asynchronously. start must run before result, because result uses adUtils.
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
import com.renvetia.sdk.listener.BannerListener;
import com.cyberia.test.presenter.AdPresenter;
import com.renvetia.sdk.util.AdUtils;
import com.cyberia.test.utils.DensityUtil;
import com.cyberia.test.utils.SharepreferenceUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerApiAd implements AdContract.IView {
    public Activity activity;
    public BannerListener listener;
    /**
     * The no-argument Handler is bound to the looper of the thread that creates this object. Only
     * messages with what 17 are acted on: their obj is read as the IP string and passed with the
     * presenter to requestBannerAd, so adUtils and presenter must already have been set by start.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 17) {
                String ip = (String) msg.obj;
                adUtils.requestBannerAd(ip, presenter);

            }
        }
    };
    public AdPresenter presenter;
    public AdUtils adUtils;
    /**
     * Track entries of the current ad, passed to every requestType call and to downloadAPK.
     */
    public List<AdSlotBean.DataBean.AdsBean.TrackBean> tracks;
    /**
     * Volatile because the type-4 response writes it on OkHttp's callback thread while the click
     * listener and the download dialog read it. It stays null until that response arrives and is
     * reset for each new ad.
     */
    public volatile String clickId;
    /**
     * Built in result before the type-1 report and shared by every requestType and downloadAPK
     * call for this ad; a failed request only logs.
     */
    public Callback clickCallback;
    /**
     * -999 marks a coordinate not yet recorded. Values persist until the next down or up
     * overwrites them, so an up without a new down reuses the previous down point.
     */
    public int downX = -999;
    public int downY = -999;
    public int upX = -999;
    public int upY = -999;
    public float downRawX = -999;
    public float downRawY = -999;
    public float upRawX = -999;
    public float upRawY = -999;
    /**
     * Passed as the last argument of downloadAPK; NativeApiAd passes 3 in the same place.
     */
    public int apkType = 2;
    /**
     * Click target: dstlink from the type-4 response, or clickAdUrl copied in before the download
     * dialog. When it is empty the click paths fall back to clickAdUrl.
     */
    public volatile String landingUrl;
    public String appName;

    public BannerApiAd(Activity activity, BannerListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Can be called again for a new ad: the presenter is created once and reused, while adUtils is
     * looked up on each call. The banner request itself starts only when getNetIp delivers the IP
     * to handler.
     */
    public void start() {
        adUtils = AdUtils.getInstance(activity);
        if (presenter == null) {
            presenter = new AdPresenter(activity, this);
        }
        adUtils.getNetIp(0, handler);
    }

    @Override
    public void result(AdSlotBean slot) {
        if (slot == null) {
            listener.onBannerError("参数返回有误,请重新获取广告");
            return;
        }
        // The WebView exists only to read the default browser user agent and is destroyed at once.
        // That string is later sent as the User-Agent of the type-4 click request and saved in
        // preferences.
        WebView webView = new WebView(activity);
        WebSettings webSettings = webView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        webView.destroy();
        // Only code 0 builds an ad. Any other code passes slot.getMsg() to onBannerError.
        if (slot.getCode() == 0) {
            if (slot == null || slot.getData() == null || slot.getData().getAds() == null
                    || slot.getData().getAds().getImageSrcs().isEmpty()) {
                listener.onBannerError("广告加载失败，请重新获取");
                return;
            }
            // A new ad: the click id and link that an earlier ad resolved are not this one's.
            clickId = null;
            landingUrl = null;

            adUtils.setReportCoordinatesInterger(slot.getData().getAds().isReportCoordinatesInterger());

            // clickAdUrl is the fallback target of every click path and the URL fetched for type
            // 4.
            String clickAdUrl = slot.getData().getAds().getClickAdUrl();
            View inflate = LayoutInflater.from(activity).inflate(R.layout.item_banner_ad, null);
            ImageView iv_banner_ad = inflate.findViewById(R.id.iv_banner_ad);
            // Only the first image is shown; an ad without one is reported as an error above.
            Glide.with(activity).load(slot.getData().getAds().getImageSrcs().get(0)).into(iv_banner_ad);

            appName = slot.getData().getAds().getAppName();
            tracks = slot.getData().getAds().getTracks();
            // Returning false leaves the event unconsumed, so the click listener below still
            // fires. isAbsoluteCoordinates chooses view-relative getX/getY or screen
            // getRawX/getRawY. The int fields hold the same values cast to int, so 120.7 becomes
            // 120.
            inflate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (!slot.getData().getAds().isAbsoluteCoordinates()) {
                                downX = (int) motionEvent.getX();
                                downY = (int) motionEvent.getY();
                                downRawX = motionEvent.getX();
                                downRawY = motionEvent.getY();
                            } else {
                                //按下的点在屏幕中的位置
                                downX = (int) motionEvent.getRawX();
                                downY = (int) motionEvent.getRawY();
                                downRawX = motionEvent.getRawX();
                                downRawY = motionEvent.getRawY();

                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (!slot.getData().getAds().isAbsoluteCoordinates()) {
                                upX = (int) motionEvent.getX();
                                upY = (int) motionEvent.getY();
                                upRawX = motionEvent.getX();
                                upRawY = motionEvent.getY();
                            } else {
                                //抬起的点在屏幕中的位置
                                upX = (int) motionEvent.getRawX();
                                upY = (int) motionEvent.getRawY();
                                upRawX = motionEvent.getRawX();
                                upRawY = motionEvent.getRawY();

                            }
                            break;
                    }
                    // Sent on every touch event, moves included; moves change no field and resend
                    // the last values. AdUtils gets both the int set and the float set.
                    adUtils.setDownUpXY(downX, downY, upX, upY);
                    adUtils.setDownUpXY(downRawX, downRawY, upRawX, upRawY);

                    Log.v("splashTouchGDT", String.format("downX:%s,downY:%s,upX:%s,upY:%s", downX, downY, upX, upY));
                    return false;

                }

            });
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 2 is reported on every click before any navigation, with whatever
                    // clickId is known at that moment.
                    adUtils.requestType(2, tracks, clickId, clickCallback);

                    if (!TextUtils.isEmpty(slot.getData().getAds().getDeeplink())) {
                        //跳转deeplink
                        try {
                            Intent intent = Intent.parseUri(slot.getData().getAds().getDeeplink(), 0);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // Clearing component, selector and flags keeps only the data, action
                            // and categories parsed from the deeplink, so the launched intent
                            // cannot name a component or carry flags taken from the deeplink
                            // string.
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setFlags(0);
                            // If the deeplink doesn't parse or no installed app handles it,
                            // clickAdUrl opens in WebActivity and event 16 is reported instead of
                            // 17.
                            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                adUtils.requestType(17, tracks, clickId, clickCallback);
                            } else {
                                activity.startActivity(new Intent(activity, WebActivity.class).putExtra("url", clickAdUrl));
                                adUtils.requestType(16, tracks, clickId, clickCallback);
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            activity.startActivity(new Intent(activity, WebActivity.class).putExtra("url", clickAdUrl));
                            adUtils.requestType(16, tracks, clickId, clickCallback);
                        }
                        // A deeplink ad never reaches the interaction-type branches below.
                        return;
                    }
                    // Type 1 opens the link in any app that handles ACTION_VIEW, and type 2 opens
                    // it in WebActivity. Every other type, including 4, launches the ad's package
                    // if it is installed and otherwise asks before downloading.
                    if (slot.getData().getAds().getInteractionType() == 1) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        if (TextUtils.isEmpty(landingUrl)) {
                            intent.setData(Uri.parse(clickAdUrl));

                        } else {
                            intent.setData(Uri.parse(landingUrl));

                        }
                        activity.startActivity(intent);
                    } else if (slot.getData().getAds().getInteractionType() == 2) {
                        Intent intent = new Intent(activity, WebActivity.class);
                        if (TextUtils.isEmpty(landingUrl)) {
                            intent.putExtra("url", clickAdUrl);
                        } else {
                            intent.putExtra("url", landingUrl);
                        }
                        activity.startActivity(intent);

                    } else {
                        if (adUtils.isAppInstalled(activity, slot.getData().getAds().getPackageName())) {
                            adUtils.startApp(slot.getData().getAds().getPackageName());
                        } else {
                            // The dialog downloads from landingUrl, so clickAdUrl is copied in
                            // when the type-4 response has not supplied dstlink. The copied value
                            // then stays for later clicks on this ad.
                            if (TextUtils.isEmpty(landingUrl)) {
                                landingUrl = clickAdUrl;
                            }
                            tipDialog(activity, "是否前往下载？", 2);
                        }
                    }
                }
            });


            // Data and ads were already checked above, so every code-0 ad that gets here enters
            // this block.
            if (slot != null && slot.getData() != null && slot.getData().getAds() != null) {
                clickCallback = new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("adtrack", "onFailure: ");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                    }
                };
                // Only type 4 fetches clickAdUrl up front. removeHeader before addHeader leaves
                // exactly one User-Agent value, the WebView string.
                if (slot.getData().getAds().getInteractionType() == 4) {
                    //请求点击地址，获取clickid和目标链接
                    OkHttpClient okHttpClient = new OkHttpClient();
                    Request.Builder requestBuilder = new Request.Builder()
                            .url(clickAdUrl)
                            .get()
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent", userAgent);
                    Request request = requestBuilder.build();

                    Call call = okHttpClient.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The data field is read as a string and parsed a second time, so it
                            // must itself hold JSON. If data is missing, optString yields an empty
                            // string, the second parse throws and both fields stay null. A missing
                            // clickid or dstlink becomes an empty string.
                            String result = response.body().string();
                            if (result != null && !result.equals("")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String data = jsonObject.optString("data");
                                    JSONObject o = new JSONObject(data);
                                    clickId = o.optString("clickid");
                                    SharepreferenceUtils.putInfo(activity, "clickId", clickId);

                                    landingUrl = o.optString("dstlink");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
                // clickId was reset above and is set only in the callback, which this report does
                // not wait for.
                adUtils.requestType(1, tracks, clickId, clickCallback);

                // The view goes to the listener only after clickCallback exists and type 1 has
                // been reported.
                listener.onBannerLoad(inflate);

            }
            // Saved for every code-0 ad that passed the checks, after the listener has been
            // called.
            SharepreferenceUtils.putInfo(activity, "userAgent", userAgent);

        } else {
            listener.onBannerError(slot.getMsg());
        }

    }

    @Override
    public void showToast(String msg) {
        if (msg == null) {
            listener.onBannerError("网络异常，请求失败");
        } else {
            listener.onBannerError(msg);

        }
    }

    /**
     * Only the confirm button acts: it dismisses the dialog and, for any type other than 1,
     * downloads from landingUrl with this ad's appName, tracks, clickCallback, clickId and
     * apkType. The click path passes 2.
     */
    public void tipDialog(Context context, String content, final int type) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        dialog.setContentView(inflate);
        TextView tv_content = inflate.findViewById(R.id.tv_content);
        tv_content.setText(content);
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (type != 1) {
                    adUtils.downloadAPK(landingUrl, appName, tracks, clickCallback, clickId, apkType);
                }
            }
        });
        dialog.show();
        // The size is applied after show(): 265 by 150 dp, converted to pixels by
        // DensityUtil.dp2px.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = DensityUtil.dp2px(context, 265.0F);
        attributes.height = DensityUtil.dp2px(context, 150.0F);
        dialog.getWindow().setAttributes(attributes);
    }
}
