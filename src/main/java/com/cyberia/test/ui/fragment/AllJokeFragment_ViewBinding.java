/*
 * Finds AllJokeFragment's tab strip and view pager in the inflated layout and stores them in the
 * fragment's fields; unbind sets them back to null. The constructor runs on the UI thread once the
 * layout exists, and unbind works only once.
 */
package com.cyberia.test.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyberia.test.R;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * Binds AllJokeFragment's tab strip and pager.
 */
public class AllJokeFragment_ViewBinding<T extends AllJokeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public AllJokeFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not a SlidingTabLayout;
        // the quoted field name goes into that error message.
        target.mytab = Utils.findRequiredViewAsType(source, R.id.mytab, "field 'mytab'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and fails here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mytab = null;
        target.viewPager = null;

        this.target = null;
    }
}
