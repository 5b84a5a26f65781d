// Stand-in for the nitrico StickyScrollView library (not served here): an androidx
// NestedScrollView that tells each added OnStickyScrollViewListener about every scroll change.
package com.github.nitrico.stickyscrollview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

public class StickyScrollView extends NestedScrollView {
    private final List<OnStickyScrollViewListener> listeners = new ArrayList<>();

    public interface OnStickyScrollViewListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnStickyScrollViewListener(OnStickyScrollViewListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnStickyScrollViewListener listener : listeners) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
