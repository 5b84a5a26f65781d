/*
 * Generated ButterKnife binder: the constructor looks up the image and the XRecyclerView by id in
 * the given root and assigns them to the fragment's fields, and unbind clears them.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbevel.cheerlife.R;

public class Shop_empty_fragment_ViewBinding implements Unbinder {
  private Shop_empty_fragment target;

  public Shop_empty_fragment_ViewBinding(Shop_empty_fragment target, View source) {
    this.target = target;

    target.shopEmptyImg = Utils.findRequiredViewAsType(source, R.id.shop_empty_img, "field 'shopEmptyImg'", ImageView.class);
    target.shopEmptyLayout = Utils.findRequiredViewAsType(source, R.id.shop_empty_layout, "field 'shopEmptyLayout'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    Shop_empty_fragment target = this.target;
    // Unbinding twice throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopEmptyImg = null;
    target.shopEmptyLayout = null;
  }
}
