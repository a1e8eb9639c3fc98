/*
 * Fetches one native ad and delivers it to a NativeListener as a one-element NativeBean list
 * holding its title, description and inflated view. start gets the AdUtils instance and a
 * presenter and asks for the network IP; the handler passes that IP to requestInforAd, and result
 * builds the view, wires touch and click handling and reports type 1. Touch coordinates, tracks,
 * clickId and landingUrl are kept in fields shared by the click listener, the type-4 OkHttp
 * callback and the download dialog. Errors use code 100000 for a bad slot, 6000 for showToast and
 * the server's own code otherwise. start must run before result, because result uses adUtils.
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
import com.renvetia.sdk.bean.NativeBean;
import com.cyberia.test.contract.AdContract;
import com.renvetia.sdk.listener.NativeListener;
import com.cyberia.test.presenter.AdPresenter;
import com.renvetia.sdk.util.AdUtils;
import com.cyberia.test.utils.DensityUtil;
import com.cyberia.test.utils.SharepreferenceUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeApiAd implements AdContract.IView {
    public Activity activity;
    public NativeListener listener;
    /**
     * Bound to the looper of the creating thread. Only what 17 is handled: obj is read as the IP
     * string and sent with the presenter to requestInforAd, which needs start to have set both
     * fields.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 17) {
                String ip = (String) msg.obj;
                adUtils.requestInforAd(ip, presenter);

            }
        }
    };
    public AdPresenter presenter;
    public AdUtils adUtils;
    /**
     * Tracks of the current ad, reused by every requestType call and by downloadAPK.
     */
    public List<AdSlotBean.DataBean.AdsBean.TrackBean> tracks;
    /**
     * Volatile because the type-4 response writes it on OkHttp's thread while clicks and the
     * download dialog read it on the UI thread. It is null until that response arrives.
     */
    public volatile String clickId;
    /**
     * Shared by every report and by the download for this ad; a failure only logs and a response
     * is ignored.
     */
    public Callback clickCallback;
    /**
     * -999 means no touch recorded yet. The values persist across gestures, so an up with no new
     * down reuses the previous down.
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
     * Passed as the last downloadAPK argument; BannerApiAd passes 2 in the same place.
     */
    public int apkType = 3;
    /**
     * dstlink from the type-4 response, or clickAdUrl copied in before the download dialog. Empty
     * means the click paths use clickAdUrl.
     */
    public volatile String landingUrl;
    public String appName;

    public NativeApiAd(Activity activity, NativeListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void result(AdSlotBean slot) {
        // A null slot, missing data or ads, and an ad without an image all report code 100000.
        if (slot == null) {
            listener.onAdError(100000, "参数返回有误,请重新获取广告");
            return;
        }
        // Created only to read the default user agent and destroyed right away; the string goes
        // into the type-4 request header and into preferences.
        WebView webView = new WebView(activity);
        WebSettings webSettings = webView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        webView.destroy();
        // Only code 0 builds an ad. Other codes are forwarded with their own code and message.
        if (slot.getCode() == 0) {
            if (slot.getData() == null || slot.getData().getAds() == null
                    || slot.getData().getAds().getImageSrcs().isEmpty()) {
                listener.onAdError(100000, "参数返回有误,请重新获取广告");

                return;
            }
            // A new ad: the click id and link that an earlier ad resolved are not this one's.
            clickId = null;
            landingUrl = null;
            String clickAdUrl = slot.getData().getAds().getClickAdUrl();
            adUtils.setReportCoordinatesInterger(slot.getData().getAds().isReportCoordinatesInterger());
            View inflate = LayoutInflater.from(activity).inflate(R.layout.item_renvetia_ad, null);
            TextView tv_title = inflate.findViewById(R.id.tv_title);
            tv_title.setText(slot.getData().getAds().getTitle());

            ImageView image = inflate.findViewById(R.id.image);
            // Only the first image source is loaded (there is at least one, checked above).
            Glide.with(activity).load(slot.getData().getAds().getImageSrcs().get(0)).into(image);

            appName = slot.getData().getAds().getAppName();
            tracks = slot.getData().getAds().getTracks();
            // Returning false lets the click listener still receive the tap. isAbsoluteCoordinates
            // picks view-relative getX/getY or screen getRawX/getRawY, and the int fields drop the
            // fraction, so 88.9 becomes 88.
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
                    // Called on every event, moves included, so AdUtils receives the last down/up
                    // pair in both int and float form.
                    adUtils.setDownUpXY(downX, downY, upX, upY);
                    adUtils.setDownUpXY(downRawX, downRawY, upRawX, upRawY);

                    Log.v("splashTouchGDT", String.format("downX:%s,downY:%s,upX:%s,upY:%s", downX, downY, upX, upY));
                    return false;

                }

            });


            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reported on every click before navigation, with the clickId known at that
                    // moment, which may still be null.
                    adUtils.requestType(2, tracks, clickId, clickCallback);

                    if (!TextUtils.isEmpty(slot.getData().getAds().getDeeplink())) {
                        //跳转deeplink
                        try {
                            Intent intent = Intent.parseUri(slot.getData().getAds().getDeeplink(), 0);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // Clearing component, selector and flags leaves only the URI data,
                            // action and categories parsed from the deeplink string.
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setFlags(0);
                            // With an unparsable deeplink or no handler for it, clickAdUrl opens
                            // in WebActivity and event 16 replaces 17.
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
                        // A deeplink click ends here and skips the interaction-type branches.
                        return;
                    }
                    // Type 1 opens the link through ACTION_VIEW and type 2 through WebActivity.
                    // Any other type, including 4, launches the installed package or offers a
                    // download.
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
                            // Copies clickAdUrl in so that the download from landingUrl has a
                            // target when dstlink never arrived. The value stays for later clicks.
                            if (TextUtils.isEmpty(landingUrl)) {
                                landingUrl = clickAdUrl;
                            }
                            tipDialog(activity, "是否前往下载？", 2);
                        }
                    }
                }
            });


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
                // Only type 4 requests clickAdUrl ahead of a click. The header is removed and
                // re-added so the request carries exactly the WebView user agent.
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
                    // Runs on OkHttp's worker thread. The impression below does not wait for it,
                    // so it carries no clickId yet.
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {

                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // data must hold JSON text, since it is read as a string and parsed
                            // again. If it is missing, the empty string fails to parse,
                            // JSONException is caught and clickId and landingUrl stay null. A
                            // missing clickid or dstlink becomes an empty string.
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
                // Type 1 is reported once per ad, after clickCallback is set.
                adUtils.requestType(1, tracks, clickId, clickCallback);

                // The listener always gets a one-element list; desc comes from getDescriptions.
                NativeBean nativeBean = new NativeBean();
                nativeBean.setTitle(slot.getData().getAds().getTitle());
                nativeBean.setDesc(slot.getData().getAds().getDescriptions());
                nativeBean.setView(inflate);
                List<NativeBean> list = new ArrayList<>();
                list.add(nativeBean);
                listener.onAdContent(list);
            }
            // Saved only for code-0 ads that passed the checks, after onAdContent.
            SharepreferenceUtils.putInfo(activity, "userAgent", userAgent);


        } else {
            // A non-zero code is forwarded as-is; slot is never null here because of the first
            // check.
            if (listener != null && slot != null) {
                listener.onAdError(slot.getCode(), slot.getMsg());

            }
        }

    }

    @Override
    public void showToast(String msg) {
        if (msg == null) {
            listener.onAdError(6000, "网络异常，请求失败");

        } else {
            listener.onAdError(6000, msg);

        }
    }

    /**
     * Can be called again: the presenter is kept once created, adUtils is fetched each time, and
     * the ad request waits for getNetIp to post the IP to handler.
     */
    public void start() {
        adUtils = AdUtils.getInstance(activity);
        if (presenter == null) {
            presenter = new AdPresenter(activity, this);
        }
        adUtils.getNetIp(0, handler);
    }

    /**
     * Cancel only dismisses. Confirm dismisses and, for any type but 1, calls downloadAPK with
     * landingUrl and this ad's appName, tracks, clickCallback, clickId and apkType 3; the click
     * path passes 2.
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
        // Resized after show() to 265 by 150 dp, converted to pixels through DensityUtil.dp2px.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = DensityUtil.dp2px(context, 265.0F);
        attributes.height = DensityUtil.dp2px(context, 150.0F);
        dialog.getWindow().setAttributes(attributes);
    }
}
