/*
 * Builds a title-less dialog from R.layout.ios_bottom_dialog in onCreate. It docks the dialog to
 * the bottom edge at full width over a transparent window and shows the shareCode passed to the
 * constructor. Both buttons go to one onClick, which calls onExit only for copy and then
 * dismisses.
 */
package com.velbevel.cheerlife.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velbevel.cheerlife.R;

/**
 * Bottom sheet showing the user's share code. Its copy action calls the listener's onExit (the
 * caller copies the code there); cancel only closes it.
 */
public class Ios_bottom_dialog extends Dialog implements View.OnClickListener {
    private String shareCode;
    private PopDialog.onBtnClickListener onBtnClickListener;

    public Ios_bottom_dialog(Context context, String shareCode, PopDialog.onBtnClickListener onBtnClickListener) {
        super(context);
        this.shareCode = shareCode;
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the window refuses feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ios_bottom_dialog);
        Window window = getWindow();
        // Replaces the default dialog frame, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.ios_dialog_code)).setText(shareCode);
        findViewById(R.id.ios_dialog_copy).setOnClickListener(this);
        findViewById(R.id.ios_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ios_dialog_copy) {
            // The listener runs before dismiss, so the dialog is still showing while the caller
            // copies.
            onBtnClickListener.onExit();
        }
        dismiss();
    }
}
