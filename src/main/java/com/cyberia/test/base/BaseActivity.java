package com.cyberia.test.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import com.cyberia.test.utils.ActivityManager;
import com.cyberia.test.utils.ToastUtil;

/**
 * Sets the layout from initLayout(), binds the views, then runs initData(). Every instance is kept
 * in ActivityManager until it is destroyed, so ActivityManager.exit() can finish it.
 */
public abstract class BaseActivity<P extends BasePresenter> extends FragmentActivity implements IBaseView {
    protected Context context;
    protected P mPresenter;
    protected String TAG = getClass().getSimpleName();

    public abstract int initLayout();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        ButterKnife.bind(this);
        context = this;
        ActivityManager.add(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        ActivityManager.remove(this);
        super.onDestroy();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }
}
