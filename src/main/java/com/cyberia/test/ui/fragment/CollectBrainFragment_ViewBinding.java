/*
 * Finds CollectBrainFragment's refresh layout and RecyclerView in the inflated layout and writes
 * them into the fragment's fields; unbind nulls both fields and then the fragment reference. The
 * constructor runs on the UI thread after inflation.
 */
package com.cyberia.test.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyberia.test.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds CollectBrainFragment's refresh layout and its list.
 */
public class CollectBrainFragment_ViewBinding<T extends CollectBrainFragment> implements Unbinder {
    protected T target;

    @UiThread
    public CollectBrainFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The view with id R.id.refresh goes into the field refreshLayout; a missing id or a view
        // of another class throws.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding a second time throws because the fragment reference is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshLayout = null;
        target.recycler_view = null;

        this.target = null;
    }
}
