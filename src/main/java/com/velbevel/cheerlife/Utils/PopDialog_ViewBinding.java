/*
 * Fills PopDialog's bound view fields by resource id and clears them again on unbind, following
 * ButterKnife's Unbinder contract. Each lookup throws if the id is missing from the source view or
 * names a view of the wrong type, so the layout must contain all seven views.
 */
package com.velbevel.cheerlife.Utils;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class PopDialog_ViewBinding implements Unbinder {
  private PopDialog target;

  public PopDialog_ViewBinding(PopDialog target) {
    // Uses the dialog window's decor view, so it only works after the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public PopDialog_ViewBinding(PopDialog target, View source) {
    this.target = target;

    target.appTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'appTitle'", TextView.class);
    target.appContent = Utils.findRequiredViewAsType(source, R.id.app_content, "field 'appContent'", TextView.class);
    target.appCancel = Utils.findRequiredViewAsType(source, R.id.app_cancel, "field 'appCancel'", TextView.class);
    target.appConfirm = Utils.findRequiredViewAsType(source, R.id.app_confirm, "field 'appConfirm'", TextView.class);
    target.reTipDialog = Utils.findRequiredViewAsType(source, R.id.re_tip_dialog, "field 'reTipDialog'", RelativeLayout.class);
    target.appCancelDiver = Utils.findRequiredView(source, R.id.app_cancel_diver, "field 'appCancelDiver'");
    target.appCancelLayout = Utils.findRequiredViewAsType(source, R.id.app_cancel_layout, "field 'appCancelLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PopDialog target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the dialog object itself may live on.
    target.appTitle = null;
    target.appContent = null;
    target.appCancel = null;
    target.appConfirm = null;
    target.reTipDialog = null;
    target.appCancelDiver = null;
    target.appCancelLayout = null;
  }
}
