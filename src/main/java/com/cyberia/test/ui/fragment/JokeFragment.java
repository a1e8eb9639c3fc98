/*
 * Loads paged joke text for one channel through MainPresenter, flattens it into rows in a
 * RecyclerView, and splices ads from AdPresenter into the same list. After each page arrives,
 * AdUtils looks up the network IP and posts it to mHandler, which requests an ad; result() inserts
 * the ad at every eighth position and wires the click and touch listeners. The touch coordinates,
 * clickId, the okhttp callback, downloadUrl and the user agent are fields shared by impression
 * reporting on scroll, click reporting, deeplink launching, the download dialog and
 * HelloWebViewClient. Until result() has run once, callback is null and the adapter has no ad
 * listeners.
 */
package com.cyberia.test.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dunkeng.shenqi.R;
import com.cyberia.test.base.BaseFragment;
import com.cyberia.test.contract.AdContract;
import com.cyberia.test.contract.MainContract;
import com.cyberia.test.presenter.AdPresenter;
import com.cyberia.test.presenter.MainPresenter;
import com.cyberia.test.ui.activity.WebActivity;
import com.cyberia.test.ui.adapter.JokeAdAdapter;
import com.cyberia.test.bean.DefaultListBean;
import com.cyberia.test.bean.JokeBean;
import com.cyberia.test.bean.JokeContentBean;
import com.cyberia.test.bean.ad.AdSlotBean;
import com.cyberia.test.bean.ad.InforType;
import com.cyberia.test.bean.ad.InforTypeData;
import com.cyberia.test.utils.DensityUtil;
import com.cyberia.test.utils.SharepreferenceUtils;
import com.renvetia.sdk.util.AdUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as view for both presenters: MainPresenter answers with jokeResponse and showToast,
 * AdPresenter with result.
 */
public class JokeFragment extends BaseFragment<MainPresenter> implements MainContract.IView, AdContract.IView {

    public RecyclerView rvContent;
    public SmartRefreshLayout refresh;

    /**
     * page starts at 1 and advances only after a non-empty page arrives; rows is the page size
     * sent with every request.
     */
    public String channel;
    public int page = 1, rows = 5;
    /**
     * Stays true until the fragment is first shown to the user, which tells initData whether
     * setUserVisibleHint ran before the view was ready.
     */
    public boolean isFirst = true;

    public Unbinder unbinder;

    public JokeAdAdapter adapter;

    public AdUtils adUtils;

    public AdPresenter adPresenter;

    /**
     * Row indexes whose ad impression was already reported, so each index is reported at most once
     * however often scrolling stops on it.
     */
    public List<Integer> showUrlPos = new ArrayList<>();

    /**
     * The same list object is handed to JokeAdAdapter, so rows added here by jokeResponse or
     * result appear after notifyDataSetChanged without building a new adapter.
     */
    public List<InforTypeData> data;

