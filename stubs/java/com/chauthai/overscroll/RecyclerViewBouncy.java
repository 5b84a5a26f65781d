// Stand-in for the chauthai overscroll-bouncy library (not served here): an androidx RecyclerView
// that, when dragged past its start or end, follows the finger at a third of the distance and
// springs back when let go.
package com.chauthai.overscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewBouncy extends RecyclerView {
    private float last = Float.NaN;
    private float pull;

    public RecyclerViewBouncy(Context context) {
        super(context);
    }

    public RecyclerViewBouncy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewBouncy(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean horizontal() {
        return getLayoutManager() != null && getLayoutManager().canScrollHorizontally();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean horizontal = horizontal();
        float now = horizontal ? e.getX() : e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!Float.isNaN(last)) {
                    float delta = now - last;
                    boolean atStart = horizontal ? !canScrollHorizontally(-1) : !canScrollVertically(-1);
                    boolean atEnd = horizontal ? !canScrollHorizontally(1) : !canScrollVertically(1);
                    if (pull != 0 || (delta > 0 && atStart) || (delta < 0 && atEnd)) {
                        float before = pull;
                        pull += delta / 3;
                        if (before != 0 && Math.signum(pull) != Math.signum(before)) {
                            pull = 0;
                        }
                        if (horizontal) {
                            setTranslationX(pull);
                        } else {
                            setTranslationY(pull);
                        }
                    }
                }
                last = now;
                if (pull != 0) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                last = Float.NaN;
                if (pull != 0) {
                    pull = 0;
                    animate().translationX(0).translationY(0).setDuration(250).start();
                }
                break;
            default:
                last = now;
        }
        return super.onTouchEvent(e);
    }
}
