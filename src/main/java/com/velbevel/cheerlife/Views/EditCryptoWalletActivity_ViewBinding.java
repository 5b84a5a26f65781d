/*
 * Connects EditCryptoWalletActivity's edit text and confirm button to its fields, and sends taps
 * on both views to onViewClicked. unbind clears the fields and removes both listeners, and it can
 * run only once.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class EditCryptoWalletActivity_ViewBinding implements Unbinder {
  private EditCryptoWalletActivity target;

  private View view2131296394;

  private View view2131296608;

  public EditCryptoWalletActivity_ViewBinding(EditCryptoWalletActivity target) {
    // Uses the window's decor view as the root for lookups, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public EditCryptoWalletActivity_ViewBinding(final EditCryptoWalletActivity target,
      View source) {
    this.target = target;

    View view;
    // The edit text also gets a click listener, which is why its taps reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.bank_crypto_wallet_edit_text, "field 'bankAccountEditText' and method 'onViewClicked'");
    target.bankAccountEditText = Utils.castView(view, R.id.bank_crypto_wallet_edit_text, "field 'bankAccountEditText'", EditText.class);
    view2131296394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.crypto_wallet_edit_confirm, "field 'bankEditConfirm' and method 'onViewClicked'");
    target.bankEditConfirm = Utils.castView(view, R.id.crypto_wallet_edit_confirm, "field 'bankEditConfirm'", TextView.class);
    view2131296608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditCryptoWalletActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bankAccountEditText = null;
    target.bankEditConfirm = null;

    view2131296394.setOnClickListener(null);
    view2131296394 = null;
    view2131296608.setOnClickListener(null);
    view2131296608 = null;
  }
}
