/*
 * Turns horizontal scrolls made while the user drags into one of four callbacks that subclasses
 * override as needed; onScrolled is final, so the sorting can't be bypassed. Here "top" and
 * "bottom" mean the left and right ends, and "up" and "down" mean leftward and rightward moves.
 */
package com.velbevel.cheerlife.SuperClass;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener for recyclerview.
 */
public abstract class OnHorizontalScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Scrolls while settling or idle are ignored, so flings and scrolls started from code
        // trigger nothing.
        if(recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
            // End checks come first, so at either end no direction callback fires, whatever dx is.
            if (!recyclerView.canScrollHorizontally(-1)) {
                onScrolledToTop();
            } else if (!recyclerView.canScrollHorizontally(1)) {
                onScrolledToBottom();
            } else if (dx < -10) {
                onScrolledUp(dx);
            } else if (dx > 10) {
                onScrolledDown(dx);
            }
        }
    }

    public void onScrolledUp(int dx) {}

    public void onScrolledDown(int dx) {}

    public void onScrolledToTop() {}

    public void onScrolledToBottom() {}
}
