/*
 * Binds each TV item: its title, the getPlaySort text, a slash-separated genre list with its
 * label, and a poster that Glide loads with the corner transform.
 */
package com.cyberia.test.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dunkeng.shenqi.R;
import com.cyberia.test.bean.TvBean;
import com.cyberia.test.utils.CornerTransform;
import com.cyberia.test.utils.DensityUtil;

import java.util.List;

public class TvAdapter extends BaseQuickAdapter<TvBean.DataBean.ListBean, BaseViewHolder> {

    public TvAdapter(@Nullable List<TvBean.DataBean.ListBean> data) {
        super(R.layout.item_tv_play, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TvBean.DataBean.ListBean item) {

        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getPlaySort())
                .setText(R.id.tv_type, "类型：" + item.getClazz().replaceAll(" ", "/"));
        //构造CornerTransform对象，参数为圆角弧度
        CornerTransform transform = new CornerTransform(mContext, DensityUtil.dp2px(mContext,5));
        transform.setExceptCorner(false, false, false, false);

        DrawableRequestBuilder<String> builder = Glide.with(mContext)
                .load(item.getImg());
        // As in MovieAdapter, the corner transform replaces Glide's default scaling step for this
        // request.
        builder.bitmapTransform(transform);
        builder.into((ImageView) helper.getView(R.id.image));
    }
}
