/*
 * Lists Sina items as a two-digit rank followed by the title.
 */
package com.cyberia.test.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dunkeng.shenqi.R;
import com.cyberia.test.ui.bean.SinaBean;

import java.util.List;

public class SinaAdapter extends BaseQuickAdapter<SinaBean.DataBean.ListBean, BaseViewHolder> {

    public SinaAdapter(@Nullable List<SinaBean.DataBean.ListBean> data) {
        super(R.layout.item_sina, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SinaBean.DataBean.ListBean item) {
        // The rank comes from the holder's adapter position, counted from 1.
        int i = helper.getAdapterPosition() + 1;
        // Ranks below 10 get a leading zero: position 0 shows 01 and position 9 shows 10.
        if (i < 10) {
            helper.setText(R.id.tv_num, "0" + i);
        } else {
            helper.setText(R.id.tv_num, i + "");
        }
        helper.setText(R.id.tv_content, item.getTitle());
    }
}
