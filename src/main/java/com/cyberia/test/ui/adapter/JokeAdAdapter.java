/*
 * Shows one list that mixes joke rows and ad rows, and picks each row's layout from the entry's
 * information type. Ad rows load the ad's first image and its title, and pass clicks and touches
 * to listeners the owner sets through the two setters. Those listeners are called without a check,
 * so they must be in place before an ad row is tapped. Joke rows show a numbered text and a
 * collect icon. Tapping the icon adds the joke to, or removes it from, the stored list through
 * SharedHelper, and the preference listener then rereads that list and redraws every row.
 */
package com.cyberia.test.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dunkeng.shenqi.R;
import com.cyberia.test.bean.JokeContentBean;
import com.cyberia.test.bean.ad.AdSlotBean;
import com.cyberia.test.bean.ad.InforTypeData;
import com.cyberia.test.utils.SharedHelper;

import java.util.List;

public class JokeAdAdapter extends RecyclerView.Adapter {

    /**
     * Each entry must be the concrete type its information type implies: ad entries are cast to
     * AdsBean and information entries to JokeContentBean when bound.
     */
    public List<InforTypeData> data;

    public Context context;

    public OnClickAdItemListener onClickAdItemListener;

    public TouchClickListener touchClickListener;

    // The stored jokes that the rows take their collect mark from, read again and the rows rebound
    // whenever the store changes, here or on the 收藏 tab. The preferences hold the listener
    // weakly, so the adapter keeps it.
    private List<JokeContentBean> storedJokes;
    private final SharedPreferences.OnSharedPreferenceChangeListener storeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Any key written to that preferences file triggers a full reread and redraw, not only
            // the joke list. The field is replaced, and the collect handlers read the field at
            // click time, so they work on the newest list.
            storedJokes = SharedHelper.getJokes(context);
            notifyDataSetChanged();
        }
    };

    public JokeAdAdapter(Context context, List<InforTypeData> data) {
        this.data = data;
        this.context = context;
        storedJokes = SharedHelper.getJokes(context);
        context.getSharedPreferences("string", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(storeListener);
    }

    public void setOnClickAdItemListener(JokeAdAdapter.OnClickAdItemListener listener) {
        onClickAdItemListener = listener;
    }


    public void setTouchClickListener(TouchClickListener touchClickListener) {
        this.touchClickListener = touchClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 is an ad row and 0 a joke row, matching getItemViewType.
        if (1 == viewType) {
            return new adViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ad, parent, false));
        } else if (viewType == 0) {
            return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_joke, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof adViewHolder) {
            final AdSlotBean.DataBean.AdsBean object = (AdSlotBean.DataBean.AdsBean) data.get(position);
            adViewHolder adViewHolder = ((adViewHolder) holder);
            // The touch listener takes the row's ad from the tag.
            adViewHolder.ad_info.setTag(object);
            adViewHolder.ad_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is passed on, so it is where the row sat
                    // when it was last bound.
                    onClickAdItemListener.onClick(position, v, object);
                }
            });
            adViewHolder.ad_info.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return touchClickListener.onTouch(v, event);
                }
            });
            // The ad is expected to carry at least one image source; only the first is shown.
            Glide.with(context).load(object.getImageSrcs().get(0)).into(adViewHolder.img_logo);
            // A null or empty title shows the placeholder text instead.
            adViewHolder.text_title.setText(TextUtils.isEmpty(object.getTitle()) ? "title为空" : object.getTitle());
        } else if (holder instanceof BaseViewHolder) {
            BaseViewHolder viewHolder = (BaseViewHolder) holder;
            final JokeContentBean bean = (JokeContentBean) data.get(position);
            // Positions start at 0, so the first joke is shown as 1、.
            int num = position + 1;
            // A trailing 0 is dropped only from the shown text: content abc0 at position 2 shows
            // as 3、abc, while bean.content stays unchanged.
            if (bean.content.endsWith("0")) {
                viewHolder.setText(R.id.tv_content, num + "、" + bean.content.substring(0, bean.content.length() - 1));
            } else {
                viewHolder.setText(R.id.tv_content, num + "、" + bean.content);
            }
            // Jokes have no id here, so a joke is collected when the store holds one with its content.
            bean.isCollected = storedIndex(storedJokes, bean) >= 0;
            ((ImageView) viewHolder.getView(R.id.iv_collect)).setImageResource(bean.isCollected ? R.mipmap.collected : R.mipmap.uncollected);
            viewHolder.getView(R.id.ll_collect).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writing the store rebinds the rows through storeListener, which flips the icon.
                    int index = storedIndex(storedJokes, bean);
                    // An absent joke is appended; a present one loses its first content match, so
                    // a second tap undoes the first.
                    if (index < 0) {
                        storedJokes.add(bean);
                    } else {
                        storedJokes.remove(index);
                    }
                    SharedHelper.setJokes(context, storedJokes);
                }
            });
        }

    }

    /**
     * Linear search by content that returns the index of the first stored joke whose content
     * equals the bean's, or -1. TextUtils.equals also treats two null contents as equal.
     */
    private static int storedIndex(List<JokeContentBean> jokes, JokeContentBean bean) {
        for (int i = 0; i < jokes.size(); i++) {
            if (TextUtils.equals(jokes.get(i).content, bean.content)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {

        // information maps to the joke layout (0) and ad to the ad layout (1); any other type
        // yields -1.
        switch (data.get(position).getInforType()) {
            case information:
                return 0;
            case ad:
                return 1;
            default:
                return -1;
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holds the three views of item_ad; ad_info carries the ad as its tag and receives the click
     * and touch listeners.
     */
    static class adViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_logo;
        public TextView text_title;
        public LinearLayout ad_info;

        public adViewHolder(@NonNull View itemView) {
            super(itemView);
            img_logo = itemView.findViewById(R.id.image);
            text_title = itemView.findViewById(R.id.tv_title);
            ad_info = itemView.findViewById(R.id.ad_info);
        }
    }

    /**
     * Receives the bound position, the tapped ad_info view and the row's ad.
     */
    public interface OnClickAdItemListener {
        void onClick(int position, View view, AdSlotBean.DataBean.AdsBean ad);
    }

    /**
     * Its result is returned from the row's own touch listener, so returning true consumes the
     * touch and the view's click listener then does not fire.
     */
    public interface TouchClickListener {
        boolean onTouch(View v, MotionEvent action);
    }
}
