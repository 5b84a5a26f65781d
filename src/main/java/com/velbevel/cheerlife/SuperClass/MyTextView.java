/*
 * Text view that draws its content rotated; it has only the attribute constructor, so it is
 * created with an AttributeSet, as a layout inflater does.
 */
package com.velbevel.cheerlife.SuperClass;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /** 旋转画布，调整角度 */
        canvas.rotate(35.0F, getMeasuredWidth() / 2, (getMeasuredHeight()*3) / 4);
        // Because the canvas is rotated first, the text is drawn tilted 35 degrees clockwise; the
        // pivot uses integer division, so a 101-pixel width gives pivot x 50.
        super.onDraw(canvas);
    }
}
