/*
 * Finds NavFragment's two NavigationButtons, stores them in the fragment, and sends clicks on
 * either to the fragment's single onClick, which tells them apart by the view passed in. The views
 * are also kept here so unbind can remove their listeners before nulling everything.
 */
package com.cyberia.test.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyberia.test.R;

/**
 * Binds NavFragment's two buttons and routes their clicks to onClick.
 */
public class NavFragment_ViewBinding<T extends NavFragment> implements Unbinder {
    protected T target;

    private View homepageView;

    private View collectView;

    @UiThread
    public NavFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; castView then checks that the view really
        // is a NavigationButton.
        view = Utils.findRequiredView(source, R.id.nav_item_homepage, "field 'nav_item_homepage' and method 'onClick'");
        target.nav_item_homepage = Utils.castView(view, R.id.nav_item_homepage, "field 'nav_item_homepage'", NavigationButton.class);
        // Kept so unbind can remove the listener from this exact view.
        homepageView = view;
        // ButterKnife's debouncing listener drops further clicks until the current one has been
        // handled, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.nav_item_collect, "field 'nav_item_collect' and method 'onClick'");
        target.nav_item_collect = Utils.castView(view, R.id.nav_item_collect, "field 'nav_item_collect'", NavigationButton.class);
        collectView = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.nav_item_homepage = null;
        target.nav_item_collect = null;

        // Listeners are removed first, so the views no longer call into a fragment whose fields
        // are now null.
        homepageView.setOnClickListener(null);
        homepageView = null;
        collectView.setOnClickListener(null);
        collectView = null;

        this.target = null;
    }
}
