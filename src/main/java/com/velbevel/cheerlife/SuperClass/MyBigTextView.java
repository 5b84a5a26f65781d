/*
 * Text view whose whole content, as drawn by onDraw, is rotated 35 degrees clockwise.
 */
package com.velbevel.cheerlife.SuperClass;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyBigTextView extends AppCompatTextView {

    public MyBigTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The pivot sits two thirds of the way across and halfway down, so a 300 by 90 view turns
     * about the point (200, 45).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //旋转35度,x,y 表示旋转的中轴点
        canvas.rotate(35, getMeasuredWidth() / 1.5f, getMeasuredHeight() / 2);
        super.onDraw(canvas);
    }
}
