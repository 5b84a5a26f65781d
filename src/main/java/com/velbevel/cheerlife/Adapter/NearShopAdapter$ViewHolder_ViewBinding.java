/*
 * Wires a NearShopAdapter.ViewHolder to its row layout. The constructor looks up four views by id
 * under source into the holder's fields, and unbind nulls them again and throws if it is called a
 * second time.
 */
package com.velbevel.cheerlife.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class NearShopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NearShopAdapter.ViewHolder target;

  public NearShopAdapter$ViewHolder_ViewBinding(NearShopAdapter.ViewHolder target, View source) {
    this.target = target;

    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shop_img, "field 'shopImg'", ImageView.class);
    target.shopIcon = Utils.findRequiredViewAsType(source, R.id.shop_icon, "field 'shopIcon'", ImageView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    // Assigns the holder's own itemView field, which hides the base class field of the same name,
    // so it holds the view with id item_view.
    target.itemView = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'itemView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NearShopAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopImg = null;
    target.shopIcon = null;
    target.shopName = null;
    target.itemView = null;
  }
}
