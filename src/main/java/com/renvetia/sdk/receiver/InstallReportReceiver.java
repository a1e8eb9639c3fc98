/*
 * On a package-added broadcast, sends the tracking URLs stored in preferences for one ad format.
 * The subclass passes a prefix, and the stored keys are prefix + "installedSize" / "startSize" for
 * a count and prefix + "installed" / "start" + index for each URL. Every URL is read, removed,
 * filled in and sent asynchronously; the count key is removed after the loop. The shared
 * OkHttpClient serves every receiver instance.
 */
package com.renvetia.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.cyberia.test.utils.SharepreferenceUtils;

import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * When an app gets installed, reports the "installed" and "activated" URLs that
 * AdUtils.saveTrackUrls stored under this receiver's prefix, once: the stored URLs are then
 * removed. Each is a GET with the stored "userAgent".
 */
public abstract class InstallReportReceiver extends BroadcastReceiver {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String prefix;

    protected InstallReportReceiver(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only installs are reported; any other action this receiver gets is ignored.
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            return;
        }
        // Both groups are sent on the same install: the installed URLs first, then the start URLs.
        report(context, "installedSize", "installed");
        report(context, "startSize", "start");
    }

    /**
     * With prefix "banner_" and a stored "banner_installedSize" of "2", this sends
     * banner_installed0 and banner_installed1. No stored count means nothing was saved for this
     * format, so nothing is sent; a count that is not a number makes parseInt throw.
     */
    private void report(Context context, String sizeKey, String urlKey) {
        String size = SharepreferenceUtils.getInfo(prefix + sizeKey, context);
        if (TextUtils.isEmpty(size)) {
            return;
        }
        String userAgent = SharepreferenceUtils.getInfo("userAgent", context);
        String clickId = SharepreferenceUtils.getInfo("clickId", context);
        int count = Integer.parseInt(size);
        for (int i = 0; i < count; i++) {
            String url = SharepreferenceUtils.getInfo(prefix + urlKey + i, context);
            // The key is removed before the request is sent, so a URL is never sent twice, even if
            // the request then fails.
            SharepreferenceUtils.removeKey(prefix + urlKey + i, context);
            // Both time placeholders get the current time in milliseconds.
            url = url.replaceAll("__TIME_START__", "" + new Date().getTime())
                    .replaceAll("__TIME_END__", "" + new Date().getTime());
            // Without a stored click id the placeholder stays in the URL as it is.
            if (!TextUtils.isEmpty(clickId))
                url = url.replaceAll("__CLICK_ID__", clickId);
            // A value that is not an http or https URL is skipped, though its key is already gone.
            if (!url.startsWith("http")) {
                continue;
            }
            Log.i("okhttp上报-" + prefix + urlKey, url);
            Request.Builder builder = new Request.Builder().url(url).get();
            if (!TextUtils.isEmpty(userAgent)) {
                builder.header("User-Agent", userAgent);
            }
            // enqueue sends on OkHttp's own threads, so onReceive returns at once; closing the
            // response releases its connection.
            CLIENT.newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("okhttp上报", "failed: " + call.request().url(), e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        }
        // The count goes last, so a later install finds no count and reports nothing again.
        SharepreferenceUtils.removeKey(prefix + sizeKey, context);
    }
}
