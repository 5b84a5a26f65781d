/*
 * Connects a RegisterTxtAcivity to its layout: the constructor finds the text view and the
 * MyScrollview by id and stores them on the activity's fields, and unbind sets those fields back
 * to null.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.MyScrollview;

public class RegisterTxtAcivity_ViewBinding implements Unbinder {
  private RegisterTxtAcivity target;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  public RegisterTxtAcivity_ViewBinding(RegisterTxtAcivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterTxtAcivity_ViewBinding(RegisterTxtAcivity target, View source) {
    this.target = target;

    target.registerTxt = Utils.findRequiredViewAsType(source, R.id.register_txt, "field 'registerTxt'", TextView.class);
    target.registerScrollview = Utils.findRequiredViewAsType(source, R.id.register_scrollview, "field 'registerScrollview'", MyScrollview.class);
  }

  @Override
  public void unbind() {
    RegisterTxtAcivity target = this.target;
    // A second call to unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerTxt = null;
    target.registerScrollview = null;
  }
}
