/*
 * ButterKnife binder for CorpPhoneActivity. It finds the phone EditText and the close and
 * next-step views in the given root, and routes clicks on both views to onclick. The view
 * references are kept in fields, so that unbind can detach their listeners and clear the target's
 * field. The one-argument constructor binds against the activity's decor view.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class CorpPhoneActivity_ViewBinding implements Unbinder {
    private CorpPhoneActivity target;

    private View view2131296417;
    private View view2131296601;

    public CorpPhoneActivity_ViewBinding(CorpPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CorpPhoneActivity_ViewBinding(final CorpPhoneActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception naming the field if the layout lacks this
        // id or it is not an EditText.
        target.corpPhoneEdit = Utils.findRequiredViewAsType(source, R.id.corp_phone_edit, "field 'corpPhoneEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onclick'");
        view2131296417 = view;
        // DebouncingOnClickListener drops repeated clicks that arrive before the previous one has
        // been handled, so fast double taps call onclick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.corp_phone_next_step, "method 'onclick'");
        view2131296601 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CorpPhoneActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields and listeners are nulled so that neither the views nor this binder keep the
        // activity alive after unbinding.
        target.corpPhoneEdit = null;

        view2131296417.setOnClickListener(null);
        view2131296417 = null;
        view2131296601.setOnClickListener(null);
        view2131296601 = null;
    }
}
