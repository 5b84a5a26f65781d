/*
 * Wires AddIdentifyActivity's views and clicks in ButterKnife's binding form. The constructor
 * finds each required view by id under the source view, stores it into the activity's matching
 * field, and gives the three clickable views a debouncing listener that forwards to onclick.
 * unbind clears those fields and listeners, and can run only once per binding.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class AddIdentifyActivity_ViewBinding implements Unbinder {
    private AddIdentifyActivity target;

    private View changeBtnView;
    private View sendBtnView;
    private View qrcodeLayoutView;

    public AddIdentifyActivity_ViewBinding(AddIdentifyActivity target) {
        // Binds against the window's decor view, so setContentView must have run first. Otherwise
        // the required-view lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public AddIdentifyActivity_ViewBinding(final AddIdentifyActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not an EditText. The
        // description string appears in that error.
        target.addCorpEmailEdit = Utils.findRequiredViewAsType(source, R.id.add_corp_email_edit, "field 'addCorpEmailEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.add_corp_email_change_btn, "field 'addCorpEmailChangeBtn' and method 'onclick'");
        target.addCorpEmailChangeBtn = Utils.castView(view, R.id.add_corp_email_change_btn, "field 'addCorpEmailChangeBtn'", TextView.class);
        // Kept so unbind can detach this view's listener later.
        changeBtnView = view;
        // ButterKnife's debouncing listener ignores further clicks until the current one has been
        // handled, so a fast double tap calls onclick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onclick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_corp_email_send_btn, "field 'addCorpEmailSendBtn' and method 'onclick'");
        target.addCorpEmailSendBtn = Utils.castView(view, R.id.add_corp_email_send_btn, "field 'addCorpEmailSendBtn'", TextView.class);
        sendBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onclick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_qrcode, "field 'layoutQrcode' and method 'onclick'");
        target.layoutQrcode = Utils.castView(view, R.id.layout_qrcode, "field 'layoutQrcode'", LinearLayout.class);
        qrcodeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onclick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        AddIdentifyActivity target = this.target;
        // A second call throws instead of clearing again, because target is set to null just
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addCorpEmailEdit = null;
        target.addCorpEmailChangeBtn = null;
        target.addCorpEmailSendBtn = null;
        target.layoutQrcode = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        changeBtnView.setOnClickListener(null);
        changeBtnView = null;
        sendBtnView.setOnClickListener(null);
        sendBtnView = null;
        qrcodeLayoutView.setOnClickListener(null);
        qrcodeLayoutView = null;
    }
}
