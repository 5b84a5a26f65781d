/*
 * Binds the views of a settings fragment's layout to that fragment's fields and routes their
 * clicks to it, using Butter Knife's Unbinder contract. The constructor looks up each view by
 * resource ID inside the inflated source view. It stores each view on the fragment and gives 22 of
 * them a debouncing click listener that forwards to the fragment's single onViewClicked method.
 * unbind undoes this: it nulls every fragment field it set and detaches and forgets each listener.
 * A second unbind throws.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.MyScrollview;

/**
 * One instance serves one inflated layout and one fragment. The caller must keep it and call
 * unbind once, when that view hierarchy is being discarded.
 */
public class SettingFramentV2_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind. unbind uses it both as the object whose fields
   * it clears and as the flag that catches a second call.
   */
  private SettingFramentV2 target;

  /**
   * Each view field from here to the constructor holds one view that was given a click listener.
   * The fragment's own fields can be nulled independently, so these let unbind reach the same
   * views to remove their listeners. Views bound without a listener get no such field.
   */
  private View view2131230693;

  private View view2131230694;

  private View view2131230697;

  private View view2131230800;

  private View view2131230801;

  private View view2131230803;

  private View view2131230807;

  private View view2131230809;

  private View view2131230813;

  private View view2131230817;

  private View view2131230826;

  private View view2131230825;

  private View view2131230823;

  private View view2131230798;

  private View view2131231043;

  private View view2131230875;

  private View view2131230876;

  private View view2131230877;

  private View view2131230937;

  private View view2131230940;

  private View view2131230935;

  private View view2131231014;

  /**
   * Both arguments are used unchecked. source must be the root of an already inflated layout that
   * contains every ID listed below. The constructor either binds everything or throws an
   * IllegalStateException from the first lookup that fails, so no half-built binding is ever
   * returned.
   */
  public SettingFramentV2_ViewBinding(final SettingFramentV2 target, View source) {
    this.target = target;

    // Reused scratch variable for every clickable view. A clickable view is fetched as a plain
    // View so the same reference can be cast into the fragment field, saved for unbind and given
    // its listener.
    View view;
    // findRequiredViewAsType finds the view and checks its type in one step. If the layout lacks
    // set_name, it throws an IllegalStateException whose message includes the text "field
    // 'setName'". That description string exists only to make such failures readable.
    target.setName = Utils.findRequiredViewAsType(source, R.id.set_name, "field 'setName'", TextView.class);
    target.setCorName = Utils.findRequiredViewAsType(source, R.id.set_cor_name, "field 'setCorName'", TextView.class);
    target.setImage = Utils.findRequiredViewAsType(source, R.id.set_image, "field 'setImage'", ImageView.class);
    target.setBlurTopLayout = Utils.findRequiredViewAsType(source, R.id.set_blur_top_layout, "field 'setBlurTopLayout'", LinearLayout.class);
    target.setCouponLayout = Utils.findRequiredViewAsType(source, R.id.set_coupon_layout, "field 'setCouponLayout'", LinearLayout.class);
    target.setPhone = Utils.findRequiredViewAsType(source, R.id.set_phone, "field 'setPhone'", TextView.class);
    target.setCorpLoc = Utils.findRequiredViewAsType(source, R.id.set_corp_loc, "field 'setCorpLoc'", TextView.class);
    target.setCorpLayout = Utils.findRequiredViewAsType(source, R.id.set_corp_layout, "field 'setCorpLayout'", LinearLayout.class);
    target.setBlurBottomLayout = Utils.findRequiredViewAsType(source, R.id.set_blur_bottom_layout, "field 'setBlurBottomLayout'", RelativeLayout.class);
    target.setBlurLayout = Utils.findRequiredViewAsType(source, R.id.set_blur_layout, "field 'setBlurLayout'", LinearLayout.class);
    target.setBlurLayoutNew = Utils.findRequiredViewAsType(source, R.id.set_blur_top_layout_new, "field 'setBlurLayoutNew'", LinearLayout.class);
    // Clickable views are fetched and cast in two separate steps, so the untyped View is still at
    // hand for the listener. The description names both the field and onViewClicked, because a
    // missing view breaks both the field binding and the click handler.
    view = Utils.findRequiredView(source, R.id.set_edit, "field 'setEdit' and method 'onViewClicked'");
    // castView checks the type of the view just found. If set_edit existed in the layout as an
    // ImageView, this line would throw instead of leaving a wrongly typed value in setEdit.
    target.setEdit = Utils.castView(view, R.id.set_edit, "field 'setEdit'", TextView.class);
    // Saved only so unbind can later clear the listener on this exact view.
    view2131230693 = view;
    // DebouncingOnClickListener drops clicks that come in quick succession across all listeners of
    // its kind. If set_edit is tapped twice very quickly, the first tap reaches onViewClicked and
    // the second is ignored. This guards the fragment against acting twice on one gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target is the final constructor parameter captured by this anonymous class. The view
        // therefore holds a reference to the fragment until unbind removes the listener. Every
        // listener in this constructor calls the same method, so onViewClicked has to tell sources
        // apart by clickedView.
        target.onViewClicked(clickedView);
      }
    });
    // Bound for display only. No listener and no saved view field, so unbind only nulls the
    // fragment's reference to it.
    target.personEmailCornerLayout = Utils.findRequiredViewAsType(source, R.id.person_email_corner_layout, "field 'personEmailCornerLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.set_email_status, "field 'setEmailStatus' and method 'onViewClicked'");
    target.setEmailStatus = Utils.castView(view, R.id.set_email_status, "field 'setEmailStatus'", TextView.class);
    view2131230694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Same find, cast, save and listen sequence as set_edit. This one requires person_corp_edit to
    // be a TextView.
    view = Utils.findRequiredView(source, R.id.person_corp_edit, "field 'personCorpEdit' and method 'onViewClicked'");
    target.personCorpEdit = Utils.castView(view, R.id.person_corp_edit, "field 'personCorpEdit'", TextView.class);
    view2131230697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The next several lookups alternate between a label bound as a plain field and its enclosing
    // layout, which is the clickable part. The label gets no listener of its own.
    target.personOrgsLayout = Utils.findRequiredViewAsType(source, R.id.person_orgs_layout, "field 'personOrgsLayout'", LinearLayout.class);
    target.settingHelp = Utils.findRequiredViewAsType(source, R.id.setting_help, "field 'settingHelp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_help_layout, "field 'settingHelpLayout' and method 'onViewClicked'");
    target.settingHelpLayout = Utils.castView(view, R.id.setting_help_layout, "field 'settingHelpLayout'", LinearLayout.class);
    view2131230800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The field name settingOrderListpLayout is used exactly as the fragment declares it. The
    // description text must match it for error messages to point at the right field.
    view = Utils.findRequiredView(source, R.id.setting_order_list_layout, "field 'settingOrderListpLayout' and method 'onViewClicked'");
    target.settingOrderListpLayout = Utils.castView(view, R.id.setting_order_list_layout, "field 'settingOrderListpLayout'", LinearLayout.class);
    view2131230801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.settingResponse = Utils.findRequiredViewAsType(source, R.id.setting_response, "field 'settingResponse'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_comment_layout, "field 'settingCommentLayout' and method 'onViewClicked'");
    target.settingCommentLayout = Utils.castView(view, R.id.setting_comment_layout, "field 'settingCommentLayout'", LinearLayout.class);
    view2131230803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.settingPrivacy = Utils.findRequiredViewAsType(source, R.id.setting_privacy, "field 'settingPrivacy'", TextView.class);
    // The ID setting_pravicy_layout and the field settingPravicyLayout are spelled to match the
    // layout resource and the fragment field. Renaming either one alone would break compilation,
    // not just this binding.
    view = Utils.findRequiredView(source, R.id.setting_pravicy_layout, "field 'settingPravicyLayout' and method 'onViewClicked'");
    target.settingPravicyLayout = Utils.castView(view, R.id.setting_pravicy_layout, "field 'settingPravicyLayout'", LinearLayout.class);
    view2131230807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.settingReset = Utils.findRequiredViewAsType(source, R.id.setting_reset, "field 'settingReset'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_reset_layout, "field 'settingResetLayout' and method 'onViewClicked'");
    target.settingResetLayout = Utils.castView(view, R.id.setting_reset_layout, "field 'settingResetLayout'", LinearLayout.class);
    view2131230809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The lookup requires set_scrollview to be a MyScrollview or a subclass. A plain ScrollView in
    // the layout would fail here with an IllegalStateException.
    target.setScrollview = Utils.findRequiredViewAsType(source, R.id.set_scrollview, "field 'setScrollview'", MyScrollview.class);
    target.setContainer = Utils.findRequiredViewAsType(source, R.id.set_container, "field 'setContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.person_email, "field 'personEmail' and method 'onViewClicked'");
    target.personEmail = Utils.castView(view, R.id.person_email, "field 'personEmail'", TextView.class);
    view2131230813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    // The text view settingRemainCardNumber and, further down, settingRemainCardTxt are each
    // clickable on their own. Each saves its own view field, so both reach onViewClicked
    // separately.
    view = Utils.findRequiredView(source, R.id.setting_remain_card_number, "field 'settingRemainCardNumber' and method 'onViewClicked'");
    target.settingRemainCardNumber = Utils.castView(view, R.id.setting_remain_card_number, "field 'settingRemainCardNumber'", TextView.class);
    view2131230817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.txtShareRemain = Utils.findRequiredViewAsType(source, R.id.txt_share_remain, "field 'txtShareRemain'", TextView.class);
    target.txtShareCode = Utils.findRequiredViewAsType(source, R.id.txt_share_code, "field 'txtShareCode'", TextView.class);
    // layout_share_code is the clickable container. txtShareRemain and txtShareCode, bound just
    // above, are plain fields without listeners.
    view = Utils.findRequiredView(source, R.id.layout_share_code, "field 'layoutShareCode' and method 'onViewClicked'");
    target.layoutShareCode = Utils.castView(view, R.id.layout_share_code, "field 'layoutShareCode'", LinearLayout.class);
    view2131230826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_remain_card_txt, "field 'settingRemainCardTxt' and method 'onViewClicked'");
    target.settingRemainCardTxt = Utils.castView(view, R.id.setting_remain_card_txt, "field 'settingRemainCardTxt'", TextView.class);
    view2131230825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The bank account and crypto wallet rows below follow the same pattern. Each is a
    // LinearLayout that forwards its clicks to onViewClicked.
    view = Utils.findRequiredView(source, R.id.setting_bank_account_layout, "field 'settingBankAccountLayout' and method 'onViewClicked'");
    target.settingBankAccountLayout = Utils.castView(view, R.id.setting_bank_account_layout, "field 'settingBankAccountLayout'", LinearLayout.class);
    view2131230823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_crypto_wallet_layout, "field 'settingCryptoWalletLayout' and method 'onViewClicked'");
    target.settingCryptoWalletLayout = Utils.castView(view, R.id.setting_crypto_wallet_layout, "field 'settingCryptoWalletLayout'", LinearLayout.class);
    view2131230798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // levelButton is an ImageView, not a button class, but any View accepts a click listener. The
    // cast only has to match the fragment field's declared type.
    view = Utils.findRequiredView(source, R.id.level_button, "field 'levelButton' and method 'onViewClicked'");
    target.levelButton = Utils.castView(view, R.id.level_button, "field 'levelButton'", ImageView.class);
    view2131231043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // level_button, level_linear_layout and the two ImageButtons that follow all forward to
    // onViewClicked. Any distinction between opening, cancelling and confirming lives in that
    // method, not here.
    view = Utils.findRequiredView(source, R.id.level_linear_layout, "field 'level_linear_layout' and method 'onViewClicked'");
    target.level_linear_layout = Utils.castView(view, R.id.level_linear_layout, "field 'level_linear_layout'", LinearLayout.class);
    view2131230875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // level_image_view sits among the clickable level views but is bound without a listener. Taps
    // on it reach no handler from this class.
    target.level_image_view = Utils.findRequiredViewAsType(source, R.id.level_image_view, "field 'level_image_view'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.level_cancel_button, "field 'level_cancel_button' and method 'onViewClicked'");
    target.level_cancel_button = Utils.castView(view, R.id.level_cancel_button, "field 'level_cancel_button'", ImageButton.class);
    view2131230876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The field name level_confim_button is kept exactly as the fragment declares it. The ID must
    // be an ImageButton or this cast throws.
    view = Utils.findRequiredView(source, R.id.level_confim_button, "field 'level_confim_button' and method 'onViewClicked'");
    target.level_confim_button = Utils.castView(view, R.id.level_confim_button, "field 'level_confim_button'", ImageButton.class);
    view2131230877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The cheerpoint and ESG balance rows are clickable containers. Their text values are bound
    // separately in the lines after each of them, without listeners.
    view = Utils.findRequiredView(source, R.id.linear_layout_cheerpoint, "field 'linearLayoutCheerpoint' and method 'onViewClicked'");
    target.linearLayoutCheerpoint = Utils.castView(view, R.id.linear_layout_cheerpoint, "field 'linearLayoutCheerpoint'", LinearLayout.class);
    view2131230937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.textViewCheerpoint = Utils.findRequiredViewAsType(source, R.id.textview_cheerpoint, "field 'textViewCheerpoint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_layout_esg_balance, "field 'linearLayoutEsgBalance' and method 'onViewClicked'");
    target.linearLayoutEsgBalance = Utils.castView(view, R.id.linear_layout_esg_balance, "field 'linearLayoutEsgBalance'", LinearLayout.class);
    view2131230940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.textViewESGBalance = Utils.findRequiredViewAsType(source, R.id.textview_esg_balance, "field 'textViewESGBalance'", TextView.class);
    target.textViewNFTBonus = Utils.findRequiredViewAsType(source, R.id.textview_nft_bonus, "field 'textViewNFTBonus'", TextView.class);
    // The share row follows the same container-plus-label pattern, with share_textview bound
    // separately below it.
    view = Utils.findRequiredView(source, R.id.share_layout, "field 'share_layout' and method 'onViewClicked'");
    target.share_layout = Utils.castView(view, R.id.share_layout, "field 'share_layout'", LinearLayout.class);
    view2131230935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.share_textview = Utils.findRequiredViewAsType(source, R.id.share_textview, "field 'share_textview'", TextView.class);
    // These three views are plain fields with no click handling.
    target.background_level_imageview = Utils.findRequiredViewAsType(source, R.id.background_level_imageview, "field 'background_level_imageview'", ImageView.class);
    target.set_update_message = Utils.findRequiredViewAsType(source, R.id.set_update_message, "field 'set_update_message'", TextView.class);
    // The last clickable view. Its saved field is view2131231014, which unbind detaches last.
    view = Utils.findRequiredView(source, R.id.delete_account_layout, "field 'delete_account_layout' and method 'onViewClicked'");
    target.delete_account_layout = Utils.castView(view, R.id.delete_account_layout, "field 'delete_account_layout'", LinearLayout.class);
    view2131231014 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Must run at most once, after which the fragment's bound fields are null. Any fragment code
   * that runs after this, such as a late callback, sees null views.
   */
  @Override
  public void unbind() {
    // Copied into a local first, because the field is cleared before the fragment's own fields
    // are.
    SettingFramentV2 target = this.target;
    // A second call finds the field already null and throws here, before touching any view.
    // Callers must therefore pair each binding with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the work, so a repeated call is caught even if clearing below is
    // still in progress.
    this.target = null;

    // Each field the constructor assigned on the fragment is nulled here, 51 in all, including the
    // clickable ones. This lets the fragment outlive its view hierarchy without keeping those
    // views reachable.
    target.setName = null;
    target.setCorName = null;
    target.setImage = null;
    target.setBlurTopLayout = null;
    target.setCouponLayout = null;
    target.setPhone = null;
    target.setCorpLoc = null;
    target.setCorpLayout = null;
    target.setBlurBottomLayout = null;
    target.setBlurLayout = null;
    target.setBlurLayoutNew = null;
    target.setEdit = null;
    target.personEmailCornerLayout = null;
    target.setEmailStatus = null;
    target.personCorpEdit = null;
    target.personOrgsLayout = null;
    target.settingHelp = null;
    target.settingHelpLayout = null;
    target.settingOrderListpLayout = null;
    target.settingResponse = null;
    target.settingCommentLayout = null;
    target.settingPrivacy = null;
    target.settingPravicyLayout = null;
    target.settingReset = null;
    target.settingResetLayout = null;
    target.setScrollview = null;
    target.setContainer = null;
    target.personEmail = null;
    target.version = null;
    target.settingRemainCardNumber = null;
    target.txtShareRemain = null;
    target.txtShareCode = null;
    target.layoutShareCode = null;
    target.settingRemainCardTxt = null;
    target.settingBankAccountLayout = null;
    target.settingCryptoWalletLayout = null;
    target.levelButton = null;
    target.level_linear_layout = null;
    target.level_image_view = null;
    target.level_cancel_button = null;
    target.level_confim_button = null;
    target.linearLayoutCheerpoint = null;
    target.textViewCheerpoint = null;
    target.linearLayoutEsgBalance = null;
    target.textViewESGBalance = null;
    target.textViewNFTBonus = null;
    target.share_layout = null;
    target.share_textview = null;
    target.background_level_imageview = null;
    target.set_update_message = null;
    target.delete_account_layout = null;

    // Each listener captured the fragment, so removing it drops the view's path back to the
    // fragment. The saved field is nulled right after so this binding object stops holding the
    // view too. All 22 saved views are handled the same way.
    view2131230693.setOnClickListener(null);
    view2131230693 = null;
    view2131230694.setOnClickListener(null);
    view2131230694 = null;
    view2131230697.setOnClickListener(null);
    view2131230697 = null;
    view2131230800.setOnClickListener(null);
    view2131230800 = null;
    view2131230801.setOnClickListener(null);
    view2131230801 = null;
    view2131230803.setOnClickListener(null);
    view2131230803 = null;
    view2131230807.setOnClickListener(null);
    view2131230807 = null;
    view2131230809.setOnClickListener(null);
    view2131230809 = null;
    view2131230813.setOnClickListener(null);
    view2131230813 = null;
    view2131230817.setOnClickListener(null);
    view2131230817 = null;
    view2131230826.setOnClickListener(null);
    view2131230826 = null;
    view2131230825.setOnClickListener(null);
    view2131230825 = null;
    view2131230823.setOnClickListener(null);
    view2131230823 = null;
    view2131230798.setOnClickListener(null);
    view2131230798 = null;
    view2131231043.setOnClickListener(null);
    view2131231043 = null;
    view2131230875.setOnClickListener(null);
    view2131230875 = null;
    view2131230876.setOnClickListener(null);
    view2131230876 = null;
    view2131230877.setOnClickListener(null);
    view2131230877 = null;
    view2131230937.setOnClickListener(null);
    view2131230937 = null;
    view2131230940.setOnClickListener(null);
    view2131230940 = null;
    view2131230935.setOnClickListener(null);
    view2131230935 = null;
    // Every saved field is non-null here, because the constructor assigns all of them before it
    // can return. unbind therefore needs no null checks on these views.
    view2131231014.setOnClickListener(null);
    view2131231014 = null;
  }
}
