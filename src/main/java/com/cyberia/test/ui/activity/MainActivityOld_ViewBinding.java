/*
 * Wires MainActivityOld's views. The constructor fills eight bound fields and attaches a click
 * listener that forwards to onViewClicked on six views: tv_start_end, the four sort tiles and
 * iv_setting. unbind clears both. A view that is both a field and a click target is found once and
 * then cast, so the same View object gets the listener and is stored in the field. Each clickable
 * view is also kept here so unbind can detach its listener, and a second unbind call throws.
 */
package com.cyberia.test.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.cyberia.test.R;

public class MainActivityOld_ViewBinding<T extends MainActivityOld> implements Unbinder {
  /**
   * Set in the constructor and nulled as the last step of unbind, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  private View tvStartEndView;

  private View flSort1View;

  private View flSort2View;

  private View flSort3View;

  /**
   * iv_setting gets only a listener and has no field on the activity, so this is the binding's one
   * reference to it.
   */
  private View ivSettingView;

  private View flSort4View;

  @UiThread
  public MainActivityOld_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // The description names both the field and the method, so the error for a missing view reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.tv_start_end, "field 'tvStartEnd' and method 'onViewClicked'");
    // castView throws with the field's name if the found view is not a TextView.
    target.tvStartEnd = Utils.castView(view, R.id.tv_start_end, "field 'tvStartEnd'", TextView.class);
    tvStartEndView = view;
    // The debouncing listener drops repeat clicks that arrive before its re-enable step has run on
    // the main thread. A quick double tap on tv_start_end therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mytab = Utils.findRequiredViewAsType(source, R.id.mytab, "field 'mytab'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.fl_sort1, "field 'fl_sort1' and method 'onViewClicked'");
    target.fl_sort1 = Utils.castView(view, R.id.fl_sort1, "field 'fl_sort1'", FrameLayout.class);
    flSort1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_sort2, "field 'fl_sort2' and method 'onViewClicked'");
    target.fl_sort2 = Utils.castView(view, R.id.fl_sort2, "field 'fl_sort2'", FrameLayout.class);
    flSort2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_sort3, "field 'fl_sort3' and method 'onViewClicked'");
    target.fl_sort3 = Utils.castView(view, R.id.fl_sort3, "field 'fl_sort3'", FrameLayout.class);
    flSort3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_sort4, "field 'fl_sort4' and method 'onViewClicked'");
    target.fl_sort4 = Utils.castView(view, R.id.fl_sort4, "field 'fl_sort4'", FrameLayout.class);
    flSort4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise dereference the view fields nulled
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Activity fields are cleared first, so the activity holds no view references after unbind.
    target.tvStatus = null;
    target.tvStartEnd = null;
    target.mytab = null;
    target.viewPager = null;
    target.fl_sort1 = null;
    target.fl_sort2 = null;
    target.fl_sort3 = null;
    target.fl_sort4 = null;

    // Each kept view loses its listener, so later clicks no longer reach the released activity.
    tvStartEndView.setOnClickListener(null);
    tvStartEndView = null;
    flSort1View.setOnClickListener(null);
    flSort1View = null;
    flSort2View.setOnClickListener(null);
    flSort2View = null;
    flSort3View.setOnClickListener(null);
    flSort3View = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    flSort4View.setOnClickListener(null);
    flSort4View = null;

    // Clearing target last makes the guard above trip on any later call.
    this.target = null;
  }
}
