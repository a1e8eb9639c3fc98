/*
 * Binds each movie item: its title, its play time, its format and box office with their Chinese
 * labels, and a poster that Glide loads into the image view with a CornerTransform applied as a
 * bitmap transformation.
 */
package com.cyberia.test.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dunkeng.shenqi.R;
import com.cyberia.test.bean.MovieBean;
import com.cyberia.test.utils.CornerTransform;
import com.cyberia.test.utils.DensityUtil;

import java.util.List;

public class MovieAdapter extends BaseQuickAdapter<MovieBean.DataBean.ListBean, BaseViewHolder> {

    public MovieAdapter(@Nullable List<MovieBean.DataBean.ListBean> data) {
        super(R.layout.item_movie, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MovieBean.DataBean.ListBean item) {

        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getPlayTime())
                .setText(R.id.tv_imax, "制式：" + item.getZhiShi())
                .setText(R.id.tv_type, "票房：" + item.getPiaoFang());


        //构造CornerTransform对象，参数为圆角弧度
        CornerTransform transform = new CornerTransform(mContext, DensityUtil.dp2px(mContext,5));
        transform.setExceptCorner(false, false, false, false);
        DrawableRequestBuilder<String> builder = Glide.with(mContext)
                .load(item.getImg());
        // bitmapTransform replaces Glide's default fit or crop step with the corner transform,
        // whose radius is 5 dp converted to pixels for the screen density.
        builder.bitmapTransform(transform);
        builder.into((ImageView) helper.getView(R.id.image));
    }
}
