/*
 * Serves one ad SDK through a shared instance. It builds the JSON ad requests for splash, banner,
 * feed and reward-video slots and hands them to an AdPresenter. It fills macro tokens in tracking
 * URLs and sends them with OkHttp. It downloads an APK on a worker thread with a progress
 * notification, then opens the installer and keeps the install and activation URLs for package
 * receivers. It finds the device IP and posts it to a Handler as what 17. Call setDownUpXY before
 * requestType, or the coordinate macros carry the -999 defaults; the userAgent, downloadDir and
 * apkName fields are written by one step and read by later ones.
 */
package com.renvetia.sdk.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.renvetia.sdk.R;
import com.cyberia.test.bean.ad.AdSlotBean;
import com.cyberia.test.bean.ad.AdSplashData;
import com.cyberia.test.bean.ad.SplashAd;
import com.cyberia.test.presenter.AdPresenter;
import com.cyberia.test.utils.DensityUtil;
import com.cyberia.test.utils.SharepreferenceUtils;
import com.cyberia.test.utils.Utils;
import com.cyberia.test.utils.ad.Constants;
import com.cyberia.test.utils.ad.ScreenUtil;
import com.renvetia.sdk.receiver.BannerInstallReceiver;
import com.renvetia.sdk.receiver.InforInstallReceiver;
import com.renvetia.sdk.receiver.SplashInstallReceiver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Every field is public, and the download thread reads and writes several of them (downloadDir,
 * apkName, progress, builder) while the UI thread may call the other methods.
 */
public class AdUtils {
    /**
     * Set by the download thread to the external storage root plus "/" plus AdManager.packageName;
     * installAPK builds its file path from it, so it is null until a download has reached storage.
     */
    public String downloadDir;
    /**
     * Counts external IP lookup attempts, raised once per endpoint tried in getWifiIp; the only
     * shown reader is getCount.
     */
    public int count = 0;
    /**
     * 是否取消下载
     */
    public boolean downloadCancelled = false;
    /**
     * Holds "down.apk" until the download thread gives the file a timestamp name; installAPK reads
     * whatever value is current, so a download started later changes the file it targets.
     */
    public String apkName = "down.apk";
    /**
     * Produces fourteen digits, from year down to second, for APK file names; two downloads
     * started in the same second get the same name.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * -999 marks that no int touch position has been given; until setDownUpXY(int...) runs, the
     * coordinate macros are filled with "-999".
     */
    public int downX = -999, downY = -999,
            upX = -999, upY = -999; //控制使用点击数据的位置(int型)
    /**
     * Float counterparts of the touch positions; String.valueOf turns the default into "-999.0"
     * when these are reported.
     */
    public float downXFloat = -999, downYFloat = -999,
            upXFloat = -999, upYFloat = -999;  //点击数据位置(float型)
    /**
     * Picks which coordinate set recptGetType and recptPostType pass on: true means the int
     * fields, false means the float fields.
     */
    public boolean reportCoordinatesInteger = true;
    /**
     * Last download percentage, recalculated for each chunk read and pushed into the notification
     * builder.
     */
    public int progress;
    /**
     * Created on the first getInstance call and never cleared, so it keeps a reference to the last
     * Activity handed in.
     */
    public static AdUtils instance;
    /**
     * Created on the first download and reused by every later one, together with its channel.
     */
    public NotificationManager notificationManager;
    /**
     * Built once on the first download, so the title from that first appName stays on every later
     * download notification.
     */
    public NotificationCompat.Builder builder;
    /**
     * Context for toasts, WebViews, system services, intents and preferences; replaced on every
     * getInstance call.
     */
    public Activity activity;
    /**
     * Each receiver field is set the first time installAPK handles its ad type and is never
     * cleared, so each type registers a receiver at most once per instance.
     */
    public BroadcastReceiver inforReceiver;
    public BroadcastReceiver bannerReceiver;
    public BroadcastReceiver splashReceiver;
    /**
     * Browser user agent sent on every report. The request* methods refresh it from a new WebView;
     * most report methods fill it only when it is empty. clickAdSend never fills it and uses
     * whatever an earlier call left.
     */
    public String userAgent;

