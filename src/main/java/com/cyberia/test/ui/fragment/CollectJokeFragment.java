/*
 * Shows the jokes the user has collected, read from local storage through SharedHelper instead of
 * the network. Pull-to-refresh, refreshData and becoming visible all reload the full stored list
 * in one go. The indicator is then closed as having no more data, since there is no paging.
 * Tapping the collect control removes that row and saves the remaining rows back, so the stored
 * collection shrinks along with the list.
 */
package com.cyberia.test.ui.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyberia.test.R;
import com.cyberia.test.base.BaseFragment;
import com.cyberia.test.bean.JokeContentBean;
import com.cyberia.test.recyclerview.RecyclerUtil;
import com.cyberia.test.utils.SharedHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏-笑话
 */
public class CollectJokeFragment extends BaseFragment {
    private List<JokeContentBean> jokeList = new ArrayList<>();
    private BaseQuickAdapter<JokeContentBean, BaseViewHolder> adapter;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_joke;
    }

    @Override
    protected void initData() {
        // Once cleared, each later time this page becomes visible, setUserVisibleHint reloads the
        // stored list.
        isFirst = false;
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });

        adapter = new BaseQuickAdapter<JokeContentBean, BaseViewHolder>(R.layout.item_joke, jokeList) {
            @Override
            protected void convert(@NonNull final BaseViewHolder helper, JokeContentBean bean) {
                helper.setText(R.id.tv_content, bean.content);
                ImageView iv = helper.getView(R.id.iv_collect);
                // Every row here is a collected joke, so the icon is always the collected one.
                iv.setImageResource(R.mipmap.collected);
                helper.getView(R.id.ll_collect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row is removed first, then the remaining list is written back, so
                        // storage mirrors what is displayed.
                        // A second tap while the row goes away has no position left to remove.
                        if (helper.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            adapter.remove(helper.getAdapterPosition());
                        }
                        // adapter.getData() holds the rows left after the removal: with 5 saved
                        // jokes and one tapped, 4 are written back.
                        SharedHelper.setJokes(context, adapter.getData());
                    }
                });
            }
        };
        new RecyclerUtil(context, recycler_view, adapter).build();
        refreshData();
    }

    public void refreshData() {
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isFirst) {
            refreshData();
        }
    }

    private void getData() {
        // The whole stored list replaces the displayed one; there is no paging.
        adapter.setNewData(SharedHelper.getJokes(context));
        // The adapter is refilled even when refresh is null; only closing the indicator needs the
        // bound view.
        if (refresh != null) {
            refresh.finishRefreshWithNoMoreData();
        }
    }
}
