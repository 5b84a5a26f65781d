/*
 * Assigns the four view fields of a TopicShopAdapter.ViewHolder by looking up each resource id in
 * the row view, and unbind sets them back to null. Every lookup requires the view to exist and to
 * have the stated type. The itemView set here is the holder's own RelativeLayout field, which
 * hides the base class field of the same name.
 */
package com.velbevel.cheerlife.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class TopicShopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopicShopAdapter.ViewHolder target;

  public TopicShopAdapter$ViewHolder_ViewBinding(TopicShopAdapter.ViewHolder target, View source) {
    this.target = target;

    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shop_img, "field 'shopImg'", ImageView.class);
    target.shopIcon = Utils.findRequiredViewAsType(source, R.id.shop_icon, "field 'shopIcon'", ImageView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.itemView = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'itemView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TopicShopAdapter.ViewHolder target = this.target;
    // Because target is nulled right after this check, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopImg = null;
    target.shopIcon = null;
    target.shopName = null;
    target.itemView = null;
  }
}
