/*
 * Image view that adds no behavior of its own; its three constructors pass straight to
 * AppCompatImageView, so it can be built in code or inflated with attributes.
 */
package com.velbevel.cheerlife.SuperClass;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RecyclerImageView extends AppCompatImageView {

    public RecyclerImageView(Context context) {
        super(context);
    }

    public RecyclerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
