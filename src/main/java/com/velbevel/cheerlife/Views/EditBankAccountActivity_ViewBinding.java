/*
 * ButterKnife binder for EditBankAccountActivity. For each of the bank code field, the account
 * field and the confirm view, it looks up the view once, casts it into the matching activity
 * field, and attaches a click listener that forwards to onViewClicked. The same view references
 * are kept in fields, so unbind can remove those listeners and clear the activity's fields. The
 * one-argument constructor uses the activity's decor view as the root.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class EditBankAccountActivity_ViewBinding implements Unbinder {
    private EditBankAccountActivity target;

    private View view2131296393;
    private View view2131296392;
    private View view2131296395;

    public EditBankAccountActivity_ViewBinding(EditBankAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditBankAccountActivity_ViewBinding(final EditBankAccountActivity target, View source) {
        this.target = target;

        View view;
        // Each view is looked up once and used both for the field and for the click listener; the
        // description string names both, for the error raised if the id is missing.
        view = Utils.findRequiredView(source, R.id.bank_code_edit_text, "field 'bankCodeEditText' and method 'onViewClicked'");
        // castView fails with an exception naming the field if the view found is not an EditText.
        target.bankCodeEditText = Utils.castView(view, R.id.bank_code_edit_text, "field 'bankCodeEditText'", EditText.class);
        view2131296393 = view;
        // Clicks are debounced, so rapid repeat taps reach onViewClicked once; for the two fields
        // onViewClicked does nothing.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bank_account_edit_text, "field 'bankAccountEditText' and method 'onViewClicked'");
        target.bankAccountEditText = Utils.castView(view, R.id.bank_account_edit_text, "field 'bankAccountEditText'", EditText.class);
        view2131296392 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bank_edit_confirm, "field 'bankEditConfirm' and method 'onViewClicked'");
        // Cast to TextView to match the confirm field's declared type, which the activity
        // recolours and enables or disables.
        target.bankEditConfirm = Utils.castView(view, R.id.bank_edit_confirm, "field 'bankEditConfirm'", TextView.class);
        view2131296395 = view;
        // The debounce sits in front of the activity's own guard of disabling the button while an
        // update is in flight.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EditBankAccountActivity target = this.target;
        // Unbinding twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All three fields are nulled and every listener is removed, so the views and this binder
        // no longer keep the activity alive.
        target.bankCodeEditText = null;
        target.bankAccountEditText = null;
        target.bankEditConfirm = null;

        view2131296393.setOnClickListener(null);
        view2131296393 = null;
        view2131296392.setOnClickListener(null);
        view2131296392 = null;
        view2131296395.setOnClickListener(null);
        view2131296395 = null;
    }
}
