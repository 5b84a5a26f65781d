/*
 * Connects the fragment's view fields and its click handler to views found under a given root. The
 * constructor looks up four required views by id and stores them in the fragment. It also puts a
 * debouncing click listener on the card layout that forwards to onViewClicked. unbind clears those
 * fields and the listener, and it works only once per binding.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class CardViewPagerFragment_ViewBinding implements Unbinder {
  private CardViewPagerFragment target;

  private View cardViewpagerView;

  public CardViewPagerFragment_ViewBinding(final CardViewPagerFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the field name
    // goes into the message.
    target.cardpagerPic = Utils.findRequiredViewAsType(source, R.id.cardpager_pic, "field 'cardpagerPic'", ImageView.class);
    target.cardpagerName = Utils.findRequiredViewAsType(source, R.id.cardpager_name, "field 'cardpagerName'", TextView.class);
    target.cardpagerDiscount = Utils.findRequiredViewAsType(source, R.id.cardpager_discount, "field 'cardpagerDiscount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_viewpager, "field 'cardViewpager' and method 'onViewClicked'");
    target.cardViewpager = Utils.castView(view, R.id.card_viewpager, "field 'cardViewpager'", LinearLayout.class);
    // Kept here so unbind can still remove the listener after the fragment's field is cleared.
    cardViewpagerView = view;
    // Rapid repeated taps are dropped before doClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CardViewPagerFragment target = this.target;
    // A second unbind fails here, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardpagerPic = null;
    target.cardpagerName = null;
    target.cardpagerDiscount = null;
    target.cardViewpager = null;

    cardViewpagerView.setOnClickListener(null);
    cardViewpagerView = null;
  }
}
