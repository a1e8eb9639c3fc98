/*
 * An eagerly created singleton that switches off a RecyclerView's default item animations.
 */
package com.cyberia.test.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

public class RecyclerViewAnimUtil {

    private static final RecyclerViewAnimUtil instance = new RecyclerViewAnimUtil();

    public static RecyclerViewAnimUtil getInstance() {
        return instance;
    }

    private RecyclerViewAnimUtil() {
    }

    /**
     * 去掉RecyclerView默认的动画
     */
    public void closeDefaultAnimator(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // Zero durations make add, change, move and remove updates apply instantly, and disabling
        // change animations stops the cross-fade on notifyItemChanged. The cast below requires the
        // view's animator to be a SimpleItemAnimator.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }
}
