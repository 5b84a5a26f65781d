/*
 * Connects a NewHomeFragment's view fields to views found under a layout root, and routes taps on
 * twenty-one views to the fragment's single onViewClicked method. The constructor looks up each
 * view by resource id, casts it to the expected class and stores it on the target. For each
 * clickable view it also keeps the plain View in a private field, so the listener can be removed
 * later. unbind reverses all of this exactly once: it nulls the target's view fields, detaches
 * every listener and drops the kept views. The constructor needs a fully inflated layout, and
 * unbind may follow it only once.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.MyScrollview;
import com.youth.banner.Banner;

/**
 * Holds the fragment plus one View per click listener it attached; after unbind sets target to
 * null the instance cannot be used again.
 */
public class NewHomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null state to detect a second call.
   */
  private NewHomeFragment target;

  /**
   * These View fields are kept apart from the target's typed fields because unbind nulls those
   * first and still needs a handle on each view to clear its listener; foodCarView has no matching
   * fragment field at all.
   */
  private View memberCenterView;
  private View newBellRightView;
  private View mainButtonStoryListView;
  private View mainButtonGroupBuyView;
  private View mainButtonNFTView;
  private View mainButtonStarView;
  private View mainButtonWalkingView;
  private View mainButtonGreenboxView;
  private View mainButtonTravelView;
  private View mainButtonShoppingView;
  private View mainButtonPostmallView;
  private View pointButtonView;
  private View stepButtonView;
  private View adLinearLayoutView;
  private View adImageView;
  private View adCancelButtonView;
  private View levelLinearLayoutView;
  private View levelCancelButtonView;
  private View levelConfimButtonView;
  private View touchMeView;
  private View foodCarView;

  /**
   * source is the layout root; every lookup here is required, so a missing id throws
   * IllegalStateException naming the field, and a view of the wrong class throws during the cast,
   * so a layout that drops or retypes any of these ids fails at bind time rather than later with a
   * null field.
   */
  public NewHomeFragment_ViewBinding(final NewHomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType does lookup and cast in one step, used for views that only need a
    // field and no listener.
    target.homeBanner = Utils.findRequiredViewAsType(source, R.id.new_home_banner, "field 'homeBanner'", Banner.class);
    target.homeTopLayout = Utils.findRequiredViewAsType(source, R.id.home_top_layout, "field 'homeTopLayout'", RelativeLayout.class);
    target.stickyScrollview = Utils.findRequiredViewAsType(source, R.id.sticky_scrollview, "field 'stickyScrollview'", MyScrollview.class);
    // Scratch variable reused for each clickable view, holding the untyped View between lookup and
    // cast.
    View view;
    // The description string only appears in the error message, so it names both the field and the
    // handler being bound.
    view = Utils.findRequiredView(source, R.id.member_center, "field 'memberCenter' and method 'onViewClicked'");
    target.memberCenter = Utils.castView(view, R.id.member_center, "field 'memberCenter'", ImageButton.class);
    memberCenterView = view;
    // The library's debouncing listener shares one enabled flag across all its instances, so after
    // a tap, any other debounced tap is dropped until the main thread re-enables it; two buttons
    // pressed almost together produce a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener hands over the clicked view, so onViewClicked must tell the buttons apart
        // by that view, for example by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_bell_right, "field 'newBellRight' and method 'onViewClicked'");
    target.newBellRight = Utils.castView(view, R.id.new_bell_right, "field 'newBellRight'", ImageButton.class);
    newBellRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The main-button entries are LinearLayout rows rather than buttons; the whole row is the
    // click target and its children need no listeners of their own.
    view = Utils.findRequiredView(source, R.id.linear_layout_main_button_story_list, "field 'mainButtonStoryList' and method 'onViewClicked'");
    target.mainButtonStoryList = Utils.castView(view, R.id.linear_layout_main_button_story_list, "field 'mainButtonStoryList'", LinearLayout.class);
    mainButtonStoryListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_main_button_group_buy, "field 'mainButtonGroupBuy' and method 'onViewClicked'");
    target.mainButtonGroupBuy = Utils.castView(view, R.id.linear_layout_main_button_group_buy, "field 'mainButtonGroupBuy'", LinearLayout.class);
    mainButtonGroupBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_main_button_nft, "field 'mainButtonNFT' and method 'onViewClicked'");
    target.mainButtonNFT = Utils.castView(view, R.id.linear_layout_main_button_nft, "field 'mainButtonNFT'", LinearLayout.class);
    mainButtonNFTView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_main_button_star, "field 'mainButtonStar' and method 'onViewClicked'");
    target.mainButtonStar = Utils.castView(view, R.id.linear_layout_main_button_star, "field 'mainButtonStar'", LinearLayout.class);
    mainButtonStarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_main_button_walking, "field 'mainButtonWalking' and method 'onViewClicked'");
    target.mainButtonWalking = Utils.castView(view, R.id.linear_layout_main_button_walking, "field 'mainButtonWalking'", LinearLayout.class);
    mainButtonWalkingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_main_button_greenbox, "field 'mainButtonGreenbox' and method 'onViewClicked'");
    target.mainButtonGreenbox = Utils.castView(view, R.id.linear_layout_main_button_greenbox, "field 'mainButtonGreenbox'", LinearLayout.class);
    mainButtonGreenboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_main_button_travel, "field 'mainButtonTravel' and method 'onViewClicked'");
    target.mainButtonTravel = Utils.castView(view, R.id.linear_layout_main_button_travel, "field 'mainButtonTravel'", LinearLayout.class);
    mainButtonTravelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_main_button_shopping, "field 'mainButtonShopping' and method 'onViewClicked'");
    target.mainButtonShopping = Utils.castView(view, R.id.linear_layout_main_button_shopping, "field 'mainButtonShopping'", LinearLayout.class);
    mainButtonShoppingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_layout_main_button_postmall, "field 'mainButtonPostmall' and method 'onViewClicked'");
    target.mainButtonPostmall = Utils.castView(view, R.id.linear_layout_main_button_postmall, "field 'mainButtonPostmall'", LinearLayout.class);
    mainButtonPostmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // castView checks for RelativeLayout here despite the field name; if the layout holds another
    // class at this id, construction throws.
    view = Utils.findRequiredView(source, R.id.relative_layout_point_button, "field 'pointButtonLinearLayout' and method 'onViewClicked'");
    target.pointButtonLinearLayout = Utils.castView(view, R.id.relative_layout_point_button, "field 'pointButtonLinearLayout'", RelativeLayout.class);
    pointButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four step text views get fields only; no listener is attached to them.
    target.todayStepCountTextView = Utils.findRequiredViewAsType(source, R.id.txt_today_step_count, "field 'todayStepCountTextView'", TextView.class);
    target.totalStepCountTextView = Utils.findRequiredViewAsType(source, R.id.txt_total_step_count, "field 'totalStepCountTextView'", TextView.class);
    target.txt_today_step_km = Utils.findRequiredViewAsType(source, R.id.txt_today_step_km, "field 'txt_today_step_km'", TextView.class);
    target.txt_today_step_calorie = Utils.findRequiredViewAsType(source, R.id.txt_today_step_calorie, "field 'txt_today_step_calorie'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_layout_step_button, "field 'stepButtonRelativeLayout' and method 'onViewClicked'");
    target.stepButtonRelativeLayout = Utils.castView(view, R.id.relative_layout_step_button, "field 'stepButtonRelativeLayout'", RelativeLayout.class);
    stepButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.starInfoImageView = Utils.findRequiredViewAsType(source, R.id.star_info_image_view, "field 'starInfoImageView'", ImageView.class);
    target.partnerList = Utils.findRequiredViewAsType(source, R.id.partner_list, "field 'partnerList'", RecyclerView.class);
    // The two RecyclerViews are bound by reference only; nothing here sets adapters or layout
    // managers.
    target.ESGList = Utils.findRequiredViewAsType(source, R.id.ESGList_list, "field 'ESGList'", RecyclerView.class);
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigation_bar, "field 'navigationBar'", LinearLayout.class);
    target.mainLinearLayout = Utils.findRequiredViewAsType(source, R.id.main_linear_layout, "field 'mainLinearLayout'", LinearLayout.class);
    // The container, image and cancel button of this group all route to the same handler; under
    // normal touch dispatch a tap on a clickable child is consumed by that child, so onViewClicked
    // sees the image or the button, not the container.
    view = Utils.findRequiredView(source, R.id.ad_linear_layout, "field 'ad_linear_layout' and method 'onViewClicked'");
    target.ad_linear_layout = Utils.castView(view, R.id.ad_linear_layout, "field 'ad_linear_layout'", LinearLayout.class);
    adLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ad_image_view, "field 'ad_image_view' and method 'onViewClicked'");
    target.ad_image_view = Utils.castView(view, R.id.ad_image_view, "field 'ad_image_view'", ImageView.class);
    adImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ad_cancel_button, "field 'ad_cancel_button' and method 'onViewClicked'");
    target.ad_cancel_button = Utils.castView(view, R.id.ad_cancel_button, "field 'ad_cancel_button'", ImageButton.class);
    adCancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same arrangement as the ad group: the container and its two buttons each get a listener on
    // the shared handler.
    view = Utils.findRequiredView(source, R.id.level_linear_layout, "field 'level_linear_layout' and method 'onViewClicked'");
    target.level_linear_layout = Utils.castView(view, R.id.level_linear_layout, "field 'level_linear_layout'", LinearLayout.class);
    levelLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // No listener is attached here; unless the layout makes this image clickable, taps on it reach
    // level_linear_layout's listener.
    target.level_image_view = Utils.findRequiredViewAsType(source, R.id.level_image_view, "field 'level_image_view'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.level_cancel_button, "field 'level_cancel_button' and method 'onViewClicked'");
    target.level_cancel_button = Utils.castView(view, R.id.level_cancel_button, "field 'level_cancel_button'", ImageButton.class);
    levelCancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_confim_button, "field 'level_confim_button' and method 'onViewClicked'");
    target.level_confim_button = Utils.castView(view, R.id.level_confim_button, "field 'level_confim_button'", ImageButton.class);
    levelConfimButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.touch_me, "field 'touch_me' and method 'onViewClicked'");
    target.touch_me = Utils.castView(view, R.id.touch_me, "field 'touch_me'", ImageView.class);
    touchMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // city gets a field only, with no listener.
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", ImageView.class);
    // This view has a listener but no fragment field, which is why the description names only the
    // method and no cast follows; foodCarView is the sole reference to it and exists so unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.linear_layout_main_button_food_car, "method 'onViewClicked'");
    foodCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Copies target to a local and nulls the field before anything else, so a second call fails fast
   * with IllegalStateException instead of running the clearing steps twice, while the local keeps
   * the fragment in reach for the rest of the method.
   */
  @Override
  public void unbind() {
    NewHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the old view tree be collected when the fragment outlives its
    // view; any fragment code that reads them after unbind gets a NullPointerException.
    target.homeBanner = null;
    target.homeTopLayout = null;
    target.stickyScrollview = null;
    target.memberCenter = null;
    target.newBellRight = null;
    target.mainButtonStoryList = null;
    target.mainButtonGroupBuy = null;
    target.mainButtonNFT = null;
    target.mainButtonStar = null;
    target.mainButtonWalking = null;
    target.mainButtonGreenbox = null;
    target.mainButtonTravel = null;
    target.mainButtonShopping = null;
    target.mainButtonPostmall = null;
    target.pointButtonLinearLayout = null;
    target.todayStepCountTextView = null;
    target.totalStepCountTextView = null;
    target.txt_today_step_km = null;
    target.txt_today_step_calorie = null;
    target.stepButtonRelativeLayout = null;
    target.starInfoImageView = null;
    target.partnerList = null;
    target.ESGList = null;
    target.navigationBar = null;
    target.mainLinearLayout = null;
    target.ad_linear_layout = null;
    target.ad_image_view = null;
    target.ad_cancel_button = null;
    target.level_linear_layout = null;
    target.level_image_view = null;
    target.level_cancel_button = null;
    target.level_confim_button = null;
    target.touch_me = null;
    target.city = null;

    // Each listener is an anonymous class holding the final target, so clearing it cuts the
    // view-to-fragment reference; setOnClickListener must be called before the field is nulled,
    // since that field is the only handle on the view.
    memberCenterView.setOnClickListener(null);
    memberCenterView = null;
    newBellRightView.setOnClickListener(null);
    newBellRightView = null;
    mainButtonStoryListView.setOnClickListener(null);
    mainButtonStoryListView = null;
    mainButtonGroupBuyView.setOnClickListener(null);
    mainButtonGroupBuyView = null;
    mainButtonNFTView.setOnClickListener(null);
    mainButtonNFTView = null;
    mainButtonStarView.setOnClickListener(null);
    mainButtonStarView = null;
    mainButtonWalkingView.setOnClickListener(null);
    mainButtonWalkingView = null;
    mainButtonGreenboxView.setOnClickListener(null);
    mainButtonGreenboxView = null;
    mainButtonTravelView.setOnClickListener(null);
    mainButtonTravelView = null;
    mainButtonShoppingView.setOnClickListener(null);
    mainButtonShoppingView = null;
    mainButtonPostmallView.setOnClickListener(null);
    mainButtonPostmallView = null;
    pointButtonView.setOnClickListener(null);
    pointButtonView = null;
    stepButtonView.setOnClickListener(null);
    stepButtonView = null;
    adLinearLayoutView.setOnClickListener(null);
    adLinearLayoutView = null;
    adImageView.setOnClickListener(null);
    adImageView = null;
    adCancelButtonView.setOnClickListener(null);
    adCancelButtonView = null;
    levelLinearLayoutView.setOnClickListener(null);
    levelLinearLayoutView = null;
    levelCancelButtonView.setOnClickListener(null);
    levelCancelButtonView = null;
    levelConfimButtonView.setOnClickListener(null);
    levelConfimButtonView = null;
    touchMeView.setOnClickListener(null);
    touchMeView = null;
    // foodCarView is cleared last and has no fragment field to null above.
    foodCarView.setOnClickListener(null);
    foodCarView = null;
  }
}
