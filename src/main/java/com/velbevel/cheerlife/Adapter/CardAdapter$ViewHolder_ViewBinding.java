/*
 * Fills the view fields of a CardAdapter.ViewHolder from an inflated card item view and later
 * clears them. The constructor looks up each view by resource id inside source and stores it on
 * the target. unbind nulls the same fields, so the holder no longer references the views. A
 * binding can be unbound only once, because a second call throws.
 */
package com.velbevel.cheerlife.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.MyTextView;
import com.velbevel.cheerlife.SuperClass.TopCropImageView;

import me.grantland.widget.AutofitTextView;

public class CardAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null, and that is how a repeated
   * unbind is detected.
   */
  private CardAdapter.ViewHolder target;

  public CardAdapter$ViewHolder_ViewBinding(CardAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. ButterKnife
    // throws if the view is absent, and the quoted field description is what its error message
    // names.
    target.removeBtn = Utils.findRequiredViewAsType(source, R.id.remove_btn, "field 'removeBtn'", ImageView.class);
    target.bottomWrapper = Utils.findRequiredViewAsType(source, R.id.bottom_wrapper, "field 'bottomWrapper'", LinearLayout.class);
    target.cardImage = Utils.findRequiredViewAsType(source, R.id.card_image, "field 'cardImage'", TopCropImageView.class);
    target.cardVatBtn = Utils.findRequiredViewAsType(source, R.id.card_vat_btn, "field 'cardVatBtn'", ImageView.class);
    target.txtYahu = Utils.findRequiredViewAsType(source, R.id.txt_yahu, "field 'txtYahu'", MyTextView.class);
    target.cardCoverTxt = Utils.findRequiredViewAsType(source, R.id.card_cover_txt, "field 'cardCoverTxt'", AutofitTextView.class);
    target.cardVat = Utils.findRequiredViewAsType(source, R.id.card_vat, "field 'cardVat'", TextView.class);
    target.cardBinVat = Utils.findRequiredViewAsType(source, R.id.card_bin_vat, "field 'cardBinVat'", TextView.class);
    target.cardCover = Utils.findRequiredViewAsType(source, R.id.card_cover, "field 'cardCover'", LinearLayout.class);
    target.cardCardview = Utils.findRequiredViewAsType(source, R.id.card_cardview, "field 'cardCardview'", CardView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
  }

  @Override
  public void unbind() {
    CardAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding forgets the holder before its fields are nulled, so any later call stops at the
    // check above.
    this.target = null;

    target.removeBtn = null;
    target.bottomWrapper = null;
    target.cardImage = null;
    target.cardVatBtn = null;
    target.txtYahu = null;
    target.cardCoverTxt = null;
    target.cardVat = null;
    target.cardBinVat = null;
    target.cardCover = null;
    target.cardCardview = null;
    target.swipeLayout = null;
  }
}
