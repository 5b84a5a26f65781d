/*
 * Binds ShakeFragment's cardList field to the RecyclerView with id card_list in the given view;
 * unbind clears that field.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class ShakeFragment_ViewBinding implements Unbinder {
  private ShakeFragment target;

  public ShakeFragment_ViewBinding(ShakeFragment target, View source) {
    this.target = target;

    target.cardList = Utils.findRequiredViewAsType(source, R.id.card_list, "field 'cardList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShakeFragment target = this.target;
    // A second unbind throws, since the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardList = null;
  }
}
