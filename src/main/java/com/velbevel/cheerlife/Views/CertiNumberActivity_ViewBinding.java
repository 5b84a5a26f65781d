/*
 * Wires CertiNumberActivity's annotated fields to views in its layout and sends three views'
 * clicks to its onclick method. Required lookups throw when a view is missing or has the wrong
 * type, so a layout mismatch fails at bind time, not on first use. Each clickable view is also
 * kept in a field here so that unbind can detach its listener.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class CertiNumberActivity_ViewBinding implements Unbinder {
  private CertiNumberActivity target;

  private View corpNumberChangeBtnView;
  private View corpNumberNextStepView;
  private View btnCloseView;

  /**
   * With no root given, the lookup searches the activity window's decor view.
   */
  public CertiNumberActivity_ViewBinding(CertiNumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CertiNumberActivity_ViewBinding(final CertiNumberActivity target, View source) {
    this.target = target;

    View view;
    target.certiCorpNumber = Utils.findRequiredViewAsType(source, R.id.certi_corp_number, "field 'certiCorpNumber'", EditText.class);
    target.certiCorpEdit = Utils.findRequiredViewAsType(source, R.id.certi_corp_edit, "field 'certiCorpEdit'", EditText.class);
    target.cetiNumberFail = Utils.findRequiredViewAsType(source, R.id.ceti_number_fail, "field 'cetiNumberFail'", TextView.class);
    // The description string appears only in the exception raised when the view cannot be found or
    // cast.
    view = Utils.findRequiredView(source, R.id.corp_number_change_btn, "field 'corpNumberChangeBtn' and method 'onclick'");
    target.corpNumberChangeBtn = Utils.castView(view, R.id.corp_number_change_btn, "field 'corpNumberChangeBtn'", TextView.class);
    corpNumberChangeBtnView = view;
    // The debouncing listener filters rapid repeat clicks before calling onclick, which then
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.corp_number_next_step, "field 'corpNumberNextStep' and method 'onclick'");
    target.corpNumberNextStep = Utils.castView(view, R.id.corp_number_next_step, "field 'corpNumberNextStep'", TextView.class);
    corpNumberNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The send button is bound as a field but gets no click listener.
    target.certiNumberSendBtn = Utils.findRequiredViewAsType(source, R.id.certi_number_send_btn, "field 'certiNumberSendBtn'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onclick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", TextView.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CertiNumberActivity target = this.target;
    // Bindings can be cleared once; a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.certiCorpNumber = null;
    target.certiCorpEdit = null;
    target.cetiNumberFail = null;
    target.corpNumberChangeBtn = null;
    target.corpNumberNextStep = null;
    target.certiNumberSendBtn = null;
    target.btnClose = null;

    // Clearing listeners stops the views from holding the activity through the click lambdas after
    // unbind.
    corpNumberChangeBtnView.setOnClickListener(null);
    corpNumberChangeBtnView = null;
    corpNumberNextStepView.setOnClickListener(null);
    corpNumberNextStepView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
