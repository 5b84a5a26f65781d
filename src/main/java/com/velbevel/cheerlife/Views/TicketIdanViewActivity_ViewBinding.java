/*
 * Connects the fields of a ticket screen to views found in its layout and wires three of those
 * views so that a click calls target.onViewClicked. The two-argument constructor does every lookup
 * at once and fails immediately on a missing or mistyped view. unbind reverses the work by
 * clearing each field and removing the three click listeners, and it may run only once per
 * binding.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;
import com.ellafen.stampsdk.EllaFenView;

public class TicketIdanViewActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null so a second call can be detected.
   */
  private TicketIdanViewActivity target;

  /**
   * The three clickable views are also kept here so unbind can remove their listeners after the
   * target's fields have been cleared.
   */
  private View viewTicketShare;

  private View viewInfoImg;

  private View viewUseCard;

  public TicketIdanViewActivity_ViewBinding(TicketIdanViewActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public TicketIdanViewActivity_ViewBinding(final TicketIdanViewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, with the field named in the message, when the id
    // is absent or the view has another type. A layout change that drops or retypes a view
    // therefore fails here rather than leaving a null field.
    target.idanticketLogo = Utils.findRequiredViewAsType(source, R.id.idanticket_logo, "field 'idanticketLogo'", ImageView.class);
    target.idanticketHeaderLabel = Utils.findRequiredViewAsType(source, R.id.idanticket_header_label, "field 'idanticketHeaderLabel'", TextView.class);
    target.idanticketHeaderValue = Utils.findRequiredViewAsType(source, R.id.idanticket_header_value, "field 'idanticketHeaderValue'", TextView.class);
    target.idanticketPrimaryValue = Utils.findRequiredViewAsType(source, R.id.idanticket_primary_value, "field 'idanticketPrimaryValue'", TextView.class);
    target.idanticketStrip = Utils.findRequiredViewAsType(source, R.id.idanticket_strip, "field 'idanticketStrip'", LinearLayout.class);
    target.frameListCardItem = Utils.findRequiredViewAsType(source, R.id.frame_list_card_item, "field 'frameListCardItem'", LinearLayout.class);
    target.idanticketSecondary1Label = Utils.findRequiredViewAsType(source, R.id.idanticket_secondary1_label, "field 'idanticketSecondary1Label'", TextView.class);
    target.idanticketSecondary2Label = Utils.findRequiredViewAsType(source, R.id.idanticket_secondary2_label, "field 'idanticketSecondary2Label'", TextView.class);
    target.idanticketSecondary3Label = Utils.findRequiredViewAsType(source, R.id.idanticket_secondary3_label, "field 'idanticketSecondary3Label'", TextView.class);
    target.idanticketSecondary4Label = Utils.findRequiredViewAsType(source, R.id.idanticket_secondary4_label, "field 'idanticketSecondary4Label'", TextView.class);
    target.idanticketSecondary1Value = Utils.findRequiredViewAsType(source, R.id.idanticket_secondary1_value, "field 'idanticketSecondary1Value'", TextView.class);
    target.idanticketSecondary2Value = Utils.findRequiredViewAsType(source, R.id.idanticket_secondary2_value, "field 'idanticketSecondary2Value'", TextView.class);
    target.idanticketSecondary3Value = Utils.findRequiredViewAsType(source, R.id.idanticket_secondary3_value, "field 'idanticketSecondary3Value'", TextView.class);
    target.idanticketSecondary4Value = Utils.findRequiredViewAsType(source, R.id.idanticket_secondary4_value, "field 'idanticketSecondary4Value'", TextView.class);
    target.idanticketAuxiliary1Label = Utils.findRequiredViewAsType(source, R.id.idanticket_auxiliary1_label, "field 'idanticketAuxiliary1Label'", TextView.class);
    target.idanticketAuxiliary2Label = Utils.findRequiredViewAsType(source, R.id.idanticket_auxiliary2_label, "field 'idanticketAuxiliary2Label'", TextView.class);
    target.idanticketAuxiliary3Label = Utils.findRequiredViewAsType(source, R.id.idanticket_auxiliary3_label, "field 'idanticketAuxiliary3Label'", TextView.class);
    target.idanticketAuxiliary4Label = Utils.findRequiredViewAsType(source, R.id.idanticket_auxiliary4_label, "field 'idanticketAuxiliary4Label'", TextView.class);
    target.idanticketAuxiliary1Value = Utils.findRequiredViewAsType(source, R.id.idanticket_auxiliary1_value, "field 'idanticketAuxiliary1Value'", TextView.class);
    target.idanticketAuxiliary2Value = Utils.findRequiredViewAsType(source, R.id.idanticket_auxiliary2_value, "field 'idanticketAuxiliary2Value'", TextView.class);
    target.idanticketAuxiliary3Value = Utils.findRequiredViewAsType(source, R.id.idanticket_auxiliary3_value, "field 'idanticketAuxiliary3Value'", TextView.class);
    target.idanticketAuxiliary4Value = Utils.findRequiredViewAsType(source, R.id.idanticket_auxiliary4_value, "field 'idanticketAuxiliary4Value'", TextView.class);
    target.idanticketBarcodeImg = Utils.findRequiredViewAsType(source, R.id.idanticket_barcode_img, "field 'idanticketBarcodeImg'", ImageView.class);
    target.idanticketBarcodeAlttext = Utils.findRequiredViewAsType(source, R.id.idanticket_barcode_alttext, "field 'idanticketBarcodeAlttext'", TextView.class);
    // Clickable views are found untyped first, so the same View can be cast into the field and
    // also given the listener; the message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.idanticket_ticket_share, "field 'idanticketTicketShare' and method 'onViewClicked'");
    target.idanticketTicketShare = Utils.castView(view, R.id.idanticket_ticket_share, "field 'idanticketTicketShare'", ImageView.class);
    viewTicketShare = view;
    // DebouncingOnClickListener ignores a click that arrives while another debounced click is
    // still being handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three clickable views share one handler, which receives the clicked view and can
        // tell them apart by its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.idanticket_info_img, "field 'idanticketInfoImg' and method 'onViewClicked'");
    target.idanticketInfoImg = Utils.castView(view, R.id.idanticket_info_img, "field 'idanticketInfoImg'", ImageView.class);
    viewInfoImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.containerListContent = Utils.findRequiredViewAsType(source, R.id.container_list_content, "field 'containerListContent'", LinearLayout.class);
    // The custom view class is checked the same way as the platform types, so the layout must use
    // that class at this id.
    target.snowshoeview = Utils.findRequiredViewAsType(source, R.id.snowshoeview, "field 'snowshoeview'", EllaFenView.class);
    view = Utils.findRequiredView(source, R.id.idanticket_use_card, "field 'idanticketUseCard' and method 'onViewClicked'");
    target.idanticketUseCard = Utils.castView(view, R.id.idanticket_use_card, "field 'idanticketUseCard'", ImageView.class);
    // Stored before the listener is attached, so unbind can still reach this view after
    // target.idanticketUseCard is set to null.
    viewUseCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linearListCardItem = Utils.findRequiredViewAsType(source, R.id.linear_list_card_item, "field 'linearListCardItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TicketIdanViewActivity target = this.target;
    // A second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the target's references to the views once they are unbound.
    target.idanticketLogo = null;
    target.idanticketHeaderLabel = null;
    target.idanticketHeaderValue = null;
    target.idanticketPrimaryValue = null;
    target.idanticketStrip = null;
    target.frameListCardItem = null;
    target.idanticketSecondary1Label = null;
    target.idanticketSecondary2Label = null;
    target.idanticketSecondary3Label = null;
    target.idanticketSecondary4Label = null;
    target.idanticketSecondary1Value = null;
    target.idanticketSecondary2Value = null;
    target.idanticketSecondary3Value = null;
    target.idanticketSecondary4Value = null;
    target.idanticketAuxiliary1Label = null;
    target.idanticketAuxiliary2Label = null;
    target.idanticketAuxiliary3Label = null;
    target.idanticketAuxiliary4Label = null;
    target.idanticketAuxiliary1Value = null;
    target.idanticketAuxiliary2Value = null;
    target.idanticketAuxiliary3Value = null;
    target.idanticketAuxiliary4Value = null;
    target.idanticketBarcodeImg = null;
    target.idanticketBarcodeAlttext = null;
    target.idanticketTicketShare = null;
    target.idanticketInfoImg = null;
    target.containerListContent = null;
    target.snowshoeview = null;
    target.idanticketUseCard = null;
    target.linearListCardItem = null;

    // Listeners are removed through the kept view fields, which do not depend on the target fields
    // cleared just above.
    viewTicketShare.setOnClickListener(null);
    viewTicketShare = null;
    viewInfoImg.setOnClickListener(null);
    viewInfoImg = null;
    viewUseCard.setOnClickListener(null);
    viewUseCard = null;
  }
}
