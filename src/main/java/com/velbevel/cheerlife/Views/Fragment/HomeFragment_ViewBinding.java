/*
 * Wires a home screen fragment to its layout. The constructor looks up each view by resource id in
 * the given root view, casts it to the declared widget type and stores it in the fragment's
 * fields. It also attaches a debounced click listener to eighteen of those views, and every one of
 * them forwards to the fragment's single onViewClicked method. The clicked views are also kept in
 * this object's own fields, so that unbind can later detach every listener and clear every
 * fragment reference. The constructor needs a layout that already contains every id, and unbind
 * can succeed only once.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chauthai.overscroll.RecyclerViewBouncy;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.MyScrollview;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.youth.banner.Banner;

/**
 * Implements ButterKnife's Unbinder so that the owner can release everything this constructor set
 * up through one unbind call.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. Unbind sets it to null, and that null then serves as the marker that
   * the bindings were already released.
   */
  private HomeFragment target;

  /**
   * Each ...ClickView field keeps the exact view that received a listener, separate from the
   * fragment's own field, so unbind can still reach it after the fragment fields are nulled.
   * textView4ClickView has no fragment counterpart at all.
   */
  private View stickImgClickView;
  private View nearMoreClickView;
  private View homeBulletinClickView;
  private View bellClickView;
  private View stickBellClickView;
  private View fastTab1ClickView;
  private View fastTab2ClickView;
  private View fastTab3ClickView;
  private View fastTab0ClickView;
  private View fastTab5ClickView;
  private View fastTab6ClickView;
  private View fastTab7ClickView;
  private View fastTab8ClickView;
  private View fastTab9ClickView;
  private View levelLinearLayoutClickView;
  private View levelCancelButtonClickView;
  private View levelConfimButtonClickView;
  private View textView4ClickView;

  /**
   * The source is the root of a layout that must contain every id used below. Lookups run top to
   * bottom, and the first missing id or wrong widget type throws IllegalStateException naming the
   * field. Fields assigned before that point stay set on the fragment, and no binding object
   * reaches the caller.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;
    // Scratch variable reused for each view that gets both a field and a listener, so the one
    // object found is both cast into the field and given the listener.
    View view;

    // findRequiredViewAsType combines the id lookup and the cast. The quoted text is used only in
    // the exception message when the id is absent or the view is not a Banner.
    target.homeBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'homeBanner'", Banner.class);
    target.homeCalendar = Utils.findRequiredViewAsType(source, R.id.home_calendar, "field 'homeCalendar'", ImageView.class);
    target.homeCalendarTxt = Utils.findRequiredViewAsType(source, R.id.home_calendar_txt, "field 'homeCalendarTxt'", TextView.class);
    target.homeCalLayout = Utils.findRequiredViewAsType(source, R.id.home_cal_layout, "field 'homeCalLayout'", RelativeLayout.class);
    target.topCheer = Utils.findRequiredViewAsType(source, R.id.top_cheer, "field 'topCheer'", RelativeLayout.class);
    target.homeMapBtn = Utils.findRequiredViewAsType(source, R.id.home_map_btn, "field 'homeMapBtn'", ImageView.class);
    target.homeTopBarLayout = Utils.findRequiredViewAsType(source, R.id.home_top_bar_layout, "field 'homeTopBarLayout'", RelativeLayout.class);
    target.homeTopLayout = Utils.findRequiredViewAsType(source, R.id.home_top_layout, "field 'homeTopLayout'", RelativeLayout.class);
    target.stickyScrollview = Utils.findRequiredViewAsType(source, R.id.sticky_scrollview, "field 'stickyScrollview'", MyScrollview.class);
    target.homeShopSmartTab = Utils.findRequiredViewAsType(source, R.id.home_shop_smart_tab, "field 'homeShopSmartTab'", SmartTabLayout.class);
    target.homeMapLayout = Utils.findRequiredViewAsType(source, R.id.home_map_layout, "field 'homeMapLayout'", CardView.class);
    target.nearShopCity = Utils.findRequiredViewAsType(source, R.id.near_shop_city, "field 'nearShopCity'", TextView.class);
    target.homeTopicShopList = Utils.findRequiredViewAsType(source, R.id.home_topic_shop_list, "field 'homeTopicShopList'", RecyclerViewBouncy.class);
    target.homeNearShopList = Utils.findRequiredViewAsType(source, R.id.home_near_shop_list, "field 'homeNearShopList'", RecyclerViewBouncy.class);
    target.stickHearder = Utils.findRequiredViewAsType(source, R.id.stick_hearder, "field 'stickHearder'", RelativeLayout.class);
    target.stickAbove = Utils.findRequiredViewAsType(source, R.id.stick_above, "field 'stickAbove'", TextView.class);
    target.wishIcon = Utils.findRequiredViewAsType(source, R.id.wish_icon, "field 'wishIcon'", ImageView.class);
    // For click targets the untyped lookup comes first. Its message mentions both the field and
    // onViewClicked, so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.stick_img, "field 'stickImg' and method 'onViewClicked'");
    // castView checks the view already found against ImageView. The same object, not a second
    // lookup, becomes target.stickImg.
    target.stickImg = Utils.castView(view, R.id.stick_img, "field 'stickImg'", ImageView.class);
    // Stored before the listener is set, pairing this view with the listener that unbind will
    // remove.
    stickImgClickView = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances and
    // turns it back on by posting to the view. A second tap on any of these eighteen views before
    // that post runs is therefore dropped, not delivered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same onViewClicked with the clicked view, so the View argument
        // is the only thing that tells the fragment which of the eighteen sources fired. A new
        // click target added here reaches that same method.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.near_more_layout, "field 'nearMoreLayout' and method 'onViewClicked'");
    target.nearMoreLayout = Utils.castView(view, R.id.near_more_layout, "field 'nearMoreLayout'", RelativeLayout.class);
    nearMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.subjectsLayout = Utils.findRequiredViewAsType(source, R.id.subjects_layout, "field 'subjectsLayout'", LinearLayout.class);
    target.subjectList = Utils.findRequiredViewAsType(source, R.id.subject_list, "field 'subjectList'", RecyclerView.class);
    target.homeZoom = Utils.findRequiredViewAsType(source, R.id.home_zoom, "field 'homeZoom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.home_bulletin, "field 'homeBulletin' and method 'onViewClicked'");
    target.homeBulletin = Utils.castView(view, R.id.home_bulletin, "field 'homeBulletin'", ImageView.class);
    homeBulletinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bell, "field 'bell' and method 'onViewClicked'");
    target.bell = Utils.castView(view, R.id.bell, "field 'bell'", RelativeLayout.class);
    bellClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // redCircle, homeStickBulletin and stickRedCircle get fields only. Of the two bell views, bell
    // and stickBell each carry their own listener, so both report to onViewClicked as different
    // views.
    target.redCircle = Utils.findRequiredViewAsType(source, R.id.red_circle, "field 'redCircle'", ImageView.class);
    target.homeStickBulletin = Utils.findRequiredViewAsType(source, R.id.home_stick_bulletin, "field 'homeStickBulletin'", ImageView.class);
    target.stickRedCircle = Utils.findRequiredViewAsType(source, R.id.stick_red_circle, "field 'stickRedCircle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.stick_bell, "field 'stickBell' and method 'onViewClicked'");
    target.stickBell = Utils.castView(view, R.id.stick_bell, "field 'stickBell'", RelativeLayout.class);
    stickBellClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // stickLine is bound as a plain View with no cast, so any widget type with this id is
    // accepted.
    target.stickLine = Utils.findRequiredView(source, R.id.stick_line, "field 'stickLine'");
    // The tab 0 text is bound here, while its layout and images come after tab 3. Each lookup is
    // independent, so the order only changes which missing id is reported first.
    target.fastTab0Txt = Utils.findRequiredViewAsType(source, R.id.fast_tab0_txt, "field 'fastTab0Txt'", TextView.class);
    target.fastTab1Img = Utils.findRequiredViewAsType(source, R.id.fast_tab1_img, "field 'fastTab1Img'", ImageView.class);
    target.fastTab1Txt = Utils.findRequiredViewAsType(source, R.id.fast_tab1_txt, "field 'fastTab1Txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fast_tab1_layout, "field 'fastTab1Layout' and method 'onViewClicked'");
    target.fastTab1Layout = Utils.castView(view, R.id.fast_tab1_layout, "field 'fastTab1Layout'", LinearLayout.class);
    fastTab1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fastTab2Img = Utils.findRequiredViewAsType(source, R.id.fast_tab2_img, "field 'fastTab2Img'", ImageView.class);
    target.fastTab2Txt = Utils.findRequiredViewAsType(source, R.id.fast_tab2_txt, "field 'fastTab2Txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fast_tab2_layout, "field 'fastTab2Layout' and method 'onViewClicked'");
    target.fastTab2Layout = Utils.castView(view, R.id.fast_tab2_layout, "field 'fastTab2Layout'", LinearLayout.class);
    fastTab2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fastTab3Img = Utils.findRequiredViewAsType(source, R.id.fast_tab3_img, "field 'fastTab3Img'", ImageView.class);
    target.fastTab3Txt = Utils.findRequiredViewAsType(source, R.id.fast_tab3_txt, "field 'fastTab3Txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fast_tab3_layout, "field 'fastTab3Layout' and method 'onViewClicked'");
    target.fastTab3Layout = Utils.castView(view, R.id.fast_tab3_layout, "field 'fastTab3Layout'", LinearLayout.class);
    fastTab3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The tab 0 layout gets a listener like tabs 1 to 3 and 5 to 9, each through its own ClickView
    // field.
    view = Utils.findRequiredView(source, R.id.fast_tab0_layout, "field 'fastTab0Layout' and method 'onViewClicked'");
    target.fastTab0Layout = Utils.castView(view, R.id.fast_tab0_layout, "field 'fastTab0Layout'", LinearLayout.class);
    fastTab0ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two CircularImageView fields and the two icons of tab 0 are bound without listeners.
    // Unbind nulls them, but they have no ClickView entry.
    target.fastTab0Img0 = Utils.findRequiredViewAsType(source, R.id.fast_tab0_img0, "field 'fastTab0Img0'", CircularImageView.class);
    target.fastTab0Img1 = Utils.findRequiredViewAsType(source, R.id.fast_tab0_img1, "field 'fastTab0Img1'", CircularImageView.class);
    target.fastTab0Icon0 = Utils.findRequiredViewAsType(source, R.id.fast_tab0_icon0, "field 'fastTab0Icon0'", ImageView.class);
    target.fastTab0Icon1 = Utils.findRequiredViewAsType(source, R.id.fast_tab0_icon1, "field 'fastTab0Icon1'", ImageView.class);
    target.fastTab5Img = Utils.findRequiredViewAsType(source, R.id.fast_tab5_img, "field 'fastTab5Img'", ImageView.class);
    target.fastTab5Txt = Utils.findRequiredViewAsType(source, R.id.fast_tab5_txt, "field 'fastTab5Txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fast_tab5_layout, "field 'fastTab5Layout' and method 'onViewClicked'");
    target.fastTab5Layout = Utils.castView(view, R.id.fast_tab5_layout, "field 'fastTab5Layout'", LinearLayout.class);
    fastTab5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fastTab6Img = Utils.findRequiredViewAsType(source, R.id.fast_tab6_img, "field 'fastTab6Img'", ImageView.class);
    target.fastTab6Txt = Utils.findRequiredViewAsType(source, R.id.fast_tab6_txt, "field 'fastTab6Txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fast_tab6_layout, "field 'fastTab6Layout' and method 'onViewClicked'");
    target.fastTab6Layout = Utils.castView(view, R.id.fast_tab6_layout, "field 'fastTab6Layout'", LinearLayout.class);
    fastTab6ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fastTab7Img = Utils.findRequiredViewAsType(source, R.id.fast_tab7_img, "field 'fastTab7Img'", ImageView.class);
    target.fastTab7Txt = Utils.findRequiredViewAsType(source, R.id.fast_tab7_txt, "field 'fastTab7Txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fast_tab7_layout, "field 'fastTab7Layout' and method 'onViewClicked'");
    target.fastTab7Layout = Utils.castView(view, R.id.fast_tab7_layout, "field 'fastTab7Layout'", LinearLayout.class);
    fastTab7ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fastTab8Img = Utils.findRequiredViewAsType(source, R.id.fast_tab8_img, "field 'fastTab8Img'", ImageView.class);
    target.fastTab8Txt = Utils.findRequiredViewAsType(source, R.id.fast_tab8_txt, "field 'fastTab8Txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fast_tab8_layout, "field 'fastTab8Layout' and method 'onViewClicked'");
    target.fastTab8Layout = Utils.castView(view, R.id.fast_tab8_layout, "field 'fastTab8Layout'", LinearLayout.class);
    fastTab8ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fastTab9Img = Utils.findRequiredViewAsType(source, R.id.fast_tab9_img, "field 'fastTab9Img'", ImageView.class);
    target.fastTab9Txt = Utils.findRequiredViewAsType(source, R.id.fast_tab9_txt, "field 'fastTab9Txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fast_tab9_layout, "field 'fastTab9Layout' and method 'onViewClicked'");
    target.fastTab9Layout = Utils.castView(view, R.id.fast_tab9_layout, "field 'fastTab9Layout'", LinearLayout.class);
    fastTab9ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // level_linear_layout and the two level_ buttons each get their own listener. A tap on any of
    // them arrives at onViewClicked with that specific view.
    view = Utils.findRequiredView(source, R.id.level_linear_layout, "field 'level_linear_layout' and method 'onViewClicked'");
    target.level_linear_layout = Utils.castView(view, R.id.level_linear_layout, "field 'level_linear_layout'", LinearLayout.class);
    levelLinearLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // level_image_view has a field but no listener.
    target.level_image_view = Utils.findRequiredViewAsType(source, R.id.level_image_view, "field 'level_image_view'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.level_cancel_button, "field 'level_cancel_button' and method 'onViewClicked'");
    target.level_cancel_button = Utils.castView(view, R.id.level_cancel_button, "field 'level_cancel_button'", ImageButton.class);
    levelCancelButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.level_confim_button, "field 'level_confim_button' and method 'onViewClicked'");
    target.level_confim_button = Utils.castView(view, R.id.level_confim_button, "field 'level_confim_button'", ImageButton.class);
    levelConfimButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // textView4 only gets a listener. The fragment has no field for it, which is why the message
    // names only the method and why unbind clears nothing on the target for it.
    view = Utils.findRequiredView(source, R.id.textView4, "method 'onViewClicked'");
    textView4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Undoes the constructor: the fragment loses its view references, and every listener added above
   * is removed.
   */
  @Override
  public void unbind() {
    // Copied into a local before the field is cleared, so the rest of the method can still reach
    // the fragment.
    HomeFragment target = this.target;
    // A second call stops here with IllegalStateException. It never reaches the ClickView fields,
    // which the first call already set to null and which would otherwise throw
    // NullPointerException when dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so the bindings count as released from this point and a
    // repeat call hits the check above.
    this.target = null;

    // After these assignments, fragment code that reads these fields sees null until a new binding
    // object is constructed for a fresh layout.
    target.homeBanner = null;
    target.homeCalendar = null;
    target.homeCalendarTxt = null;
    target.homeCalLayout = null;
    target.topCheer = null;
    target.homeMapBtn = null;
    target.homeTopBarLayout = null;
    target.homeTopLayout = null;
    target.stickyScrollview = null;
    target.homeShopSmartTab = null;
    target.homeMapLayout = null;
    target.nearShopCity = null;
    target.homeTopicShopList = null;
    target.homeNearShopList = null;
    target.stickHearder = null;
    target.stickAbove = null;
    target.wishIcon = null;
    target.stickImg = null;
    target.nearMoreLayout = null;
    target.subjectsLayout = null;
    target.subjectList = null;
    target.homeZoom = null;
    target.homeBulletin = null;
    target.bell = null;
    target.redCircle = null;
    target.homeStickBulletin = null;
    target.stickRedCircle = null;
    target.stickBell = null;
    target.stickLine = null;
    target.fastTab0Txt = null;
    target.fastTab1Img = null;
    target.fastTab1Txt = null;
    target.fastTab1Layout = null;
    target.fastTab2Img = null;
    target.fastTab2Txt = null;
    target.fastTab2Layout = null;
    target.fastTab3Img = null;
    target.fastTab3Txt = null;
    target.fastTab3Layout = null;
    target.fastTab0Layout = null;
    target.fastTab0Img0 = null;
    target.fastTab0Img1 = null;
    target.fastTab0Icon0 = null;
    target.fastTab0Icon1 = null;
    target.fastTab5Img = null;
    target.fastTab5Txt = null;
    target.fastTab5Layout = null;
    target.fastTab6Img = null;
    target.fastTab6Txt = null;
    target.fastTab6Layout = null;
    target.fastTab7Img = null;
    target.fastTab7Txt = null;
    target.fastTab7Layout = null;
    target.fastTab8Img = null;
    target.fastTab8Txt = null;
    target.fastTab8Layout = null;
    target.fastTab9Img = null;
    target.fastTab9Txt = null;
    target.fastTab9Layout = null;
    target.level_linear_layout = null;
    target.level_image_view = null;
    target.level_cancel_button = null;
    target.level_confim_button = null;

    // Each anonymous listener captured the final target parameter. Removing it takes away the
    // view's reference to the fragment through that listener, and nulling the ClickView field
    // means this object no longer holds the view either.
    stickImgClickView.setOnClickListener(null);
    stickImgClickView = null;
    nearMoreClickView.setOnClickListener(null);
    nearMoreClickView = null;
    homeBulletinClickView.setOnClickListener(null);
    homeBulletinClickView = null;
    bellClickView.setOnClickListener(null);
    bellClickView = null;
    stickBellClickView.setOnClickListener(null);
    stickBellClickView = null;
    fastTab1ClickView.setOnClickListener(null);
    fastTab1ClickView = null;
    fastTab2ClickView.setOnClickListener(null);
    fastTab2ClickView = null;
    fastTab3ClickView.setOnClickListener(null);
    fastTab3ClickView = null;
    fastTab0ClickView.setOnClickListener(null);
    fastTab0ClickView = null;
    fastTab5ClickView.setOnClickListener(null);
    fastTab5ClickView = null;
    fastTab6ClickView.setOnClickListener(null);
    fastTab6ClickView = null;
    fastTab7ClickView.setOnClickListener(null);
    fastTab7ClickView = null;
    fastTab8ClickView.setOnClickListener(null);
    fastTab8ClickView = null;
    fastTab9ClickView.setOnClickListener(null);
    fastTab9ClickView = null;
    levelLinearLayoutClickView.setOnClickListener(null);
    levelLinearLayoutClickView = null;
    levelCancelButtonClickView.setOnClickListener(null);
    levelCancelButtonClickView = null;
    levelConfimButtonClickView.setOnClickListener(null);
    levelConfimButtonClickView = null;
    // textView4's listener is removed last. Since it has no fragment field, this is the only step
    // that undoes its binding.
    textView4ClickView.setOnClickListener(null);
    textView4ClickView = null;
  }
}
