/*
 * Binds AudioActivity's annotated view fields and its click handler to a layout. The constructor
 * looks up each view by id and fails if one is absent or of the wrong type. It also routes five
 * clickable views to onViewClicked through debouncing listeners and keeps each view, so unbind can
 * detach it. unbind reverses all of this and may run only once.
 */
package com.cyberia.test.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyberia.test.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AudioActivity_ViewBinding<T extends AudioActivity> implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  protected T target;

  private View viewRlBack;

  private View viewFlPre;

  private View viewFlPlay;

  private View viewFlNext;

  private View viewFlCollect;

  @UiThread
  public AudioActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the id is missing or has the wrong
    // type.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivImage'", CircleImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.audio_bar, "field 'seekBar'", SeekBar.class);
    target.tvPlayTitle = Utils.findRequiredViewAsType(source, R.id.tv_audio_title, "field 'tvPlayTitle'", TextView.class);
    target.tvNowTimeLong = Utils.findRequiredViewAsType(source, R.id.tv_now_time_long, "field 'tvNowTimeLong'", TextView.class);
    target.tvAllTimeLong = Utils.findRequiredViewAsType(source, R.id.tv_all_time_long, "field 'tvAllTimeLong'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.iv_collect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
    // Each click view is kept in a field because the activity has no field for it, and unbind must
    // reach it to drop the listener.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    viewRlBack = view;
    // The debouncing listener suppresses rapid repeated clicks and forwards the clicked view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_pre, "method 'onViewClicked'");
    viewFlPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_play, "method 'onViewClicked'");
    viewFlPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_next, "method 'onViewClicked'");
    viewFlNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_collect, "method 'onViewClicked'");
    viewFlCollect = view;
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
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the activity's view fields so they no longer hold the view hierarchy.
    target.ivImage = null;
    target.seekBar = null;
    target.tvPlayTitle = null;
    target.tvNowTimeLong = null;
    target.tvAllTimeLong = null;
    target.ivPlay = null;
    target.iv_collect = null;

    // Removing each listener drops its reference to the activity, held through target.
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewFlPre.setOnClickListener(null);
    viewFlPre = null;
    viewFlPlay.setOnClickListener(null);
    viewFlPlay = null;
    viewFlNext.setOnClickListener(null);
    viewFlNext = null;
    viewFlCollect.setOnClickListener(null);
    viewFlCollect = null;

    this.target = null;
  }
}
