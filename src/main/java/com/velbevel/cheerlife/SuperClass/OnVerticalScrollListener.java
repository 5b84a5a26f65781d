package com.velbevel.cheerlife.SuperClass;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical scroll listener for recyclerview, the twin of OnHorizontalScrollListener.
 */
public abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Final so subclasses react only through the four hooks. Events are reported only while the
     * user drags, not during fling or settle.
     */
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Edge checks come first, so at either end the edge hook fires instead of a direction
            // hook.
            if (!recyclerView.canScrollVertically(-1)) {
                onScrolledToTop();
            } else if (!recyclerView.canScrollVertically(1)) {
                onScrolledToBottom();
            } else if (dy < -10) {
                onScrolledUp(dy);
            } else if (dy > 10) {
                onScrolledDown(dy);
            }
        }
    }

    public void onScrolledUp(int dy) {}

    public void onScrolledDown(int dy) {}

    public void onScrolledToTop() {}

    public void onScrolledToBottom() {}
}
