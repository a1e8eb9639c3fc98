/*
 * A grid layout manager whose vertical scrolling can be switched off at runtime; RecyclerUtil
 * builds it with one span, so it lays out as a plain list.
 */
package com.cyberia.test.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class MyGridLayoutManger extends GridLayoutManager {

private boolean isScrollEnabled = true;

public MyGridLayoutManger(Context context, int spanCount) {
    super(context, spanCount);
}

public MyGridLayoutManger(Context context, int spanCount, int orientation, boolean reverseLayout) {
    super(context, spanCount, orientation, reverseLayout);
}

public MyGridLayoutManger(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
}

public void setScrollEnabled(boolean flag) {
  this.isScrollEnabled=flag;
}
@Override
public boolean canScrollVertically() {
  // Both conditions must hold, so a false flag blocks vertical scrolling, while horizontal
  // scrolling is never affected.
  return isScrollEnabled&&super.canScrollVertically();
}
}
