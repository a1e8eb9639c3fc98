package com.cyberia.test.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyberia.test.utils.ToastUtil;

/**
 * Inflates getLayoutId(), binds the views and runs initData() once the view exists. The binding
 * is released when the view is destroyed.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IBaseView {
    protected static final int PAGE_SIZE = 10;
    protected Context context;
    protected P mPresenter;
    protected int page = 1;
    /**
     * Stays true until a subclass's initData clears it, so a pager's early setUserVisibleHint
     * does not reload before the views exist.
     */
    protected boolean isFirst = true;
    private Unbinder baseUnbinder;

    protected abstract int getLayoutId();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        baseUnbinder = ButterKnife.bind(this, view);
        context = getActivity();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (baseUnbinder != null) {
            baseUnbinder.unbind();
            baseUnbinder = null;
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(getActivity() != null ? getActivity() : context, msg);
    }
}
