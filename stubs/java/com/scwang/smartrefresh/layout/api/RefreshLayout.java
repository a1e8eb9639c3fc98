// Stand-in for the unserved SmartRefreshLayout library: the layout type its listeners receive.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
