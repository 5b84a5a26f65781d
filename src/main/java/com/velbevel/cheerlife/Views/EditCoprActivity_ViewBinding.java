/*
 * Connects EditCoprActivity's fields to the views in its layout and sends taps on the close and
 * confirm views to onViewClicked. unbind undoes this once: it clears the fields and removes both
 * listeners.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class EditCoprActivity_ViewBinding implements Unbinder {
  private EditCoprActivity target;

  private View view2131296656;

  private View view2131296992;

  public EditCoprActivity_ViewBinding(EditCoprActivity target) {
    // Looks the views up from the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public EditCoprActivity_ViewBinding(final EditCoprActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field when the id is missing from the
    // layout.
    target.corpNameLayout = Utils.findRequiredViewAsType(source, R.id.corp_name_layout, "field 'corpNameLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_corp_close_btn, "field 'editCorpCloseBtn' and method 'onViewClicked'");
    target.editCorpCloseBtn = Utils.castView(view, R.id.edit_corp_close_btn, "field 'editCorpCloseBtn'", ImageView.class);
    view2131296656 = view;
    // DebouncingOnClickListener drops a repeat tap that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.personRadioGroup = Utils.findRequiredViewAsType(source, R.id.person_radio_group, "field 'personRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.person_edit_confirm, "field 'personEditConfirm' and method 'onViewClicked'");
    target.personEditConfirm = Utils.castView(view, R.id.person_edit_confirm, "field 'personEditConfirm'", TextView.class);
    view2131296992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditCoprActivity target = this.target;
    // A second unbind throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.corpNameLayout = null;
    target.editCorpCloseBtn = null;
    target.personRadioGroup = null;
    target.personEditConfirm = null;

    view2131296656.setOnClickListener(null);
    view2131296656 = null;
    view2131296992.setOnClickListener(null);
    view2131296992 = null;
  }
}
