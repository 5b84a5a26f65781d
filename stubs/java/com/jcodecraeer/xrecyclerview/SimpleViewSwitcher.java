// Stand-in for the XRecyclerView library (not served here): the holder that shows one view at a
// time (the footer's progress indicator).
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SimpleViewSwitcher extends FrameLayout {

    public SimpleViewSwitcher(Context context) {
        super(context);
    }

    public SimpleViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces whatever was shown before with the given view. */
    public void setView(View view) {
        removeAllViews();
        addView(view);
    }
}
