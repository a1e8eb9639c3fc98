package com.cyberia.test;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyberia.test.ui.activity.WebActivity;
import com.renvetia.sdk.ad_api.BannerApiAd;
import com.renvetia.sdk.ad_api.NativeApiAd;
import com.renvetia.sdk.ad_api.RewardVideoApiAd;
import com.renvetia.sdk.ad_api.SplashApiAd;
import com.renvetia.sdk.bean.NativeBean;
import com.renvetia.sdk.listener.BannerListener;
import com.renvetia.sdk.listener.NativeListener;
import com.renvetia.sdk.listener.RewardVideoListener;
import com.renvetia.sdk.listener.SplashListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's ad formats hosted in a plain activity, as an app using the SDK shows them. */
public class AdFormatsTest extends AppTestBase {
    private FragmentActivity host;
    private FrameLayout container;
    private final Events events = new Events();

    @Before
    public void setUpHost() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        container = new FrameLayout(host);
        host.setContentView(container);
    }

    @Test
    public void splashShowsReportsOpensOnClickAndCountsDown() throws Exception {
        new SplashApiAd(host, container, events).start();
        waitUntil(() -> events.has("exposured") && server.trackHits("1") == 1);
        assertEquals(Arrays.asList("show", "exposured"), events.list);
        assertTrue(container.getChildAt(0) instanceof ImageView);

        container.performClick();
        assertLanding("splash");
        waitUntil(() -> server.trackHits("2") == 1);

        waitUntil(() -> events.has("dismissed"));
        assertEquals(Arrays.asList("show", "exposured", "clicked", "tick4", "tick3", "tick2", "tick1", "dismissed"),
                events.list);
    }

    @Test
    public void bannerLoadsReportsAndOpensOnClick() throws Exception {
        new BannerApiAd(host, events).start();
        waitUntil(() -> events.banner != null && server.trackHits("1") == 1);
        container.addView(events.banner);

        events.banner.performClick();
        assertLanding("banner");
        waitUntil(() -> server.trackHits("2") == 1);
        assertEquals(Arrays.asList("bannerLoad"), events.list);
    }

    @Test
    public void nativeDeliversOneAdThatReportsAndOpensOnClick() throws Exception {
        new NativeApiAd(host, events).start();
        waitUntil(() -> events.natives != null && server.trackHits("1") == 1);
        assertEquals(1, events.natives.size());
        NativeBean ad = events.natives.get(0);
        assertEquals("信息流广告：新手礼包免费领", ad.getTitle());
        assertEquals("注册即送新手礼包", ad.getDesc());
        container.addView(ad.getView());
        assertTrue(texts(container).contains(ad.getTitle()));

        ad.getView().performClick();
        assertLanding("feed");
        waitUntil(() -> server.trackHits("2") == 1);
    }

    @Test
    public void rewardVideoPlaysToItsEndAndReportsCompletion() throws Exception {
        RewardVideoApiAd ad = new RewardVideoApiAd(host, container, events);
        ad.start();
        waitUntil(() -> events.has("load") && server.trackHits("1") == 1);
        assertEquals(ad.videoView, container.getChildAt(0));
        ShadowVideoView video = shadowOf(ad.videoView);
        assertEquals(server.ad("6").getAsJsonObject("video").get("videoUrl").getAsString(), video.getVideoURIString());

        video.setDuration(15000);
        MediaPlayer player = new MediaPlayer();
        video.getOnPreparedListener().onPrepared(player);
        waitUntil(() -> server.trackHits("31") == 1);
        assertEquals(0, server.trackHits("35"));

        video.getOnCompletionListener().onCompletion(player);
        waitUntil(() -> server.trackHits("35") == 1 && server.trackHits("36") == 1);
        assertEquals(Arrays.asList("load", "complete"), events.list);
        // The end card replaces the video.
        assertTrue(container.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void errorCodeAndNoAnswerReachEachFormatsErrorCallback() throws Exception {
        server.setAdCode(5001);
        startAll();
        waitUntil(() -> events.list.size() == 4);
        assertEquals(Arrays.asList("noAD:暂无广告", "bannerError:暂无广告", "adError:5001:暂无广告", "error:暂无广告"),
                events.sorted());

        events.list.clear();
        server.setAdCode(0);
        server.setAdAnswers(false);
        startAll();
        waitUntil(() -> events.list.size() == 4);
        List<String> failed = events.sorted();
        assertEquals("timeout", failed.get(0));
        assertTrue(failed.get(1), failed.get(1).startsWith("bannerError:"));
        assertTrue(failed.get(2), failed.get(2).startsWith("adError:6000:"));
        assertEquals("error:网络异常", failed.get(3));
        assertEquals(0, server.trackHits("1"));
        assertEquals(0, container.getChildCount());
    }

    private void startAll() {
        new SplashApiAd(host, container, events).start();
        new BannerApiAd(host, events).start();
        new NativeApiAd(host, events).start();
        new RewardVideoApiAd(host, container, events).start();
    }

    private void assertLanding(String name) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.url() + "landing/" + name + ".html", next.getStringExtra("url"));
    }

    /** Records what the SDK tells the app, in order. */
    private static class Events implements SplashListener, BannerListener, NativeListener, RewardVideoListener {
        final List<String> list = new CopyOnWriteArrayList<>();
        View banner;
        List<NativeBean> natives;

        boolean has(String event) {
            return list.contains(event);
        }

        /** Splash, banner, native, reward video: the formats' error events in that order. */
        List<String> sorted() {
            List<String> out = new CopyOnWriteArrayList<>();
            for (String prefix : Arrays.asList("noAD:|timeout", "bannerError:", "adError:", "error:")) {
                for (String e : list) {
                    if (e.matches("(" + prefix + ").*")) {
                        out.add(e);
                    }
                }
            }
            return out;
        }

        @Override
        public void onNoAD(String msg) {
            list.add("noAD:" + msg);
        }

        @Override
        public void onADShow() {
            list.add("show");
        }

        @Override
        public void onADExposured() {
            list.add("exposured");
        }

        @Override
        public void onADClicked() {
            list.add("clicked");
        }

        @Override
        public void onADTick(int seconds) {
            list.add("tick" + seconds);
        }

        @Override
        public void onADDismissed() {
            list.add("dismissed");
        }

        @Override
        public void onTimeout() {
            list.add("timeout");
        }

        @Override
        public void onBannerLoad(View view) {
            banner = view;
            list.add("bannerLoad");
        }

        @Override
        public void onBannerError(String msg) {
            list.add("bannerError:" + msg);
        }

        @Override
        public void onAdContent(List<NativeBean> ads) {
            natives = ads;
        }

        @Override
        public void onAdError(int code, String msg) {
            list.add("adError:" + code + ":" + msg);
        }

        @Override
        public void onLoad() {
            list.add("load");
        }

        @Override
        public void onComplete() {
            list.add("complete");
        }

        @Override
        public void onError(String msg) {
            list.add("error:" + msg);
        }
    }
}
