/*
 * Shows a paged list of riddles from the network in a list with pull-to-refresh and load-more.
 * initData sets up the refresh layout, the adapter and the list, then loads page 1. getData asks
 * Ret.brain for the current page, then either replaces or appends rows and advances the page
 * counter after each success. Each row hides its answer until its button is tapped, and it flips a
 * collect flag locally while reporting the change through Ret.collect.
 */
package com.cyberia.test.ui.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyberia.test.R;
import com.cyberia.test.RetrofitHttpUtils.Ret;
import com.cyberia.test.base.BaseFragment;
import com.cyberia.test.bean.B;
import com.cyberia.test.recyclerview.RecyclerUtil;
import com.cyberia.test.utils.ToastUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 脑筋急转弯
 */
public class BrainFragment extends BaseFragment {
    /**
     * Backing list handed to the adapter at construction; later loads go through setNewData and
     * addData.
     */
    private List<B.Brain> brainList = new ArrayList<>();
    private BaseQuickAdapter<B.Brain, BaseViewHolder> adapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshHorizontal refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_brain;
    }

    @Override
    protected void initData() {
        refreshLayout.setRefreshHeader(new MaterialHeader(context));
        refreshLayout.setRefreshFooter(new BallPulseFooter(context));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 before a pull-to-refresh makes the fetched batch replace the
                // list from the start.
                page = 1;
                getData(true);
            }
        });

        adapter = new BaseQuickAdapter<B.Brain, BaseViewHolder>(R.layout.item_brain, brainList) {
            @Override
            protected void convert(@NonNull final BaseViewHolder helper, final B.Brain item) {
                helper.setText(R.id.tv_question, "问：\n" + item.ask);

                final TextView tv_answer = helper.getView(R.id.tv_answer);
                // The revealed state is stored on the item, not the row view, so it survives when
                // rows are recycled while scrolling.
                if (item.isShowAnswer) {
                    tv_answer.setVisibility(View.VISIBLE);
                    tv_answer.setText("答：\n" + item.answer);
                } else {
                    tv_answer.setVisibility(View.GONE);
                }

                helper.getView(R.id.tv_get_answer).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!item.isShowAnswer) {
                            item.isShowAnswer = true;
                            // notifyItemChanged rebinds the row, and convert then takes the
                            // visible branch above.
                            adapter.notifyItemChanged(helper.getAdapterPosition());
                        }
                    }
                });
                final ImageView iv_collect = helper.getView(R.id.iv_collect);
                // A status of 1 marks the riddle as collected.
                if (item.status == 1) {
                    iv_collect.setImageResource(R.mipmap.collected);
                } else {
                    iv_collect.setImageResource(R.mipmap.uncollected_orange);
                }

                helper.getView(R.id.fl_collect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.status == 1) {  //已收藏
                            // The last argument mirrors the new status (0 when un-collecting, 1
                            // when collecting); the icon and status change at once without waiting
                            // for the request's result.
                            Ret.collect(context, item.id, 2, 0);
                            iv_collect.setImageResource(R.mipmap.uncollected_orange);
                            item.status = 0;
                        } else {
                            Ret.collect(context, item.id, 2, 1);
                            iv_collect.setImageResource(R.mipmap.collected);
                            item.status = 1;
                        }
                    }
                });
            }
        };
        new RecyclerUtil(context, recycler_view, adapter).isVertical(false).havLastDivider(true).divider(R.drawable.divider_hr_20).build();
        // The first load starts at page 1 as a refresh, so it replaces rather than appends.
        this.page = 1;
        getData(true);
    }

    private void getData(final boolean isRefresh) {
        Ret.brain(page, PAGE_SIZE, new DisposableObserver<B.BrainB>() {
            @Override
            public void onNext(B.BrainB response) {
                List<B.Brain> list = response.data.list;
                if (isRefresh) {
                    // A batch shorter than PAGE_SIZE is treated as the last one: with PAGE_SIZE 10
                    // and 7 rows returned, the layout stops offering load-more.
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
                // The counter advances only on success: after refreshing page 1 it becomes 2, so
                // the next load-more fetches page 2.
                page++;
            }

            @Override
            public void onError(Throwable e) {
                // On failure the matching indicator is closed and page stays unchanged, so pulling
                // again retries the same page.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                ToastUtil.showNetworkErr(context);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
