/*
 * Fills each view field of MapViewpagerFragment from its inflated layout and clears them again.
 * The constructor finds eight required views by id and casts them to their declared types. unbind
 * sets target to null first and then every field, so a later call finds target null and throws.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class MapViewpagerFragment_ViewBinding implements Unbinder {
  private MapViewpagerFragment target;

  /**
   * The lookup throws an exception naming the field if an id is missing or has the wrong view
   * type, so the layout must contain all eight views.
   */
  public MapViewpagerFragment_ViewBinding(MapViewpagerFragment target, View source) {
    this.target = target;

    target.mapStoreName = Utils.findRequiredViewAsType(source, R.id.map_store_name, "field 'mapStoreName'", TextView.class);
    target.mapStoreCato = Utils.findRequiredViewAsType(source, R.id.map_store_cato, "field 'mapStoreCato'", TextView.class);
    target.mapAbsImg = Utils.findRequiredViewAsType(source, R.id.map_abs_img, "field 'mapAbsImg'", ImageView.class);
    target.mapStoreAbs = Utils.findRequiredViewAsType(source, R.id.map_store_abs, "field 'mapStoreAbs'", TextView.class);
    target.mapStoreLayout = Utils.findRequiredViewAsType(source, R.id.map_store_layout, "field 'mapStoreLayout'", LinearLayout.class);
    target.mapStoreImg = Utils.findRequiredViewAsType(source, R.id.map_store_img, "field 'mapStoreImg'", RelativeLayout.class);
    target.itemImageBack = Utils.findRequiredViewAsType(source, R.id.item_image_back, "field 'itemImageBack'", ImageView.class);
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    MapViewpagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeat unbind fail at the check above instead of
    // clearing the fields twice.
    this.target = null;

    target.mapStoreName = null;
    target.mapStoreCato = null;
    target.mapAbsImg = null;
    target.mapStoreAbs = null;
    target.mapStoreLayout = null;
    target.mapStoreImg = null;
    target.itemImageBack = null;
    target.itemImage = null;
  }
}
