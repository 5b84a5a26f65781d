/*
 * Binds the six view fields of an AvailableIdanTicketsAdapter.ViewHolder to their child views in
 * one item row, and clears them again. The constructor looks up each view by id under the source
 * view and casts it to the field's type, so a missing id or a wrong view type fails at
 * construction. unbind may run only once after that; a second call finds the target already
 * cleared and throws.
 */
package com.velbevel.cheerlife.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

// ButterKnife finds this binding class by its name
public class AvailableIdanTicketsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null here marks the bindings as already cleared.
   */
  private AvailableIdanTicketsAdapter.ViewHolder target;

  public AvailableIdanTicketsAdapter$ViewHolder_ViewBinding(AvailableIdanTicketsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.availableImg = Utils.findRequiredViewAsType(source, R.id.available_img, "field 'availableImg'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleTxt'", TextView.class);
    target.moneyTxt = Utils.findRequiredViewAsType(source, R.id.money_txt, "field 'moneyTxt'", TextView.class);
    target.money1Txt = Utils.findRequiredViewAsType(source, R.id.money1_txt, "field 'money1Txt'", TextView.class);
    target.dateTxt = Utils.findRequiredViewAsType(source, R.id.date_txt, "field 'dateTxt'", TextView.class);
    target.availableBtn = Utils.findRequiredViewAsType(source, R.id.available_btn, "field 'availableBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so its views can still be
    // cleared below while any later unbind call hits the null check and throws.
    AvailableIdanTicketsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.availableImg = null;
    target.titleTxt = null;
    target.moneyTxt = null;
    target.money1Txt = null;
    target.dateTxt = null;
    target.availableBtn = null;
  }
}
