/*
 * Connects a SearchFragment's view fields to views found under a layout root and sends taps on
 * five of them to the fragment's onClick. The constructor looks up each view by id, casts it and
 * stores it on the target, and keeps each clickable view privately so its listener can be removed
 * later. unbind nulls every field, detaches the listeners and may run only once.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

/**
 * Holds the fragment and the five views that received listeners; unbind nulls target, after which
 * the instance cannot be reused.
 */
public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  /**
   * Kept so unbind can still reach each view after the fragment's typed fields are nulled.
   */
  private View inputClearView;
  private View inputCancelView;
  private View focusSearchCatoView;
  private View filterLayoutView;
  private View wishIconView;

  /**
   * Every lookup is required: a missing id or a view of the wrong class throws
   * IllegalStateException naming the field, so layout changes surface at bind time.
   */
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    target.homeMapBtn = Utils.findRequiredViewAsType(source, R.id.home_map_btn, "field 'homeMapBtn'", ImageView.class);
    target.homeTopBarLayout = Utils.findRequiredViewAsType(source, R.id.home_top_bar_layout, "field 'homeTopBarLayout'", RelativeLayout.class);
    target.focusEdit = Utils.findRequiredViewAsType(source, R.id.focus_edit, "field 'focusEdit'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.input_clear, "field 'inputClear' and method 'onClick'");
    target.inputClear = Utils.castView(view, R.id.input_clear, "field 'inputClear'", ImageView.class);
    inputClearView = view;
    // The debouncing listener's enabled flag is shared by all its instances, including those
    // attached elsewhere in the app, so a tap here is dropped if another debounced tap just fired
    // and the main thread has not yet re-enabled it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onClick with the tapped view, so onClick must branch on
        // that view to tell them apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_cancel, "field 'inputCancel' and method 'onClick'");
    target.inputCancel = Utils.castView(view, R.id.input_cancel, "field 'inputCancel'", TextView.class);
    inputCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get fields only, with no listeners.
    target.inputFocus = Utils.findRequiredViewAsType(source, R.id.input_focus, "field 'inputFocus'", LinearLayout.class);
    target.infocusEdit = Utils.findRequiredViewAsType(source, R.id.infocus_edit, "field 'infocusEdit'", EditText.class);
    target.inputInfocus = Utils.findRequiredViewAsType(source, R.id.input_infocus, "field 'inputInfocus'", LinearLayout.class);
    target.focusNoResult = Utils.findRequiredViewAsType(source, R.id.focus_no_result, "field 'focusNoResult'", TextView.class);
    target.searchFilterItems = Utils.findRequiredViewAsType(source, R.id.search_filter_items, "field 'searchFilterItems'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.focus_search_cato, "field 'focusSearchCato' and method 'onClick'");
    target.focusSearchCato = Utils.castView(view, R.id.focus_search_cato, "field 'focusSearchCato'", ImageView.class);
    focusSearchCatoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The whole filter container is the click target; its text views bound below get no listener
    // of their own.
    view = Utils.findRequiredView(source, R.id.filter_layout, "field 'filterLayout' and method 'onClick'");
    target.filterLayout = Utils.castView(view, R.id.filter_layout, "field 'filterLayout'", RelativeLayout.class);
    filterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchCatoTextLayout = Utils.findRequiredViewAsType(source, R.id.search_cato_text_layout, "field 'searchCatoTextLayout'", LinearLayout.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", RecyclerView.class);
    target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_layout, "field 'fragmentLayout'", FrameLayout.class);
    target.searchFragment = Utils.findRequiredViewAsType(source, R.id.search_fragment, "field 'searchFragment'", LinearLayout.class);
    target.filterCityTxt = Utils.findRequiredViewAsType(source, R.id.filter_city_txt, "field 'filterCityTxt'", TextView.class);
    target.filterCatoTxt = Utils.findRequiredViewAsType(source, R.id.filter_cato_txt, "field 'filterCatoTxt'", TextView.class);
    // wishIcon is the last clickable view; the two views after it are bound without listeners.
    view = Utils.findRequiredView(source, R.id.wish_icon, "field 'wishIcon' and method 'onClick'");
    target.wishIcon = Utils.castView(view, R.id.wish_icon, "field 'wishIcon'", ImageView.class);
    wishIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchWish1 = Utils.findRequiredViewAsType(source, R.id.search_wish1, "field 'searchWish1'", TextView.class);
    target.focusNoResultWish = Utils.findRequiredViewAsType(source, R.id.focus_no_result_wish, "field 'focusNoResultWish'", LinearLayout.class);
  }

  /**
   * Copies target and nulls the field first, so a second call throws IllegalStateException instead
   * of clearing twice.
   */
  @Override
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the old view tree be collected when the fragment outlives its view;
    // fragment code reading them after unbind gets a NullPointerException.
    target.homeMapBtn = null;
    target.homeTopBarLayout = null;
    target.focusEdit = null;
    target.inputClear = null;
    target.inputCancel = null;
    target.inputFocus = null;
    target.infocusEdit = null;
    target.inputInfocus = null;
    target.focusNoResult = null;
    target.searchFilterItems = null;
    target.focusSearchCato = null;
    target.filterLayout = null;
    target.searchCatoTextLayout = null;
    target.searchList = null;
    target.fragmentLayout = null;
    target.searchFragment = null;
    target.filterCityTxt = null;
    target.filterCatoTxt = null;
    target.wishIcon = null;
    target.searchWish1 = null;
    target.focusNoResultWish = null;

    // Listeners are anonymous classes holding the fragment, so they are detached before each kept
    // view is dropped; the kept field is the only handle left on that view.
    inputClearView.setOnClickListener(null);
    inputClearView = null;
    inputCancelView.setOnClickListener(null);
    inputCancelView = null;
    focusSearchCatoView.setOnClickListener(null);
    focusSearchCatoView = null;
    filterLayoutView.setOnClickListener(null);
    filterLayoutView = null;
    wishIconView.setOnClickListener(null);
    wishIconView = null;
  }
}
