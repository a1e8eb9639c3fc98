/*
 * Shows each stored sitting record as its duration and the date it was recorded.
 */
package com.cyberia.test.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dunkeng.shenqi.R;
import com.cyberia.test.ui.bean.DunkengBean;

import java.util.List;

public class RecordAdapter extends BaseQuickAdapter<DunkengBean, BaseViewHolder> {
    public RecordAdapter(@Nullable List<DunkengBean> data) {
        super(R.layout.item_record, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DunkengBean item) {
        // Integer division splits the stored seconds into minutes and a remainder: 125 seconds
        // shows as 2分5秒.
        helper.setText(R.id.tv_record_time, item.getDunKengTime() / 60 + "分" + item.getDunKengTime() % 60 + "秒")
                .setText(R.id.tv_record_date, item.getDate() + "记录");
    }
}
