// Stand-in for the unserved SmartRefreshLayout library: a view shown at the end edge while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();
}
