/*
 * Shows a paged list of television entries. initData sets a vertical layout, creates the presenter
 * and requests page 1, and the presenter hands each result to response. The first usable result
 * creates the adapter with load-more and item-click listeners; later results are appended to it.
 * page is shared by the requests and response, which advances it only after a list is shown. The
 * unbinder is created in onCreateView and released in onDestroyView.
 */
package com.cyberia.test.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dunkeng.shenqi.R;
import com.cyberia.test.base.BaseFragment;
import com.cyberia.test.contract.TvContract;
import com.cyberia.test.presenter.TvPresenter;
import com.cyberia.test.ui.adapter.TvAdapter;
import com.cyberia.test.bean.TvBean;
import com.cyberia.test.utils.DialogUtil;

public class TvFragment extends BaseFragment<TvPresenter> implements TvContract.IView {

    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    public TvAdapter adapter;
    /**
     * Next page to request, starting at 1; only response increments it.
     */
    public int page = 1;
    /**
     * Items requested per page.
     */
    public int rows = 15;
    /**
     * Type string sent with every television request.
     */
    public String type = "television";

    public static TvFragment getInstance() {
        return new TvFragment();
    }

    public Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void initData() {
        rvContent.setLayoutManager(new LinearLayoutManager(context));
        mPresenter = new TvPresenter(getActivity(), this);
        mPresenter.getTv(type,page, rows);
    }

    @Override
    public void response(TvBean tvBean) {
        // A missing data or list returns without advancing page, so the next load repeats the same
        // page.
        // The load-more in progress is ended either way, so that the next one can ask.
        if (tvBean.getData() == null) {
            if (adapter != null) adapter.loadMoreComplete();
            return;
        }

        if (tvBean.getData().getList() == null) {
            if (adapter != null) adapter.loadMoreComplete();
            return;
        }

        // If the first response lacks a list, no adapter is created, so no further load is ever
        // requested.
        if (adapter == null) {
            adapter = new TvAdapter(tvBean.getData().getList());
            // Attaches the adapter to rvContent so the list displays its items.
            adapter.bindToRecyclerView(rvContent);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Sends the current page, which response has already advanced past the last
                    // page shown.
                    mPresenter.getTv(type,page, rows);
                }
            }, rvContent);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes the adapter's full data, so the cast yields the tapped
                    // entry.
                    TvBean.DataBean.ListBean listBean = (TvBean.DataBean.ListBean) adapter.getData().get(position);
                    DialogUtil.tvPlayDialog(context, listBean);
                }
            });
        }else {
            adapter.addData(tvBean.getData().getList());
        }

        // Example: with 2 pages, once page 2 arrives page becomes 3, and 3 > 2 selects
        // loadMoreEnd, so loading stops.
        page++;
        if (page <= tvBean.getData().getPages()) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the inflated view, so it follows super.onCreateView; the Unbinder is kept
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
