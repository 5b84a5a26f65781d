/*
 * Scales its drawable to cover the view while keeping the aspect ratio, anchored at the top-left
 * because only a scale and no translation is applied, so any overflow is cut off at the right or
 * bottom. Every constructor switches to matrix scaling, and the matrix is recomputed both when the
 * frame is set and after layout.
 */
package com.velbevel.cheerlife.SuperClass;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopCropImageView extends ImageView {
    public TopCropImageView(Context context) {
        super(context);
        init();
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The setFrame pass runs before the new bounds are stored, so this second pass is what
        // applies the final size.
        recomputeImgMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // At this point getWidth and getHeight still return the old frame size.
        recomputeImgMatrix();
        return super.setFrame(l, t, r, b);
    }

    private void init() {
        // Only in MATRIX mode does ImageView draw with the matrix given to setImageMatrix instead
        // of computing its own.
        setScaleType(ScaleType.MATRIX);
    }

    private void recomputeImgMatrix() {
        Drawable d = getDrawable();

        // With no drawable there is nothing to scale, and the current matrix stays as it is.
        if (d == null) {
            return;
        }

        final Matrix matrix = getImageMatrix();
        final int vwidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int vheight = getHeight() - getPaddingTop() - getPaddingBottom();
        final int dwidth = d.getIntrinsicWidth();
        final int dheight = d.getIntrinsicHeight();

        float scale;
        // Compares aspect ratios by cross-multiplying: a relatively wider image is scaled by
        // height, otherwise by width. A 200x100 image in a 100x100 view gives 20000 > 10000, so
        // scale 1.0 and the right half is cropped.
        if (dwidth * vheight > vwidth * dheight) {
            scale = (float) vheight / (float) dheight;
        } else {
            scale = (float) vwidth / (float) dwidth;
        }

        // setScale replaces any earlier scale or translation instead of adding to it.
        matrix.setScale(scale, scale);

        setImageMatrix(matrix);
    }
}
