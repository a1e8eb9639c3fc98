package com.cyberia.test;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the list screens: finding fragments, the user's load-more drag, hosting a fragment. */
public abstract class ListsTestBase extends AppTestBase {

    /** The first fragment of the class in the manager or in the fragments under it. */
    protected static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            if (f.getHost() != null) {
                T inner = find(f.getChildFragmentManager(), cls);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** Shows the fragment in a plain activity, as an app screen would host it. */
    protected <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        frame();
        return fragment;
    }

    /** Lets the pending layout pass run. */
    protected void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The list under the refresh layout. */
    protected static RecyclerView list(ViewGroup refresh) {
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) refresh.getChildAt(i);
            }
        }
        throw new AssertionError("no list in " + refresh);
    }

    /** As the user loads more: scrolls the list to its end, then drags 80dp further toward its start. */
    protected void dragForMore(ViewGroup refresh, boolean horizontal) {
        RecyclerView list = list(refresh);
        // Rows may still arrive (an ad row) while scrolling: scroll until the end stays in view.
        for (int i = 0; i < 5 && (i == 0 || list.canScrollVertically(1) || list.canScrollHorizontally(1)); i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            frame();
        }
        drag(refresh, horizontal, -80);
    }

    /** As the user refreshes: drags the list at its start 80dp down. */
    protected void pullToRefresh(ViewGroup refresh) {
        drag(refresh, false, 80);
    }

    /** A drag of dp along the list's axis (negative: toward its start), then a frame. */
    private void drag(ViewGroup refresh, boolean horizontal, float dp) {
        float d = dp * refresh.getResources().getDisplayMetrics().density;
        float x = refresh.getWidth() / 2f;
        float y = refresh.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            float step = d * i / 4;
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i == 4 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, horizontal ? x + step : x, horizontal ? y : y + step, 0));
        }
        frame();
    }

    /** Taps the visible text view under the view that shows the text. */
    protected static void tap(View view, String text) {
        if (!clickText(view, text)) {
            throw new AssertionError("no \"" + text + "\" in " + texts(view));
        }
    }

    private static boolean clickText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The drawable resource an image view shows. */
    protected static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
