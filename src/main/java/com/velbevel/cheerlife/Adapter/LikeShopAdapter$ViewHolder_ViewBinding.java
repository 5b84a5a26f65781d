/*
 * Wires a LikeShopAdapter.ViewHolder to its row layout. The constructor looks up eight views by id
 * under the given root and stores each in the holder's matching field. unbind later sets those
 * same fields back to null. A non-null target is what marks the binding as still live.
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

public class LikeShopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LikeShopAdapter.ViewHolder target;

  public LikeShopAdapter$ViewHolder_ViewBinding(LikeShopAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing under source or the view is not of the requested
    // class, and the quoted text names the field in that error message.
    target.itemImageBack = Utils.findRequiredViewAsType(source, R.id.item_image_back, "field 'itemImageBack'", ImageView.class);
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", ImageView.class);
    target.catoShopName = Utils.findRequiredViewAsType(source, R.id.cato_shop_name, "field 'catoShopName'", TextView.class);
    target.catoShopAbsImg = Utils.findRequiredViewAsType(source, R.id.cato_shop_abs_img, "field 'catoShopAbsImg'", ImageView.class);
    target.catoShopAbs = Utils.findRequiredViewAsType(source, R.id.cato_shop_abs, "field 'catoShopAbs'", TextView.class);
    target.catoShopCompany = Utils.findRequiredViewAsType(source, R.id.cato_shop_company, "field 'catoShopCompany'", TextView.class);
    target.catoShopAbsLayout = Utils.findRequiredViewAsType(source, R.id.cato_shop_abs_layout, "field 'catoShopAbsLayout'", RelativeLayout.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LikeShopAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImageBack = null;
    target.itemImage = null;
    target.catoShopName = null;
    target.catoShopAbsImg = null;
    target.catoShopAbs = null;
    target.catoShopCompany = null;
    target.catoShopAbsLayout = null;
    target.itemLayout = null;
  }
}
