/*
 * Binds sixteen MapActivity views by id and clears them again in unbind. The views are found in
 * the window's decor view unless another source view is given.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.MyViewPager;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  /**
   * The one-argument form searches the whole window, so it works only after the activity's layout
   * has been set.
   */
  public MapActivity_ViewBinding(MapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MapActivity_ViewBinding(MapActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view has another type, so
    // a layout that drops one of these ids fails at bind time rather than later.
    target.wv_map = Utils.findRequiredViewAsType(source, R.id.ww, "field 'wv_map'", WebView.class);
    target.mapCenter = Utils.findRequiredViewAsType(source, R.id.map_center, "field 'mapCenter'", ImageView.class);
    target.mapStoreName = Utils.findRequiredViewAsType(source, R.id.map_store_name, "field 'mapStoreName'", TextView.class);
    target.mapStoreCato = Utils.findRequiredViewAsType(source, R.id.map_store_cato, "field 'mapStoreCato'", TextView.class);
    target.mapStoreAbs = Utils.findRequiredViewAsType(source, R.id.map_store_abs, "field 'mapStoreAbs'", TextView.class);
    target.mapStoreImg = Utils.findRequiredViewAsType(source, R.id.map_store_img, "field 'mapStoreImg'", ImageView.class);
    target.mapStoreLayout = Utils.findRequiredViewAsType(source, R.id.map_store_layout, "field 'mapStoreLayout'", LinearLayout.class);
    target.mapBack = Utils.findRequiredViewAsType(source, R.id.map_back, "field 'mapBack'", ImageView.class);
    target.mapInput = Utils.findRequiredViewAsType(source, R.id.map_input, "field 'mapInput'", EditText.class);
    target.mapSearchLayout = Utils.findRequiredViewAsType(source, R.id.map_search_layout, "field 'mapSearchLayout'", LinearLayout.class);
    target.mapSearchList = Utils.findRequiredViewAsType(source, R.id.map_search_list, "field 'mapSearchList'", RecyclerView.class);
    // Looked up without a type check and kept as a plain View.
    target.mapInputTop = Utils.findRequiredView(source, R.id.map_input_top, "field 'mapInputTop'");
    target.mapAbsImg = Utils.findRequiredViewAsType(source, R.id.map_abs_img, "field 'mapAbsImg'", ImageView.class);
    target.mapGogoCenter = Utils.findRequiredViewAsType(source, R.id.map_gogo_center, "field 'mapGogoCenter'", ImageView.class);
    target.mapNoresult = Utils.findRequiredViewAsType(source, R.id.map_noresult, "field 'mapNoresult'", TextView.class);
    target.mapViewpager = Utils.findRequiredViewAsType(source, R.id.map_viewpager, "field 'mapViewpager'", MyViewPager.class);
  }

  @Override
  public void unbind() {
    MapActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call already released
    // the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views after unbind.
    target.wv_map = null;
    target.mapCenter = null;
    target.mapStoreName = null;
    target.mapStoreCato = null;
    target.mapStoreAbs = null;
    target.mapStoreImg = null;
    target.mapStoreLayout = null;
    target.mapBack = null;
    target.mapInput = null;
    target.mapSearchLayout = null;
    target.mapSearchList = null;
    target.mapInputTop = null;
    target.mapAbsImg = null;
    target.mapGogoCenter = null;
    target.mapNoresult = null;
    target.mapViewpager = null;
  }
}
