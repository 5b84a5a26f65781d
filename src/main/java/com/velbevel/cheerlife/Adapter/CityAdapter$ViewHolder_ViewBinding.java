/*
 * Binds the city button and row layout of a CityAdapter.ViewHolder by id, and unbind clears both
 * fields. A second unbind throws because target is already null.
 */
package com.velbevel.cheerlife.Adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class CityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CityAdapter.ViewHolder target;

  public CityAdapter$ViewHolder_ViewBinding(CityAdapter.ViewHolder target, View source) {
    this.target = target;

    target.cityName = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'cityName'", Button.class);
    // The id itemView is stored in the field itemView1, which is separate from the itemView that
    // RecyclerView.ViewHolder already has.
    target.itemView1 = Utils.findRequiredViewAsType(source, R.id.itemView, "field 'itemView1'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CityAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityName = null;
    target.itemView1 = null;
  }
}
