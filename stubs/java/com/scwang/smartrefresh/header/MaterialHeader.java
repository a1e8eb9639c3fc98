// Stand-in for the unserved SmartRefreshLayout library's MaterialHeader: a spinning arc in a disc while refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends View implements RefreshHeader {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArc = new RectF();
    private float mAngle;

    public MaterialHeader(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.7f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(radius / 5);
        mPaint.setColor(0xFFFF8800);
        mArc.set(cx - radius / 2, cy - radius / 2, cx + radius / 2, cy + radius / 2);
        canvas.drawArc(mArc, mAngle, 270, false, mPaint);
        mAngle = (mAngle + 8) % 360;
        // This stub redraws every frame for as long as it is drawn, whatever the refresh state;
        // the library's header spins only while refreshing.
        postInvalidateOnAnimation();
    }
}
