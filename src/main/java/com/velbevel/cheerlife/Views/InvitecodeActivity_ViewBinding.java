/*
 * Connects InvitecodeActivity's fields to views found by ID under a root view, and sends clicks on
 * the close and send buttons to onViewClicked through debouncing listeners. unbind reverses this
 * by clearing the fields and the listeners.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;
import com.mylhyl.zxing.scanner.ScannerView;

public class InvitecodeActivity_ViewBinding implements Unbinder {
  private InvitecodeActivity target;

  /**
   * The close and send button views are kept so that unbind can remove their click listeners.
   */
  private View view7f0900a1;

  private View view7f0900a3;

  /**
   * Uses the window's decor view as root, so the content must already be set; onCreate calls
   * ButterKnife.bind after setContentView.
   */
  public InvitecodeActivity_ViewBinding(InvitecodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvitecodeActivity_ViewBinding(final InvitecodeActivity target, View source) {
    this.target = target;

    View view;
    target.scannerView = Utils.findRequiredViewAsType(source, R.id.scanner_view, "field 'scannerView'", ScannerView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", TextView.class);
    view7f0900a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.editPromotionCode = Utils.findRequiredViewAsType(source, R.id.edit_promotion_code, "field 'editPromotionCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", TextView.class);
    view7f0900a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    InvitecodeActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scannerView = null;
    target.btnClose = null;
    target.editPromotionCode = null;
    target.btnSend = null;

    view7f0900a1.setOnClickListener(null);
    view7f0900a1 = null;
    view7f0900a3.setOnClickListener(null);
    view7f0900a3 = null;
  }
}
