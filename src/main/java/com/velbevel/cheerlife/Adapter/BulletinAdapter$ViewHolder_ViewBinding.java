/*
 * Fills the fifteen view fields of a BulletinAdapter row holder from its inflated row, and clears
 * them again later. The constructor runs when the holder's constructor calls ButterKnife.bind. It
 * looks up each view under the row by its resource id and casts it to the field's declared widget
 * type. A missing id or a view of another class stops construction with an exception that names
 * the field. unbind may be called once afterwards: it drops the holder reference and nulls every
 * field, so the row's views are no longer reachable through the holder.
 */
package com.velbevel.cheerlife.Adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

import de.hdodenhof.circleimageview.CircleImageView;

import me.grantland.widget.AutofitTextView;

public class BulletinAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it becomes null after unbind, which is how a repeated unbind is detected.
   */
  private BulletinAdapter.ViewHolder target;

  @UiThread
  public BulletinAdapter$ViewHolder_ViewBinding(BulletinAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted text only labels the field in the error raised when the view is absent or of
    // another class.
    target.bulImg = Utils.findRequiredViewAsType(source, R.id.bul_img, "field 'bulImg'", CircleImageView.class);
    target.bulIconTxt = Utils.findRequiredViewAsType(source, R.id.bul_icon_txt, "field 'bulIconTxt'", TextView.class);
    target.bulCreator = Utils.findRequiredViewAsType(source, R.id.bul_creator, "field 'bulCreator'", AutofitTextView.class);
    target.bulDate = Utils.findRequiredViewAsType(source, R.id.bul_date, "field 'bulDate'", TextView.class);
    target.bulTittle = Utils.findRequiredViewAsType(source, R.id.bul_tittle, "field 'bulTittle'", TextView.class);
    target.bulImgContent = Utils.findRequiredViewAsType(source, R.id.bul_img_content, "field 'bulImgContent'", ImageView.class);
    target.bulContent = Utils.findRequiredViewAsType(source, R.id.bul_content, "field 'bulContent'", TextView.class);
    target.comeOnTxt = Utils.findRequiredViewAsType(source, R.id.come_on_txt, "field 'comeOnTxt'", TextView.class);
    target.couponStatus = Utils.findRequiredViewAsType(source, R.id.coupon_status, "field 'couponStatus'", TextView.class);
    target.couponStatusLayout = Utils.findRequiredViewAsType(source, R.id.coupon_status_layout, "field 'couponStatusLayout'", LinearLayout.class);
    target.couponStatusTopLayout = Utils.findRequiredViewAsType(source, R.id.coupon_status_top_layout, "field 'couponStatusTopLayout'", LinearLayout.class);
    target.bulContentLayout = Utils.findRequiredViewAsType(source, R.id.bul_content_layout, "field 'bulContentLayout'", LinearLayout.class);
    target.bulRelativeLayout = Utils.findRequiredViewAsType(source, R.id.bul_relative_layout, "field 'bulRelativeLayout'", FrameLayout.class);
    // bulBlackView is looked up as a TextView; the adapter uses it as an overlay whose width it
    // sets at bind time.
    target.bulBlackView = Utils.findRequiredViewAsType(source, R.id.bul_black_view, "field 'bulBlackView'", TextView.class);
    target.bulLayout = Utils.findRequiredViewAsType(source, R.id.bul_layout, "field 'bulLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BulletinAdapter.ViewHolder target = this.target;
    // Checking before clearing makes a second unbind fail with an exception instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared first, while the local copy keeps the holder
    // reachable for the field resets below.
    this.target = null;

    target.bulImg = null;
    target.bulIconTxt = null;
    target.bulCreator = null;
    target.bulDate = null;
    target.bulTittle = null;
    target.bulImgContent = null;
    target.bulContent = null;
    target.comeOnTxt = null;
    target.couponStatus = null;
    target.couponStatusLayout = null;
    target.couponStatusTopLayout = null;
    target.bulContentLayout = null;
    target.bulRelativeLayout = null;
    target.bulBlackView = null;
    target.bulLayout = null;
  }
}
