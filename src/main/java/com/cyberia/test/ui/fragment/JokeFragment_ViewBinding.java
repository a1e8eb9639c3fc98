/*
 * Looks up three views in a source view by resource id and stores them in a JokeFragment's fields,
 * then clears those fields on unbind. The constructor does the binding; unbind nulls both the
 * fields and the target, so it can run only once.
 */
package com.cyberia.test.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dunkeng.shenqi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class JokeFragment_ViewBinding<T extends JokeFragment> implements Unbinder {
  public T target;

  @UiThread
  public JokeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // If a view is absent or of another type, the lookup throws, and the quoted field name appears
    // in that error.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvContent = null;
    target.refresh = null;
    target.webView = null;

    this.target = null;
  }
}
