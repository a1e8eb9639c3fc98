/*
 * Shows a paged, pull-to-refresh list of titled images, each with a toggle icon, in one of two
 * modes fixed by the "type" argument: 0 loads the general feed and 1 loads the collected list.
 * initData wires the refresh layout and adapter, then loads the first page. Refresh and load-more
 * both go through getData, whose observers pass results to onSuccess or onFail. These paths share
 * the inherited page counter: refresh resets it to 1 and each success advances it.
 */
package com.cyberia.test.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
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

import pl.droidsonroids.gif.GifImageView;

public class JokePicFragment extends BaseFragment {
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private BaseQuickAdapter<B.JokePic, BaseViewHolder> adapter;
    private int type;
    private List<B.JokePic> jokePicList = new ArrayList();

    /**
     * Puts the mode in the arguments bundle, where it survives fragment recreation, and initData
     * reads it back. A missing key reads as 0, the feed mode.
     */
    public static JokePicFragment actionStart(int type) {
        JokePicFragment jokePicFragment = new JokePicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        jokePicFragment.setArguments(bundle);
        return jokePicFragment;
    }

    @Override
    protected void initData() {
        // Once isFirst is cleared here, every later call to setUserVisibleHint with true reloads
        // page 1.
        isFirst = false;
        type = getArguments().getInt("type", 0);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                getData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts from page 1, while load-more keeps the current page,
                // which the last success already advanced.
                page = 1;
                getData(true);
            }
        });
        adapter = new BaseQuickAdapter<B.JokePic, BaseViewHolder>(R.layout.item_joke_pic, jokePicList) {
            @Override
            protected void convert(BaseViewHolder helper, B.JokePic item) {
                helper.setText(R.id.tv_title, item.name);
                GifImageView gifImageView = helper.getView(R.id.iv_gif);
                Glide.with(context).load(item.link).into(gifImageView);
                ImageView iv_collect = helper.getView(R.id.iv_collect);
                // status 1 shows the collected icon and any other value shows the uncollected one.
                // The click handler below also updates status, so a rebind after a tap shows the
                // same icon.
                if (item.status == 1) {
                    iv_collect.setImageResource(R.mipmap.collected);
                } else {
                    iv_collect.setImageResource(R.mipmap.uncollected);
                }
                // The listener is set again on each bind, so it captures the item and icon of the
                // row now shown rather than one recycled from earlier.
                helper.getView(R.id.ll_collect).
                        setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // In collection mode every row counts as collected, so a tap sends
                                // 0 as the last argument and drops the row at its current adapter
                                // position instead of flipping the icon.
                                if (type == 1) {
                                    Ret.collect(context, item.id, 3, 0);
                                    adapter.remove(helper.getAdapterPosition());

                                } else {
                                    // In feed mode a tap flips the state: status 1 sends 0 and
                                    // becomes 0, and any other status sends 1 and becomes 1, with
                                    // the icon changed to match.
                                    if (item.status == 1) {
                                        Ret.collect(context, item.id, 3, 0);
                                        iv_collect.setImageResource(R.mipmap.uncollected);
                                        item.status = 0;
                                    } else {
                                        Ret.collect(context, item.id, 3, 1);
                                        iv_collect.setImageResource(R.mipmap.collected);
                                        item.status = 1;
                                    }
                                }
                            }
                        });
            }
        };
        new RecyclerUtil(context, recycler_view, adapter).build();
        refreshData();
    }

    public void refreshData() {
        page = 1;
        getData(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !isFirst) {
            refreshData();
        }
    }

    private void getData(boolean isRefresh) {
//        type 普通0，收藏1
        if (type == 1) {
            Ret.jokePicCollectList(page, PAGE_SIZE, new DisposableObserver<B.JokePicB>() {
                @Override
                public void onNext(B.JokePicB value) {
                    // Rows of the collected list are forced to status 1, so convert shows the
                    // collected icon for each one.
                    for (B.JokePic jokePic : value.data.list) {
                        jokePic.status = 1;
                    }
                    onSuccess(isRefresh, value);
                }

                @Override
                public void onError(Throwable e) {
                    onFail(isRefresh);
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            Ret.jokePic(page, PAGE_SIZE, new DisposableObserver<B.JokePicB>() {
                @Override
                public void onNext(B.JokePicB value) {
                    onSuccess(isRefresh, value);
                }

                @Override
                public void onError(Throwable e) {
                    onFail(isRefresh);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * A page shorter than PAGE_SIZE ends paging: the layout finishes with no more data and
     * load-more stops firing. A refresh replaces the shown items, and a load-more appends to them.
     */
    private void onSuccess(boolean isRefresh, B.JokePicB value) {
        List<B.JokePic> newData = value.data.list;
        if (isRefresh) {
            if (newData.size() < PAGE_SIZE) {
                refreshLayout.finishRefreshWithNoMoreData();//将不会再次触发加载更多事件
            } else {
                refreshLayout.finishRefresh();
            }
            adapter.setNewData(newData);
        } else {
            if (newData.size() < PAGE_SIZE) {
                refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
            } else {
                refreshLayout.finishLoadMore();
            }
            adapter.addData(newData);
        }
        // Advanced only on success. Example: a refresh asks for page 1, succeeds and leaves page
        // at 2; the next load-more asks for page 2 and leaves 3.
        page++;
    }

    /**
     * A failure ends the matching spinner and leaves page unchanged, so the next load-more asks
     * for the same page again.
     */
    private void onFail(boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        ToastUtil.showNetworkErr(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_joke_pic;
    }
}
