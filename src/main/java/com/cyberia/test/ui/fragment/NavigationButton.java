package com.cyberia.test.ui.fragment;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyberia.test.R;

/**
 * Bottom-bar button of NavFragment: an icon over a title. It remembers the fragment class it
 * opens and, once created, the fragment itself.
 */
public class NavigationButton extends FrameLayout {
    private ImageView mIconView;
    private TextView mTitleView;
    private Fragment mFragment;
    private Class<?> mClx;
    private String mTag;

    public NavigationButton(Context context) {
        this(context, null);
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        mIconView = new ImageView(context);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(12);
        mTitleView.setGravity(Gravity.CENTER);
        content.addView(mIconView);
        content.addView(mTitleView);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setSelected(false);
    }

    /**
     * The icon is expected to be a selector on the selected state. The fragment is added under the
     * class name as its tag.
     */
    public void init(@DrawableRes int resId, @StringRes int strId, Class<?> clx) {
        mIconView.setImageResource(resId);
        mTitleView.setText(strId);
        mClx = clx;
        mTag = clx.getName();
    }

    @Override
    public void setSelected(boolean selected) {
        // The ViewGroup passes the state on to the icon, whose selector then changes.
        super.setSelected(selected);
        if (mTitleView != null) {
            mTitleView.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.orange : R.color.gray));
        }
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public Class<?> getClx() {
        return mClx;
    }

    @Override
    public String getTag() {
        return mTag;
    }
}
