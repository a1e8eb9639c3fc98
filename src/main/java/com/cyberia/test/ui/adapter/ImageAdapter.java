/*
 * Binds each image list item to one ImageView by loading the item's link with Glide and keeping
 * the downloaded source data in the disk cache. When the picture arrives, a listener resizes the
 * view so it spans its parent's width and takes its height from the drawable. Both listener
 * callbacks return false, so Glide still sets the result, or runs its own error handling, on the
 * view.
 */
package com.cyberia.test.ui.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dunkeng.shenqi.R;
import com.cyberia.test.ui.bean.MMImageBean;
import com.cyberia.test.utils.CornerTransform;
import com.cyberia.test.utils.DensityUtil;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<MMImageBean.DataBean.ListBean, BaseViewHolder> {

    public ImageAdapter(@Nullable List<MMImageBean.DataBean.ListBean> data) {
        super(R.layout.item_image, data);
    }

    @Override
    public void convert(BaseViewHolder helper, final MMImageBean.DataBean.ListBean item) {

        // The view is final so the anonymous listener below can still reach it when the request
        // completes.
        final ImageView imageView = helper.getView(R.id.image);

        //构造CornerTransform对象，参数为圆角弧度
        CornerTransform transform = new CornerTransform(mContext, DensityUtil.dp2px(mContext,5));
        transform.setExceptCorner(false, false, false, false);

        DrawableRequestBuilder<String> builder = Glide.with(mContext)
                .load(item.getLink());
        // SOURCE keeps the original downloaded data rather than a resized copy, so other sizes can
        // be decoded from the disk cache.
        builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        builder.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Guards the resize only; returning false here still lets Glide set the drawable.
                if (imageView == null) {
                    return false;
                }
                //获取imageView当前的布局参数
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                //宽度铺满屏幕
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                //高度自适应
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                imageView.setLayoutParams(params);
                return false;
            }
        });
        builder.into(imageView);
    }
}
