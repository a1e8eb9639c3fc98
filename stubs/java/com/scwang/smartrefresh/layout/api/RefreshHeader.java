// Stand-in for the unserved SmartRefreshLayout library: a view shown at the start edge while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
