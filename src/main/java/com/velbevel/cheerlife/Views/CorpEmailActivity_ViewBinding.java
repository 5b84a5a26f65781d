/*
 * Looks up each view of CorpEmailActivity by id under the decor view or a given root and stores it
 * in the matching field of the activity. Six of those views get a debounced click listener that
 * forwards the clicked view to onclick. Those six are also kept here, so that unbind can take
 * their listeners off. unbind nulls every field and the target, and a second call fails.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

/**
 * Binds the nine views of CorpEmailActivity into its fields and sends clicks on six of them to
 * onclick. unbind undoes all of it.
 */
public class CorpEmailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private CorpEmailActivity target;

  /**
   * Kept only for views that carry a click listener, so unbind can remove it. txtHi, corpEmailAuto
   * and copyText are bound without a listener and need no entry here.
   */
  private View corpEmailEditView;
  private View corpEmailChangeBtnView;
  private View testLayoutView;
  private View corpEmailNextStepView;
  private View layoutQrcodeView;
  private View btnCloseView;

  public CorpEmailActivity_ViewBinding(CorpEmailActivity target) {
    // The decor view is the search root, so ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public CorpEmailActivity_ViewBinding(final CorpEmailActivity target, View source) {
    this.target = target;

    View view;
    target.txtHi = Utils.findRequiredViewAsType(source, R.id.txt_hi, "field 'txtHi'", TextView.class);
    // findRequiredView fails with the quoted description when the id is absent under source.
    // castView fails the same way when the view is not of the named type.
    view = Utils.findRequiredView(source, R.id.corp_email_edit, "field 'corpEmailEdit' and method 'onclick'");
    target.corpEmailEdit = Utils.castView(view, R.id.corp_email_edit, "field 'corpEmailEdit'", EditText.class);
    corpEmailEditView = view;
    // The debouncing listener drops further clicks until a re-enable it posts to the main thread
    // has run, so a quick double tap calls onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners pass the clicked view, so onclick has to tell the buttons apart from
        // that argument.
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.corp_email_change_btn, "field 'corpEmailChangeBtn' and method 'onclick'");
    target.corpEmailChangeBtn = Utils.castView(view, R.id.corp_email_change_btn, "field 'corpEmailChangeBtn'", TextView.class);
    corpEmailChangeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.test_layout, "field 'testLayout' and method 'onclick'");
    target.testLayout = Utils.castView(view, R.id.test_layout, "field 'testLayout'", RelativeLayout.class);
    testLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.corpEmailAuto = Utils.findRequiredViewAsType(source, R.id.corp_email_auto, "field 'corpEmailAuto'", TextView.class);
    target.copyText = Utils.findRequiredViewAsType(source, R.id.copy_text, "field 'copyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.corp_email_next_step, "field 'corpEmailNextStep' and method 'onclick'");
    target.corpEmailNextStep = Utils.castView(view, R.id.corp_email_next_step, "field 'corpEmailNextStep'", TextView.class);
    corpEmailNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_qrcode, "field 'layoutQrcode' and method 'onclick'");
    target.layoutQrcode = Utils.castView(view, R.id.layout_qrcode, "field 'layoutQrcode'", LinearLayout.class);
    layoutQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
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
    CorpEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat call hits the check above instead of clearing everything again.
    this.target = null;

    target.txtHi = null;
    target.corpEmailEdit = null;
    target.corpEmailChangeBtn = null;
    target.testLayout = null;
    target.corpEmailAuto = null;
    target.copyText = null;
    target.corpEmailNextStep = null;
    target.layoutQrcode = null;
    target.btnClose = null;

    // Removing each listener drops the view's hold on the anonymous class, which references the
    // activity.
    corpEmailEditView.setOnClickListener(null);
    corpEmailEditView = null;
    corpEmailChangeBtnView.setOnClickListener(null);
    corpEmailChangeBtnView = null;
    testLayoutView.setOnClickListener(null);
    testLayoutView = null;
    corpEmailNextStepView.setOnClickListener(null);
    corpEmailNextStepView = null;
    layoutQrcodeView.setOnClickListener(null);
    layoutQrcodeView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
