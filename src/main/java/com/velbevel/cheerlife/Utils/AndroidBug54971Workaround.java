package com.velbevel.cheerlife.Utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Works around Android issue 54971: under a full-screen or translucent status bar, adjustResize
 * leaves the window as it is when the keyboard opens. This keeps the given view's height at the
 * part of the window that the keyboard leaves visible.
 */
public class AndroidBug54971Workaround {
    private final View content;
    private int usableHeightPrevious;

    public static void assistActivity(View content) {
        new AndroidBug54971Workaround(content);
    }

    private AndroidBug54971Workaround(View content) {
        this.content = content;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        });
    }

    private void resizeContent() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        content.getLocationOnScreen(location);
        int usableHeight = visible.bottom - location[1];
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (usableHeight > 0 && usableHeight != usableHeightPrevious && params != null) {
            params.height = usableHeight;
            content.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
