/*
 * Connects MainFragment's view fields and its click handler to a given layout, and later undoes
 * that. The constructor finds each required view by id, casts it and stores it in the target's
 * fields. It routes clicks on six views to onViewClicked, which tells them apart by id. unbind
 * clears the same fields and listeners, relying on the view references the constructor kept.
 */
package com.cyberia.test.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyberia.test.R;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  protected T target;

  /**
   * These views are kept only so unbind can detach their click listeners. iv_setting has no field
   * on the target, so settingView is its only reference here.
   */
  private View startEndView;
  private View sort1View;
  private View sort2View;
  private View sort3View;
  private View sort4View;
  private View settingView;

  @UiThread
  public MainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field or method in the exception raised when the id is
    // missing from the layout or the view has another type.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_start_end, "field 'tvStartEnd' and method 'onViewClicked'");
    target.tvStartEnd = Utils.castView(view, R.id.tv_start_end, "field 'tvStartEnd'", TextView.class);
    startEndView = view;
    // DebouncingOnClickListener filters taps that follow too closely on a previous one before
    // passing the click to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_sort1, "field 'fl_sort1' and method 'onViewClicked'");
    target.fl_sort1 = Utils.castView(view, R.id.fl_sort1, "field 'fl_sort1'", FrameLayout.class);
    sort1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_sort2, "field 'fl_sort2' and method 'onViewClicked'");
    target.fl_sort2 = Utils.castView(view, R.id.fl_sort2, "field 'fl_sort2'", FrameLayout.class);
    sort2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_sort3, "field 'fl_sort3' and method 'onViewClicked'");
    target.fl_sort3 = Utils.castView(view, R.id.fl_sort3, "field 'fl_sort3'", FrameLayout.class);
    sort3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_sort4, "field 'fl_sort4' and method 'onViewClicked'");
    target.fl_sort4 = Utils.castView(view, R.id.fl_sort4, "field 'fl_sort4'", FrameLayout.class);
    sort4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvStatus = null;
    target.tvStartEnd = null;
    target.fl_sort1 = null;
    target.fl_sort2 = null;
    target.fl_sort3 = null;
    target.fl_sort4 = null;

    // Detaching the listeners and dropping the references stops these views from calling into the
    // fragment or keeping it reachable after the view is gone.
    startEndView.setOnClickListener(null);
    startEndView = null;
    sort1View.setOnClickListener(null);
    sort1View = null;
    sort2View.setOnClickListener(null);
    sort2View = null;
    sort3View.setOnClickListener(null);
    sort3View = null;
    sort4View.setOnClickListener(null);
    sort4View = null;
    settingView.setOnClickListener(null);
    settingView = null;

    this.target = null;
  }
}
