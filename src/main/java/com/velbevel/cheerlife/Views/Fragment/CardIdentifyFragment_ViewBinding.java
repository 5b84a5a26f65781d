/*
 * Binds CardIdentifyFragment's five annotated views by id when constructed. A missing view or one
 * of the wrong type makes findRequiredViewAsType fail with a message naming the field. unbind
 * clears those fields and the target.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class CardIdentifyFragment_ViewBinding implements Unbinder {
  private CardIdentifyFragment target;

  public CardIdentifyFragment_ViewBinding(CardIdentifyFragment target, View source) {
    this.target = target;

    target.homeMapBtn = Utils.findRequiredViewAsType(source, R.id.home_map_btn, "field 'homeMapBtn'", ImageView.class);
    target.homeTopBarLayout = Utils.findRequiredViewAsType(source, R.id.home_top_bar_layout, "field 'homeTopBarLayout'", RelativeLayout.class);
    target.cardList = Utils.findRequiredViewAsType(source, R.id.card_list, "field 'cardList'", RecyclerView.class);
    target.cardAdd = Utils.findRequiredViewAsType(source, R.id.card_add, "field 'cardAdd'", ImageView.class);
    target.identifyFragment = Utils.findRequiredViewAsType(source, R.id.identify_fragment, "field 'identifyFragment'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CardIdentifyFragment target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeMapBtn = null;
    target.homeTopBarLayout = null;
    target.cardList = null;
    target.cardAdd = null;
    target.identifyFragment = null;
  }
}
