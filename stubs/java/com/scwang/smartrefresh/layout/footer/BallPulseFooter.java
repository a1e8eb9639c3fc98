// Stand-in for the unserved SmartRefreshLayout library's BallPulseFooter: three pulsing balls while loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class BallPulseFooter extends View implements RefreshFooter {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BallPulseFooter(Context context) {
        super(context);
        mPaint.setColor(0xFFFF8800);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 10f;
        float phase = (SystemClock.uptimeMillis() % 900) / 900f;
        for (int i = 0; i < 3; i++) {
            float scale = 0.5f + 0.5f * (float) Math.abs(Math.sin(Math.PI * (phase + i / 3f)));
            canvas.drawCircle(getWidth() / 2f + (i - 1) * radius * 3, getHeight() / 2f, radius * scale, mPaint);
        }
        // Animates on every frame while shown; the library's footer animates only while a load
        // runs.
        postInvalidateOnAnimation();
    }
}
