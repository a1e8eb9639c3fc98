/*
 * Binds CollectionFragment's views: the constructor looks up the title, the indicator and the
 * pager by id and assigns them to the fragment's fields. It also sends clicks on the back control
 * to the fragment's onClick through a debouncing listener. unbind reverses this by nulling the
 * fields and the listener, and it throws if called a second time.
 */
package com.cyberia.test.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyberia.test.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CollectionFragment_ViewBinding<T extends CollectionFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View rlBackView;

    @UiThread
    public CollectionFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.magic_indicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magic_indicator'", MagicIndicator.class);
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
        // The description names the bound method and is used in the failure raised when the layout
        // lacks this view.
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
        rlBackView = view;
        // The debouncing listener drops quick repeat clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already cleared and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_title = null;
        target.magic_indicator = null;
        target.view_pager = null;

        rlBackView.setOnClickListener(null);
        // Detaching the listener before dropping the reference stops the view from keeping the
        // fragment reachable through it.
        rlBackView = null;

        this.target = null;
    }
}
