// Stand-in for the XRecyclerView library (not served here): its loading indicator. Every
// indicator id draws the same ring of dots in the indicator colour, one dot brighter, turning
// while the view is shown.
package com.jcodecraeer.xrecyclerview.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private static final int DOTS = 8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorColor = 0xFFFFFFFF;
    /**
     * Stored but never read by onDraw in this stub, unlike the library, which draws a different
     * animation for each indicator id.
     */
    private int indicatorId;
    private int step;

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        float dot = r / 5f;
        for (int i = 0; i < DOTS; i++) {
            double a = 2 * Math.PI * i / DOTS;
            paint.setColor(indicatorColor);
            paint.setAlpha(i == step ? 255 : 90);
            canvas.drawCircle(cx + (float) Math.cos(a) * (r - dot), cy + (float) Math.sin(a) * (r - dot), dot, paint);
        }
        if (isShown()) {
            step = (step + 1) % DOTS;
            postInvalidateDelayed(100);
        }
    }
}
