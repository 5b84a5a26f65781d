/*
 * Scroll view that adds a pull-to-zoom header on top of StickyScrollView's sticky behaviour.
 * onFinishInflate takes the first child as the content and, when no zoom view has been set, looks
 * up R.id.detail_cover inside the content's first child. onTouchEvent measures that header once.
 * While the view is scrolled to the top, it turns a downward drag into a wider and taller header
 * through setZoom and consumes the event; on release, replyView animates the size back. Scroll
 * changes and clamped over-scrolls past zero are forwarded to an optional OnScrollListener.
 */
package com.velbevel.cheerlife.Utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.github.nitrico.stickyscrollview.StickyScrollView;
import com.velbevel.cheerlife.R;

public class MyScrollview extends StickyScrollView {
    /**
     * Y position of the last reference touch. Both the zoom and the bounce logic share it, and the
     * bounce logic treats 0 as "no point yet".
     */
    private float y = 0.0f;
    /**
     * The content's resting bounds, saved at the start of a bounce drag. An empty rectangle means
     * no bounce is in progress.
     */
    private Rect normal = new Rect();
    private boolean animationFinish = true;
    private View innerView;

    public MyScrollview(Context context) {
        super(context, null);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stays 0 until the first touch after the header has been measured. Zooming stays disabled
     * while either value is 0.
     */
    private int zoomViewWidth = 0;
    private int zoomViewHeight = 0;

    private View zoomView;
    private boolean mScaling = false;
    private float mScaleRatio = 0.3f;  //手指拖動距離和圖片拉伸寬度的偏移值
    private float mScaleTimes = 1.5f;  //最大放大寬度與原始寬度之比
    private float mReplyRatio = 3f;   //手指鬆開之後，圖片恢復原始大小時間偏移因子

    public void setZoomView(View view) {
        this.zoomView = view;
    }

    public void setmScaleRatio(float mScaleRatio) {
        this.mScaleRatio = mScaleRatio;
    }

    /**
     * Takes a whole number, so the size cap can only be set to whole multiples of the original
     * width.
     */
    public void setmScaleTimes(int mScaleTimes) {
        this.mScaleTimes = mScaleTimes;
    }

    public void setmReplyRatio(float mReplyRatio) {
        this.mReplyRatio = mReplyRatio;
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            innerView = getChildAt(0);
        }
        // Turns off the platform over-scroll glow so it does not compete with the stretch effect.
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        if (getChildAt(0) != null && getChildAt(0) instanceof android.view.ViewGroup) {
            if ((zoomView == null)) {
                final android.view.ViewGroup viewGroup = (android.view.ViewGroup) getChildAt(0);
                if (viewGroup.getChildCount() > 0) {
                    zoomView = viewGroup.getChildAt(0).findViewById(R.id.detail_cover);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((zoomViewWidth <= 0 || zoomViewHeight <= 0) && zoomView != null) {
            zoomViewWidth = zoomView.getMeasuredWidth();
            zoomViewHeight = zoomView.getMeasuredHeight();
        }
        if (zoomView != null && zoomViewWidth > 0 && zoomViewHeight > 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mScaling = false;
                    replyView();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A new stretch starts only when the view is at scroll position 0. Otherwise
                    // the move is handled as a normal scroll.
                    if (!mScaling) {
                        if (getScrollY() == 0) {
                            y = event.getY(); // 滑動時的第一個Y值
                        } else {
                            break;
                        }
                    }
                    // For example, a 100 px downward drag with a ratio of 0.3 gives a distance of
                    // 30. A negative value (an upward drag) falls back to normal scrolling.
                    int distance = (int) ((event.getY() - y) * mScaleRatio); // 滑動距離
                    if (distance >= 0) {
                        mScaling = true;
                        setZoom(distance);
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Rubber-band effect: at the top or bottom edge the content follows the finger at half speed,
     * then springs back on release. Touches that arrive while the spring-back runs are ignored.
     */
    private void commonTouchEvent(MotionEvent event) {
        if (!animationFinish) {
            return;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                y = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                y = 0;
                if (isNeedAnimation()) {
                    animation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float preY = y == 0 ? event.getY() : y; // 按下時的Y值
                float nowY = event.getY(); // 時時Y值
                int deltaY = (int) (preY - nowY); // 滑動距離
                y = nowY;
                // Every move at the top or bottom edge shifts the content by half of deltaY. The
                // resting bounds are recorded only on the first such move.
                if (isNeedMove()) { // 當滾動到最上或者最下時就不會再滾動，這時移動布局
                    // 初始化頭部矩形
                    if (normal.isEmpty()) { // 保存正常的佈局位置
                        normal.set(innerView.getLeft(), innerView.getTop(),
                                innerView.getRight(), innerView.getBottom());
                    }
                    // 最上至最下移動
                    innerView.layout(innerView.getLeft(), innerView.getTop() - deltaY / 2,
                            innerView.getRight(), innerView.getBottom() - deltaY / 2);
                }
                break;
        }
    }

    /**
     * 回彈動畫
     */
    private void animation() {
        // Animates from the displaced position back to the saved top over 200 ms. The end listener
        // then lays the content out at its saved bounds and clears the rectangle, so the next drag
        // saves fresh bounds.
        TranslateAnimation ta = new TranslateAnimation(0, 0, 0,
                normal.top - innerView.getTop());
        ta.setDuration(200);
        ta.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animationFinish = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                innerView.clearAnimation();
                innerView.layout(normal.left, normal.top, normal.right,
                        normal.bottom);
                normal.setEmpty();
                animationFinish = true;
            }
        });
        innerView.startAnimation(ta);
    }

    /**
     * 是否需要啟動回彈動畫
     */
    private boolean isNeedAnimation() {
        return !normal.isEmpty();
    }

    private boolean isNeedMove() {
        // The offset is the largest possible scroll position, so the check is true only at the
        // very top or the very bottom.
        int offset = innerView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        // 0是頂部，後面那個是底部
        return scrollY == 0 || scrollY == offset; //從上到下移動可以顯示那個headview 或者  從下到上移動可以顯示那個footview
    }

    /**
     * 對圖片進行縮放
     *
     * @param nowF 當前控制點和原始桌標點的直線距離
     */
    private void setZoom(float nowF) {
        // Stops growing once the width ratio passes mScaleTimes. For example, with a 300 px wide
        // header and a ratio of 1.5, any nowF above 150 is ignored.
        if ((float) ((zoomViewWidth + nowF) / (zoomViewWidth * 1.0)) > mScaleTimes) {
            return;
        }
        ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) zoomView.getLayoutParams();
        params.width = (int) (zoomViewWidth + nowF);
        // Height grows by the same ratio as width, and the negative left margin shifts the header
        // by half of the extra width so it stays centred. For example, 300x200 with nowF 30
        // becomes 330x220 with a margin of -15.
        params.height = (int) (zoomViewHeight * ((zoomViewWidth + nowF) / zoomViewWidth));
        ((ViewGroup.MarginLayoutParams) params).setMargins(-(params.width - zoomViewWidth) / 2, 0, 0, 0);
        zoomView.setLayoutParams(params);
    }

    /**
     * 圖片回彈動畫
     */
    private void replyView() {
        // The animation runs from the current extra width down to 0, taking distance times
        // mReplyRatio milliseconds. For example, 30 px extra with a ratio of 3 takes 90 ms.
        final float distance = zoomView.getMeasuredWidth() - zoomViewWidth;
        // 設置動畫
        ValueAnimator anim = ObjectAnimator.ofFloat(distance, 0.0F).setDuration((long) (distance * mReplyRatio));
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoom((float) animation.getAnimatedValue());
            }
        });
        anim.start();
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (onScrollListener != null) {
            onScrollListener.onScroll(x, y, oldX, oldY);
        }
    }

    private OnScrollListener onScrollListener;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        void onScroll(int x, int y, int oldx, int oldy);

        void onScrollToBottom();
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY,
                                  boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        // A clamped vertical over-scroll with a positive position means the content hit its bottom
        // limit, and the listener is told.
        if (scrollY > 0) {
            if (onScrollListener != null && clampedY) {
                onScrollListener.onScrollToBottom();
            }
        }
    }
}
