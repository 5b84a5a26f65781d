/*
 * CardStackView subclass that adds no behaviour; its four constructors only forward to the
 * matching super constructors, so it can be created in code or inflated from XML with or without a
 * style.
 */
package com.velbevel.cheerlife.SuperClass;

import android.content.Context;
import android.util.AttributeSet;

import com.loopeer.cardstack.CardStackView;

public class MyCardStackView  extends CardStackView {

    public MyCardStackView(Context context) {
        super(context);
    }

    public MyCardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCardStackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyCardStackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
