/*
 * Wires ChooseVerifyActivity's annotated fields to views in its layout and sends clicks on four of
 * them to its onclick method. Required lookups throw when a view is missing or has the wrong type,
 * so a layout mismatch fails at bind time. Each clickable view is also kept in a field so that
 * unbind can detach its listener and drop the reference.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class ChooseVerifyActivity_ViewBinding implements Unbinder {
  private ChooseVerifyActivity target;

  private View emailButtonView;
  private View employeeButtonView;
  private View familyCodeView;
  private View closeButtonView;

  /**
   * With no root given, the lookup searches the activity window's decor view.
   */
  public ChooseVerifyActivity_ViewBinding(ChooseVerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseVerifyActivity_ViewBinding(final ChooseVerifyActivity target, View source) {
    this.target = target;

    View view;
    // The title and type labels are bound as fields only; onCreate sets their text and they get no
    // click listener.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'titleTextView'", TextView.class);
    target.typeTextView = Utils.findRequiredViewAsType(source, R.id.title_type, "field 'typeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_email, "field 'emailButton' and method 'onclick'");
    target.emailButton = Utils.castView(view, R.id.button_email, "field 'emailButton'", Button.class);
    emailButtonView = view;
    // The debouncing listener filters rapid repeat clicks before calling onclick, which switches
    // on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.employee_id_button, "field 'employeeButton' and method 'onclick'");
    target.employeeButton = Utils.castView(view, R.id.employee_id_button, "field 'employeeButton'", Button.class);
    employeeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The family-code row is a LinearLayout, so the whole row acts as the click target for the
    // third route.
    view = Utils.findRequiredView(source, R.id.family_code, "field 'familyCode' and method 'onclick'");
    target.familyCode = Utils.castView(view, R.id.family_code, "field 'familyCode'", LinearLayout.class);
    familyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The family-code label is bound separately from its row so its text can be switched by
    // language.
    target.familyCodeTextView = Utils.findRequiredViewAsType(source, R.id.family_code_textView, "field 'familyCodeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'closeButton' and method 'onclick'");
    target.closeButton = Utils.castView(view, R.id.btn_close, "field 'closeButton'", TextView.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseVerifyActivity target = this.target;
    // Bindings can be cleared once; a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.typeTextView = null;
    target.emailButton = null;
    target.employeeButton = null;
    target.familyCode = null;
    target.familyCodeTextView = null;
    target.closeButton = null;

    // Clearing listeners stops the views from holding the activity through the click handlers
    // after unbind.
    emailButtonView.setOnClickListener(null);
    emailButtonView = null;
    employeeButtonView.setOnClickListener(null);
    employeeButtonView = null;
    familyCodeView.setOnClickListener(null);
    familyCodeView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
