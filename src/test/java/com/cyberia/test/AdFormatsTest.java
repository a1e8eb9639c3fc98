/*
 * Runs each ad format of the SDK against the test server in a freshly set-up activity, as an app
 * would host it. Each test starts an ad, waits with waitUntil for listener events and for the
 * server's tracking hits, then checks what reached the container, the log of hits and the next
 * activity started. Events turns every callback into a string in order, so whole sequences can be
 * compared. Tests edit the server's ad answers through server.ad before starting an ad to cover
 * missing images, absolute coordinates and other click types; Robolectric shadows drive the video
 * player and report registered receivers.
 */
package com.cyberia.test;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyberia.test.ui.activity.WebActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renvetia.sdk.ad_api.BannerApiAd;
import com.renvetia.sdk.ad_api.NativeApiAd;
import com.renvetia.sdk.ad_api.RewardVideoApiAd;
import com.renvetia.sdk.ad_api.SplashApiAd;
import com.renvetia.sdk.bean.NativeBean;
import com.renvetia.sdk.listener.BannerListener;
import com.renvetia.sdk.listener.NativeListener;
import com.renvetia.sdk.listener.RewardVideoListener;
import com.renvetia.sdk.listener.SplashListener;
import com.renvetia.sdk.util.AdUtils;
import com.renvetia.sdk.view.VolumeChangeObserver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's ad formats hosted in a plain activity, as an app using the SDK shows them. */
public class AdFormatsTest extends AppTestBase {
    private FragmentActivity host;
    private FrameLayout container;
    /**
     * JUnit makes a new test instance per test, so each test starts with an empty recorder.
     */
    private final Events events = new Events();

    @Before
    public void setUpHost() {
        // setup() runs create, start and resume, so the SDK meets a resumed activity.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        container = new FrameLayout(host);
        host.setContentView(container);
    }

    @Test
    public void splashShowsReportsOpensOnClickAndCountsDown() throws Exception {
        // The wait needs the exposure event and exactly one type "1" hit together; before any
        // click only two events exist.
        new SplashApiAd(host, container, events).start();
        waitUntil(() -> events.has("exposured") && server.trackHits("1") == 1);
        assertEquals(Arrays.asList("show", "exposured"), events.list);
        assertTrue(container.getChildAt(0) instanceof ImageView);

        // The click goes to the container that holds the ad image.
        container.performClick();
        assertLanding("splash");
        waitUntil(() -> server.trackHits("2") == 1);

        // The full list shows the click before the first tick and the countdown from 4 down to 1
        // before dismissal.
        waitUntil(() -> events.has("dismissed"));
        assertEquals(Arrays.asList("show", "exposured", "clicked", "tick4", "tick3", "tick2", "tick1", "dismissed"),
                events.list);
    }

    @Test
    public void bannerLoadsReportsAndOpensOnClick() throws Exception {
        new BannerApiAd(host, events).start();
        waitUntil(() -> events.banner != null && server.trackHits("1") == 1);
        // The SDK only hands the view over; the test adds it to a layout itself, as an app would.
        container.addView(events.banner);

        events.banner.performClick();
        assertLanding("banner");
        waitUntil(() -> server.trackHits("2") == 1);
        // A click on the banner adds no listener event, so the list still holds only the load.
        assertEquals(Arrays.asList("bannerLoad"), events.list);
    }

