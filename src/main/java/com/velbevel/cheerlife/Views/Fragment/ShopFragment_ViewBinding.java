/*
 * Connects ShopFragment's view fields to views in its layout and sends clicks on the city button
 * and the map card to ShopFragment.onClick. The constructor finds each required view by id and
 * casts it to the field's type, keeping the two clickable views so unbind can remove their
 * listeners. unbind clears every field and listener and may run only once; a second call throws
 * IllegalStateException.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.MyViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class ShopFragment_ViewBinding implements Unbinder {
  private ShopFragment target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View view7f080170;

  private View view7f080306;

  @UiThread
  public ShopFragment_ViewBinding(final ShopFragment target, View source) {
    this.target = target;

    View view;
    target.homeMapBtn = Utils.findRequiredViewAsType(source, R.id.home_map_btn, "field 'homeMapBtn'", ImageView.class);
    target.homeTopBarLayout = Utils.findRequiredViewAsType(source, R.id.home_top_bar_layout, "field 'homeTopBarLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.shop_city_btn, "field 'shopCityBtn' and method 'onClick'");
    target.shopCityBtn = Utils.castView(view, R.id.shop_city_btn, "field 'shopCityBtn'", TextView.class);
    view7f080170 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so one double tap does not call
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shopSmartTab = Utils.findRequiredViewAsType(source, R.id.shop_smart_tab, "field 'shopSmartTab'", SmartTabLayout.class);
    target.shopView = Utils.findRequiredViewAsType(source, R.id.shop_view, "field 'shopView'", MyViewPager.class);
    view = Utils.findRequiredView(source, R.id.home_map_layout, "field 'homeMapLayout' and method 'onClick'");
    target.homeMapLayout = Utils.castView(view, R.id.home_map_layout, "field 'homeMapLayout'", CardView.class);
    view7f080306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFragment target = this.target;
    // target is nulled right after this check, so a second unbind fails fast instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeMapBtn = null;
    target.homeTopBarLayout = null;
    target.shopCityBtn = null;
    target.shopSmartTab = null;
    target.shopView = null;
    target.homeMapLayout = null;

    view7f080170.setOnClickListener(null);
    view7f080170 = null;
    view7f080306.setOnClickListener(null);
    view7f080306 = null;
  }
}
