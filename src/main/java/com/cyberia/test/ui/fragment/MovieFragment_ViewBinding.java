/*
 * Finds MovieFragment's RecyclerView in the inflated layout and stores it in rvContent; unbind
 * nulls that field and the fragment reference. The constructor runs on the UI thread after
 * inflation.
 */
package com.cyberia.test.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dunkeng.shenqi.R;

/**
 * Binds MovieFragment's list.
 */
public class MovieFragment_ViewBinding<T extends MovieFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MovieFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if R.id.rv_content is absent or is not a RecyclerView.
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws because target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvContent = null;

        this.target = null;
    }
}
