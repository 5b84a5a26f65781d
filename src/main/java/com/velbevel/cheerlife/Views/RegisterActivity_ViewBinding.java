/*
 * Connects RegisterActivity to its layout. The constructor looks up six views by ID, stores them
 * in the activity's fields, and routes clicks on both buttons and both text links to its onclick
 * method. The four clickable views are also kept here, so that unbind can detach their listeners
 * and null every field; unbind may run only once.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View registerBtnView;
  private View registerBtn2View;
  private View registerTxt1View;
  private View registerTxt2View;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Without an explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the layout lacks this
    // ID, so a missing view shows up at bind time rather than as a null field.
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'onclick'");
    target.registerBtn = Utils.castView(view, R.id.register_btn, "field 'registerBtn'", Button.class);
    registerBtnView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in the same burst, so a rapid
    // double tap reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn2, "field 'registerBtn2' and method 'onclick'");
    target.registerBtn2 = Utils.castView(view, R.id.register_btn2, "field 'registerBtn2'", Button.class);
    registerBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // registerTxt and registerTxtLayout get no listener, so no view reference is kept for them.
    target.registerTxt = Utils.findRequiredViewAsType(source, R.id.register_txt, "field 'registerTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_txt1, "field 'registerTxt1' and method 'onclick'");
    target.registerTxt1 = Utils.castView(view, R.id.register_txt1, "field 'registerTxt1'", TextView.class);
    registerTxt1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_txt2, "field 'registerTxt2' and method 'onclick'");
    target.registerTxt2 = Utils.castView(view, R.id.register_txt2, "field 'registerTxt2'", TextView.class);
    registerTxt2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.registerTxtLayout = Utils.findRequiredViewAsType(source, R.id.register_txt_layout, "field 'registerTxtLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerBtn = null;
    target.registerBtn2 = null;
    target.registerTxt = null;
    target.registerTxt1 = null;
    target.registerTxt2 = null;
    target.registerTxtLayout = null;

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the activity.
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
    registerBtn2View.setOnClickListener(null);
    registerBtn2View = null;
    registerTxt1View.setOnClickListener(null);
    registerTxt1View = null;
    registerTxt2View.setOnClickListener(null);
    registerTxt2View = null;
  }
}
