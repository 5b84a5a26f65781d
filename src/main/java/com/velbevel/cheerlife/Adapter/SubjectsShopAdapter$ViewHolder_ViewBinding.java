/*
 * Binds a SubjectsShopAdapter holder's title, more button and horizontal store list to views of
 * the inflated subject row, using ButterKnife's required lookups, which throw on a missing or
 * mistyped id. unbind nulls the same fields.
 */
package com.velbevel.cheerlife.Adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chauthai.overscroll.RecyclerViewBouncy;
import com.velbevel.cheerlife.R;

@SuppressWarnings("UnusedSymbol")
public class SubjectsShopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubjectsShopAdapter.ViewHolder target;

  public SubjectsShopAdapter$ViewHolder_ViewBinding(SubjectsShopAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.subjectTitle = Utils.findRequiredViewAsType(source, R.id.subject_title, "field 'subjectTitle'", TextView.class);
    target.subjectMore = Utils.findRequiredViewAsType(source, R.id.subject_more, "field 'subjectMore'", LinearLayout.class);
    target.subjectLikeShopList = Utils.findRequiredViewAsType(source, R.id.subject_like_shop_list, "field 'subjectLikeShopList'", RecyclerViewBouncy.class);
  }

  @Override
  public void unbind() {
    SubjectsShopAdapter.ViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subjectTitle = null;
    target.subjectMore = null;
    target.subjectLikeShopList = null;
  }
}
