/*
 * Binds the six views of a search history item, which cover its header, word and footer parts, to
 * SearchWordAdapter.ViewHolder fields, and clears them once on unbind.
 */
package com.velbevel.cheerlife.Adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class SearchWordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchWordAdapter.ViewHolder target;

  public SearchWordAdapter$ViewHolder_ViewBinding(SearchWordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // All six ids must exist in the item view with the stated types or the lookup throws naming
    // the field, so one inflated view carries the header, word and footer sections together.
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", LinearLayout.class);
    target.searchWordTitle = Utils.findRequiredViewAsType(source, R.id.search_word_title, "field 'searchWordTitle'", TextView.class);
    target.searchWordCount = Utils.findRequiredViewAsType(source, R.id.search_word_count, "field 'searchWordCount'", TextView.class);
    target.normalLayout = Utils.findRequiredViewAsType(source, R.id.normal_layout, "field 'normalLayout'", LinearLayout.class);
    target.footClearLayout = Utils.findRequiredViewAsType(source, R.id.foot_clear_layout, "field 'footClearLayout'", LinearLayout.class);
    target.footLayout = Utils.findRequiredViewAsType(source, R.id.foot_layout, "field 'footLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchWordAdapter.ViewHolder target = this.target;
    // Fails on a second call because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the six view references lets the item's views be collected independently of the
    // holder.
    target.headLayout = null;
    target.searchWordTitle = null;
    target.searchWordCount = null;
    target.normalLayout = null;
    target.footClearLayout = null;
    target.footLayout = null;
  }
}