    /**
     * Stays null until the first successful ad result builds it, so reports sent earlier receive a
     * null callback.
     */
    public okhttp3.Callback callback;
    public NotificationCompat.Builder mBuilder;
    public NotificationManager mNotifyManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_joke;
    }

    /**
     * The channel travels in the arguments bundle so initData and setUserVisibleHint can read it
     * back, including after the fragment is recreated.
     */
    public static JokeFragment getInstance(String channel) {
        JokeFragment fragment = new JokeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        // The activity is cached here because the ad listeners, dialogs and notification code use
        // it long after this call.
        activity = getActivity();
        data = new ArrayList<>();
        rvContent.setLayoutManager(new LinearLayoutManager(context));
        Bundle bundle = getArguments();
        channel = bundle.getString("channel");
        // Covers the case where the fragment became visible before its view existed:
        // setUserVisibleHint set isFirst false but skipped the request because rvContent was null,
        // so the first page is requested here once the view exists.
        if (!isFirst && adapter == null) {
            if (mPresenter == null) {
                mPresenter = new MainPresenter(getActivity(), this);
            }
            mPresenter.getJoke(channel, page, rows);
        }

        // Each load-more asks for the current page; jokeResponse advances the page, so a failed or
        // empty answer repeats the same page next time.
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                mPresenter.getJoke(channel, page, rows);
            }
        });
        // Pull-to-refresh is off, so new rows only come from load-more at the bottom.
        refresh.setEnableRefresh(false);

        adPresenter = new AdPresenter(activity, this);
        adUtils = AdUtils.getInstance(activity);
        adUtils.setReportCoordinatesInterger(true);

        // Reports ad impressions whenever the scroll state changes, checking one row near the
        // bottom of the visible range.
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.findFirstCompletelyVisibleItemPosition();
                Log.i("zzzzzz11", "" + layoutManager.findFirstVisibleItemPosition());
                Log.i("zzzzzz12", "" + layoutManager.findFirstCompletelyVisibleItemPosition());
                Log.i("zzzzzz13", "" + layoutManager.findLastVisibleItemPosition());
                Log.i("zzzzzz14", "" + layoutManager.findLastCompletelyVisibleItemPosition());

                if (null == adapter || null == adapter.data) return;
                // The row checked is one before the last visible position: with positions 3 to 10
                // on screen, index 9 of adapter.data is checked; with nothing visible the call
                // returns -1 and the index becomes -2, which the range check below rejects.
                int lastItemPosition = layoutManager.findLastVisibleItemPosition() - 1;

                // Returning here keeps a second scroll over the same index from sending its
                // impression again.
                if (showUrlPos.contains(lastItemPosition)) return;
                if ((lastItemPosition < adapter.data.size()) && lastItemPosition >= 0) {
                    if (adapter.data.get(lastItemPosition).getInforType() == InforType.INFOR_TYPE.ad) {
                        // The index is recorded before anything is sent, so a report whose request
                        // fails is not tried again for that index.
                        showUrlPos.add(lastItemPosition);
                        AdSlotBean.DataBean.AdsBean ad = (AdSlotBean.DataBean.AdsBean) adapter.data.get(lastItemPosition);
                        // An ad with show URLs reports them directly (an empty list sends
                        // nothing); an ad without them reports through its track list with request
                        // type 1 instead.
                        if (ad.getShowUrl() != null) {
                            if (ad.getShowUrl().size() > 0) {
                                adUtils.clickAdSend(ad.getShowUrl(), touchUpX, touchUpY, touchDownX, touchDownY, clickId, callback);
                            }

                        } else {
                            List<AdSlotBean.DataBean.AdsBean.TrackBean> list = ad.getTracks();
                            adUtils.setDownUpXY(touchDownX, touchDownY, touchUpX, touchUpY);
                            adUtils.requestType(1, list, clickId, callback);
                        }

                        // Post-show URLs are sent in addition to the show report, not instead of
                        // it.
                        if (ad.getPostShowUrls() != null && ad.getPostShowUrls().size() > 0) {
                            adUtils.postSendAd(ad.getPostShowUrls(), touchUpX, touchUpY, touchDownX, touchDownY, callback);
                        }

                    }

                }
            }

        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible matters; becoming hidden leaves the loaded state as it is.
        if (isVisibleToUser) {
            isFirst = false;
            Bundle bundle = getArguments();
            channel = bundle.getString("channel");
            // The presenter is built once; later visibility changes find it set and do not request
            // again.
            if (mPresenter == null) {
                mPresenter = new MainPresenter(getActivity(), this);
                // Before the view exists, initData asks for the first page.
                if (rvContent != null) mPresenter.getJoke(channel, page, rows);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mRoot = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after BaseFragment inflates the root; the unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, mRoot);
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void jokeResponse(JokeBean jokeBean) {
        // A missing or empty page only stops the load-more indicator and returns early, so page is
        // not advanced and no ad lookup starts.
        if (null == jokeBean.getData() || jokeBean.getData().getList() == null || jokeBean.getData().getList().size() == 0) {
            refresh.finishLoadmore();
            return;
        }
        if (refresh.isLoading()) {
            refresh.finishLoadmore();
        }

        // Each list item contributes one row per backup string, so 5 items with 2 backups each add
        // 10 rows, all tagged as information rather than ad.
        for (int i = 0; i < jokeBean.getData().getList().size(); i++) {
            for (int j = 0; j < jokeBean.getData().getList().get(i).getBackup().size(); j++) {
                JokeContentBean jokeContentBean = new JokeContentBean();
                jokeContentBean.content = jokeBean.getData().getList().get(i).getBackup().get(j);
                jokeContentBean.setInforType("information");
                data.add(jokeContentBean);
            }
        }


        // The first page creates the adapter over the shared data list; later pages only notify it
        // because the list it holds already contains the new rows.
        if (adapter == null) {
            adapter = new JokeAdAdapter(context, data);
            rvContent.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        page++;

        // Every loaded page starts an IP lookup whose answer reaches mHandler and leads to one
        // more ad request.
        adUtils.getNetIp(0, mHandler);

        // After page is advanced, a value past the server's page count means the last page was
        // read: with pages 3 and page now 4, finishLoadmore is called.
        if (page > jokeBean.getData().getPages()) {
            refresh.finishLoadmore();
        }
    }

    /**
     * Set after the first retry and never cleared, so only the first toast in the fragment's life
     * triggers a reload.
     */
    public boolean isFail;

    @Override
    public void showToast(String s) {
        // Any toast from the presenter retries the current page once, since page is unchanged
        // after a failed request.
        super.showToast(s);
        if (!isFail) {
            mPresenter.getJoke(channel, page, rows);
            isFail = true;
        }
    }

    /**
     * -999 marks coordinates not yet captured; reports sent before any touch on an ad carry this
     * value.
     */
    public int touchDownX = -999;
    public int touchDownY = -999;
    public int touchUpX = -999;
    public int touchUpY = -999;
    /**
     * Index where the next ad goes; it grows by 8 after each insertion, giving one ad per eight
     * rows while the list is long enough.
     */
    public int pos = 8;
    public String downloadUrl, downloadAppName, clickId;
    public Activity activity;
    public WebView webView;
    /**
     * Passed to downloadAPK with each APK download started from the dialog.
     */
    public int id = 3;

    public String useragent;

    /**
     * Created without a looper argument, so it handles messages on the thread that builds the
     * fragment; a message with what 17 carries the IP string from getNetIp and starts the ad
     * request that later reaches result().
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 17) {
                String ip = (String) msg.obj;
                adUtils.requestInforAd(ip, adPresenter);
            }

        }
    };


    @Override
    public void channelResponse(DefaultListBean listBean) {

    }

    @Override
    public void result(AdSlotBean bean) {
        // A WebView is built only to read the default browser user agent, which is sent with the
        // direct okhttp reports and saved to preferences below.
        WebView web = new WebView(activity);
        WebSettings settings = web.getSettings();
        useragent = settings.getUserAgentString();
        // Only code 0 is handled; any other code leaves the list, listeners and callback
        // untouched.
        if (bean.getCode() == 0) {
            String curClickUrl = bean.getData().getAds().getClickAdUrl();
            if (data == null)
                data = new ArrayList<>();

            InforTypeData inforTypeData = bean.getData().getAds();
            inforTypeData.setInforType("ad");
            //广告倍数
            if (data.size() > pos) {
                data.add(pos, inforTypeData);
                pos += 8;
                if (data.size() > pos) {
                    adUtils.getNetIp(0, mHandler);
                }

            } else {  //插到最后一条之前
                // When the list is not longer than pos, the ad is placed one before the last row
                // instead.
                data.add(data.size() - 1, inforTypeData);
            }

            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }

            // The listener is set again on each ad result; it reads shared fields such as touch
            // points, clickId and callback at tap time, not at set time.
            adapter.setOnClickAdItemListener(new JokeAdAdapter.OnClickAdItemListener() {
                @Override
                public void onClick(int pos, View v, AdSlotBean.DataBean.AdsBean localdata) {
                    // The tapped ad's own links: what its click URL answered, else its click URL.
                    downloadUrl = localdata.getDownloadUrl();
                    List<AdSlotBean.DataBean.AdsBean.TrackBean> list = localdata.getTracks();
                    // With no click URL the ad's tracks are reported as request type 2; otherwise
                    // the click URL list is sent with the last captured touch points.
                    if (localdata.getClickUrl() == null) {
                        adUtils.setDownUpXY(touchDownX, touchDownY, touchUpX, touchUpY);
                        adUtils.requestType(2, list, clickId, callback);
                    } else {
                        adUtils.clickAdSend(localdata.getClickUrl(), touchUpX, touchUpY, touchDownX, touchDownY, clickId, callback);
                    }

                    List<String> installList = localdata.getInstall_urls();
                    List<String> installedList = localdata.getInstalled_urls();
                    List<String> downloadList = localdata.getDownload_urls();
                    List<String> downloadedList = localdata.getDownloaded_urls();
                    List<String> startedList = localdata.getStarted_urls();

                    downloadAppName = localdata.getAppName();

                    // A non-empty deeplink takes precedence over the interaction type: this branch
                    // ends with return, so the switch on interaction type below is skipped.
                    if (!TextUtils.isEmpty(localdata.getDeeplink())) {
                        try {
                            Intent intent = Intent.parseUri(localdata.getDeeplink(), 0);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // Clearing component and selector and dropping the URI grant flags
                            // leaves an intent that can only be matched by its action, data and
                            // categories, with the browsable category added above.
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                            // resolveActivity returns null when no installed app accepts the
                            // intent, which sends the tap to the in-app web page instead.
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                startActivity(intent);

                                // After a successful launch the ad's deeplink URLs are reported;
                                // when that list or callback is missing, the tracks are reported
                                // with request type 17 instead.
                                List<String> deeplink_sended_urls = localdata.getDeeplink_urls();
                                if (null != deeplink_sended_urls && callback != null) {
                                    for (int j = 0; j < deeplink_sended_urls.size(); j++) {
                                        String deeplinkUrl = deeplink_sended_urls.get(j);
                                        // Both time placeholders receive the current time in
                                        // milliseconds, read moments apart, so start and end are
                                        // nearly equal.
                                        deeplinkUrl = deeplinkUrl.replaceAll("__TIME_START__", new Date().getTime() + "")
                                                .replaceAll("__TIME_END__", new Date().getTime() + "");

                                        // Without a clickId the __CLICK_ID__ placeholder is left
                                        // in the URL as it is.
                                        if (!TextUtils.isEmpty(clickId)) {
                                            deeplinkUrl = deeplinkUrl.replaceAll("__CLICK_ID__", clickId);
                                        }
                                        Log.i("okhttp上报-deeplink_s", deeplinkUrl);
                                        OkHttpClient okHttpClient = new OkHttpClient();//创建OKHttpClient 对象
                                        Request.Builder requestBuilder = new Request.Builder();
                                        requestBuilder.url(deeplinkUrl);
                                        // Any default User-Agent is removed first so the request
                                        // carries only the WebView's user agent read in result().
                                        requestBuilder.removeHeader("User-Agent");
                                        requestBuilder.addHeader("User-Agent", useragent);
                                        requestBuilder.get();
                                        Call call = okHttpClient.newCall(requestBuilder.build());
                                        call.enqueue(callback);
                                    }

                                } else {
                                    adUtils.setDownUpXY(touchDownX, touchDownY, touchUpX, touchUpY);
                                    adUtils.requestType(17, list, clickId, callback);
                                }

                            } else {
                                Intent webIntent = new Intent(context, WebActivity.class);
                                webIntent.putExtra("url", localdata.getClickAdUrl());
                                startActivity(webIntent);

                                // The failed-deeplink URLs are reported in the same way; lacking
                                // them or callback, tracks go out with request type 16.
                                List<String> deeplink_failed_urls = localdata.getDeeplink_failed_urls();
                                if (null != deeplink_failed_urls && callback != null) {
                                    for (int j = 0; j < deeplink_failed_urls.size(); j++) {
                                        String deeplinkUrl = deeplink_failed_urls.get(j);
                                        deeplinkUrl = deeplinkUrl.replaceAll("__TIME_START__", new Date().getTime() + "")
                                                .replaceAll("__TIME_END__", new Date().getTime() + "");

                                        if (!TextUtils.isEmpty(clickId)) {
                                            deeplinkUrl = deeplinkUrl.replaceAll("__CLICK_ID__", clickId);
                                        }
                                        Log.i("okhttp上报-deeplink_fail", deeplinkUrl);
                                        OkHttpClient okHttpClient = new OkHttpClient();//创建OKHttpClient 对象
                                        Request.Builder requestBuilder = new Request.Builder();
                                        requestBuilder.url(deeplinkUrl);
                                        requestBuilder.removeHeader("User-Agent");
                                        requestBuilder.addHeader("User-Agent", useragent);
                                        requestBuilder.get();
                                        Call call = okHttpClient.newCall(requestBuilder.build());
                                        call.enqueue(callback);
                                    }

                                } else {
                                    adUtils.setDownUpXY(touchDownX, touchDownY, touchUpX, touchUpY);
                                    adUtils.requestType(16, list, clickId, callback);
                                }
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            // As when no app takes the deeplink: the ad's page opens instead.
                            Intent webIntent = new Intent(context, WebActivity.class);
                            webIntent.putExtra("url", localdata.getClickAdUrl());
                            startActivity(webIntent);
                        }

                        return;
                    }

                    // Interaction type 1 hands the download URL, or the ad's click URL when none
                    // was set, to any app that can view it.
                    if (localdata.getInteractionType() == 1) { //下载
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        if (TextUtils.isEmpty(downloadUrl)) {
                            intent.setData(android.net.Uri.parse(localdata.getClickAdUrl()));
                        } else {
                            intent.setData(android.net.Uri.parse(downloadUrl));
                        }
                        startActivity(intent);

                    } else if (localdata.getInteractionType() == 2) {  //跳转网页
                        // Type 2 opens the same URL choice inside WebActivity rather than an
                        // outside app.
                        Intent intent = new Intent(activity, WebActivity.class);
                        if (TextUtils.isEmpty(downloadUrl)) {
                            intent.putExtra("url", localdata.getClickAdUrl());
                        } else {
                            intent.putExtra("url", downloadUrl);
                        }
                        startActivity(intent);

                    } else {  //打开dp或下载
                        // Any other type launches the ad's app when its package is installed;
                        // otherwise the click URL stands in for a missing download URL and the
                        // user is asked before downloading.
                        if (adUtils.isAppInstalled(activity, localdata.getPackageName())) { //手机内已有
                            adUtils.startApp(localdata.getPackageName());

                        } else {
                            if (TextUtils.isEmpty(downloadUrl)) {
                                downloadUrl = localdata.getClickAdUrl();
                            }
                            tipDialog(activity, "是否前往下载？", 2,
                                    downloadList, downloadedList,
                                    installList, installedList,
                                    startedList, list);
                        }
                    }

                }
            });

            // One array is reused by every touch to receive the row's screen position.
            final int[] location = new int[2];
            //广告点击回掉
            adapter.setTouchClickListener(new JokeAdAdapter.TouchClickListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The touched row's own ad decides how its points are taken.
                    AdSlotBean.DataBean.AdsBean touched = (AdSlotBean.DataBean.AdsBean) v.getTag();
                    // The raw action is compared, so only plain down and up events update the
                    // points; other actions leave them as they were.
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            if (!touched.isAbsoluteCoordinates()) {
                                touchDownX = (int) event.getX();
                                touchDownY = (int) event.getY();
                            } else {
                                // For absolute coordinates the row's screen offset is added: a row
                                // at screen (0, 400) touched at (100, 50) within it gives (100,
                                // 450).
                                v.getLocationOnScreen(location);
                                touchDownX = location[0] + (int) event.getX();
                                touchDownY = location[1] + (int) event.getY();
                            }

                            break;
                        case MotionEvent.ACTION_UP:
                            if (!touched.isAbsoluteCoordinates()) {
                                touchUpX = (int) event.getX();
                                touchUpY = (int) event.getY();
                            } else {
                                v.getLocationOnScreen(location);
                                touchUpX = location[0] + (int) event.getX();
                                touchUpY = location[1] + (int) event.getY();
                            }
                            break;
                    }

                    Log.v("splashTouchGDT", String.format("downX:%s,downY:%s,upX:%s,upY:%s", touchDownX, touchDownY, touchUpX, touchUpY));

                    // Returning false leaves the event unconsumed, so the row's own click handling
                    // still runs after the points are stored.
                    return false;
                }
            });

            if (null != bean && bean.getData() != null && null != bean.getData().getAds()) {
                // The shared callback only logs failures and closes responses; every report sent
                // after this point uses it.
                callback = new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("JokeFragment", "onFailure: ");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        response.close();
                    }
                };

                // For interaction type 4 the click URL is fetched now, before any tap, to learn
                // the click id and the real download link.
                if (bean.getData().getAds().getInteractionType() == 4) {
                    OkHttpClient okHttpClient = new OkHttpClient();//创建OKHttpClient 对象
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(curClickUrl);
                    requestBuilder.removeHeader("User-Agent");
                    requestBuilder.addHeader("User-Agent", useragent);
                    requestBuilder.get();
                    Call call = okHttpClient.newCall(requestBuilder.build());
                    call.enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // This runs on an OkHttp worker thread; clickId and the ad's download
                            // URL change there, so a tap arriving before the answer still sees the
                            // older values.
                            String result = response.body().string();
                            if (null != result && !result.equals("")) {
                                try {
                                    JSONObject object = new JSONObject(result);
                                    // optString returns the string form of the data value whether
                                    // it is a nested object or a JSON string, and either form is
                                    // parsed again into json.
                                    String data = object.optString("data");
                                    JSONObject json = new JSONObject(data);
                                    clickId = json.optString("clickid");
                                    // The dstlink is stored on the ad object itself, which the
                                    // click listener later reads as downloadUrl.
                                    bean.getData().getAds().setDownloadUrl(json.optString("dstlink"));
                                    SharepreferenceUtils.putInfo(activity, "clickId", clickId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
            // Saved only for code 0; other codes skip this block.
            SharepreferenceUtils.putInfo(activity, "userAgent", useragent);
        }
    }


    /**
     * Shows a fixed-size confirm dialog; the msg and the six URL and track lists are kept only to
     * pass on when the user confirms.
     */
    public void tipDialog(Context mContext, String msg, final int type,
                          List<String> downloadList, List<String> downloadedList,
                          List<String> installList, List<String> installedList,
                          List<String> startedList, List<AdSlotBean.DataBean.AdsBean.TrackBean> list) {
        final Dialog dialog = new Dialog(mContext, R.style.DialogTheme);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_tip, null);
        dialog.setContentView(view);

        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(msg);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Only type 2 acts on confirm; for other types confirm just dismisses like cancel.
                if (type == 2) {  //跳转内部 webview

                    // downloadUrl is read when the user confirms, not when the dialog opened, so a
                    // change made in between is what gets used.
                    if (downloadUrl.endsWith(".apk")) {
                        mNotifyManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Channels exist only from API 26; channel id "1" here matches the id the
                        // builder uses just after.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(1), "通知", NotificationManager.IMPORTANCE_DEFAULT);
                            notificationChannel.enableLights(true);
                            notificationChannel.setLightColor(ContextCompat.getColor(activity, R.color.gray));
                            notificationChannel.setShowBadge(true);
                            notificationChannel.setSound(null, null);
                            notificationChannel.setDescription("android 26+");
                            mNotifyManager.createNotificationChannel(notificationChannel);

                        }
                        mBuilder = new NotificationCompat.Builder(activity, String.valueOf(1));
                        mBuilder.setContentTitle(TextUtils.isEmpty(downloadAppName) ? "内容下载" : downloadAppName)
                                .setContentText("下载中，请稍等")
                                .setSmallIcon(R.drawable.logo);
                        // The captured touch points are handed over before the download so its
                        // tracking reports can carry them.
                        adUtils.setDownUpXY(touchDownX, touchDownY, touchUpX, touchUpY);
                        adUtils.downloadAPK(downloadUrl, downloadAppName, list, callback, clickId, id);

                    } else {
                        // A URL not ending in .apk is opened in the webView field with JavaScript,
                        // DOM storage and wide viewport enabled.
                        WebSettings webSettings = webView.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setDomStorageEnabled(true);
                        webSettings.setUseWideViewPort(true);
                        webSettings.setLoadWithOverviewMode(true);

                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.loadUrl(downloadUrl);
                        // The client carries the ad's report lists so an .apk link met later while
                        // browsing can reopen this dialog with them.
                        webView.setWebViewClient(new HelloWebViewClient(downloadList, downloadedList, installList, installedList, startedList, list));

                    }

                }
            }
        });

        dialog.show();
        Window dialogWindow = dialog.getWindow();
        // 获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is fixed at 265 by 150 dp, converted to pixels for the current screen
        // density.
        lp.width = DensityUtil.dp2px(mContext, 265);
        lp.height = DensityUtil.dp2px(mContext, 150);

        dialogWindow.setAttributes(lp);
    }

    /**
     * 在使用 WebView 时候覆盖 WebViewClient 对象
     * 优化 WebView 实现的复杂度,加强对页面显示的控制，接收各种通知和请求事件
     */
    public class HelloWebViewClient extends WebViewClient {
        /**
         * Holds the ad's report lists between page loads; the constructor takes them in a
         * different order than they are declared here.
         */
        public List<String> downloadedList, downloadList, installList, installedList, startedList;
        public List<AdSlotBean.DataBean.AdsBean.TrackBean> trackList;

        public HelloWebViewClient(List<String> downloadList, List<String> downloadedList, List<String> installList, List<String> installedList,
                                  List<String> startedList,
                                  List<AdSlotBean.DataBean.AdsBean.TrackBean> trackList) {
            this.downloadedList = downloadedList;
            this.downloadList = downloadList;
            this.installList = installList;
            this.installedList = installedList;
            this.startedList = startedList;
            this.trackList = trackList;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only URLs ending in .apk are treated as downloads: the URL becomes downloadUrl, a
            // notification builder is prepared, and the confirm dialog opens.
            if (url.endsWith(".apk")) {
                downloadUrl = url;
                mNotifyManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Unlike tipDialog, which builds the channel with default importance, this
                    // builds channel "1" with minimum importance.
                    NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(1), "通知", NotificationManager.IMPORTANCE_MIN);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(ContextCompat.getColor(activity, R.color.gray));
                    notificationChannel.setShowBadge(true);
                    notificationChannel.setDescription("android 26+");
                    notificationChannel.setSound(null, null);
                    mNotifyManager.createNotificationChannel(notificationChannel);
                    mBuilder = new NotificationCompat.Builder(activity, String.valueOf(1));
                    mBuilder.setContentTitle(TextUtils.isEmpty(downloadAppName) ? "内容下载" : downloadAppName)
                            .setContentText("下载中，请稍等")
                            .setSmallIcon(R.drawable.logo);

                } else {
                    // Below API 26 there are no channels, so sound, vibration and lights are set
                    // on the builder itself, ending with setDefaults(DEFAULT_ALL).
                    mBuilder = new NotificationCompat.Builder(activity, String.valueOf(1));
                    mBuilder.setContentTitle(TextUtils.isEmpty(downloadAppName) ? "内容下载" : downloadAppName)
                            .setContentText("下载中，请稍等")
                            .setSmallIcon(R.drawable.logo);
                    mBuilder.setVibrate(null);
                    mBuilder.setVibrate(new long[]{0});
                    mBuilder.setSound(null);
                    mBuilder.setLights(0, 0, 0);
                    mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
                }
                tipDialog(activity, "是否前往下载？", 2, downloadList, downloadedList, installList, installedList, startedList, trackList);
                // false lets the WebView go on with the .apk URL itself while the dialog is
                // showing.
                return false;
            }
            // Other links load in this same WebView, and returning true stops WebView from loading
            // the URL a second time.
            view.loadUrl(url); //使用当前WebView处理跳转
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }
    }
}
