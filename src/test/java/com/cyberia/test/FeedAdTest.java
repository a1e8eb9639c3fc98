/*
 * Checks the feed ads mixed into the home joke list, using ad records and track counters from the
 * test server. homeFeed starts the app and waits for a first page of 6 items with an ad at row 4.
 * It then drags for a second page until an ad sits at AD_ROW, returns to the top and scrolls
 * smoothly down, so the ad row enters the screen while the test watches. The tests check the track
 * counters "1", "2" and "post-show", and the screen or intent a tap opens for each
 * interactionType. They also check a download started from an apk link on a web page. feed and
 * adAt locate the list and test a row's type through JokeAdAdapter's data.
 */
package com.cyberia.test;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyberia.test.bean.ad.InforType;
import com.cyberia.test.ui.activity.MainActivity;
import com.cyberia.test.ui.activity.WebActivity;
import com.cyberia.test.ui.adapter.JokeAdAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed ads in the joke list of the home tab. */
public class FeedAdTest extends ListsTestBase {
    /**
     * Adapter position of the ad that arrives with the second page, as homeFeed waits for it.
     */
    private static final int AD_ROW = 8;

    @Test
    public void adRowAfterEighthJokeReportsWhenScrolledInAndOpensItsPageOnTap() throws Exception {
        RecyclerView feed = homeFeed();
        // homeFeed leaves the list scrolled so that this holder exists;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        View row = feed.findViewHolderForAdapterPosition(AD_ROW).itemView;
        assertEquals("信息流广告：新手礼包免费领", ((TextView) row.findViewById(com.dunkeng.shenqi.R.id.tv_title)).getText());
        // Each ad is reported once, with its show URL and its post-show URL.
        waitUntil(() -> server.trackHits("1") == 1 && server.trackHits("post-show") == 1);

        // The click goes to ad_info, not the whole row. With the unchanged record, the ad opens
        // WebActivity with the landing page as the url extra.
        row.findViewById(com.dunkeng.shenqi.R.id.ad_info).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.url() + "landing/feed.html", next.getStringExtra("url"));
        waitUntil(() -> server.trackHits("2") == 1);
        // The tap must not add a second hit to counter "1".
        assertEquals(1, server.trackHits("1"));
    }

    @Test
    public void adWithoutShowAndClickUrlsReportsThroughItsTracksAndOpensTheBrowserForTypeOne() throws Exception {
        // The server's ad record is edited in place before the app starts. The feed therefore
        // loads this ad without the three URLs and with interactionType 1.
        JsonObject ad = server.ad("2");
        ad.remove("showUrl");
        ad.remove("clickUrl");
        ad.remove("postShowUrls");
        ad.addProperty("interactionType", 1);
        RecyclerView feed = homeFeed();
        waitUntil(() -> server.trackHits("1") == 1);
        // The tracks' coordinates go out as whole numbers.
        assertTrue(server.trackLog().get(0), server.trackLog().get(0).contains("ad=feed&type=1&ts="));
        // The log line is passed as the assertion message so a failure shows the request. The
        // pattern allows only an optional minus sign and digits for dx and dy, so a decimal point
        // fails it.
        assertTrue(server.trackLog().get(0), server.trackLog().get(0).matches(".*&dx=-?\\d+&dy=-?\\d+&.*"));

        feed.findViewHolderForAdapterPosition(AD_ROW).itemView.findViewById(com.dunkeng.shenqi.R.id.ad_info).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // For type 1 the tap produces an ACTION_VIEW intent on the landing URL rather than a
        // WebActivity start.
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Uri.parse(server.url() + "landing/feed.html"), next.getData());
        waitUntil(() -> server.trackHits("2") == 1);
        // With postShowUrls removed, no post-show hit is made.
        assertEquals(0, server.trackHits("post-show"));
    }

    @Test
    public void eachAdOpensItsOwnPageAndAnApkLinkOnThatPageDownloads() throws Exception {
        // The first page's ad asks before it opens its page; the next one, after a load-more, opens another page.
        JsonObject ad = server.ad("2");
        // interactionType is 3 while the first page loads. It is changed to 2, with another
        // landing URL, before the load-more, so the two ad rows carry different records.
        ad.addProperty("interactionType", 3);
        MainActivity main = startToHome();
        View root = main.getWindow().getDecorView();
        waitUntil(() -> adAt(feed(root), 4) && feed(root).getAdapter().getItemCount() == 6);
        ad.addProperty("interactionType", 2);
        ad.addProperty("clickAdUrl", server.url() + "landing/other.html");
        RecyclerView feed = feed(root);
        dragForMore((ViewGroup) feed.getParent(), false);
        waitUntil(() -> adAt(feed, AD_ROW) && feed.getAdapter().getItemCount() > AD_ROW + 1);
        // The WebView is found in the view two levels above the list; the type-3 ad's landing page
        // is checked through this view's last loaded URL.
        WebView page = ((View) feed.getParent().getParent()).findViewById(com.dunkeng.shenqi.R.id.web_view);

        tapAd(feed, AD_ROW);
        assertEquals(server.url() + "landing/other.html", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        // Tapping the older ad after the newer one checks that each row keeps its own record. Row
        // 4 asks through a dialog and then loads feed.html into the page.
        tapAd(feed, 4);
        confirm("是否前往下载？");
        assertEquals(server.url() + "landing/feed.html", shadowOf(page).getLastLoadedUrl());
        tapAd(feed, AD_ROW);
        assertEquals(server.url() + "landing/other.html", shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        // A phone with its storage mounted, where the download goes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The client returns false for the apk link, and the download is asked through the same
        // dialog. After confirming, the server sees exactly one request for the apk.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.url() + "media/game.apk"));
        confirm("是否前往下载？");
        waitUntil(() -> server.requests("media/game.apk") == 1);
    }

    /**
     * Scrolls first because the holder of an off-screen row is null; frame() lets layout run
     * before the lookup.
     */
    private void tapAd(RecyclerView feed, int row) {
        feed.scrollToPosition(row);
        frame();
        tap(feed.findViewHolderForAdapterPosition(row).itemView.findViewById(com.dunkeng.shenqi.R.id.ad_info));
    }

    /**
     * Takes the latest dialog, requires it to be showing with the given question, and taps its
     * confirm view.
     */
    private static void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(question, ((TextView) dialog.findViewById(com.dunkeng.shenqi.R.id.tv_content)).getText());
        tap(dialog.findViewById(com.dunkeng.shenqi.R.id.tv_confirm));
    }

    /**
     * Starts the app: the first page's ad comes before its last joke; after a load-more the next ad comes after the
     * eighth joke. Then scrolls until the row after it shows.
     */
    private RecyclerView homeFeed() throws Exception {
        MainActivity main = startToHome();
        View root = main.getWindow().getDecorView();
        // The wait needs both an ad at row 4 and exactly 6 items. feed(root) is searched again on
        // each check because the list may not exist yet, and adAt accepts null.
        waitUntil(() -> adAt(feed(root), 4) && feed(root).getAdapter().getItemCount() == 6);
        RecyclerView feed = feed(root);
        dragForMore((ViewGroup) feed.getParent(), false);
        waitUntil(() -> adAt(feed, AD_ROW) && feed.getAdapter().getItemCount() > AD_ROW + 1);
        // Back at the top the ad row is not laid out and no hit on "1" exists yet, so the hit
        // awaited later comes from scrolling the row in.
        feed.scrollToPosition(0);
        frame();
        assertTrue(feed.findViewHolderForAdapterPosition(AD_ROW) == null);
        assertEquals(0, server.trackHits("1"));
        // Scrolls to the row after the ad so the ad itself is fully inside the screen. Two seconds
        // later the scroll must have settled to idle.
        feed.smoothScrollToPosition(AD_ROW + 1);
        advance(2);
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, feed.getScrollState());
        return feed;
    }

    /**
     * Returns false for a missing list or a row beyond the data size. The cast assumes every data
     * item is InforTypeData.
     */
    private static boolean adAt(RecyclerView rv, int row) {
        if (rv == null) {
            return false;
        }
        List<?> data = ((JokeAdAdapter) rv.getAdapter()).data;
        return data.size() > row && ((com.cyberia.test.bean.ad.InforTypeData) data.get(row)).getInforType()
                == InforType.INFOR_TYPE.ad;
    }

    /**
     * Depth-first search of the view tree for the first RecyclerView whose adapter is a
     * JokeAdAdapter; returns null when there is none.
     */
    private static RecyclerView feed(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof JokeAdAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = feed(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
