/*
 * Loads, plays and reports a reward video ad inside a caller-supplied container, then hands clicks
 * off to a deeplink, browser, in-app web page or install flow. start() resolves the device IP
 * through messageHandler, the presenter fetches the ad and calls back into result(), which builds
 * the VideoView and starts the countdown timer. video() and videoListener() wire playback, touch,
 * click and volume events, each sending a numbered report through AdUtils.requestType with the
 * shared tracks, clickId and callback. The countdown shown in skipView pauses while the download
 * dialog is open, because both share the dialogShowing flag.
 */
package com.renvetia.sdk.ad_api;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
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
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.renvetia.sdk.R;
import com.cyberia.test.ui.activity.WebActivity;
import com.cyberia.test.bean.ad.AdSlotBean;
import com.cyberia.test.contract.AdContract;
import com.renvetia.sdk.listener.RewardVideoListener;
import com.cyberia.test.presenter.AdPresenter;
import com.renvetia.sdk.util.AdUtils;
import com.cyberia.test.utils.DensityUtil;
import com.cyberia.test.utils.SharepreferenceUtils;
import com.renvetia.sdk.view.VolumeChangeObserver;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view side of the ad contract, so the presenter delivers ad data through result() and
 * failures through showToast(); almost all state is public mutable fields shared between the UI
 * thread, the Timer thread and OkHttp callbacks.
 */
