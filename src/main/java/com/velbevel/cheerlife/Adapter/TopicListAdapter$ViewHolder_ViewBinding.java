/*
 * Fills each view field of a TopicListAdapter.ViewHolder from a row view in the constructor, and
 * clears them again in unbind through ButterKnife's Unbinder contract. Each field is looked up by
 * resource id and required type, so a row layout that lacks an id or holds another widget type
 * fails when the binding is made, not later. The stored target is the only state: unbind nulls it
 * before clearing the fields, so the binding can be undone only once.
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

public class TopicListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TopicListAdapter.ViewHolder target;

  public TopicListAdapter$ViewHolder_ViewBinding(TopicListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup passes a field description that ButterKnife puts in its error message when the
    // view is absent or of the wrong type.
    target.itemImageBack = Utils.findRequiredViewAsType(source, R.id.item_image_back, "field 'itemImageBack'", ImageView.class);
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", ImageView.class);
    target.imgLayout = Utils.findRequiredViewAsType(source, R.id.img_layout, "field 'imgLayout'", RelativeLayout.class);
    target.searchStoreName = Utils.findRequiredViewAsType(source, R.id.search_store_name, "field 'searchStoreName'", TextView.class);
    target.searchStoreAddr = Utils.findRequiredViewAsType(source, R.id.search_store_addr, "field 'searchStoreAddr'", TextView.class);
    target.searchStoreAbs = Utils.findRequiredViewAsType(source, R.id.search_store_abs, "field 'searchStoreAbs'", TextView.class);
    target.toplistItemView = Utils.findRequiredViewAsType(source, R.id.toplist_item_view, "field 'toplistItemView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TopicListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any repeat call stop at the check above.
    this.target = null;

    target.itemImageBack = null;
    target.itemImage = null;
    target.imgLayout = null;
    target.searchStoreName = null;
    target.searchStoreAddr = null;
    target.searchStoreAbs = null;
    target.toplistItemView = null;
  }
}
