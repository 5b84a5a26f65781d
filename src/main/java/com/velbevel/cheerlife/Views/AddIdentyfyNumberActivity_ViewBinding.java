/*
 * Wires AddIdentyfyNumberActivity's bound fields and its onclick handler to the views of its
 * layout. The constructor looks up each view under source, by default the activity's decor view,
 * and fails at once if a required view is missing or of the wrong type. It routes clicks on the
 * three clickable views to onclick. unbind reverses this by clearing the fields and detaching the
 * listeners, and it may run only once.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class AddIdentyfyNumberActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private AddIdentyfyNumberActivity target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners.
   */
  private View view7f090068;

  private View view7f09006b;

  private View view7f09026b;

  public AddIdentyfyNumberActivity_ViewBinding(AddIdentyfyNumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddIdentyfyNumberActivity_ViewBinding(final AddIdentyfyNumberActivity target,
      View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.addCorpNumberEdit = Utils.findRequiredViewAsType(source, R.id.add_corp_number_edit, "field 'addCorpNumberEdit'", EditText.class);
    target.addCorpNumberCodeEdit = Utils.findRequiredViewAsType(source, R.id.add_corp_number_code_edit, "field 'addCorpNumberCodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_corp_number_change_btn, "field 'addCorpNumberChangeBtn' and method 'onclick'");
    target.addCorpNumberChangeBtn = Utils.castView(view, R.id.add_corp_number_change_btn, "field 'addCorpNumberChangeBtn'", TextView.class);
    view7f090068 = view;
    // ButterKnife's DebouncingOnClickListener ignores a repeat click that arrives before the
    // previous one is handled, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_corp_number_send_btn, "field 'addCorpNumberSendBtn' and method 'onclick'");
    target.addCorpNumberSendBtn = Utils.castView(view, R.id.add_corp_number_send_btn, "field 'addCorpNumberSendBtn'", TextView.class);
    view7f09006b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_qrcode, "field 'layoutQrcode' and method 'onclick'");
    target.layoutQrcode = Utils.castView(view, R.id.layout_qrcode, "field 'layoutQrcode'", LinearLayout.class);
    view7f09026b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddIdentyfyNumberActivity target = this.target;
    // A second call throws instead of clearing everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.addCorpNumberEdit = null;
    target.addCorpNumberCodeEdit = null;
    target.addCorpNumberChangeBtn = null;
    target.addCorpNumberSendBtn = null;
    target.layoutQrcode = null;

    // Detaching the listeners drops their references to the activity, which the anonymous
    // listeners capture.
    view7f090068.setOnClickListener(null);
    view7f090068 = null;
    view7f09006b.setOnClickListener(null);
    view7f09006b = null;
    view7f09026b.setOnClickListener(null);
    view7f09026b = null;
  }
}