public class RewardVideoApiAd implements AdContract.IView{
    public Activity activity;
    public String appName;
    /**
     * The -999 defaults mark that no touch has been recorded yet; these values reach AdUtils on
     * each touch event, so the first report after only a down event still carries -999 for the up
     * point.
     */
    public int downX = -999;
    public int downY = -999;
    public int upX = -999;
    public int upY = -999;
    /**
     * Float copies of the same touch points, passed to the float overload of setDownUpXY alongside
     * the int ones.
     */
    public float downRawX = -999;
    public float downRawY = -999;
    public float upRawX = -999;
    public float upRawY = -999;
    public AdPresenter presenter;
    public VideoView videoView;
    public Timer timer;
    public Handler progressHandler;
    public Runnable progressRunnable;
    public AdUtils adUtils;
    /**
     * Shared no-op OkHttp callback for every tracking request; it is created lazily in result()
     * and stays null until the first successful ad.
     */
    public okhttp3.Callback callback;
    public VolumeChangeObserver volumeObserver;
    /**
     * Tracking entries from the ad response, passed to every requestType call; it stays null until
     * result() accepts an ad.
     */
    public List<AdSlotBean.DataBean.AdsBean.TrackBean> tracks;
    /**
     * Written on an OkHttp worker thread and read on the UI thread, which is why it is volatile;
     * reports sent before the click response arrives carry whatever value it held then.
     */
    public volatile String clickId;
    /**
     * Filled from the click response's dstlink, or set to the click URL in handleClick;
     * handleClick prefers it over the raw click URL whenever it is non-empty.
     */
    public volatile String landingUrl;
    public ViewGroup container;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * the ad request below runs on that thread.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 17 is handled; its obj is cast to String and used as the IP for the ad
            // request, and any other what value is ignored.
            if (msg.what == 17) {
                String ip = (String) msg.obj;
                adUtils.requestRewardVideoAd(ip, presenter);
            }
        }
    };
    public RewardVideoListener listener;
    /**
     * Only a TextView receives the countdown text; any other view is stored and never updated.
     */
    public View skipView;

    public RewardVideoApiAd(Activity activity, ViewGroup container, RewardVideoListener listener) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
    }

    /**
     * Must be called before the countdown starts ticking for the first number to appear in the
     * skip view.
     */
    public void setSkipView(View skipView) {
        this.skipView = skipView;
    }

    /**
     * Entry point: the AdUtils instance and presenter must exist before the IP lookup completes,
     * because messageHandler uses both.
     */
    public void start() {
        adUtils = AdUtils.getInstance(activity);
        if (presenter == null) {
            presenter = new AdPresenter(activity, RewardVideoApiAd.this);
        }
        // The IP result comes back through messageHandler as message 17, which triggers the actual
        // ad request.
        adUtils.getNetIp(0, messageHandler);
    }

    /**
     * Called by the presenter with the ad response; on success it shows the video in the
     * container, calls listener.onLoad() and starts the countdown, and every failure path ends in
     * listener.onError().
     */
    @Override
    public void result(AdSlotBean adSlotBean) {
        if (adSlotBean == null) {
            listener.onError("参数返回有误,请重新获取广告");
            return;
        }
        // A throwaway WebView is created only to read the default browser user agent and destroyed
        // at once; the string is later sent as the User-Agent of the click request and saved to
        // preferences.
        WebView webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        String ua = settings.getUserAgentString();
        webView.destroy();
        // Code 0 is the only accepted result; for any other code the server message is forwarded
        // unchanged to onError.
        if (adSlotBean.getCode() == 0) {
            if (adSlotBean == null || adSlotBean.getData() == null || adSlotBean.getData().getAds() == null) {
                listener.onError("广告加载失败，请重新获取");
                return;
            }
            // Tells AdUtils whether the touch coordinates it reports should be whole numbers.
            adUtils.setReportCoordinatesInterger(adSlotBean.getData().getAds().isReportCoordinatesInterger());
            String video = adSlotBean.getData().getAds().getVideo() == null ? null : adSlotBean.getData().getAds().getVideo().getVideoUrl();
            String click = adSlotBean.getData().getAds().getClickAdUrl();
            appName = adSlotBean.getData().getAds().getAppName();
            tracks = adSlotBean.getData().getAds().getTracks();
            // Only creative type 5 is played; any other type ends with an error before any
            // tracking or click request is made.
            if (adSlotBean.getData().getAds().getCreativeType() == 5) {
                videoView = new VideoView(activity);
                video(adSlotBean, video);
                container.removeAllViews();
                container.addView(videoView);
                listener.onLoad();
                // Creating the timer here means the timer == null check in onPrepared skips
                // scheduling again and only resets countdown to the video length.
                timer = new Timer();
                timer.schedule(countdownTask, 1000, 1000);
            } else {
                listener.onError("视频素材返回有误");
                return;
            }

            // Reused across later results so every tracking call shares one callback instance.
            if (callback == null) {
                callback = new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("adnet", "onFailure: ");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                    }
                };
            }
            // For interaction type 4 the click URL is fetched up front so clickId and landingUrl
            // are known before the user taps.
            if (adSlotBean.getData().getAds().getInteractionType() == 4) {
                OkHttpClient client = new OkHttpClient();
                // The WebView user agent replaces OkHttp's own, so the request carries the same
                // User-Agent a browser on this device would send.
                Request request = new Request.Builder().url(click).get().removeHeader("User-Agent")
                        .addHeader("User-Agent", ua).build();
                Call call = client.newCall(request);
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Runs on an OkHttp worker thread; an empty body leaves clickId and
                        // landingUrl untouched.
                        String string = response.body().string();
                        if (string != null && !string.equals("")) {
                            try {
                                JSONObject object = new JSONObject(string);
                                String data = object.optString("data");
                                // The data field holds a JSON object serialized as a string, so it
                                // is parsed a second time; a missing data field makes optString
                                // return an empty string, this parse throws, and the exception is
                                // only printed.
                                JSONObject object1 = new JSONObject(data);
                                clickId = object1.optString("clickid");
                                SharepreferenceUtils.putInfo(activity, "clickId", clickId);
                                landingUrl = object1.optString("dstlink");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            }
            // Sent right after the click request is queued, so clickId is usually still the
            // earlier value here.
            adUtils.requestType(1, tracks, clickId, callback);
            // Stored so other code can read the same user agent from preferences.
            SharepreferenceUtils.putInfo(activity, "userAgent", ua);
        }else {
            listener.onError(adSlotBean.getMsg());
        }
    }

    /**
     * The presenter's message is ignored; the listener always gets the same generic network error
     * text.
     */
    @Override
    public void showToast(String msg) {
        listener.onError("网络异常");
    }

    /**
     * Sets up the VideoView for one ad: listeners for prepared, completion and error are attached
     * before start(), and touch, click and volume handling follow through videoListener().
     */
    public void video(AdSlotBean adSlotBean, String url) {
        AdSlotBean.DataBean.AdsBean.VideoBean videoBean = adSlotBean.getData().getAds().getVideo();

        // Checked before setVideoURI, so a missing video object stops here even though result()
        // already added the view and started the timer.
        if (videoBean == null) {
            Log.e("adsdk", "视频有误");
            listener.onError("视频有误");
            return;
        }
        // Uri.parse throws on a null url, and url is null exactly when the ad has no video, which
        // the check above catches first.
        videoView.setVideoURI(Uri.parse(url));
        videoView.requestFocus();
        // Prepared callback: sets crop-to-fill scaling, starts the quartile polling loop, sends
        // the two start reports and sizes the countdown to the video length.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                }
                // Created inside onPrepared, so progressHandler and progressRunnable stay null
                // until preparation finishes; the completion and error listeners check for that.
                progressHandler = new Handler();
                progressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Example: a 20000 ms video at position 10400 gives 10400*100/20000 = 52,
                        // then 52/25*25 = 50, so the 50% case fires.
                        int totalDuration = videoView.getDuration();
                        int currentPosition = videoView.getCurrentPosition();
                        // 所在的四分位(0/25/50/75/100)：每500ms采样会跳过整25%、50%、75%
                        int progress = totalDuration == 0 ? 0 : (currentPosition * 100) / totalDuration / 25 * 25;
                        // Bucket 100 and any other value fall to default, so only the 25, 50 and
                        // 75 buckets send reports.
                        switch (progress) {
                            case 0:
                                break;

                            case 25:
                                // lastProgress holds the previous sample's bucket, so a report
                                // fires once on entering a bucket rather than on every 500 ms
                                // sample inside it.
                                if (lastProgress != 25) {
                                    adUtils.requestType(32, tracks, clickId, callback, videoView);
                                }
                                break;
                            case 50:
                                if (lastProgress != 50) {
                                    adUtils.requestType(33, tracks, clickId, callback, videoView);
                                }
                                break;
                            case 75:
                                if (lastProgress != 75) {
                                    adUtils.requestType(34, tracks, clickId, callback, videoView);
                                }
                                break;
                            default:
                                break;
                        }

                        // 更新上次播放进度
                        lastProgress = progress;

                        // 不断发送任务以更新播放进度
                        if (!playbackEnded) {
                            // The loop reschedules itself every 500 ms until completion or error
                            // sets playbackEnded.
                            progressHandler.postDelayed(this, 500);
                        }
                    }
                };

                // 启动更新任务
                progressHandler.postDelayed(progressRunnable, 0);
                // Sent once per prepare, before any quartile report, because the first polling run
                // is only posted and has not executed yet.
                adUtils.requestType(39, tracks, clickId, callback, videoView);
                adUtils.requestType(31, tracks, clickId, callback, videoView);
                // getDuration returns 0 when the length is unknown, in which case the countdown
                // keeps its current value.
                if (videoView.getDuration() != 0) {
                    if (timer == null) {
                        timer = new Timer();
                        timer.schedule(countdownTask, 1000, 1000);

                    }
                    // Whole seconds plus one: a 15500 ms video gives 15 + 1 = 16, so the skip view
                    // counts 15, 14 and so on down to 1.
                    countdown = videoView.getDuration() / 1000 + 1;
                    Log.i("tag", "recLen:" + countdown);
                }
                Log.i("tag", "--------------视频准备完毕,可以进行播放.......");
            }
        });
        // Completion: stops polling, sends the end reports and onComplete, then either follows the
        // ad's click automatically or replaces the video with an end page.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // 停止更新任务
                if (progressHandler != null && progressRunnable != null) {
                    progressHandler.removeCallbacks(progressRunnable);
                }
                // Set after removeCallbacks so a polling run already queued does not post itself
                // again.
                playbackEnded = true;
                adUtils.requestType(35, tracks, clickId, callback, videoView);
                adUtils.requestType(36, tracks, clickId, callback, videoView);
                listener.onComplete();
                Log.i("tag", "------------------视频播放完毕..........");
                // Auto landing runs the same click handling as a user tap, including its report
                // and any download dialog.
                if (videoBean.isAutoLanding()) {
                    handleClick(adSlotBean);
                } else {
                    // HTML takes precedence over the end image; if neither is present the finished
                    // video stays in the container.
                    if (videoBean.getEndHtml() != null) {
                        WebView webView = new WebView(activity);
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setDomStorageEnabled(true);
                        webView.getSettings().setUseWideViewPort(true);
                        webView.getSettings().setLoadWithOverviewMode(true);
                        webView.loadUrl(videoBean.getEndHtml());
                        webView.setWebViewClient(new HelloWebViewClient());
                        container.removeAllViews();
                        container.addView(webView);

                    } else if (videoBean.getEndImgUrl() != null && videoBean.getEndImgUrl().length > 0) {
                        // Only the first end image URL is shown, stretched to fill the container.
                        ImageView imageView = new ImageView(activity);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setAdjustViewBounds(true);
                        Glide.with(activity).load(videoBean.getEndImgUrl()[0]).into(imageView);
                        container.removeAllViews();
                        container.addView(imageView);
                    }
                }
            }
        });
        // Error path: marks playback ended, stops polling, sends the failure report and tells the
        // listener.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                playbackEnded = true;
                if (progressHandler != null && progressRunnable != null) {
                    progressHandler.removeCallbacks(progressRunnable);
                }
                adUtils.requestType(40, tracks, clickId, callback, videoView);
                Log.i("tag", "---------------------视频播放失败...........");
                listener.onError("视频播放失败");
                // Returning false lets VideoView run its own default error handling after this
                // listener.
                return false;
            }
        });
        // Playback starts immediately; the prepared callback fires once the stream is ready.
        videoView.start();
        videoListener(adSlotBean);

    }

    /**
     * Shared by the polling loop and the completion and error listeners, all of which run on the
     * main thread.
     */
    public boolean playbackEnded = false;
    /**
     * Starts at -1 so the first sample in any bucket, including 25 after a seek, counts as new.
     */
    public int lastProgress = -1;


    /**
     * Attaches touch capture and tap-to-pause to the video view, then starts volume reporting.
     */
    public void videoListener(AdSlotBean adSlotBean) {
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only down and up update the stored points; move and other actions still run the
                // setDownUpXY calls below with the current values.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // The ad decides the coordinate space: view-relative getX/getY, or
                        // screen-relative getRawX/getRawY when absolute coordinates are requested.
                        if (!adSlotBean.getData().getAds().isAbsoluteCoordinates()) { //是否是绝对坐标
                            downX = (int) event.getX();
                            downY = (int) event.getY();
                            downRawX = event.getX();
                            downRawY = event.getY();
                        } else {
                            downX = (int) event.getRawX(); // 相对于屏幕的位置
                            downY = (int) event.getRawY();
                            downRawX = event.getRawX();
                            downRawY = event.getRawY();

                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        if (!adSlotBean.getData().getAds().isAbsoluteCoordinates()) {
                            upX = (int) event.getX();
                            upY = (int) event.getY();
                            upRawX = event.getX();
                            upRawY = event.getY();
                        } else {
                            upX = (int) event.getRawX(); // 相对于屏幕的位置
                            upY = (int) event.getRawY();
                            upRawX = event.getRawX();
                            upRawY = event.getRawY();
                        }
                        break;
                }
                // Both the int and the float points are passed on every event, so AdUtils always
                // has the latest pair whichever format it reports.
                adUtils.setDownUpXY(downX, downY, upX, upY);
                adUtils.setDownUpXY(downRawX, downRawY, upRawX, upRawY);
                // Returning false leaves the event unconsumed, so the view's click listener still
                // receives the tap.
                return false;
            }
        });
        // Each tap toggles playback and sends the matching pause or resume report.
        videoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pausing does not stop the progress loop; it keeps sampling the same position, so
                // no duplicate quartile report fires.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    adUtils.requestType(43, tracks, clickId, callback, videoView);
                } else {
                    videoView.start();
                    adUtils.requestType(44, tracks, clickId, callback, videoView);
                }
            }
        });
        // Called from video(), which runs once per accepted ad.
        videoReport();
    }

    /**
     * Registers a volume observer once and reports mute or unmute both on every change and once
     * right away for the current level.
     */
    public void videoReport() {
        // 注册声音广播监听
        if (volumeObserver == null) {
            // Registered here as well as on attach, because the view may already be attached when
            // this runs.
            volumeObserver = new VolumeChangeObserver(activity);
            volumeObserver.registerReceiver();
            // 视频离开界面(结束页替换或页面销毁)时注销，回到界面时再注册
            videoView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    volumeObserver.registerReceiver();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    volumeObserver.unregisterReceiver();
                }
            });
        }
        // 设置监听回调
        volumeObserver.setVolumeChangeListener(new VolumeChangeObserver.VolumeChangeListener() {
            @Override
            public void onVolumeChanged(int volume) {
                // Volume 0 sends one report, any higher level the other; consecutive non-zero
                // changes each send it again.
                if (volume == 0) {
                    adUtils.requestType(41, tracks, clickId, callback);
                } else {
                    adUtils.requestType(42, tracks, clickId, callback);
                }
                Log.i("音量等级", volume + "");

            }
        });
        // 获取当前音乐音量
        int currentVolume = volumeObserver.getCurrentMusicVolume();
        // Reports the starting state so tracking knows whether the video began muted.
        if (currentVolume == 0) {
            adUtils.requestType(41, tracks, clickId, callback);
        } else {
            adUtils.requestType(42, tracks, clickId, callback);
        }
    }

    /**
     * Client for the end-page WebView: keeps http and https pages inside it and passes other
     * schemes to the system.
     */
    private  class HelloWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the page load on any certificate error instead of continuing.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The check is a plain prefix test, so both http and https URLs stay in the WebView;
            // other schemes go to whatever app handles ACTION_VIEW, and if none exists the
            // exception is printed and the URL is dropped.
            if (!url.startsWith("http")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Returning true after loadUrl keeps http navigation in this same view.
            view.loadUrl(url);
            return true;
        }
    }


    /**
     * Placeholder start value shown until onPrepared replaces it with the video length in seconds
     * plus one.
     */
    public int countdown = 5;
    /**
     * Volatile because the UI thread sets it from the dialog and the Timer thread reads it in a
     * loop.
     */
    public volatile boolean dialogShowing;
    /**
     * One tick of the skip countdown, run on the Timer thread; the count and the skip view are
     * updated on the UI thread.
     */
    public TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            // Sleeps at least one second per run and keeps sleeping while the download dialog is
            // open, so the countdown freezes until the user answers it.
            do {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    //do nothing
                }
            } while (dialogShowing);
            // countdown and skipView are touched only inside this UI-thread runnable.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Decremented before display, so with countdown at 16 the first number shown
                    // is 15.
                    countdown--;
                    if (skipView instanceof TextView) {
                        ((TextView) skipView).setText(countdown + "");
                    }

                    // Stops at 1 rather than 0; cancelling both the timer and the task ends all
                    // further ticks.
                    if (countdown <= 1) {
                        timer.cancel();
                        countdownTask.cancel();
                        dialogShowing = false;
                    }
                }
            });
        }
    };

    /**
     * Passed unchanged to downloadAPK; nothing in this class changes it.
     */
    public int downloadMode = 1;


    /**
     * Shows a modal confirm dialog and pauses the countdown while it is open; confirming starts a
     * download of landingUrl only when type is not 1.
     */
    public final void showDownloadDialog(Context context, String msg, int type) {
        // Set before the dialog appears so the Timer thread stops counting right away.
        dialogShowing = true;
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        dialog.setContentView(view);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(msg);

        // Both buttons clear dialogShowing, which lets the sleeping countdown loop continue.
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogShowing = false;
            }
        });

        // Confirm dismisses first so the download call runs with the dialog already closed.
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialogShowing = false;
                // Type 1 only closes the dialog; handleClick always passes 2, so the download runs
                // from there.
                if (type != 1) {
                    adUtils.downloadAPK(landingUrl, appName, tracks, callback, clickId, downloadMode);

                }
            }
        });
        // The window size is set after show(), and DensityUtil converts the 265 by 150 dp size to
        // pixels for this device.
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = DensityUtil.dp2px(context, 265);
        p.height = DensityUtil.dp2px(context, 150);
        dialogWindow.setAttributes(p);
    }
    /**
     * Handles an ad click: reports it, tries the deeplink first, then follows the interaction type
     * to a browser, the in-app WebActivity, or an app launch or download prompt.
     */
    public final void handleClick(AdSlotBean adSlotBean) {
        String click = adSlotBean.getData().getAds().getClickAdUrl();
        // Report 2 is sent on every call, before any branch decides where the click goes.
        adUtils.requestType(2, tracks, clickId, callback);
        // A non-empty deeplink always returns at the end of this block, so the interaction type is
        // never consulted for such ads.
        if (!TextUtils.isEmpty(adSlotBean.getData().getAds().getDeeplink())) {
            try {
                // Flag 0 parses the string as a plain URI, so a deeplink is turned into a VIEW
                // intent with that data.
                Intent intent = Intent.parseUri(adSlotBean.getData().getAds().getDeeplink(), 0);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing component and selector leaves only action, data and category, so the
                // system picks a matching app from the URI.
                intent.setComponent(null);
                intent.setSelector(null);
                // MATCH_DEFAULT_ONLY matches only activities that accept the default category,
                // which is what startActivity needs to launch an implicit intent.
                ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
                // A match launches the app and sends report 17; no match falls back to the click
                // URL in WebActivity and sends report 16.
                if (resolveInfo != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    adUtils.requestType(17, tracks, clickId, callback);
                } else {
                    // Uses the original click URL, not landingUrl, for the fallback page.
                    activity.startActivity(new Intent(activity, WebActivity.class).putExtra("url", click));
                    adUtils.requestType(16, tracks, clickId, callback);
                }
            } catch (URISyntaxException ex) {
                ex.printStackTrace();
                // An unparsable deeplink takes the same fallback and sends the same report as an
                // unresolved one.
                activity.startActivity(new Intent(activity, WebActivity.class).putExtra("url", click));
                adUtils.requestType(16, tracks, clickId, callback);
            }
            return;
        }
        // Type 1 opens the landing URL, or the click URL when none was fetched, in whichever app
        // handles ACTION_VIEW.
        if (adSlotBean.getData().getAds().getInteractionType() == 1) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri;
            // landingUrl is empty unless the type 4 click request or an earlier download path
            // filled it.
            if (TextUtils.isEmpty(landingUrl)) {
                uri = Uri.parse(click);
            } else {
                uri = Uri.parse(landingUrl);
            }

            intent.setData(uri);
            activity.startActivity(intent);
            return;
        } else if (adSlotBean.getData().getAds().getInteractionType() == 2) {
            // Type 2 opens the same URL choice inside the SDK's WebActivity under the "url" extra.
            Intent intent = new Intent(activity, WebActivity.class);
            if (TextUtils.isEmpty(landingUrl)) {
                intent.putExtra("url", click);
            } else {
                intent.putExtra("url", landingUrl);
            }

            activity.startActivity(intent);
            return;
        } else {
            // Any other type launches the ad's package if it is installed, otherwise asks before
            // downloading from landingUrl, falling back to the click URL.
            if (adUtils.isAppInstalled(activity, adSlotBean.getData().getAds().getPackageName())) {
                adUtils.startApp(adSlotBean.getData().getAds().getPackageName());
            } else {
                if (TextUtils.isEmpty(landingUrl)) {
                    landingUrl = click;
                }
                showDownloadDialog(activity, "是否前往下载？", 2);
            }
        }

        // Only types other than 1 and 2 reach this point, since those branches return above; the
        // install check runs again here.
        if (adSlotBean.getData().getAds().getInteractionType() == 1) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri;
            if (TextUtils.isEmpty(landingUrl)) {
                uri = Uri.parse(adSlotBean.getData().getAds().getClickAdUrl());
            } else {
                uri = Uri.parse(landingUrl);
            }
            intent.setData(uri);
            activity.startActivity(intent);
        } else if (adSlotBean.getData().getAds().getInteractionType() == 2) {
            Intent intent = new Intent(activity, WebActivity.class);
            if (TextUtils.isEmpty(landingUrl)) {
                intent.putExtra("url", click);
            } else {
                intent.putExtra("url", landingUrl);
            }
            activity.startActivity(intent);
        } else {
            if (adUtils.isAppInstalled(activity, adSlotBean.getData().getAds().getPackageName())) {
                adUtils.startApp(adSlotBean.getData().getAds().getPackageName());
            } else {
                if (TextUtils.isEmpty(landingUrl)) {
                    landingUrl = click;

                }
                // Overwrites landingUrl with the click URL whatever the check above found, so this
                // dialog downloads from the click URL.
                landingUrl = click;
                showDownloadDialog(activity, "是否前往下载？", 2);

            }
        }
    }
}
