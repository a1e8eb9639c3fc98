/*
 * Fills a MagicIndicator with a plain row of title TextViews and keeps it in step with a
 * ViewPager. Taps on a title move the pager, and the pager's page changes recolour the row, so the
 * two stay in sync in both directions.
 */
package com.cyberia.test.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyberia.test.R;
import com.cyberia.test.utils.DensityUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Title strips for a MagicIndicator bound to a ViewPager.
 */
public class MagicIndicatorUtil {

    /**
     * One title per page, sharing the width. A tap shows that page; the title of the page shown is
     * coloured and follows swipes.
     */
    public static void style1(Context context, String[] titles, MagicIndicator indicator, final ViewPager pager) {
        // The row is an ordinary LinearLayout set inside the indicator, so each title is a direct
        // child whose index equals its page number, which select relies on.
        final LinearLayout strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        int padding = DensityUtil.dp2px(context, 10);
        for (int i = 0; i < titles.length; i++) {
            TextView title = new TextView(context);
            title.setText(titles[i]);
            title.setTextSize(15);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, padding, 0, padding);
            final int index = i;
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 splits the row evenly: three titles each take a third of the
            // width.
            strip.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Clearing first means a second call replaces the row instead of adding another beside it.
        indicator.removeAllViews();
        indicator.addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(strip, position);
            }
        });
        // onPageSelected fires only on a change, so the page already shown is coloured here once.
        select(strip, pager.getCurrentItem());
    }

    /**
     * Colours the title at position orange and all others gray; a position outside the row leaves
     * every title gray. Every child of strip must be a TextView or the cast fails.
     */
    private static void select(LinearLayout strip, int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView title = (TextView) strip.getChildAt(i);
            title.setTextColor(ContextCompat.getColor(strip.getContext(), i == position ? R.color.orange : R.color.gray));
        }
    }
}
