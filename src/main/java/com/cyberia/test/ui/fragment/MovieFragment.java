/*
 * Shows a paged list of movies. initData sets a vertical layout, creates the presenter and asks
 * for page 1, and the presenter delivers each result to response. The first usable result builds
 * the adapter and wires load-more and item clicks; later results are appended. page is shared
 * between every request and response, which advances it only after a list is shown. The unbinder
 * is set in onCreateView and released in onDestroyView.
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
import com.cyberia.test.contract.MovieContract;
import com.cyberia.test.presenter.MoviePresenter;
import com.cyberia.test.ui.adapter.MovieAdapter;
import com.cyberia.test.bean.MovieBean;
import com.cyberia.test.utils.DialogUtil;

public class MovieFragment extends BaseFragment<MoviePresenter> implements MovieContract.IView {

    @BindView(R.id.rv_content)
    public RecyclerView rvContent;
    public MovieAdapter adapter;
    /**
     * Next page to request, starting at 1; only response advances it.
     */
    public int page = 1;
    /**
     * Items requested per page.
     */
    public int rows = 15;
    /**
     * Type string sent with every movie request.
     */
    public String type = "movie";

    public static MovieFragment getInstance() {
        return new MovieFragment();
    }

    public Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void initData() {
        rvContent.setLayoutManager(new LinearLayoutManager(context));
        mPresenter = new MoviePresenter(getActivity(), this);
        mPresenter.getMovie(type, page, rows);
    }

    @Override
    public void response(MovieBean movieBean) {
        // A missing data or list returns without advancing page, so the next load asks for the
        // same page.
        // The load-more in progress is ended either way, so that the next one can ask.
        if (movieBean.getData() == null) {
            if (adapter != null) adapter.loadMoreComplete();
            return;
        }

        if (movieBean.getData().getList() == null) {
            if (adapter != null) adapter.loadMoreComplete();
            return;
        }

        // If the first response has no list, no adapter exists yet, so nothing triggers another
        // request.
        if (adapter == null) {
            adapter = new MovieAdapter(movieBean.getData().getList());
            // Attaches the adapter to rvContent so the list displays its items.
            adapter.bindToRecyclerView(rvContent);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Sends the current page, which response has already moved past the last page
                    // shown.
                    mPresenter.getMovie(type, page, rows);
                }
            }, rvContent);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes the adapter's whole data list, so this is the tapped entry.
                    MovieBean.DataBean.ListBean listBean = (MovieBean.DataBean.ListBean) adapter.getData().get(position);
                    DialogUtil.movieDialog(context, listBean);
                }
            });
        }else {
            adapter.addData(movieBean.getData().getList());
        }

        // Example: with 3 pages, once page 3 arrives page becomes 4, and 4 > 3 selects
        // loadMoreEnd, so no further pages are requested.
        page++;
        if (page <= movieBean.getData().getPages()) {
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
