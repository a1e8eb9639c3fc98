/*
 * A fluent builder that sets up a RecyclerView in one pass. The setters only record choices. build
 * then applies a single-span MyGridLayoutManger, an optional divider decoration and an optional
 * adapter empty view, and attaches the adapter last. build must be the final call, because it
 * releases the stored references.
 */
package com.cyberia.test.recyclerview;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyberia.test.R;

public class RecyclerUtil {
    private Context context;
    private RecyclerView recyclerView;
    private BaseQuickAdapter adapter;

    private boolean isVertical = true;
    private boolean canScroll = true;
    private boolean havLastDivider = false;
    /**
     * Zero means no divider; build adds a decoration only when this holds a drawable resource.
     */
    private int divider_res = 0;
    private boolean hasEmptyView = false;
    /**
     * Zero makes build fall back to the default loading layout.
     */
    private int emptyView = 0;

    public RecyclerUtil(@NonNull Context context, @NonNull RecyclerView recyclerView, @NonNull BaseQuickAdapter adapter) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    public RecyclerUtil isVertical(boolean isVertical) {
        this.isVertical = isVertical;
        return this;
    }

    public RecyclerUtil canScroll(boolean canScroll) {
        this.canScroll = canScroll;
        return this;
    }

    public RecyclerUtil havLastDivider(boolean havLastDivider) {
        this.havLastDivider = havLastDivider;
        return this;
    }

    public RecyclerUtil divider(@DrawableRes int res) {
        this.divider_res = res;
        return this;
    }

    public RecyclerUtil hasEmptyView(boolean empty) {
        hasEmptyView = empty;
        return this;
    }

    public RecyclerUtil setEmptyView(int emptyView) {
        this.emptyView = emptyView;
        return this;
    }

    public void build() {
        // A span count of 1 makes the grid lay out like a linear list in the chosen orientation.
        MyGridLayoutManger mgr = new MyGridLayoutManger(context, 1, isVertical ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL, false);
        mgr.setScrollEnabled(canScroll);
        recyclerView.setLayoutManager(mgr);
        // Skipping when any decoration is already attached keeps a repeated build on the same view
        // from stacking dividers.
        if (divider_res != 0 && recyclerView.getItemDecorationCount() == 0) {
            // True uses the stock decoration; false uses NoLastDivider, so the final item has no
            // trailing gap.
            if (havLastDivider) {
                DividerItemDecoration decoration = new DividerItemDecoration(context, isVertical ? DividerItemDecoration.VERTICAL : DividerItemDecoration.HORIZONTAL);
                decoration.setDrawable(ContextCompat.getDrawable(context, divider_res));
                recyclerView.addItemDecoration(decoration);
            } else {
                NoLastDivider decoration = new NoLastDivider(context, isVertical ? DividerItemDecoration.VERTICAL : DividerItemDecoration.HORIZONTAL);
                decoration.setDrawable(ContextCompat.getDrawable(context, divider_res));
                recyclerView.addItemDecoration(decoration);
            }
        }
        if (hasEmptyView) {
            if (emptyView == 0) {
                // The empty view is inflated into the RecyclerView's parent, so that parent must
                // be a ViewGroup.
                adapter.setEmptyView(R.layout.recycler_loading_view, (ViewGroup) recyclerView.getParent());
            } else {
                adapter.setEmptyView(emptyView, (ViewGroup) recyclerView.getParent());
            }
        }
        recyclerView.setAdapter(adapter);
        // Clearing the fields drops the hold on the context, view and adapter; after this the
        // instance cannot run build again.
        context = null;
        recyclerView = null;
        adapter = null;
    }
}
