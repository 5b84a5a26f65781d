/*
 * Fills BigIdentifyActivity's image and label fields from views under a root view, failing if
 * either id is missing or has the wrong type. unbind nulls both fields once; a second unbind
 * throws.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.MyBigTextView;

public class BigIdentifyActivity_ViewBinding implements Unbinder {
  private BigIdentifyActivity target;

  /**
   * The decor view is used as the root, so this needs the content view already set, as onCreate
   * does before ButterKnife.bind.
   */
  public BigIdentifyActivity_ViewBinding(BigIdentifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BigIdentifyActivity_ViewBinding(BigIdentifyActivity target, View source) {
    this.target = target;

    target.bigIdentify = Utils.findRequiredViewAsType(source, R.id.big_identify, "field 'bigIdentify'", ImageView.class);
    target.txtYahu = Utils.findRequiredViewAsType(source, R.id.txt_yahu, "field 'txtYahu'", MyBigTextView.class);
  }

  @Override
  public void unbind() {
    BigIdentifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bigIdentify = null;
    target.txtYahu = null;
  }
}
