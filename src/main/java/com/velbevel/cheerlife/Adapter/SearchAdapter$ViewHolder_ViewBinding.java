/*
 * Attaches the five views of a search result row to the matching fields of
 * SearchAdapter.ViewHolder and releases them on unbind, which may run only once.
 */
package com.velbevel.cheerlife.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class SearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchAdapter.ViewHolder target;

  public SearchAdapter$ViewHolder_ViewBinding(SearchAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another class throws with the field name in the message, so the
    // row layout must provide all five ids.
    target.itemImageBack = Utils.findRequiredViewAsType(source, R.id.item_image_back, "field 'itemImageBack'", ImageView.class);
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", ImageView.class);
    target.searchStoreImage = Utils.findRequiredViewAsType(source, R.id.search_store_image, "field 'searchStoreImage'", RelativeLayout.class);
    target.searchStoreName = Utils.findRequiredViewAsType(source, R.id.search_store_name, "field 'searchStoreName'", TextView.class);
    target.searchStoreAddr = Utils.findRequiredViewAsType(source, R.id.search_store_addr, "field 'searchStoreAddr'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchAdapter.ViewHolder target = this.target;
    // Throws if unbind already ran, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields frees the row's views from the holder.
    target.itemImageBack = null;
    target.itemImage = null;
    target.searchStoreImage = null;
    target.searchStoreName = null;
    target.searchStoreAddr = null;
  }
}
