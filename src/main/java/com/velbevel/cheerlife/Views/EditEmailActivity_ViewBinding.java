/*
 * Looks up the edit_email view and stores it in EditEmailActivity.editEmail; unbind later drops
 * that reference.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class EditEmailActivity_ViewBinding implements Unbinder {
  private EditEmailActivity target;

  public EditEmailActivity_ViewBinding(EditEmailActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public EditEmailActivity_ViewBinding(EditEmailActivity target, View source) {
    this.target = target;

    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", EditText.class);
  }

  @Override
  public void unbind() {
    EditEmailActivity target = this.target;
    // A second unbind call fails here because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editEmail = null;
  }
}