    @Test
    public void nativeDeliversOneAdThatReportsAndOpensOnClick() throws Exception {
        new NativeApiAd(host, events).start();
        // onAdContent records no string in the list, so the test waits on natives itself.
        waitUntil(() -> events.natives != null && server.trackHits("1") == 1);
        assertEquals(1, events.natives.size());
        NativeBean ad = events.natives.get(0);
        assertEquals("信息流广告：新手礼包免费领", ad.getTitle());
        assertEquals("注册即送新手礼包", ad.getDesc());
        container.addView(ad.getView());
        // The title must be drawn somewhere inside the ad's view, not just returned in the bean.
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
        // The video plays the URL from the "video" object of ad "6" in the server's answer.
        assertEquals(server.ad("6").getAsJsonObject("video").get("videoUrl").getAsString(), video.getVideoURIString());

        // The duration is set before preparing so progress can be measured against 15000 ms.
        video.setDuration(15000);
        MediaPlayer player = new MediaPlayer();
        video.getOnPreparedListener().onPrepared(player);
        // Preparing gives one type "31" hit, while type "35" must not appear before the end.
        waitUntil(() -> server.trackHits("31") == 1);
        assertEquals(0, server.trackHits("35"));

        // Completion brings the type "35" and "36" hits and the complete event.
        video.getOnCompletionListener().onCompletion(player);
        waitUntil(() -> server.trackHits("35") == 1 && server.trackHits("36") == 1);
        assertEquals(Arrays.asList("load", "complete"), events.list);
        // The end card replaces the video.
        assertTrue(container.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void errorCodeAndNoAnswerReachEachFormatsErrorCallback() throws Exception {
        // With error code 5001 in the answer every format reports its error; only the native
        // listener also gets the code.
        server.setAdCode(5001);
        startAll();
        waitUntil(() -> events.list.size() == 4);
        // sorted() groups the four errors by format, so the order they arrived in does not matter.
        assertEquals(Arrays.asList("noAD:暂无广告", "bannerError:暂无广告", "adError:5001:暂无广告", "error:暂无广告"),
                events.sorted());

        // Without clearing, the wait for four events below would pass at once on the first round's
        // events.
        events.list.clear();
        server.setAdCode(0);
        // With no answer at all, splash gets onTimeout, native gets code 6000, and no exposure hit
        // is sent nor anything added to the container.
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

    @Test
    public void bannerLoadedAgainOpensTheNewAdsPage() throws Exception {
        // The first ad is of type 4: its click URL answers the page landing/first.html.
        JsonObject ad = server.ad("1");
        // The first load gets a type-4 answer whose click URL points at the server's click
        // endpoint.
        ad.addProperty("interactionType", 4);
        ad.addProperty("clickAdUrl", server.url() + "ad/click?ad=first");
        BannerApiAd banner = new BannerApiAd(host, events);
        banner.start();
        // Waiting for landingUrl makes sure the first answer's page is resolved before the second
        // load starts.
        waitUntil(() -> events.banner != null && banner.landingUrl != null);

        // The same JsonObject is edited, so the second start gets a type-2 answer whose click URL
        // is the landing page itself.
        ad.addProperty("interactionType", 2);
        ad.addProperty("clickAdUrl", server.url() + "landing/banner.html");
        // Clearing the field makes the wait below see the second load's view, not the first.
        events.banner = null;
        banner.start();
        waitUntil(() -> events.banner != null);
        container.addView(events.banner);
        events.banner.performClick();
        // The click must open landing/banner.html from the second answer, not landing/first.html.
        assertLanding("banner");
    }

    @Test
    public void splashReportsWhereTheFingerWasInAbsoluteCoordinates() throws Exception {
        // Ad "3" is the answer the splash format receives.
        server.ad("3").addProperty("absoluteCoordinates", true);
        new SplashApiAd(host, container, events).start();
        waitUntil(() -> events.has("exposured"));

        // The finger goes down at 40,70 and up at 42,72; the report carries the down point, so
        // dx=40 and dy=70.
        touch(container, 40, 70, 42, 72);
        waitUntil(() -> trackLine("splash", "2") != null);
        assertTrue(trackLine("splash", "2"), trackLine("splash", "2").contains("&dx=40&dy=70&"));
    }

    @Test
    public void rewardVideoReportsWhereTheFingerWasInAbsoluteCoordinates() throws Exception {
        JsonObject ad = server.ad("6");
        ad.addProperty("absoluteCoordinates", true);
        // autoLanding makes the end of the video open the landing page, checked by assertLanding
        // below.
        ad.getAsJsonObject("video").addProperty("autoLanding", true);
        RewardVideoApiAd reward = playRewardVideo(15000);

        // The touch comes before completion, while the video is still the view on screen.
        touch(reward.videoView, 40, 70, 42, 72);
        shadowOf(reward.videoView).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertLanding("reward");
        waitUntil(() -> trackLine("reward", "2") != null);
        assertTrue(trackLine("reward", "2"), trackLine("reward", "2").contains("&dx=40&dy=70&"));
    }

    @Test
    public void rewardAdWithoutAVideoReportsItsError() throws Exception {
        JsonObject ad = server.ad("6");
        // Without a video object but with creativeType 1, the reward ad reports its error and
        // never loads.
        ad.remove("video");
        ad.addProperty("creativeType", 1);
        new RewardVideoApiAd(host, container, events).start();
        waitUntil(() -> events.list.size() == 1);
        assertEquals(Arrays.asList("error:视频素材返回有误"), events.list);
    }

    @Test
    public void rewardVideoOfNoDurationPlays() throws Exception {
        // With a duration of 0 no progress share can be derived; the test checks the video is
        // still playing a second later.
        RewardVideoApiAd reward = playRewardVideo(0);
        advance(1);
        assertTrue(reward.videoView.isPlaying());
    }

    @Test
    public void rewardVideoReportsEachQuarterThatTheSamplingSteppedOver() throws Exception {
        RewardVideoApiAd reward = playRewardVideo(15000);
        // Sampled every 500 ms, the progress goes from 24 % to 26 %, never 25 %.
        reward.videoView.seekTo(3900);
        advance(1);
        reward.videoView.seekTo(7700);
        advance(1);
        reward.videoView.seekTo(11400);
        advance(1);
        waitUntil(() -> server.trackHits("32") == 1 && server.trackHits("33") == 1 && server.trackHits("34") == 1);
    }

    @Test
    public void rewardEndPageLinkToAnAppNotInstalledLeavesTheAppRunning() throws Exception {
        // An endHtml URL makes the end card a WebView loading that page.
        server.ad("6").getAsJsonObject("video").addProperty("endHtml", server.url() + "landing/reward-end.html");
        RewardVideoApiAd reward = playRewardVideo(15000);
        shadowOf(reward.videoView).getOnCompletionListener().onCompletion(new MediaPlayer());
        WebView end = (WebView) container.getChildAt(0);

        // With checkActivities(true), starting an activity that nothing handles throws, as for a
        // market link to an app not installed.
        shadowOf(app).checkActivities(true);
        // true means the WebView does not load the link itself and the test goes on running.
        assertTrue(shadowOf(end).getWebViewClient().shouldOverrideUrlLoading(end, "market://details?id=com.example.game"));
    }

    @Test
    public void rewardVideoStopsWatchingTheVolumeWhenItsEndCardReplacesIt() throws Exception {
        // The intent is only used to ask which receivers would get a volume broadcast.
        Intent volume = new Intent(VolumeChangeObserver.VOLUME_CHANGED_ACTION);
        RewardVideoApiAd reward = playRewardVideo(15000);
        // While the video plays, a volume receiver is registered.
        assertTrue(shadowOf(app).hasReceiverForIntent(volume));

        shadowOf(reward.videoView).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertTrue(container.getChildAt(0) instanceof ImageView);
        // Once the end card replaces the video, no receiver matches the volume broadcast any more.
        assertFalse(shadowOf(app).hasReceiverForIntent(volume));
    }

    @Test
    public void adsWithoutAnImageReportAnErrorInEachFormat() throws Exception {
        for (String type : Arrays.asList("1", "2", "3")) {
            // Ads "1", "2" and "3" get an empty image list.
            server.ad(type).add("imageSrcs", new JsonArray());
        }
        new SplashApiAd(host, container, events).start();
        new BannerApiAd(host, events).start();
        new NativeApiAd(host, events).start();
        waitUntil(() -> events.list.size() == 3);
        // Only the native listener also gets a code, 100000, and no format adds a view to the
        // container.
        assertEquals(Arrays.asList("noAD:广告加载失败，请重新获取", "bannerError:广告加载失败，请重新获取",
                "adError:100000:参数返回有误,请重新获取广告"), events.sorted());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void adsStartedInALaterActivityUseThatActivity() throws Exception {
        ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
        new BannerApiAd(first.get(), events).start();
        waitUntil(() -> events.banner != null);
        // The first activity is destroyed before the second ad starts.
        first.pause().stop().destroy();

        new NativeApiAd(host, events).start();
        waitUntil(() -> events.natives != null);
        // The SDK's shared activity must now be host, not the destroyed first one.
        assertEquals(host, AdUtils.instance.activity);
    }

    /**
     * All four formats report to the same recorder, in the same order that sorted() groups them.
     */
    private void startAll() {
        new SplashApiAd(host, container, events).start();
        new BannerApiAd(host, events).start();
        new NativeApiAd(host, events).start();
        new RewardVideoApiAd(host, container, events).start();
    }

    /** Starts a reward video ad and has its player report the video prepared, of that duration. */
    private RewardVideoApiAd playRewardVideo(int duration) throws Exception {
        RewardVideoApiAd ad = new RewardVideoApiAd(host, container, events);
        ad.start();
        waitUntil(() -> events.has("load"));
        shadowOf(ad.videoView).setDuration(duration);
        // The duration is set before onPrepared, so the player already sees it when playback
        // starts.
        shadowOf(ad.videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        waitUntil(() -> server.trackHits("31") == 1);
        return ad;
    }

    /** A finger put down and lifted on the view at these screen points (the view's raw coordinates). */
    private static void touch(View view, float downX, float downY, float upX, float upY) {
        // Times 0 and 100 put the up 100 ms after the down.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, downX, downY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, upX, upY, 0));
        // Running the main looper lets anything the touch posted run before the test checks the
        // log.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tracking hit of an ad's event type as the server logged it, or null. */
    private static String trackLine(String ad, String type) {
        for (String line : server.trackLog()) {
            // The trailing & stops type "3" from also matching a logged "type=31".
            if (line.contains("?ad=" + ad + "&type=" + type + "&")) {
                return line;
            }
        }
        return null;
    }

    private void assertLanding(String name) {
        // Each call takes the next started intent, so every assertLanding checks a new one.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.url() + "landing/" + name + ".html", next.getStringExtra("url"));
    }

    /** Records what the SDK tells the app, in order. */
    private static class Events implements SplashListener, BannerListener, NativeListener, RewardVideoListener {
        /**
         * A CopyOnWriteArrayList never throws ConcurrentModificationException while it is read and
         * a callback adds to it meanwhile.
         */
        final List<String> list = new CopyOnWriteArrayList<>();
        View banner;
        List<NativeBean> natives;

        boolean has(String event) {
            return list.contains(event);
        }

        /** Splash, banner, native, reward video: the formats' error events in that order. */
        List<String> sorted() {
            List<String> out = new CopyOnWriteArrayList<>();
            // matches covers the whole string, so "error:" cannot match "bannerError:x" or
            // "adError:x"; "noAD:|timeout" puts either splash failure in the first slot.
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
            // The view is stored before the event is recorded, so a wait on the event also finds
            // the view.
            banner = view;
            list.add("bannerLoad");
        }

        @Override
        public void onBannerError(String msg) {
            list.add("bannerError:" + msg);
        }

        @Override
        public void onAdContent(List<NativeBean> ads) {
            // Only the list is kept; no string is added, so success of a native ad leaves the list
            // unchanged.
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
