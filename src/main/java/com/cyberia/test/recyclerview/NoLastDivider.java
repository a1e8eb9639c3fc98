/*
 * A divider decoration that reserves no space after the final adapter item and keeps the normal
 * divider gap for every other item.
 */
package com.cyberia.test.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NoLastDivider extends DividerItemDecoration{

    public NoLastDivider(Context context, int orientation) {
        super(context, orientation);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 5 items, position 4 equals getItemCount()-1, so its offsets are emptied; positions
        // 0 to 3 get the usual divider offset.
        if(parent.getChildAdapterPosition(view)==parent.getAdapter().getItemCount()-1){
            outRect.setEmpty();
        }else{
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
