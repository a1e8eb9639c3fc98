/*
 * Launches SplashActivity from the package's launch intent and follows it to MainActivity. On the
 * way it passes the agreement dialog, the runtime permission request, the ad switch request and
 * the splash ad with its skip countdown. Consent is stored as "first" = "1" through
 * SharepreferenceUtils. laterSplash writes that value beforehand so the dialog is skipped, and can
 * grant the three permissions. The tests steer the test server's splash ad, ad code and answers,
 * and finally stop the server, checking that each of these failures still ends in a started
 * MainActivity.
 */
package com.cyberia.test;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.test.ui.activity.MainActivity;
import com.cyberia.test.ui.activity.SplashActivity;
import com.cyberia.test.utils.SharepreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: agreement, permissions, the ad switch and the splash ad, up to the home tab. */
public class LaunchTest extends AppTestBase {
    /**
     * The three permissions the splash screen asks for, in the order the request must list them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Launches the app from the launcher. */
    private SplashActivity splash() {
        // Checks that the launcher intent targets SplashActivity before launching with that same
        // intent.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return launch(SplashActivity.class, intent);
    }

    /** A later launch: the agreement was accepted before. */
    private SplashActivity laterSplash(boolean granted) {
        SharepreferenceUtils.putInfo(app, "first", "1");
        if (granted) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        return splash();
    }

    private Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    private void waitForMain() throws Exception {
        // Waits for any started activity and requires it to be MainActivity.
        // getNextStartedActivity consumes it, so later checks see only new starts.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLaunchAcceptedReachesHomeTab() throws Exception {
        server.setSplashAd(false);
        shadowOf(app).grantPermissions(PERMISSIONS);
        SplashActivity splash = splash();
        Dialog agreement = shownDialog();
        assertTrue(texts(agreement.getWindow().getDecorView()).contains("同意"));
        // Nothing is started while the agreement is open.
        assertNull(shadowOf(app).peekNextStartedActivity());
        agreement.findViewById(R.id.tv_confirm).performClick();
        assertFalse(agreement.isShowing());
        // Accepting stores "first" as "1" before MainActivity starts.
        assertEquals("1", SharepreferenceUtils.getInfo("first", app));
        waitForMain();
        assertTrue(splash.isFinishing());
        // The test launches MainActivity itself to check that the home tab shows the start text.
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        assertTrue(texts(main.getWindow().getDecorView()).contains("开始蹲坑"));
    }

    @Test
    public void declinedAgreementAsksToExitOrReturns() throws Exception {
        SplashActivity splash = splash();
        shownDialog().findViewById(R.id.tv_cancel).performClick();
        Dialog tip = shownDialog();
        // In this tip dialog tv_confirm is the 取消 choice and tv_cancel is 确定退出, which the
        // following steps rely on.
        assertTrue(texts(tip.getWindow().getDecorView()).containsAll(Arrays.asList("取消后将不能使用app,\n确定退出?",
                "取消", "确定退出")));
        // 取消 brings the agreement back.
        tip.findViewById(R.id.tv_confirm).performClick();
        assertFalse(tip.isShowing());
        Dialog again = shownDialog();
        assertTrue(texts(again.getWindow().getDecorView()).contains("不同意"));
        assertFalse(splash.isFinishing());
        // Declining again and 确定退出 closes the app without storing the consent.
        again.findViewById(R.id.tv_cancel).performClick();
        shownDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        // Exiting leaves "first" empty, starts nothing and never requests the ad switch.
        assertEquals("", SharepreferenceUtils.getInfo("first", app));
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals(0, server.requests("ad/switch"));
    }

    @Test
    public void laterLaunchSkipsAgreement() throws Exception {
        server.setSplashAd(false);
        laterSplash(true);
        // No dialog at all was shown.
        assertNull(ShadowDialog.getLatestDialog());
        waitForMain();
        // The launch made exactly one ad switch request.
        assertEquals(1, server.requests("ad/switch"));
    }

    @Test
    public void missingPermissionsAreAskedAndDenialGoesOn() throws Exception {
        server.setSplashAd(false);
        SplashActivity splash = laterSplash(false);
        // All three missing permissions are requested together in one call.
        assertArrayEquals(PERMISSIONS, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        // The request starts the system's screen; taking it here keeps waitForMain from seeing it.
        shadowOf(app).getNextStartedActivity(); // the system's permission screen
        shadowOf(Looper.getMainLooper()).idle();
        // Even after the looper runs idle, the switch has not been requested while the permission
        // answer is pending.
        assertEquals(0, server.requests("ad/switch"));
        int[] denied = new int[PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Reports every permission as denied, using the request code the test passes; the launch
        // must still reach MainActivity.
        splash.onRequestPermissionsResult(100, PERMISSIONS, denied);
        waitForMain();
    }

    @Test
    public void splashAdTicksDownThenOpensHome() throws Exception {
        SplashActivity splash = laterSplash(true);
        ViewGroup flAd = splash.findViewById(R.id.fl_ad);
        TextView skip = splash.findViewById(R.id.tv_skip);
        waitUntil(() -> flAd.getChildCount() > 0);
        // The splash ad appears as an ImageView inside fl_ad, with the skip label visible.
        assertTrue(flAd.getChildAt(0) instanceof ImageView);
        assertTrue(skip.isShown());
        List<String> ticks = new ArrayList<>();
        // Each poll records the skip text once, so the countdown values seen before MainActivity
        // starts can be checked afterwards.
        waitUntil(() -> {
            String t = skip.getText().toString();
            if (!ticks.contains(t)) {
                ticks.add(t);
            }
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        // The collected list is the assertion message; all four values from 4 down to 1 must have
        // appeared.
        assertTrue(ticks.toString(), ticks.containsAll(Arrays.asList("跳过 4", "跳过 3", "跳过 2", "跳过 1")));
        waitForMain();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipOpensHomeOnce() throws Exception {
        SplashActivity splash = laterSplash(true);
        TextView skip = splash.findViewById(R.id.tv_skip);
        waitUntil(skip::isShown);
        skip.performClick();
        // Skip starts MainActivity at once.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The countdown still ends later; it must not open a second home screen.
        waitUntil(() -> skip.getText().toString().equals("跳过 1"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void failedAdOrSwitchStillOpensHome() throws Exception {
        // A non-zero ad code leaves fl_ad empty but still leads to MainActivity.
        server.setAdCode(1);
        SplashActivity noAd = laterSplash(true);
        waitForMain();
        assertEquals(0, ((ViewGroup) noAd.findViewById(R.id.fl_ad)).getChildCount());

        server.setAdCode(0);
        // With ad code 0 and setAdAnswers(false), the launch still reaches MainActivity.
        server.setAdAnswers(false);
        splash();
        waitForMain();

        // The switch itself unanswered: the server is gone.
        server.stop();
        // This last launch sends its switch request to a server that has been stopped.
        server = null;
        splash();
        waitForMain();
    }
}
