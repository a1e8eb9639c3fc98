// Stand-in for the unserved SmartRefreshLayout library: wraps one content view (a list). Dragging past a threshold
// at the start of the content, when it can't scroll further back, refreshes; dragging at its end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final boolean mHorizontal;
    private final int mTouchSlop;
    private final int mThreshold;
    private View mHeader;
    private View mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableRefresh = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;
    private float mDownPos;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null, false);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    protected SmartRefreshLayout(Context context, AttributeSet attrs, boolean horizontal) {
        super(context, attrs);
        mHorizontal = horizontal;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setRefreshHeader(RefreshHeader header) {
        mHeader = replace(mHeader, header.getView(), mHorizontal ? Gravity.LEFT : Gravity.TOP);
        mHeader.setVisibility(mRefreshing ? VISIBLE : GONE);
    }

    public void setRefreshFooter(RefreshFooter footer) {
        mFooter = replace(mFooter, footer.getView(), mHorizontal ? Gravity.RIGHT : Gravity.BOTTOM);
        mFooter.setVisibility(mLoading ? VISIBLE : GONE);
    }

    private View replace(View old, View view, int gravity) {
        if (old != null) {
            removeView(old);
        }
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        addView(view, mHorizontal ? new LayoutParams(size, LayoutParams.MATCH_PARENT, gravity)
                : new LayoutParams(LayoutParams.MATCH_PARENT, size, gravity));
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void finishRefresh() {
        endRefresh(false);
    }

    public void finishRefreshWithNoMoreData() {
        endRefresh(true);
    }

    public void finishLoadMore() {
        endLoad(mNoMoreData);
    }

    public void finishLoadmore() {
        endLoad(mNoMoreData);
    }

    public void finishLoadMoreWithNoMoreData() {
        endLoad(true);
    }

    /**
     * In this stub the header hides at once; the library animates it back after a short delay.
     */
    private void endRefresh(boolean noMoreData) {
        mRefreshing = false;
        mNoMoreData = noMoreData;
        show(mHeader, false);
    }

    private void endLoad(boolean noMoreData) {
        mLoading = false;
        mNoMoreData = noMoreData;
        show(mFooter, false);
    }

    private void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    private boolean contentCanScroll(int direction) {
        View content = content();
        if (content == null) {
            return false;
        }
        return mHorizontal ? content.canScrollHorizontally(direction) : content.canScrollVertically(direction);
    }

    private boolean canRefresh() {
        return mEnableRefresh && mRefreshListener != null && !mRefreshing && !mLoading && !contentCanScroll(-1);
    }

    private boolean canLoadMore() {
        return (mLoadMoreListener != null || mLoadmoreListener != null) && !mNoMoreData && !mRefreshing
                && !mLoading && !contentCanScroll(1);
    }

    private float position(MotionEvent event) {
        return mHorizontal ? event.getX() : event.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownPos = position(event);
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moved = position(event) - mDownPos;
                if (moved > mTouchSlop && canRefresh() || moved < -mTouchSlop && canLoadMore()) {
                    mDragging = true;
                }
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownPos = position(event);
                break;
            case MotionEvent.ACTION_UP:
                mDragging = false;
                float moved = position(event) - mDownPos;
                if (moved >= mThreshold && canRefresh()) {
                    mRefreshing = true;
                    show(mHeader, true);
                    mRefreshListener.onRefresh(this);
                } else if (moved <= -mThreshold && canLoadMore()) {
                    mLoading = true;
                    show(mFooter, true);
                    if (mLoadMoreListener != null) {
                        mLoadMoreListener.onLoadMore(this);
                    }
                    if (mLoadmoreListener != null) {
                        mLoadmoreListener.onLoadmore(this);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return true;
    }
}
