/*
 * Connects the nine view fields of AvailableTicketsAdapter.ViewHolder to the views in one row, and
 * later clears them. The constructor looks up each view by id in the source view and assigns it to
 * the holder. unbind nulls every field and drops the holder, and it may run only once.
 */
package com.velbevel.cheerlife.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class AvailableTicketsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AvailableTicketsAdapter.ViewHolder target;

  public AvailableTicketsAdapter$ViewHolder_ViewBinding(AvailableTicketsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class.
    // The quoted field name goes into that error message.
    target.availableBtn = Utils.findRequiredViewAsType(source, R.id.available_btn, "field 'availableBtn'", TextView.class);
    target.dateTxt = Utils.findRequiredViewAsType(source, R.id.date_txt, "field 'dateTxt'", TextView.class);
    target.availableImg = Utils.findRequiredViewAsType(source, R.id.available_img, "field 'availableImg'", ImageView.class);
    target.availableTopIcon = Utils.findRequiredViewAsType(source, R.id.available_top_icon, "field 'availableTopIcon'", ImageView.class);
    target.availableTop = Utils.findRequiredViewAsType(source, R.id.available_top, "field 'availableTop'", TextView.class);
    target.availableLayout = Utils.findRequiredViewAsType(source, R.id.available_layout, "field 'availableLayout'", LinearLayout.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleTxt'", TextView.class);
    target.moneyTxt = Utils.findRequiredViewAsType(source, R.id.money_txt, "field 'moneyTxt'", TextView.class);
    target.money1Txt = Utils.findRequiredViewAsType(source, R.id.money1_txt, "field 'money1Txt'", TextView.class);
  }

  @Override
  public void unbind() {
    AvailableTicketsAdapter.ViewHolder target = this.target;
    // target is cleared right after this check, so a second unbind call throws here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.availableBtn = null;
    target.dateTxt = null;
    target.availableImg = null;
    target.availableTopIcon = null;
    target.availableTop = null;
    target.availableLayout = null;
    target.titleTxt = null;
    target.moneyTxt = null;
    target.money1Txt = null;
  }
}
