/*
 * Finds CollectJokeFragment's refresh layout and RecyclerView in the inflated layout and writes
 * them into the fragment's fields; unbind nulls both and releases the fragment. The constructor
 * runs on the UI thread after inflation.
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
 * Binds CollectJokeFragment's refresh layout and its list.
 */
public class CollectJokeFragment_ViewBinding<T extends CollectJokeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public CollectJokeFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws, naming field 'refresh', if R.id.refresh is absent or is not a
        // SmartRefreshLayout.
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Only the first unbind succeeds; a later one finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refresh = null;
        target.recycler_view = null;

        this.target = null;
    }
}
