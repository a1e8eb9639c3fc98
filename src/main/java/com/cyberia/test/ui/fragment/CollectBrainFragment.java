/*
 * Lists the riddles the user has collected, paged from Ret.brainCollectList, with pull-to-refresh
 * and load-more. Every fetched row is marked collected, and tapping its icon reports the
 * un-collect through Ret.collect and removes the row straight away. initData clears isFirst and
 * loads page 1. After that, each time the page becomes visible, setUserVisibleHint reloads from
 * page 1, and refreshData is public so the parent collection screen can ask for a reload.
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
import com.cyberia.test.RetrofitHttpUtils.Ret;
import com.cyberia.test.base.BaseFragment;
import com.cyberia.test.bean.B;
import com.cyberia.test.recyclerview.RecyclerUtil;
import com.cyberia.test.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏-脑筋急转弯
 */
public class CollectBrainFragment extends BaseFragment {
    private List<B.Brain> brainList = new ArrayList<>();
    private BaseQuickAdapter<B.Brain, BaseViewHolder> adapter;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_brain;
    }

    @Override
    protected void initData() {
        // Once cleared, each later time this page becomes visible, setUserVisibleHint reloads it.
        isFirst = false;
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getData(true);
            }
        });

        adapter = new BaseQuickAdapter<B.Brain, BaseViewHolder>(R.layout.item_collect_brain, brainList) {
            @Override
            protected void convert(@NonNull final BaseViewHolder helper, final B.Brain item) {
                helper.setText(R.id.tv_question, "问：" + item.ask);
                // Unlike the plain riddle list, the answer is shown at once.
                helper.setText(R.id.tv_answer, "答：" + item.answer);
                final ImageView collect_view = helper.getView(R.id.iv_collect);
                // getData sets status 1 on every fetched row and nothing here sets it back, so
                // rows get the collected icon.
                if (item.status == 1) {
                    collect_view.setImageResource(R.mipmap.collected);
                } else {
                    collect_view.setImageResource(R.mipmap.uncollected);
                }
                helper.getView(R.id.fl_collect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The un-collect request is sent and the row removed without waiting for
                        // its result.
                        Ret.collect(context, item.id, 2, 0);
                        // A second tap while the row goes away has no position left to remove.
                        if (helper.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            adapter.remove(helper.getAdapterPosition());
                        }
                    }
                });
            }
        };
        new RecyclerUtil(context, recycler_view, adapter).divider(R.drawable.divider_vt_15).havLastDivider(true).build();
        refreshData();
    }

    public void refreshData() {
        // Every reload starts from the first page so the refreshed batch replaces the whole list.
        this.page = 1;
        getData(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isFirst) {
            refreshData();
        }
    }

    private void getData(final boolean isRefresh) {
        Ret.brainCollectList(page, PAGE_SIZE, new DisposableObserver<B.BrainB>() {
            @Override
            public void onNext(B.BrainB response) {
                List<B.Brain> list = response.data.list;
                // Everything this endpoint returns is a collected riddle, so the flag is forced to
                // 1 for the row icon.
                for (B.Brain item : list) {
                    item.status = 1;
                }
                if (isRefresh) {
                    // A batch shorter than PAGE_SIZE ends paging: with PAGE_SIZE 10 and 4 rows, no
                    // further load-more is offered.
                    if (list.size() < PAGE_SIZE) {
                        refreshLayout.finishRefreshWithNoMoreData();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                    adapter.setNewData(list);
                } else {
                    if (list.size() < PAGE_SIZE) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    adapter.addData(list);
                }
                // After a refresh of page 1 the counter becomes 2, so the next load-more fetches
                // page 2.
                page++;
            }

            @Override
            public void onError(Throwable e) {
                // A toast, and the indicator is finished so the user can pull again. The page
                // counter is not advanced.
                ToastUtil.showNetworkErr(context);
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
