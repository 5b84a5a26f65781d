/*
 * Binds CertiCorEmailActivity to its layout in the ButterKnife style. The constructor finds each
 * required view by id under a source view, stores it in the activity's field and gives the
 * clickable views a debouncing listener that forwards to onclick. unbind undoes this and can run
 * only once.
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

public class CertiCorEmailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, where setting it to null marks the binding as cleared.
   */
  private CertiCorEmailActivity target;

  /**
   * The four clickable views are kept so that unbind can remove their listeners later.
   */
  private View view2131296510;

  private View view2131296509;

  private View view2131296508;

  private View view2131296417;

  public CertiCorEmailActivity_ViewBinding(CertiCorEmailActivity target) {
    // Searches the activity's decor view, so the layout must already be set, as onCreate does with
    // setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public CertiCorEmailActivity_ViewBinding(final CertiCorEmailActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the id is missing from the layout or is not a
    // TextView.
    target.certiEmailEdit = Utils.findRequiredViewAsType(source, R.id.certi_email_edit, "field 'certiEmailEdit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.certi_email_send_btn, "field 'certiEmailSendBtn' and method 'onclick'");
    target.certiEmailSendBtn = Utils.castView(view, R.id.certi_email_send_btn, "field 'certiEmailSendBtn'", Button.class);
    view2131296510 = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread re-enables
    // clicking, so a quick double tap reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.certi_email_no_receive, "field 'certiEmailNoReceive' and method 'onclick'");
    target.certiEmailNoReceive = Utils.castView(view, R.id.certi_email_no_receive, "field 'certiEmailNoReceive'", LinearLayout.class);
    view2131296509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.cetiEmailFail = Utils.findRequiredViewAsType(source, R.id.ceti_email_fail, "field 'cetiEmailFail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.certi_email_resend, "field 'certiEmailResend' and method 'onclick'");
    target.certiEmailResend = Utils.castView(view, R.id.certi_email_resend, "field 'certiEmailResend'", TextView.class);
    view2131296508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The close button has no field in the activity, only the click handler, so it is kept here
    // just for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onclick'");
    view2131296417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CertiCorEmailActivity target = this.target;
    // A second call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.certiEmailEdit = null;
    target.certiEmailSendBtn = null;
    target.certiEmailNoReceive = null;
    target.cetiEmailFail = null;
    target.certiEmailResend = null;

    // Removing the listeners stops the views from keeping a reference to the activity through
    // these anonymous classes.
    view2131296510.setOnClickListener(null);
    view2131296510 = null;
    view2131296509.setOnClickListener(null);
    view2131296509 = null;
    view2131296508.setOnClickListener(null);
    view2131296508 = null;
    view2131296417.setOnClickListener(null);
    view2131296417 = null;
  }
}
