package com.cyberia.test.base;

import android.app.Activity;

/**
 * Holds the screen that created the presenter and the view that gets its results.
 */
public class BasePresenter<V extends IBaseView> {
    protected Activity context;
    protected V mView;

    public BasePresenter(Activity context, V view) {
        this.context = context;
        this.mView = view;
    }
}
