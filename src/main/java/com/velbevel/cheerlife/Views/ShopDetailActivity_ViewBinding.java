/*
 * Connects a ShopDetailActivity to its layout: the constructor looks up each view by id, casts it
 * to the field's type and stores it on the activity, and for ten clickable views it also installs
 * a listener that forwards the click to target.onclick. The views that get a listener are also
 * kept in this object's own fields, because unbind must remove those listeners after nulling the
 * activity's fields. Binding needs the content view to exist, and unbind may run only once per
 * instance.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.webkit.WebView;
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
import com.velbevel.cheerlife.Utils.MyViewPager;

public class ShopDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null here as a sign that it already ran.
   */
  private ShopDetailActivity target;

  /**
   * References to the views that carry click listeners, held only so that unbind can detach them;
   * the views without listeners need no copy here.
   */
  private View detailCouponView;
  private View stickTopCloseView;
  private View detailLocationView;
  private View detailWordView;
  private View detailPhoneView;
  private View detailCarView;
  private View detailLocateShowView;
  private View detailCommentShowView;
  private View detailPhoneShowView;
  private View detailCommentTextviewView;

  public ShopDetailActivity_ViewBinding(ShopDetailActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ShopDetailActivity_ViewBinding(final ShopDetailActivity target, View source) {
    this.target = target;

    // Scratch variable reused for every view that both fills a field and gets a listener.
    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // layout or the view is not of the given class, so a layout change that drops or retypes a
    // view shows up at bind time and not as a null later on.
    target.detailCover = Utils.findRequiredViewAsType(source, R.id.detail_cover, "field 'detailCover'", ImageView.class);
    target.detailWeb = Utils.findRequiredViewAsType(source, R.id.detail_web, "field 'detailWeb'", WebView.class);
    target.detailStickyScrollview = Utils.findRequiredViewAsType(source, R.id.detail_sticky_scrollview, "field 'detailStickyScrollview'", MyScrollview.class);
    // The view is fetched untyped and then cast in the next step, so the same instance can be
    // stored as the field, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.detail_coupon, "field 'detailCoupon' and method 'onclick'");
    target.detailCoupon = Utils.castView(view, R.id.detail_coupon, "field 'detailCoupon'", TextView.class);
    detailCouponView = view;
    // DebouncingOnClickListener ignores a click that follows a handled click too quickly, so a
    // fast double tap reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same onclick method, which has to tell the source apart by the
        // view it is passed, for example by its id.
        target.onclick(v);
      }
    });
    target.detailRecycle = Utils.findRequiredViewAsType(source, R.id.detail_recycle, "field 'detailRecycle'", RecyclerView.class);
    target.detailRoomDetail = Utils.findRequiredViewAsType(source, R.id.detail_room_detail, "field 'detailRoomDetail'", TextView.class);
    target.detailElseLayout = Utils.findRequiredViewAsType(source, R.id.detail_else_layout, "field 'detailElseLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.stick_top_close, "field 'stickTopClose' and method 'onclick'");
    target.stickTopClose = Utils.castView(view, R.id.stick_top_close, "field 'stickTopClose'", ImageView.class);
    stickTopCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.stickTopTxt = Utils.findRequiredViewAsType(source, R.id.stick_top_txt, "field 'stickTopTxt'", TextView.class);
    target.stickTopLove = Utils.findRequiredViewAsType(source, R.id.stick_top_love, "field 'stickTopLove'", ImageView.class);
    target.stickTopLayout = Utils.findRequiredViewAsType(source, R.id.stick_top_layout, "field 'stickTopLayout'", LinearLayout.class);
    // Bound as a plain View with no cast, so a view of any type with this id satisfies it.
    target.detailRecycleDiver = Utils.findRequiredView(source, R.id.detail_recycle_diver, "field 'detailRecycleDiver'");
    view = Utils.findRequiredView(source, R.id.detail_location, "field 'detailLocation' and method 'onclick'");
    target.detailLocation = Utils.castView(view, R.id.detail_location, "field 'detailLocation'", ImageButton.class);
    detailLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_word, "field 'detailWord' and method 'onclick'");
    target.detailWord = Utils.castView(view, R.id.detail_word, "field 'detailWord'", ImageButton.class);
    detailWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_phone, "field 'detailPhone' and method 'onclick'");
    target.detailPhone = Utils.castView(view, R.id.detail_phone, "field 'detailPhone'", ImageButton.class);
    detailPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_car, "field 'detailCar' and method 'onclick'");
    target.detailCar = Utils.castView(view, R.id.detail_car, "field 'detailCar'", ImageButton.class);
    detailCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.detailLocateTextview = Utils.findRequiredViewAsType(source, R.id.detail_locate_textview, "field 'detailLocateTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_locate_show, "field 'detailLocateShow' and method 'onclick'");
    target.detailLocateShow = Utils.castView(view, R.id.detail_locate_show, "field 'detailLocateShow'", LinearLayout.class);
    detailLocateShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_comment_show, "field 'detailCommentShow' and method 'onclick'");
    target.detailCommentShow = Utils.castView(view, R.id.detail_comment_show, "field 'detailCommentShow'", LinearLayout.class);
    detailCommentShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.detailPhoneTextview = Utils.findRequiredViewAsType(source, R.id.detail_phone_textview, "field 'detailPhoneTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_phone_show, "field 'detailPhoneShow' and method 'onclick'");
    target.detailPhoneShow = Utils.castView(view, R.id.detail_phone_show, "field 'detailPhoneShow'", RelativeLayout.class);
    detailPhoneShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.detailCompaniesLayout = Utils.findRequiredViewAsType(source, R.id.detail_companies_layout, "field 'detailCompaniesLayout'", LinearLayout.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", LinearLayout.class);
    target.detailCoverWhite = Utils.findRequiredView(source, R.id.detail_cover_white, "field 'detailCoverWhite'");
    // MyViewPager and MyScrollview are project classes; the layout must declare these types, or
    // subclasses of them, at these ids or the cast fails.
    target.detailViewpager = Utils.findRequiredViewAsType(source, R.id.detail_viewpager, "field 'detailViewpager'", MyViewPager.class);
    target.detailCoverLayout = Utils.findRequiredViewAsType(source, R.id.detail_cover_layout, "field 'detailCoverLayout'", RelativeLayout.class);
    target.detailRoomRemark = Utils.findRequiredViewAsType(source, R.id.detail_room_remark, "field 'detailRoomRemark'", TextView.class);
    target.detailRoomOthers = Utils.findRequiredViewAsType(source, R.id.detail_room_others, "field 'detailRoomOthers'", TextView.class);
    // This is the tenth and last view that gets a listener; each one has a matching View field and
    // a pair of lines in unbind.
    view = Utils.findRequiredView(source, R.id.detail_comment_textview, "field 'detailCommentTextview' and method 'onclick'");
    target.detailCommentTextview = Utils.castView(view, R.id.detail_comment_textview, "field 'detailCommentTextview'", TextView.class);
    detailCommentTextviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.shopTag = Utils.findRequiredViewAsType(source, R.id.shop_tag, "field 'shopTag'", TextView.class);
    target.shopTime = Utils.findRequiredViewAsType(source, R.id.shop_time, "field 'shopTime'", TextView.class);
  }

  /**
   * Detaches the activity: it nulls every bound field, then removes the ten click listeners so the
   * views no longer point back to the activity through them.
   */
  @Override
  public void unbind() {
    ShopDetailActivity target = this.target;
    // Calling unbind twice throws IllegalStateException instead of being silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any activity code that runs after unbind
    // has to check them before use.
    target.detailCover = null;
    target.detailWeb = null;
    target.detailStickyScrollview = null;
    target.detailCoupon = null;
    target.detailRecycle = null;
    target.detailRoomDetail = null;
    target.detailElseLayout = null;
    target.stickTopClose = null;
    target.stickTopTxt = null;
    target.stickTopLove = null;
    target.stickTopLayout = null;
    target.detailRecycleDiver = null;
    target.detailLocation = null;
    target.detailWord = null;
    target.detailPhone = null;
    target.detailCar = null;
    target.detailLocateTextview = null;
    target.detailLocateShow = null;
    target.detailCommentShow = null;
    target.detailPhoneTextview = null;
    target.detailPhoneShow = null;
    target.detailCompaniesLayout = null;
    target.infoLayout = null;
    target.detailCoverWhite = null;
    target.detailViewpager = null;
    target.detailCoverLayout = null;
    target.detailRoomRemark = null;
    target.detailRoomOthers = null;
    target.detailCommentTextview = null;
    target.shopName = null;
    target.shopTag = null;
    target.shopTime = null;

    // Clearing the listener drops the anonymous object that captured target, and nulling the field
    // then lets go of the view itself.
    detailCouponView.setOnClickListener(null);
    detailCouponView = null;
    stickTopCloseView.setOnClickListener(null);
    stickTopCloseView = null;
    detailLocationView.setOnClickListener(null);
    detailLocationView = null;
    detailWordView.setOnClickListener(null);
    detailWordView = null;
    detailPhoneView.setOnClickListener(null);
    detailPhoneView = null;
    detailCarView.setOnClickListener(null);
    detailCarView = null;
    detailLocateShowView.setOnClickListener(null);
    detailLocateShowView = null;
    detailCommentShowView.setOnClickListener(null);
    detailCommentShowView = null;
    detailPhoneShowView.setOnClickListener(null);
    detailPhoneShowView = null;
    detailCommentTextviewView.setOnClickListener(null);
    detailCommentTextviewView = null;
  }
}
