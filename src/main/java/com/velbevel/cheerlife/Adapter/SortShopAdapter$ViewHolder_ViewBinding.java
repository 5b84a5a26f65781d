/*
 * Binds the six view fields of a SortShopAdapter row holder to child views of the inflated row,
 * and releases them again. The constructor assigns each field by id with ButterKnife's required
 * lookup, which throws if an id is absent or the view has another type. unbind nulls the same
 * fields so the holder stops referencing the views.
 */
package com.velbevel.cheerlife.Adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.RecyclerImageView;

import me.grantland.widget.AutofitTextView;

@SuppressWarnings("UnusedSymbol")
public class SortShopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SortShopAdapter.ViewHolder target;

  public SortShopAdapter$ViewHolder_ViewBinding(SortShopAdapter.ViewHolder target, View source) {
    this.target = target;

    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", RecyclerImageView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.shopDistance = Utils.findRequiredViewAsType(source, R.id.shop_distance, "field 'shopDistance'", AutofitTextView.class);
    target.shopTag = Utils.findRequiredViewAsType(source, R.id.shop_tag, "field 'shopTag'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
    target.itemImageLayout = Utils.findRequiredViewAsType(source, R.id.item_image_layout, "field 'itemImageLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local before nulling it lets unbind succeed only once; a second call
    // finds null and throws.
    SortShopAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImage = null;
    target.shopName = null;
    target.shopDistance = null;
    target.shopTag = null;
    target.itemLayout = null;
    target.itemImageLayout = null;
  }
}
