// Stand-in for the loopeer CardStackView library (not served here): cards laid out as a vertical
// stack, each overlapping the one above so only its top band shows; the stack scrolls when it is
// taller than the view. Clicking a card selects it: it moves to the top and shows in full while
// the others gather at the bottom; clicking it again puts the stack back. Holders hear the move
// through onAnimationStateChange (START, then END after the slide) and the ItemExpendListener
// through onItemExpend. A data change creates and binds the cards at once: callers read what
// bindView saved right after updateData.
package com.loopeer.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CardStackView extends ViewGroup {
    public static final int ANIMATION_STATE_START = 0;
    public static final int ANIMATION_STATE_END = 1;
    private static final int DURATION = 300;

    private StackAdapter adapter;
    private final List<ViewHolder> holders = new ArrayList<>();
    private ItemExpendListener itemExpendListener;
    private int selectPosition = -1;
    private int contentHeight;
    private float lastY;
    private boolean dragging;

    public CardStackView(Context context) {
        super(context);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public interface ItemExpendListener {
        void onItemExpend(boolean expend);
    }

    public abstract static class ViewHolder {
        public View itemView;
        int position;

        public ViewHolder(View view) {
            itemView = view;
        }

        public abstract void onItemExpand(boolean b);

        protected void onAnimationStateChange(int state, boolean willBeSelect) {
        }
    }

    public void setAdapter(StackAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        onDataChanged();
    }

    public void setItemExpendListener(ItemExpendListener listener) {
        itemExpendListener = listener;
    }

    public boolean isExpending() {
        return selectPosition != -1;
    }

    public void clearSelectPosition() {
        updateSelectPosition(-1);
    }

    /** Selects the card at position (-1 for none) and moves the cards to match. */
    public void updateSelectPosition(int position) {
        if (position == selectPosition) {
            return;
        }
        final ViewHolder from = holderAt(selectPosition);
        final ViewHolder to = holderAt(position);
        selectPosition = position;
        if (from != null) {
            from.onAnimationStateChange(ANIMATION_STATE_START, false);
        }
        if (to != null) {
            to.onAnimationStateChange(ANIMATION_STATE_START, true);
        }
        scrollTo(0, 0);
        requestLayout();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (from != null) {
                    from.onAnimationStateChange(ANIMATION_STATE_END, false);
                }
                if (to != null) {
                    to.onAnimationStateChange(ANIMATION_STATE_END, true);
                }
            }
        }, DURATION);
        if (itemExpendListener != null) {
            itemExpendListener.onItemExpend(selectPosition != -1);
        }
    }

    private ViewHolder holderAt(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    void onDataChanged() {
        rebuild();
        requestLayout();
        invalidate();
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        removeAllViews();
        holders.clear();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (selectPosition >= count) {
            selectPosition = -1;
        }
        for (int i = 0; i < count; i++) {
            final ViewHolder holder = adapter.onCreateView(this, adapter.getItemViewType(i));
            holder.position = i;
            adapter.bindView(adapter.getItem(i), i, holder);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSelectPosition(selectPosition == holder.position ? -1 : holder.position);
                }
            });
            LayoutParams lp = holder.itemView.getLayoutParams();
            addView(holder.itemView, lp != null ? lp : generateDefaultLayoutParams());
            holders.add(holder);
        }
        ViewHolder selected = holderAt(selectPosition);
        if (selected != null) {
            selected.onAnimationStateChange(ANIMATION_STATE_START, true);
            selected.onAnimationStateChange(ANIMATION_STATE_END, true);
        }
    }

    /**
     * The gap between stacked cards is fixed at 60dp. The constructors pass the AttributeSet only
     * to ViewGroup, so no layout attribute can change this gap, unlike the library, which reads
     * its overlap gaps from layout attributes.
     */
    private int overlap() {
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int last = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            last = child.getMeasuredHeight();
        }
        int n = getChildCount();
        contentHeight = getPaddingTop() + getPaddingBottom() + (n == 0 ? 0 : (n - 1) * overlap() + last);
        setMeasuredDimension(width, resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        int pile = height - getPaddingBottom() - (int) (30 * getResources().getDisplayMetrics().density);
        int k = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top;
            if (selectPosition == -1) {
                top = getPaddingTop() + i * overlap();
            } else if (i == selectPosition) {
                top = getPaddingTop();
            } else {
                int below = getPaddingTop() + getChildAt(selectPosition).getMeasuredHeight();
                top = Math.max(pile, below) + Math.min(k++, 3) * overlap() / 8;
            }
            int oldTop = child.getTop();
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            if (oldTop != top && oldTop != 0 && !changed) {
                child.setTranslationY(oldTop - top);
                child.animate().translationY(0).setDuration(DURATION).start();
            }
        }
    }

    private int maxScroll() {
        return selectPosition != -1 ? 0 : Math.max(0, contentHeight - getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getY() - lastY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            dragging = maxScroll() > 0;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int y = getScrollY() + (int) (lastY - ev.getY());
                scrollTo(0, Math.max(0, Math.min(maxScroll(), y)));
                lastY = ev.getY();
                return true;
            // On lift or cancel the drag just stops where the finger left it, with no fling,
            // whereas the library keeps the stack scrolling with the finger's velocity.
            default:
                dragging = false;
                return true;
        }
    }
}
