/*
 * Binds DuanziFragment's refresh layout, list, audio player panel, its text and its icons to the
 * fragment's fields. Clicks on three views, the player panel, the play control and the collect
 * control, all go to the fragment's single onClick, which receives the clicked view. The three
 * clicked views are kept only so unbind can detach their listeners. unbind nulls every bound
 * field, clears the listeners, and throws if called again after bindings are cleared.
 */
package com.cyberia.test.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyberia.test.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DuanziFragment_ViewBinding<T extends DuanziFragment> implements Unbinder {
    protected T target;

    /**
     * This field and the two below hold the click targets, not bound fields; unbind needs them to
     * remove the listeners.
     */
    private View llAudioPlayerView;

    private View flPlayView;

    private View flCollectView;

    @UiThread
    public DuanziFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // One local reused for each click target in turn, each copy stored in its own field.
        View view;
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.fl_audio_player = Utils.findRequiredViewAsType(source, R.id.fl_audio_player, "field 'fl_audio_player'", FrameLayout.class);
        target.tv_audio_content = Utils.findRequiredViewAsType(source, R.id.tv_audio_content, "field 'tv_audio_content'", TextView.class);
        target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
        // The collect icon is bound as a field, while clicks are taken on the surrounding
        // fl_collect view.
        target.iv_collect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_audio_player, "method 'onClick'");
        llAudioPlayerView = view;
        // Each listener is debounced, so quick repeat taps on any of these views are dropped
        // before onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_play, "method 'onClick'");
        flPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_collect, "method 'onClick'");
        flCollectView = view;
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
        // Clearing target at the end of unbind makes this check fail on any later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refresh = null;
        target.recycler_view = null;
        target.fl_audio_player = null;
        target.tv_audio_content = null;
        target.iv_play = null;
        target.iv_collect = null;

        // Each listener is removed before its reference is dropped, so the views no longer reach
        // the fragment through it.
        llAudioPlayerView.setOnClickListener(null);
        llAudioPlayerView = null;
        flPlayView.setOnClickListener(null);
        flPlayView = null;
        flCollectView.setOnClickListener(null);
        flCollectView = null;

        this.target = null;
    }
}
