/*
 * Shows a centered confirm dialog with an optional title, message and cancel button, sized to 78%
 * of the screen width. onCreate inflates the layout, binds the views through ButterKnife and hides
 * each part whose text is empty. A tap on either button shrinks the dialog body, then calls onSure
 * or onExit on the supplied listener and dismisses the dialog. The title, content and cancel
 * strings must be non-null because they are compared with equals, and the listener is called
 * without a null check.
 */
package com.velbevel.cheerlife.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbevel.cheerlife.R;

public class PopDialog extends Dialog implements View.OnClickListener {
    private onBtnClickListener onBtnClickListener;
    private String title_txt;
    private String title_content;
    private String sure_txt;
    private String cancel_txt;
    private Context context;
    /**
     * Only the value 1 changes anything; any other value keeps the content gravity set by the
     * layout.
     */
    private int mode = 0;// mode =1 左對齊

    @BindView(R.id.app_title)
    TextView appTitle;
    @BindView(R.id.app_content)
    TextView appContent;
    @BindView(R.id.app_cancel)
    TextView appCancel;
    @BindView(R.id.app_confirm)
    TextView appConfirm;
    @BindView(R.id.re_tip_dialog)
    RelativeLayout reTipDialog;
    @BindView(R.id.app_cancel_layout)
    RelativeLayout appCancelLayout;
    @BindView(R.id.app_cancel_diver)
    View appCancelDiver;


    /**
     * Called after the exit animation finishes and just before dismiss: onSure for the confirm
     * button, onExit for the cancel button.
     */
    public interface onBtnClickListener {
        void onSure();

        void onExit();
    }

    public PopDialog(Context context, String title_txt, String title_content, String sure_txt, String cancel_txt, onBtnClickListener onBtnClickListener) {
        super(context);
        this.onBtnClickListener = onBtnClickListener;
        this.context = context;
        this.title_txt = title_txt;
        this.title_content = title_content;
        this.sure_txt = sure_txt;
        this.cancel_txt = cancel_txt;
    }

    /**
     * Same as the other constructor plus mode; pass 1 to start-align the message text.
     */
    public PopDialog(Context context, String title_txt, String title_content, String sure_txt, String cancel_txt, int mode, onBtnClickListener onBtnClickListener) {
        super(context);
        this.onBtnClickListener = onBtnClickListener;
        this.context = context;
        this.title_txt = title_txt;
        this.title_content = title_content;
        this.sure_txt = sure_txt;
        this.cancel_txt = cancel_txt;
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pop_dialog);
        // Binding has to follow setContentView because the binder looks the views up in the
        // window's decor view; until this call every @BindView field is null.
        ButterKnife.bind(this);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Example: a reported screen width of 1080 gives 1080 × 0.78 = 842.4, which the cast
        // truncates to 842.
        p.width = (int) (((double) ScreenSizeHelper.getScreenSize(context).getWidth()) * 0.78);
        // An empty drawable replaces the dialog's default window background, so only the layout's
        // own background shows.
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        p.dimAmount = 0.5f;
        dialogWindow.setAttributes(p);
        // An empty cancel string hides the whole cancel area, leaving the confirm button alone.
        if (cancel_txt.equals("")) {
            appCancelLayout.setVisibility(View.GONE);
        }
        if (mode == 1) {
            appContent.setGravity(Gravity.START);
        }
        if (title_txt.equals("")) {
            appTitle.setVisibility(View.GONE);
        }
        if (title_content.equals("")) {
            appContent.setVisibility(View.GONE);
        }
        // Text is still set on hidden views; it just isn't displayed.
        appTitle.setText(title_txt);
        appContent.setText(title_content);
        appCancel.setText(cancel_txt);
        appConfirm.setText(sure_txt);
        appConfirm.setOnClickListener(this);
        appCancel.setOnClickListener(this);
    }

    /**
     * One-shot hook run when the exit animation ends.
     */
    public interface animation_listener {
        void end();
    }

    @Override
    public void onClick(View v) {
        // Both buttons take the same path; only the callback handed to the animation differs.
        switch (v.getId()) {
            case R.id.app_confirm:
                alertDialogExitAnim(new animation_listener() {
                    @Override
                    public void end() {
                        onBtnClickListener.onSure();
                    }
                });
                break;
            case R.id.app_cancel:
                alertDialogExitAnim(new animation_listener() {
                    @Override
                    public void end() {
                        onBtnClickListener.onExit();
                    }
                });
                break;
        }

    }

    /**
     * Shrinks reTipDialog to 30% of its size over 300 ms around its center, then runs the callback
     * and dismisses. The pivot is in absolute pixels from integer division: an 800 × 401 body
     * pivots at (400, 200).
     */
    private void alertDialogExitAnim(animation_listener animation_listener) {
        ScaleAnimation alphaAnimation = new ScaleAnimation(1f, 0.3f, 1f, 0.3f,
                Animation.ABSOLUTE, reTipDialog.getWidth() / 2, Animation.ABSOLUTE, reTipDialog.getHeight() / 2);
        alphaAnimation.setDuration(300);
        reTipDialog.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The callback runs before dismiss, so the listener acts while the dialog is still
                // showing.
                animation_listener.end();
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
