/*
 * Wires the views of one shop card into a CatoShopAdapter.ViewHolder, and later releases them. The
 * constructor looks up each id in the card's root view and stores the typed view in the matching
 * holder field. unbind clears the same fields so the holder no longer points at the views. unbind
 * must come after construction and works only once for each binding.
 */
package com.velbevel.cheerlife.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class CatoShopAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which is how a second unbind call is detected.
   */
  private CatoShopAdapter.ViewHolder target;

  public CatoShopAdapter$ViewHolder_ViewBinding(CatoShopAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the card or the view is not of the given class.
    // The quoted field name goes into that error message.
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", ImageView.class);
    target.itemImageBack = Utils.findRequiredViewAsType(source, R.id.item_image_back, "field 'itemImageBack'", ImageView.class);
    target.catoShopTag = Utils.findRequiredViewAsType(source, R.id.cato_shop_tag, "field 'catoShopTag'", TextView.class);
    target.catoShopDistance = Utils.findRequiredViewAsType(source, R.id.cato_shop_distance, "field 'catoShopDistance'", TextView.class);
    target.catoShopName = Utils.findRequiredViewAsType(source, R.id.cato_shop_name, "field 'catoShopName'", TextView.class);
    target.catoShopAbsImg = Utils.findRequiredViewAsType(source, R.id.cato_shop_abs_img, "field 'catoShopAbsImg'", ImageView.class);
    target.catoShopAbs = Utils.findRequiredViewAsType(source, R.id.cato_shop_abs, "field 'catoShopAbs'", TextView.class);
    target.catoShopCompany = Utils.findRequiredViewAsType(source, R.id.cato_shop_company, "field 'catoShopCompany'", TextView.class);
    target.catoShopAbsLayout = Utils.findRequiredViewAsType(source, R.id.cato_shop_abs_layout, "field 'catoShopAbsLayout'", RelativeLayout.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CatoShopAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here, so the two lists must change together when
    // a view is added or removed.
    target.itemImage = null;
    target.itemImageBack = null;
    target.catoShopTag = null;
    target.catoShopDistance = null;
    target.catoShopName = null;
    target.catoShopAbsImg = null;
    target.catoShopAbs = null;
    target.catoShopCompany = null;
    target.catoShopAbsLayout = null;
    target.itemLayout = null;
  }
}
