package com.velbevel.cheerlife.Utils;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipe paging can be turned off, and which carries an Intent from one page to
 * another (data: set by the page that switches, read and cleared by the page switched to).
 */
public class MyViewPager extends ViewPager {
    public Intent data;
    private boolean disableScroll = false;
    private boolean disableUpDownScroll = false;
    private float downX, downY;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When true, swipes no longer change the page; setCurrentItem still does.
     */
    public void setDisableScroll(boolean disableScroll) {
        this.disableScroll = disableScroll;
    }

    /**
     * When true, a sideways drag on the pager keeps the scrolling parent from taking it as an
     * up-down scroll; a mostly vertical drag is left to the parent.
     */
    public void setDisableUpDownScroll(boolean disableUpDownScroll) {
        this.disableUpDownScroll = disableUpDownScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (disableUpDownScroll && getParent() != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                    && Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !disableScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !disableScroll && super.onTouchEvent(ev);
    }
}
