/*
 * Connects each field of a NewShopAdapter.ViewHolder to its view in an inflated shop item, then
 * later releases those references. The constructor looks up eight views by id in source and stores
 * them on the holder. unbind clears the same eight fields and may run only once per binding.
 */
package com.velbevel.cheerlife.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velbevel.cheerlife.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewShopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewShopAdapter.ViewHolder target;

  public NewShopAdapter$ViewHolder_ViewBinding(NewShopAdapter.ViewHolder target, View source) {
    // The holder is kept so that unbind can null the same fields that are set here.
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from source or the view is not of
    // the given class, so a layout missing any of these eight ids cannot be bound.
    target.shopImage = Utils.findRequiredViewAsType(source, R.id.shop_image, "field 'shopImage'", CircleImageView.class);
    target.animationBack = Utils.findRequiredViewAsType(source, R.id.animation_back, "field 'animationBack'", CircleImageView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.profileImgContainer = Utils.findRequiredViewAsType(source, R.id.profile_img_container, "field 'profileImgContainer'", LinearLayout.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.shopDisImg = Utils.findRequiredViewAsType(source, R.id.shop_dis_img, "field 'shopDisImg'", ImageView.class);
    target.shopDiscount = Utils.findRequiredViewAsType(source, R.id.shop_discount, "field 'shopDiscount'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewShopAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target before the fields marks the binding as spent, which is what the check
    // above relies on.
    this.target = null;

    // Dropping every view reference lets the item's view tree be collected even if the holder
    // object is still referenced.
    target.shopImage = null;
    target.animationBack = null;
    target.animationView = null;
    target.profileImgContainer = null;
    target.shopName = null;
    target.shopDisImg = null;
    target.shopDiscount = null;
    target.itemLayout = null;
  }
}