    /**
     * Returns the shared instance and swaps in the given Activity, so work already running,
     * including the install step of a download, uses the most recent Activity.
     */
    public static AdUtils getInstance(Activity activity) {
        if (instance == null) {
            instance = new AdUtils();
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * 上报点击URL
     *
     * @param cmpUrl    点击上报URL
     * @param upX       点击时x坐标
     * @param upY       点击时Y坐标
     * @param downX     按下时x坐标
     * @param downY     按下时y坐标
     * @param clickId   点击ID
     * @param notice    上报结果监听
     */
    public void clickAdSend(List<String> cmpUrl, int upX, int upY,
                            int downX, int downY, String clickId, Callback notice) {
        // A null listener becomes a no-op callback, because enqueue needs a non-null callback.
        if (null == notice) {
            notice = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                }
            };
        }
        // Each URL is filled and sent on its own; replaceAll reads the replacement text as a
        // pattern, so a '$' or '\' in clickId has special meaning there.
        for (int i = 0; i < cmpUrl.size(); i++) {
            String retCmpUrl = cmpUrl.get(i);
            retCmpUrl = retCmpUrl.replaceAll("__AUP_X__", String.valueOf(upX))
                    .replaceAll("__AUP_Y__", String.valueOf(upY))
                    .replaceAll("__ADOWN_X__", String.valueOf(downX))
                    .replaceAll("__ADOWN_Y__", String.valueOf(downY))
                    .replaceAll("__UP_X__", String.valueOf(upX))
                    .replaceAll("__UP_Y__", String.valueOf(upY))
                    .replaceAll("__DOWN_X__", String.valueOf(downX))
                    .replaceAll("__DOWN_Y__", String.valueOf(downY))
                    .replaceAll("__TIME_START__", "" + new Date().getTime())
                    .replaceAll("__TIME_END__", "" + new Date().getTime());
            // With an empty or null clickId the "__CLICK_ID__" token is left in the URL as it is.
            if (!TextUtils.isEmpty(clickId))
                retCmpUrl = retCmpUrl.replaceAll("__CLICK_ID__", clickId);
            Log.i("okhttp上报-click", retCmpUrl);
            // Entries that do not begin with "http" are logged and skipped; "https" URLs pass this
            // test.
            if (!retCmpUrl.startsWith("http")) {
                continue;
            }
            // A new client is built for each URL, so no connection pool is shared between reports.
            OkHttpClient client = new OkHttpClient();
            // Removing the header and then adding it leaves exactly one User-Agent value on the
            // request.
            Request request = new Request.Builder()
                    .url(retCmpUrl)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)
                    .get()
                    .build();
            // The call runs asynchronously, and its callback fires on an OkHttp worker thread, not
            // the UI thread.
            client.newCall(request).enqueue(notice);

        }

    }

    /**
     * 下载apk
     *
     * @param downUrl  下载url
     * @param appName  appName
     */
    public void downloadAPK(final String downUrl, String appName, final List<AdSlotBean.DataBean.AdsBean.TrackBean> trackList, final Callback notice, final String clickId, final int requestCode) {
        // On API 26+ a notification must use a channel; channel "1" is created silently and only
        // when the manager is first fetched, so once per instance.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE);//获取一个通知管理器
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = String.valueOf(1);
                String channelName = "通知";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                channel.enableLights(true);//设置提示灯
                channel.setLightColor(ContextCompat.getColor(activity, R.color.gray));//设置提示灯颜色
                channel.setShowBadge(true);//显示logo
                channel.setSound(null, null); //设置声音为空
                channel.setDescription("android 26+");//设置描述
                notificationManager.createNotificationChannel(channel);
            }
        }
        if (builder == null) {
            // The channel id here must match the "1" used when the channel was created above.
            builder = new NotificationCompat.Builder(activity, String.valueOf(1));//创建一个构建器
            builder.setContentTitle(TextUtils.isEmpty(appName) ? "内容下载" : appName)
                    .setContentText("下载中，请稍等").setSmallIcon(AdManager.logo);
        }
        // Runs on the calling thread before the worker starts: it shows the toast, reports track
        // type 3 and posts the 0% notification.
        downloadSend(clickId, notice, builder, notificationManager, requestCode, trackList);
        // Network and file I/O run on a new plain thread; several calls download at the same time
        // and share the fields they write.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // When external storage is not mounted, the thread ends without writing
                    // anything and the notification stays at 0%.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        String saveDir = Environment.getExternalStorageDirectory() + "/";
                        downloadDir = saveDir + AdManager.packageName;
                        File file = new File(downloadDir);
                        if (!file.exists()) {//如果文件夹不存在，则创建新的文件夹

                            // mkdir creates only the last directory level; it relies on the
                            // storage root already existing.
                            file.mkdir();

                        }

                        URL url = new URL(downUrl);

                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                        // The connection follows HttpURLConnection's redirect rules; a content
                        // length of -1 means the server did not send one.
                        urlConnection.connect();
                        int contentLength = urlConnection.getContentLength();

                        //如果contentLength为0通过这段代码获取Location，再次请求连接
                        if (contentLength == 0) {
                            Set<String> set = urlConnection.getHeaderFields().keySet();
                            Iterator<String> it = set.iterator();
                            while (it.hasNext()) {
                                String key = it.next();

                                // The status line is stored in the header map under a null key, so
                                // it is skipped.
                                if (key == null) {
                                    continue;
                                }
                                Log.e("AdDownload", key + " ----------------------------- " + urlConnection.getHeaderField(key));
                                if (key.equals("Location")) {
                                    if (TextUtils.isEmpty(urlConnection.getHeaderField(key))) {
                                        break;
                                    }
                                    url = new URL(urlConnection.getHeaderField(key));
                                    urlConnection = (HttpURLConnection) url.openConnection();
                                    urlConnection.connect();
                                    break;
                                }
                            }
                        }

                        // Reads the body of whichever connection is current: the first one or the
                        // one opened from the Location header.
                        InputStream in = urlConnection.getInputStream();

                        // Names the file by the current time in seconds, e.g. "yyyyMMddHHmmss.apk"
                        // filled in; installAPK later reads this same field.
                        apkName = dateFormat.format(new Date()) + ".apk";
                        File file1 = new File(downloadDir, apkName);
                        FileOutputStream out = new FileOutputStream(file1);

                        int totalLen = 0;
                        int len;
                        byte[] buf = new byte[1024];
                        // Copies 1024-byte chunks until the stream ends or another thread sets
                        // downloadCancelled; a cancel leaves a partial file and no install.
                        while (!downloadCancelled) {

                            len = in.read(buf);
                            totalLen += len;

                            // Percentage of bytes read against the announced length: 512000 of
                            // 1024000 gives (0.5 × 100) = 50.
                            progress = (int) (((float) totalLen / contentLength) * 100);

                            builder.setProgress(100, progress, false);
                            // Posts a progress notification for every chunk, keyed by requestCode,
                            // so each ad type has its own notification.
                            getNotificationManager(AdUtils.this).notify(requestCode, builder.build());

                            // read returns -1 at end of stream; at that point the code reports
                            // type 4, starts the install and changes the notification to "download
                            // finished".
                            if (len >= 0) {
                                out.write(buf, 0, len);
                            } else {
                                requestType(4, trackList, clickId, notice);
                                // Runs on this worker thread, so the install tracking reports and
                                // the installer launch are made from off the UI thread.
                                installAPK(trackList, clickId, notice, requestCode);
                                builder.setProgress(0, 0, false).setContentText("已经下载完成");
                                getNotificationManager(AdUtils.this).notify(requestCode, builder.build());
                                break;

                            }

                        }
                        // The streams are closed on normal end and on cancel, but the exception
                        // path below does not reach these lines.
                        out.close();
                        in.close();
                    }
                } catch (Exception e) {
                    // Any failure, such as a bad URL, an I/O error or a missing directory, ends
                    // with a "download failed" notification.
                    e.printStackTrace();
                    builder.setProgress(0, 0, false).setContentText("下载失败");
                    getNotificationManager(AdUtils.this).notify(requestCode, builder.build());
                }
            }
        }).start();
    }

    /**
     * The static accessors below read or write the instance fields passed in; incrementCount
     * returns the value from before the increment, and each setter returns the value it assigned.
     */
    public static int getCount(AdUtils adUtils) {
        return adUtils.count;
    }

    public static int incrementCount(AdUtils adUtils) {
        return adUtils.count++;
    }

    public static String getDownloadDir(AdUtils adUtils) {
        return adUtils.downloadDir;
    }

    public static String getApkName(AdUtils adUtils) {
        return adUtils.apkName;
    }

    public static SimpleDateFormat getDateFormat(AdUtils adUtils) {
        return adUtils.dateFormat;
    }

    public static boolean isDownloadCancelled(AdUtils adUtils) {
        return adUtils.downloadCancelled;
    }

    public static int getProgress(AdUtils adUtils) {
        return adUtils.progress;
    }

    /**
     * Used by the download thread to reach the manager created in downloadAPK.
     */
    public static NotificationManager getNotificationManager(AdUtils adUtils) {
        return adUtils.notificationManager;
    }

    public static String setDownloadDir(AdUtils adUtils, String arg) {
        return adUtils.downloadDir = arg;
    }

    public static String setApkName(AdUtils adUtils, String arg) {
        return adUtils.apkName = arg;
    }

    public static int setProgress(AdUtils adUtils, int arg) {
        return adUtils.progress = arg;
    }

    /**
     * Shows a Toast, so it must run on a thread with a Looper, in practice the UI thread; it posts
     * the notification through the manager and builder passed in, not through the fields.
     */
    public void downloadSend(String clickId, Callback notice, NotificationCompat.Builder builder, NotificationManager notificationManager, int requestCode, List<AdSlotBean.DataBean.AdsBean.TrackBean> trackList) {
        Toast.makeText(activity, "开始下载", Toast.LENGTH_SHORT).show();
        // Type 3 tracking URLs are reported here, at the moment the download starts.
        requestType(3, trackList, clickId, notice);
        builder.setProgress(100, 0, false);
        notificationManager.notify(requestCode, builder.build());
    }

    /**
     * 得到IP地址
     *
     * @param index   Constants.requestIps中开始请求的下标
     * @param handler 接收IP地址的Handler
     */
    public void getNetIp(final int index, final Handler handler) {
        // Finds an IP and posts it to the handler as what 17. Wi-Fi goes through the external
        // lookup starting at index. Ethernet and the no-network case answer at once. On the mobile
        // branch a message is sent only when a non-loopback IPv4 address is found.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // On mobile data the first non-loopback IPv4 address on any interface is used, which
            // is the local interface address.
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf
                                .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                String ip = inetAddress.getHostAddress();
                                Message msg = new Message();
                                msg.obj = ip;
                                msg.what = 17;
                                handler.sendMessage(msg);
                                // Stops at the first match, so only one message is posted even if
                                // several interfaces have addresses.
                                return;
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // Wi-Fi asks external endpoints instead of reading interfaces; the answer comes
                // back later from a worker thread.
                getWifiIp(index, handler);
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                Message msg = new Message();
                // On Ethernet, Utils.getLocalIp supplies the address sent in the message.
                msg.obj = Utils.getLocalIp();
                msg.what = 17;
                handler.sendMessage(msg);
            } else {
                // Other network types, like no connection below, post a null obj so the handler
                // still gets an answer.
                Message msg = new Message();
                msg.obj = null;
                msg.what = 17;
                handler.sendMessage(msg);
            }
        } else {
            Message msg = new Message();
            msg.obj = null;
            msg.what = 17;
            handler.sendMessage(msg);

        }

    }

    /**
     * 通过外部接口获取IP地址，失败时依次尝试下一个接口
     */
    public void getWifiIp(final int index, final Handler handler) {
        // Each attempt runs on its own new thread; a failure starts the next index on yet another
        // thread, so the endpoints are tried one after another.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // When every endpoint in Constants.requestIps has been tried, a null obj is
                    // sent so the handler is not left waiting.
                    if (index >= Constants.requestIps.length) {
                        Message msg = new Message();
                        msg.obj = null;
                        msg.what = 17;
                        handler.sendMessage(msg);
                        return;
                    }
                    String urlStr = Constants.requestIps[index];
                    // Counts this attempt before the request, so endpoints that fail are counted
                    // as well.
                    incrementCount(AdUtils.this);
                    URL url = new URL(urlStr);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setUseCaches(false);//不使用缓存
                    // Read timeout of 1000 ms; no connect timeout is set here, so the connection
                    // uses the library default.
                    con.setReadTimeout(1000);//读取超时时间
                    con.setRequestMethod("GET");
                    // Sends a fixed desktop browser user agent string, not the WebView user agent
                    // in userAgent.
                    con.setRequestProperty("user-agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/51.0.2704.7 Safari/537.36");
                    int responseCode = con.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream is = con.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                        StringBuilder result = new StringBuilder();
                        String temp = null;
                        while ((temp = bufferedReader.readLine()) != null) {
                            result.append(temp + "\n");
                        }
                        bufferedReader.close();
                        if (result.toString().replaceAll("\n", "").length() > 15) {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            // JSON without "code" must carry "ip" at the top level; otherwise the
                            // next endpoint is tried.
                            if (!jsonObject.has("code")) {
                                if (jsonObject.has("ip")) {
                                    String ip = jsonObject.getString("ip");
                                    Message msg = new Message();
                                    msg.obj = ip;
                                    msg.what = 17;
                                    handler.sendMessage(msg);
                                    Log.e("提示", "您的IP地址是：" + ip);
                                } else {
                                    getWifiIp(index + 1, handler);
                                }
                            } else {
                                // getString also accepts the number 0, so both {"code":0} and
                                // {"code":"0"} pass the check below; any other code moves on to
                                // the next endpoint.
                                String code = jsonObject.getString("code");
                                LogUtil.e("提示：" + result.toString());
                                if (code.equals("0")) {
                                    //这里的JSONObject对象对应于{"code":0,"data":{"ip":"203.0.113.10"}}
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    String ip = data.getString("ip");
                                    Message msg = new Message();
                                    msg.obj = ip;
                                    msg.what = 17;
                                    handler.sendMessage(msg);
                                    Log.e("提示", "您的IP地址是：" + ip);
                                } else {
                                    Log.e("提示", "IP接口异常，无法获取IP地址！");
                                    getWifiIp(index + 1, handler);
                                }
                            }
                        } else {
                            //返回内容较短时，直接作为IP地址使用
                            result = new StringBuilder(result.toString().replaceAll("\n", ""));
                            String ip = result.toString();
                            Message msg = new Message();
                            msg.obj = ip;
                            msg.what = 17;
                            handler.sendMessage(msg);
                            Log.e("提示", "您的IP地址是：" + ip);
                        }
                    } else {
                        // Any status other than 200 counts as a failure of this endpoint and moves
                        // on to the next index.
                        Log.e("提示", "网络连接异常，无法获取IP地址！");
                        getWifiIp(index + 1, handler);
                    }
                } catch (Exception e) {
                    // Exceptions such as a timeout or JSON that does not parse also move on to the
                    // next endpoint, so one bad endpoint does not end the search.
                    Log.e("提示", "获取IP地址时出现异常，异常信息是：" + e.toString());
                    getWifiIp(index + 1, handler);
                }
            }
        }).start();
    }

    /**
     * 安装apk
     *
     * @param trackList   跟踪上报数据
     * @param clickId     点击ID
     * @param notice      上报结果监听
     * @param requestCode 广告类型（1开屏，2banner，3信息流）
     */
    public void installAPK(List<AdSlotBean.DataBean.AdsBean.TrackBean> trackList,
                           String clickId, Callback notice, int requestCode) {

        // Type 5 is reported first, even when the file turns out to be missing and the method
        // returns early.
        requestType(5, trackList, clickId, notice);
        List<String> installedUrls = null;
        List<String> activatedUrls = null;
        // Collects the URLs of track types 6 and 7; if a type appears more than once, the last
        // entry wins, and a type that is absent leaves its list null.
        for (AdSlotBean.DataBean.AdsBean.TrackBean track : trackList) {
            if (track.getType() == 6) {
                installedUrls = track.getUrls();
            }
            if (track.getType() == 7) {
                activatedUrls = track.getUrls();
            }
        }
        // The path comes from the shared downloadDir and apkName fields, so it points at the most
        // recently named download.
        File file = new File(downloadDir, apkName);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(activity
                    , activity.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            // NEW_TASK is added only on the pre-24 branch; the API 24+ branch starts the installer
            // from the Activity's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");

        }

        // Starts the system installer before the receiver is registered, so the package events of
        // this install reach a receiver registered just after.
        activity.startActivity(intent);
        // One filter object is filled only in the branch whose receiver is new: package added or
        // removed, with the "package" data scheme that those broadcasts carry.
        IntentFilter intentFilter = new IntentFilter();
        String prefix = "";
        // requestCode 1 is splash, 2 banner and 3 feed; any other value opens the installer but
        // saves no URLs and registers no receiver.
        switch (requestCode) {
            case 1:
                // Each prefix keeps the stored URLs of its ad type apart from those of the other
                // types in preferences.
                prefix = "splash_";
                saveTrackUrls(prefix, installedUrls, activatedUrls);
                if (null == splashReceiver) {
                    // Registered on the current Activity and kept in the field, so later splash
                    // installs reuse it.
                    splashReceiver = new SplashInstallReceiver();
                    intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                    intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                    intentFilter.addDataScheme("package");
                    activity.registerReceiver(splashReceiver, intentFilter);
                }
                break;
            case 2:
                prefix = "banner_";
                // Saves the banner URLs, replacing the keys the last banner install stored.
                saveTrackUrls(prefix, installedUrls, activatedUrls);
                if (null == bannerReceiver) {
                    bannerReceiver = new BannerInstallReceiver();
                    intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                    intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                    intentFilter.addDataScheme("package");
                    activity.registerReceiver(bannerReceiver, intentFilter);
                }
                break;
            case 3:
                prefix = "infor_";
                // Same steps for feed ads, with the "infor_" keys and their own receiver.
                saveTrackUrls(prefix, installedUrls, activatedUrls);
                if (null == inforReceiver) {
                    inforReceiver = new InforInstallReceiver();
                    intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                    intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                    intentFilter.addDataScheme("package");
                    activity.registerReceiver(inforReceiver, intentFilter);
                }
                break;
        }
    }

    /**
     * 保存安装完成和激活的上报url
     *
     * @param prefix 广告类型前缀
     * @param installedUrls  安装完成上报url
     * @param activatedUrls  激活上报url
     */
    public final void saveTrackUrls(String prefix, List<String> installedUrls, List<String> activatedUrls) {
        // Stores a count plus indexed entries. Example: prefix "banner_" with two install URLs
        // writes "banner_installedSize"="2", "banner_installed0" and "banner_installed1". A null
        // or empty list writes nothing, so keys from an earlier ad stay in place.
        if (null != installedUrls && installedUrls.size() > 0) {
            SharepreferenceUtils.putInfo(activity, prefix + "installedSize", "" + installedUrls.size());
            for (int i = 0; i < installedUrls.size(); i++) {
                SharepreferenceUtils.putInfo(activity, prefix + "installed" + i, installedUrls.get(i));
            }
            Log.i("okhttp上报 保存安装完成上报url", "------------------6--------------------");
        }

        // Activation URLs use the "startSize" and "start<i>" keys under the same prefix.
        if (null != activatedUrls && activatedUrls.size() > 0) {
            SharepreferenceUtils.putInfo(activity, prefix + "startSize", "" + activatedUrls.size());
            for (int i = 0; i < activatedUrls.size(); i++) {
                SharepreferenceUtils.putInfo(activity, prefix + "start" + i, activatedUrls.get(i));
            }
            Log.i("okhttp上报 保存激活上报url", "------------------7--------------------");
        }
    }

    /***
     * 检测app是否安装
     *
     * @return true 表示已安装 false 表示未安装
     */
    public boolean isAppInstalled(Context context, String packageName) {
        // Lists every installed package and checks the name against that list; a null list from
        // the manager yields false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (null != installedPackages) {
            for (int i = 0; i < installedPackages.size(); i++) {
                pName.add(installedPackages.get(i).packageName);
            }
        }
        return pName.contains(packageName);
    }

    /**
     * 以GET方式上报URL列表
     *
     * @param infoStatusUrl 上报URL
     * @param clickId       点击ID
     * @param notice        上报结果监听
     */
    public void listSendAd(List<String> infoStatusUrl, String clickId, Callback notice) {
        // Fills only the two time tokens and the click ID, so coordinate tokens in these URLs are
        // sent unchanged.
        if (null == notice) {
            notice = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                }
            };
        }

        // A WebView has to be created on the UI thread, so a caller on another thread depends on
        // userAgent having been set already.
        if (TextUtils.isEmpty(userAgent)) {
            WebView webView = new WebView(activity);
            WebSettings webSettings = webView.getSettings();
            userAgent = webSettings.getUserAgentString();
        }
        // Each URL is filled, logged and sent on its own; entries not starting with "http" are
        // skipped after logging.
        for (int i = 0; i < infoStatusUrl.size(); i++) {
            String url = infoStatusUrl.get(i);
            url = url.replaceAll("__TIME_START__", "" + new Date().getTime())
                    .replaceAll("__TIME_END__", "" + new Date().getTime());
            if (!TextUtils.isEmpty(clickId))
                url = url.replaceAll("__CLICK_ID__", clickId);
            Log.i("okhttp上报---------", url);

            if (!url.startsWith("http")) {

                continue;

            }
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)
                    .get()
                    .build();
            client.newCall(request).enqueue(notice);

        }
    }

    /**
     * post方式发送
     *
     * @param cmpUrl 上报地址和内容
     * @param upX    点击时x坐标
     * @param upY    点击时Y坐标
     * @param downX  按下时x坐标
     * @param downY  按下时y坐标
     * @param notice 上报结果监听
     */
    public void postSendAd(List<AdSlotBean.DataBean.AdsBean.PostUrlBean> cmpUrl, int upX, int upY,
                           int downX, int downY, Callback notice) {
        // Each PostUrlBean supplies the target URL (getShowUrl) and the body template
        // (getContent); only coordinate and time tokens are filled, and the click ID is not used
        // here.
        if (null == notice) {
            notice = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                }
            };
        }
        if (TextUtils.isEmpty(userAgent)) {
            WebView webView = new WebView(activity);
            WebSettings webSettings = webView.getSettings();
            userAgent = webSettings.getUserAgentString();
        }
        for (int i = 0; i < cmpUrl.size(); i++) {
            String url = cmpUrl.get(i).getShowUrl();
            String cmpMac = cmpUrl.get(i).getContent();
            // The body template gets the same coordinate and time replacements as the GET reports;
            // the URL itself is not changed and is not checked for an "http" prefix.
            cmpMac = cmpMac.replaceAll("__AUP_X__", String.valueOf(upX))
                    .replaceAll("__AUP_Y__", String.valueOf(upY))
                    .replaceAll("__ADOWN_X__", String.valueOf(downX))
                    .replaceAll("__ADOWN_Y__", String.valueOf(downY))
                    .replaceAll("__UP_X__", String.valueOf(upX))
                    .replaceAll("__UP_Y__", String.valueOf(upY))
                    .replaceAll("__DOWN_X__", String.valueOf(downX))
                    .replaceAll("__DOWN_Y__", String.valueOf(downY))
                    .replaceAll("__TIME_START__", "" + new Date().getTime())
                    .replaceAll("__TIME_END__", "" + new Date().getTime());
            Log.i("okhttp上报-postShow", url);

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)
                    .post(RequestBody.create(null, cmpMac))
                    .build();
            client.newCall(request).enqueue(notice);

        }
    }

    /**
     * 请求开屏广告
     */
    public void requestSplashAd(String ip, AdPresenter adPresenter) {
        // Builds the splash request. appInfoParam holds the app and optional location,
        // deviceInfoParam the identifiers and screen, adSlotInfoParam adType "3" with the slot
        // size taken from SplashAd. Only this request adds the "pixel" field.
        AdSplashData adSplashData = new SplashAd();
        JsonObject appInfoParam = new JsonObject();
        appInfoParam.addProperty("appId", AdManager.apiSplashId);
        appInfoParam.addProperty("appName", adSplashData.getAppName(activity));
        appInfoParam.addProperty("packageName", adSplashData.getPackgeName(activity));
        appInfoParam.addProperty("version", adSplashData.getVersion());
        Location gpsInfo = Utils.location(activity);
        // Latitude and longitude are added only when a location is available; otherwise those keys
        // are absent, not null.
        if (gpsInfo != null) {
            appInfoParam.addProperty("latitude", gpsInfo.getLatitude());
            appInfoParam.addProperty("longitude", gpsInfo.getLongitude());
        }
        appInfoParam.addProperty("storeUrl", adSplashData.getStoreUrl());

        JsonObject deviceInfoParam = new JsonObject();
        deviceInfoParam.addProperty("deviceId", adSplashData.getDeviceId(activity));
        deviceInfoParam.addProperty("imei", adSplashData.getImei(activity));
        deviceInfoParam.addProperty("imsi", MacUtil.getIMSI(activity));
        deviceInfoParam.addProperty("deviceType", adSplashData.getDeviceType());
        deviceInfoParam.addProperty("os", adSplashData.getOs());
        deviceInfoParam.addProperty("osVersion", adSplashData.getOsVersion());
        deviceInfoParam.addProperty("vendor", adSplashData.getVendor());
        deviceInfoParam.addProperty("model", adSplashData.getModel());
        deviceInfoParam.addProperty("language", adSplashData.getLanguage());
        deviceInfoParam.addProperty("connType", adSplashData.getConnType(activity));
        deviceInfoParam.addProperty("screenWidth", adSplashData.getScreenWidth(activity));
        deviceInfoParam.addProperty("screenHeight", adSplashData.getScreenHeight(activity));
        deviceInfoParam.addProperty("mac", MacUtil.getMacAddress(activity));
        deviceInfoParam.addProperty("pixel", MacUtil.getDpi(activity));
        deviceInfoParam.addProperty("operatorType", MacUtil.getOperator(activity));
        deviceInfoParam.addProperty("dpi", Utils.getDpi(activity));

        JsonObject adSlotInfoParam = new JsonObject();
        adSlotInfoParam.addProperty("adType", "3");
        adSlotInfoParam.addProperty("position", adSplashData.getPosition());
        adSlotInfoParam.addProperty("width", adSplashData.getWidth());
        adSlotInfoParam.addProperty("height", adSplashData.getHeight());

        JsonObject requestAd = new JsonObject();
        // Refreshes the user agent every time, and the report methods reuse the stored value, so
        // this needs the UI thread.
        userAgent = new WebView(activity).getSettings().getUserAgentString();
        requestAd.addProperty("userAgent", userAgent);
        requestAd.addProperty("requestId", adSplashData.getRequestId());
        requestAd.addProperty("apiVersion", adSplashData.getApiVersion());
        requestAd.addProperty("ip", ip);
        requestAd.addProperty("channelId", AdManager.channelId);
        requestAd.add("appInfoParam", appInfoParam);
        requestAd.add("deviceInfoParam", deviceInfoParam);
        requestAd.add("adSlotInfoParam", adSlotInfoParam);
        // A null presenter is checked only after the whole JSON is built, so the work is done but
        // nothing is sent.
        if (null == adPresenter) {
            return;
        }
        adPresenter.requestAd(requestAd);
        Log.v("请求数据", requestAd.toString());
    }

    /**
     * 按类型上报跟踪URL
     *
     * @param trackBeans 跟踪上报数据
     */
    public void requestType(int type, List<AdSlotBean.DataBean.AdsBean.TrackBean> trackBeans, String clickId, Callback notice) {
        // Only the first track whose type matches is reported; if none matches, nothing is sent.
        // The method must be exactly "post", in lower case, for POST; anything else, null
        // included, is sent as GET.
        for (AdSlotBean.DataBean.AdsBean.TrackBean track : trackBeans) {
            if (track.getType() == type) {
                if ("post".equals(track.getMethod())) {
                    recptPostType(type, track.getUrls(), track.getContent(), clickId, notice);
                } else {
                    recptGetType(type, track.getUrls(), clickId, notice);
                }
                return;
            }
        }
    }

    /**
     * 上报展示和点击url
     *
     * @param cmpUrl    上报URL
     * @param upX       点击时x坐标
     * @param upY       点击时Y坐标
     * @param downX     按下时x坐标
     * @param downY     按下时y坐标
     * @param clickId   点击ID
     */
    public void recptGetShowOrClickUrl(List<String> cmpUrl, int upX, int upY,
                                       int downX, int downY, String clickId, Callback notice) {
        // int-coordinate GET report: null callback becomes a no-op, the user agent is filled when
        // empty, then each URL is filled and sent.
        if (null == notice) {
            notice = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                }
            };
        }

        if (TextUtils.isEmpty(userAgent)) {
            WebView webView = new WebView(activity);
            WebSettings webSettings = webView.getSettings();
            userAgent = webSettings.getUserAgentString();
        }
        // A null URL list returns here, after the user agent may already have been filled.
        if (null == cmpUrl) return;
        for (int i = 0; i < cmpUrl.size(); i++) {
            String retCmpUrl = cmpUrl.get(i);
            retCmpUrl = retCmpUrl.replaceAll("__AUP_X__", String.valueOf(upX))
                    .replaceAll("__AUP_Y__", String.valueOf(upY))
                    .replaceAll("__ADOWN_X__", String.valueOf(downX))
                    .replaceAll("__ADOWN_Y__", String.valueOf(downY))
                    .replaceAll("__UP_X__", String.valueOf(upX))
                    .replaceAll("__UP_Y__", String.valueOf(upY))
                    .replaceAll("__DOWN_X__", String.valueOf(downX))
                    .replaceAll("__DOWN_Y__", String.valueOf(downY))
                    .replaceAll("__TIME_START__", "" + new Date().getTime())
                    .replaceAll("__TIME_END__", "" + new Date().getTime());
            if (!TextUtils.isEmpty(clickId))
                retCmpUrl = retCmpUrl.replaceAll("__CLICK_ID__", clickId);
            Log.i("okhttp上报-get-", retCmpUrl);
            if (!retCmpUrl.startsWith("http")) {
                continue;
            }
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(retCmpUrl)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)
                    .get()
                    .build();
            client.newCall(request).enqueue(notice);

        }
    }

    /**
     * 上报展示和点击url(float型坐标)
     */
    public void recptGetShowOrClickUrl(List<String> cmpUrl, float upX, float upY,
                                       float downX, float downY, String clickId, Callback notice) {
        // Float overload: String.valueOf(float) writes e.g. 120.5 as "120.5" and whole values with
        // ".0", so 120f becomes "120.0" in the URL.
        if (null == notice) {
            notice = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                }
            };
        }

        if (TextUtils.isEmpty(userAgent)) {
            WebView webView = new WebView(activity);
            WebSettings webSettings = webView.getSettings();
            userAgent = webSettings.getUserAgentString();
        }
        // Same null-list return and "http" filter as the int version.
        if (null == cmpUrl) return;
        for (int i = 0; i < cmpUrl.size(); i++) {
            String retCmpUrl = cmpUrl.get(i);
            retCmpUrl = retCmpUrl.replaceAll("__AUP_X__", String.valueOf(upX))
                    .replaceAll("__AUP_Y__", String.valueOf(upY))
                    .replaceAll("__ADOWN_X__", String.valueOf(downX))
                    .replaceAll("__ADOWN_Y__", String.valueOf(downY))
                    .replaceAll("__UP_X__", String.valueOf(upX))
                    .replaceAll("__UP_Y__", String.valueOf(upY))
                    .replaceAll("__DOWN_X__", String.valueOf(downX))
                    .replaceAll("__DOWN_Y__", String.valueOf(downY))
                    .replaceAll("__TIME_START__", "" + new Date().getTime())
                    .replaceAll("__TIME_END__", "" + new Date().getTime());
            if (!TextUtils.isEmpty(clickId))
                retCmpUrl = retCmpUrl.replaceAll("__CLICK_ID__", clickId);
            Log.i("okhttp上报-get-", retCmpUrl);
            if (!retCmpUrl.startsWith("http")) {
                continue;
            }
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(retCmpUrl)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)
                    .get()
                    .build();
            client.newCall(request).enqueue(notice);

        }
    }

    /**
     * 上报展示和点击url
     *
     * @param cmpUrl      上报URL
     * @param upX         点击时x坐标
     * @param upY         点击时Y坐标
     * @param downX       按下时x坐标
     * @param downY       按下时y坐标
     * @param clickId     点击ID
     * @param macContent  post上报内容
     */
    public void recptPostShowOrClickUrl(List<String> cmpUrl, int upX, int upY,
                                        int downX, int downY, String clickId, Callback notice, String macContent) {
        // POST report: each URL receives the body filled from macContent; an empty body or a null
        // URL list sends nothing.
        if (null == notice) {
            notice = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                }
            };
        }

        if (TextUtils.isEmpty(userAgent)) {
            WebView webView = new WebView(activity);
            WebSettings webSettings = webView.getSettings();
            userAgent = webSettings.getUserAgentString();
        }
        if (TextUtils.isEmpty(macContent)) return;
        if (null == cmpUrl) return;
        // URLs are not filtered by prefix here, unlike the GET reports.
        for (int i = 0; i < cmpUrl.size(); i++) {
            String retCmpUrl = cmpUrl.get(i);
            // The filled body overwrites macContent, so later passes find no tokens left: every
            // URL gets the body with the timestamps from the first pass.
            macContent = macContent.replaceAll("__AUP_X__", String.valueOf(upX))
                    .replaceAll("__AUP_Y__", String.valueOf(upY))
                    .replaceAll("__ADOWN_X__", String.valueOf(downX))
                    .replaceAll("__ADOWN_Y__", String.valueOf(downY))
                    .replaceAll("__UP_X__", String.valueOf(upX))
                    .replaceAll("__UP_Y__", String.valueOf(upY))
                    .replaceAll("__DOWN_X__", String.valueOf(downX))
                    .replaceAll("__DOWN_Y__", String.valueOf(downY))
                    .replaceAll("__TIME_START__", "" + new Date().getTime())
                    .replaceAll("__TIME_END__", "" + new Date().getTime());
            if (!TextUtils.isEmpty(clickId))
                macContent = macContent.replaceAll("__CLICK_ID__", clickId);
            Log.i("okhttp上报-post-", retCmpUrl + "\n" + macContent);

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(retCmpUrl)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)
                    .post(RequestBody.create(null, macContent))
                    .build();
            client.newCall(request).enqueue(notice);

        }
    }

    /**
     * 上报展示和点击url(float型坐标)
     */
    public void recptPostShowOrClickUrl(List<String> cmpUrl, float upX, float upY,
                                        float downX, float downY, String clickId, Callback notice, String macContent) {
        // Float-coordinate POST report; besides the float text format it behaves like the int
        // version, including the one-time filling of the body.
        if (null == notice) {
            notice = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                }
            };
        }

        if (TextUtils.isEmpty(userAgent)) {
            WebView webView = new WebView(activity);
            WebSettings webSettings = webView.getSettings();
            userAgent = webSettings.getUserAgentString();
        }
        if (TextUtils.isEmpty(macContent)) return;
        if (null == cmpUrl) return;
        for (int i = 0; i < cmpUrl.size(); i++) {
            String retCmpUrl = cmpUrl.get(i);
            // As in the int version, the body is filled on the first pass and reused unchanged for
            // the remaining URLs.
            macContent = macContent.replaceAll("__AUP_X__", String.valueOf(upX))
                    .replaceAll("__AUP_Y__", String.valueOf(upY))
                    .replaceAll("__ADOWN_X__", String.valueOf(downX))
                    .replaceAll("__ADOWN_Y__", String.valueOf(downY))
                    .replaceAll("__UP_X__", String.valueOf(upX))
                    .replaceAll("__UP_Y__", String.valueOf(upY))
                    .replaceAll("__DOWN_X__", String.valueOf(downX))
                    .replaceAll("__DOWN_Y__", String.valueOf(downY))
                    .replaceAll("__TIME_START__", "" + new Date().getTime())
                    .replaceAll("__TIME_END__", "" + new Date().getTime());
            if (!TextUtils.isEmpty(clickId))
                macContent = macContent.replaceAll("__CLICK_ID__", clickId);
            Log.i("okhttp上报-post-", retCmpUrl + "\n" + macContent);

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(retCmpUrl)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)
                    .post(RequestBody.create(null, macContent))
                    .build();
            client.newCall(request).enqueue(notice);

        }
    }

    /**
     * 以GET方式上报指定类型的跟踪URL
     *
     * @param urls 上报URL
     */
    public void recptGetType(int type, List<String> urls, String clickId, Callback notice) {
        // Logs the track type, then picks the int or float coordinate fields by
        // reportCoordinatesInteger; values never set are passed as -999.
        Log.i("okhttp上报", "------------------" + type + "--------------------");
        if (reportCoordinatesInteger)
            recptGetShowOrClickUrl(urls, upX, upY, downX, downY, clickId, notice);
        else
            recptGetShowOrClickUrl(urls, upXFloat, upYFloat, downXFloat, downYFloat, clickId, notice);
    }


    /**
     * 以POST方式上报指定类型的跟踪URL
     *
     * @param urls 上报URL
     */
    public void recptPostType(int type, List<String> urls, String macContent, String clickId, Callback notice) {
        // An empty body ends the call before the report and before the log line.
        if (TextUtils.isEmpty(macContent)) return;
        if (reportCoordinatesInteger)
            recptPostShowOrClickUrl(urls, upX, upY, downX, downY, clickId, notice, macContent);
        else
            recptPostShowOrClickUrl(urls, upXFloat, upYFloat, downXFloat, downYFloat, clickId, notice, macContent);
        Log.i("okhttp上报", "------------------" + type + "--------------------");
    }

    /**
     * 请求banner广告
     */
    public void requestBannerAd(String ip, AdPresenter adPresenter) {
        // Banner request: same app and device sections as the splash one without "pixel", with
        // adType "1", position "2", height "90" and the width taken from SplashAd.
        AdSplashData adSplashData = new SplashAd();
        JsonObject appInfoParam = new JsonObject();
        appInfoParam.addProperty("appId", AdManager.apiBannerId);
        appInfoParam.addProperty("appName", adSplashData.getAppName(activity));
        appInfoParam.addProperty("packageName", adSplashData.getPackgeName(activity));
        appInfoParam.addProperty("version", adSplashData.getVersion());
        Location gpsInfo = Utils.location(activity);
        if (gpsInfo != null) {
            appInfoParam.addProperty("latitude", gpsInfo.getLatitude());
            appInfoParam.addProperty("longitude", gpsInfo.getLongitude());
        }
        appInfoParam.addProperty("storeUrl", adSplashData.getStoreUrl());

        JsonObject deviceInfoParam = new JsonObject();
        deviceInfoParam.addProperty("deviceId", adSplashData.getDeviceId(activity));
        deviceInfoParam.addProperty("imei", adSplashData.getImei(activity));
        deviceInfoParam.addProperty("imsi", MacUtil.getIMSI(activity));
        deviceInfoParam.addProperty("deviceType", adSplashData.getDeviceType());
        deviceInfoParam.addProperty("os", adSplashData.getOs());
        deviceInfoParam.addProperty("osVersion", adSplashData.getOsVersion());
        deviceInfoParam.addProperty("vendor", adSplashData.getVendor());
        deviceInfoParam.addProperty("model", adSplashData.getModel());
        deviceInfoParam.addProperty("language", adSplashData.getLanguage());
        deviceInfoParam.addProperty("connType", adSplashData.getConnType(activity));
        deviceInfoParam.addProperty("screenWidth", adSplashData.getScreenWidth(activity));
        deviceInfoParam.addProperty("screenHeight", adSplashData.getScreenHeight(activity));
        deviceInfoParam.addProperty("mac", MacUtil.getMacAddress(activity));
        deviceInfoParam.addProperty("operatorType", MacUtil.getOperator(activity));
        deviceInfoParam.addProperty("dpi", Utils.getDpi(activity));

        JsonObject adSlotInfoParam = new JsonObject();
        adSlotInfoParam.addProperty("adType", "1");
        adSlotInfoParam.addProperty("position", "2");//banner广告默认为2
        adSlotInfoParam.addProperty("width", adSplashData.getWidth());
        adSlotInfoParam.addProperty("height", "90");

        JsonObject requestAd = new JsonObject();
        userAgent = new WebView(activity).getSettings().getUserAgentString();
        requestAd.addProperty("userAgent", userAgent);
        requestAd.addProperty("requestId", adSplashData.getRequestId());
        requestAd.addProperty("apiVersion", adSplashData.getApiVersion());
        requestAd.addProperty("ip", ip);
        requestAd.addProperty("channelId", AdManager.channelId);
        requestAd.add("appInfoParam", appInfoParam);
        requestAd.add("deviceInfoParam", deviceInfoParam);
        requestAd.add("adSlotInfoParam", adSlotInfoParam);
        // As for splash, the request is built and then dropped when there is no presenter.
        if (null == adPresenter) {
            return;
        }
        adPresenter.requestAd(requestAd);
        Log.v("请求数据", requestAd.toString());
    }


    /**
     * 请求信息流广告
     */
    public void requestInforAd(String ip, AdPresenter adPresenter) {
        // Feed request: adType "2", position "3", and a slot sized from the screen width.
        AdSplashData adSplashData = new SplashAd();
        JsonObject appInfoParam = new JsonObject();
        appInfoParam.addProperty("appId", AdManager.apiInforId);
        appInfoParam.addProperty("appName", adSplashData.getAppName(activity));
        appInfoParam.addProperty("packageName", adSplashData.getPackgeName(activity));
        appInfoParam.addProperty("version", adSplashData.getVersion());
        Location gpsInfo = Utils.location(activity);
        if (gpsInfo != null) {
            appInfoParam.addProperty("latitude", gpsInfo.getLatitude());
            appInfoParam.addProperty("longitude", gpsInfo.getLongitude());
        }
        appInfoParam.addProperty("storeUrl", adSplashData.getStoreUrl());

        JsonObject deviceInfoParam = new JsonObject();
        deviceInfoParam.addProperty("deviceId", adSplashData.getDeviceId(activity));
        deviceInfoParam.addProperty("imei", adSplashData.getImei(activity));
        deviceInfoParam.addProperty("imsi", MacUtil.getIMSI(activity));
        deviceInfoParam.addProperty("deviceType", adSplashData.getDeviceType());
        deviceInfoParam.addProperty("os", adSplashData.getOs());
        deviceInfoParam.addProperty("osVersion", adSplashData.getOsVersion());
        deviceInfoParam.addProperty("vendor", adSplashData.getVendor());
        deviceInfoParam.addProperty("model", adSplashData.getModel());
        deviceInfoParam.addProperty("language", adSplashData.getLanguage());
        deviceInfoParam.addProperty("connType", adSplashData.getConnType(activity));
        deviceInfoParam.addProperty("screenWidth", adSplashData.getScreenWidth(activity));
        deviceInfoParam.addProperty("screenHeight", adSplashData.getScreenHeight(activity));
        deviceInfoParam.addProperty("mac", MacUtil.getMacAddress(activity));
        deviceInfoParam.addProperty("operatorType", MacUtil.getOperator(activity));
        deviceInfoParam.addProperty("dpi", Utils.getDpi(activity));

        JsonObject adSlotInfoParam = new JsonObject();
        adSlotInfoParam.addProperty("adType", "2");//信息流广告adType=2
        adSlotInfoParam.addProperty("position", "3");//信息流广告position=3
        // Width is the screen width minus 20 dp in pixels; at 1080 px and density 3 that is 1080 −
        // 60 = 1020.
        adSlotInfoParam.addProperty("width", new ScreenUtil(activity).getScreenSize("width") - DensityUtil.dp2px(activity, 20.0F));
        // Height is half that width, using integer division: 1020 gives 510, and an odd 1021 would
        // give 510.
        int adHight = (new ScreenUtil(activity).getScreenSize("width") - DensityUtil.dp2px(activity, 20.0F)) / 2;
        adSlotInfoParam.addProperty("height", adHight);

        JsonObject requestAd = new JsonObject();
        userAgent = new WebView(activity).getSettings().getUserAgentString();
        requestAd.addProperty("userAgent", userAgent);
        requestAd.addProperty("requestId", adSplashData.getRequestId());
        requestAd.addProperty("apiVersion", adSplashData.getApiVersion());
        requestAd.addProperty("ip", ip);
        requestAd.addProperty("channelId", AdManager.channelId);
        requestAd.add("appInfoParam", appInfoParam);
        requestAd.add("deviceInfoParam", deviceInfoParam);
        requestAd.add("adSlotInfoParam", adSlotInfoParam);
        if (null == adPresenter) {
            return;
        }
        adPresenter.requestAd(requestAd);
        Log.v("请求数据", requestAd.toString());
    }

    /**
     * 请求激励视频广告
     */
    public void requestRewardVideoAd(String ip, AdPresenter adPresenter) {
        // Reward-video request: it sends AdManager.apiInforId as appId, the same id as the feed
        // request, with adType "6", position "3" and the full screen size as the slot.
        AdSplashData adSplashData = new SplashAd();
        JsonObject appInfoParam = new JsonObject();
        appInfoParam.addProperty("appId", AdManager.apiInforId);
        appInfoParam.addProperty("appName", adSplashData.getAppName(activity));
        appInfoParam.addProperty("packageName", adSplashData.getPackgeName(activity));
        appInfoParam.addProperty("version", adSplashData.getVersion());
        Location gpsInfo = Utils.location(activity);
        if (gpsInfo != null) {
            appInfoParam.addProperty("latitude", gpsInfo.getLatitude());
            appInfoParam.addProperty("longitude", gpsInfo.getLongitude());
        }
        appInfoParam.addProperty("storeUrl", adSplashData.getStoreUrl());

        JsonObject deviceInfoParam = new JsonObject();
        deviceInfoParam.addProperty("deviceId", adSplashData.getDeviceId(activity));
        deviceInfoParam.addProperty("imei", adSplashData.getImei(activity));
        deviceInfoParam.addProperty("imsi", MacUtil.getIMSI(activity));
        deviceInfoParam.addProperty("deviceType", adSplashData.getDeviceType());
        deviceInfoParam.addProperty("os", adSplashData.getOs());
        deviceInfoParam.addProperty("osVersion", adSplashData.getOsVersion());
        deviceInfoParam.addProperty("vendor", adSplashData.getVendor());
        deviceInfoParam.addProperty("model", adSplashData.getModel());
        deviceInfoParam.addProperty("language", adSplashData.getLanguage());
        deviceInfoParam.addProperty("connType", adSplashData.getConnType(activity));
        deviceInfoParam.addProperty("screenWidth", adSplashData.getScreenWidth(activity));
        deviceInfoParam.addProperty("screenHeight", adSplashData.getScreenHeight(activity));
        deviceInfoParam.addProperty("mac", MacUtil.getMacAddress(activity));
        deviceInfoParam.addProperty("operatorType", MacUtil.getOperator(activity));
        deviceInfoParam.addProperty("dpi", Utils.getDpi(activity));

        JsonObject adSlotInfoParam = new JsonObject();
        adSlotInfoParam.addProperty("adType", "6");
        adSlotInfoParam.addProperty("position", "3");
        // The slot size is the full device screen size reported by SplashAd, the same values as
        // screenWidth and screenHeight above.
        adSlotInfoParam.addProperty("width", adSplashData.getScreenWidth(activity));
        adSlotInfoParam.addProperty("height", adSplashData.getScreenHeight(activity));

        JsonObject requestAd = new JsonObject();
        userAgent = new WebView(activity).getSettings().getUserAgentString();
        requestAd.addProperty("userAgent", userAgent);
        requestAd.addProperty("requestId", adSplashData.getRequestId());
        requestAd.addProperty("apiVersion", adSplashData.getApiVersion());
        requestAd.addProperty("ip", ip);
        requestAd.addProperty("channelId", AdManager.channelId);
        requestAd.add("appInfoParam", appInfoParam);
        requestAd.add("deviceInfoParam", deviceInfoParam);
        requestAd.add("adSlotInfoParam", adSlotInfoParam);
        if (null == adPresenter) {
            return;
        }
        adPresenter.requestAd(requestAd);
        Log.v("请求数据", requestAd.toString());
    }

    /**
     * 判断应用是否已安装，安装则启动
     *
     * @param packageName 应用包名
     */
    public void startApp(String packageName) {
        // The launch intent is null when the package is missing or has no launcher activity, and
        // then nothing happens.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // Adds the extra "type"="110" to the launch, and NEW_TASK puts the launched app in its
            // own task.
            intent.putExtra("type", "110");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * 是否使用int型的点击数据位置上报
     */
    public void setReportCoordinatesInterger(boolean reportCoordinatesInterger) {
        // true makes the next tracking reports use the int coordinates, false the float ones.
        this.reportCoordinatesInteger = reportCoordinatesInterger;
    }

    /**
     * 设置点击数据的位置(int型)
     */
    public void setDownUpXY(int downX, int downY, int upX, int upY) {
        // These values are read by the next recptGetType or recptPostType call, so call this after
        // a touch and before reporting the click tracks.
        this.downX = downX;
        this.downY = downY;
        this.upX = upX;
        this.upY = upY;

    }

    /**
     * 设置点击数据的位置(float型)
     */
    public void setDownUpXY(float downX, float downY, float upX, float upY) {
        // Used only while reportCoordinatesInteger is false.
        this.downXFloat = downX;
        this.downYFloat = downY;
        this.upXFloat = upX;
        this.upYFloat = upY;
    }

    //播放 url 上报
    public void requestType(int type, List<AdSlotBean.DataBean.AdsBean.TrackBean> trackBeans, String clickId, Callback notice, VideoView videoView) {
        // Video overload: the first track of the matching type is always sent as GET through
        // reportUrl, whatever its method, with playback tokens in place of coordinates.
        for (AdSlotBean.DataBean.AdsBean.TrackBean track : trackBeans) {
            if (track.getType() == type) {
                reportUrl(track.getUrls(), notice, clickId, videoView);
                return;
            }
        }
    }

    /**
     * Fills the video playback tokens and the click ID, then sends a GET per URL; a null or empty
     * list sends nothing, after the user agent may have been filled.
     */
    public void reportUrl(List<String> url, Callback callback, String clickId, VideoView videoView) {
        if (null == callback) {
            callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                }
            };
        }
        if (TextUtils.isEmpty(userAgent)) {
            WebView webView = new WebView(activity);
            WebSettings webSettings = webView.getSettings();
            userAgent = webSettings.getUserAgentString();
        }

        if (null == url || url.size() == 0) {
            return;
        }
        for (int i = 0; i < url.size(); i++) {
            String retCmpUrl = url.get(i);
            // getDuration is in milliseconds: 15500 ms gives "__VIDEO_TIME__"=15 seconds by
            // integer division, while "__VIDEO__END__TIME__" gets 15500. Before the video is
            // prepared VideoView reports -1, giving "0" and "-1". The other video tokens get fixed
            // values.
            retCmpUrl = retCmpUrl.replaceAll("__VIDEO_TIME__", videoView.getDuration() / 1000 + "")
                    .replaceAll("__PLAY_FIRST_FRAME__", 1 + "")
                    .replaceAll("__PLAY_LAST_FRAME__", 1 + "")
                    .replaceAll("__VIDEO__SCENE__", 2 + "")
                    .replaceAll("__VIDEO__TYPE__", 1 + "")
                    .replaceAll("__VIDEO__BEAVIOR__", 1 + "")
                    .replaceAll("__VIDEO__STATUS__", 0 + "")
                    .replaceAll("__TIME_START__", "" + new Date().getTime())
                    .replaceAll("__VIDEO__START__TIME__", 0 + "")
                    .replaceAll("__TIME_END__", "" + new Date().getTime())
                    .replaceAll("__VIDEO__END__TIME__", videoView.getDuration() + "");
            if (!TextUtils.isEmpty(clickId))
                retCmpUrl = retCmpUrl.replaceAll("__CLICK_ID__", clickId);
            // Unlike the other GET reports there is no "http" prefix check, so a URL OkHttp cannot
            // parse throws when the request is built.
            Log.i("okhttp上报-click-", retCmpUrl);

            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(retCmpUrl)
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)
                    .get()
                    .build();
            // Each call is sent asynchronously, and the same callback receives every result.
            client.newCall(request).enqueue(callback);
        }
    }
}
