/*
 * Connects an IdentifyFragment to the views of its inflated layout and later disconnects it. The
 * constructor finds each required view by id and stores it in the matching fragment field. For the
 * three sort labels it also sets a click listener that forwards to the fragment's onViewClicked.
 * unbind undoes all of this. The constructor must run before the fragment uses those fields, and
 * unbind works only once, because it clears target and throws on a second call.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chauthai.overscroll.RecyclerViewBouncy;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.MyViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class IdentifyFragment_ViewBinding implements Unbinder {
  private IdentifyFragment target;

  /**
   * Keeps the sort-0 view so unbind can remove its listener after the fragment's own txtSort0
   * field has been set to null.
   */
  private View txtSort0ClickView;

  private View txtSort1ClickView;

  private View txtSort2ClickView;

  public IdentifyFragment_ViewBinding(final IdentifyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, and the quoted text names the field in that error.
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.tabArea = Utils.findRequiredViewAsType(source, R.id.tab_area, "field 'tabArea'", SmartTabLayout.class);
    target.ticketsRecyclerview = Utils.findRequiredViewAsType(source, R.id.tickets_recyclerview, "field 'ticketsRecyclerview'", RecyclerViewBouncy.class);
    target.identifyFragment = Utils.findRequiredViewAsType(source, R.id.identify_fragment, "field 'identifyFragment'", LinearLayout.class);
    target.idanViewpager = Utils.findRequiredViewAsType(source, R.id.idan_viewpager, "field 'idanViewpager'", MyViewPager.class);
    View view;
    // Views that also get a click handler are fetched untyped first, so one lookup serves both the
    // cast into the field and the listener registration.
    view = Utils.findRequiredView(source, R.id.txt_sort_0, "field 'txtSort0' and method 'onViewClicked'");
    target.txtSort0 = Utils.castView(view, R.id.txt_sort_0, "field 'txtSort0'", TextView.class);
    txtSort0ClickView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread runs
    // again, so a fast double tap reaches onViewClicked once. All three sort labels share that one
    // handler, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_sort_1, "field 'txtSort1' and method 'onViewClicked'");
    target.txtSort1 = Utils.castView(view, R.id.txt_sort_1, "field 'txtSort1'", TextView.class);
    txtSort1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_sort_2, "field 'txtSort2' and method 'onViewClicked'");
    target.txtSort2 = Utils.castView(view, R.id.txt_sort_2, "field 'txtSort2'", TextView.class);
    txtSort2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sortLayout = Utils.findRequiredViewAsType(source, R.id.sort_layout, "field 'sortLayout'", LinearLayout.class);
    target.imgNoTicket = Utils.findRequiredViewAsType(source, R.id.img_no_ticket, "field 'imgNoTicket'", ImageView.class);
    target.noTicketLaytout = Utils.findRequiredViewAsType(source, R.id.no_ticket_laytout, "field 'noTicketLaytout'", RelativeLayout.class);
    target.txtNoTicket2 = Utils.findRequiredViewAsType(source, R.id.txt_no_ticket_2, "field 'txtNoTicket2'", TextView.class);
    target.txtLongDelete = Utils.findRequiredViewAsType(source, R.id.txt_long_delete, "field 'txtLongDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    IdentifyFragment target = this.target;
    // A second unbind fails here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.titleBar = null;
    target.tabArea = null;
    target.ticketsRecyclerview = null;
    target.identifyFragment = null;
    target.idanViewpager = null;
    target.txtSort0 = null;
    target.txtSort1 = null;
    target.txtSort2 = null;
    target.sortLayout = null;
    target.imgNoTicket = null;
    target.noTicketLaytout = null;
    target.txtNoTicket2 = null;
    target.txtLongDelete = null;

    // The views' listeners still refer to target, so detaching them lets the fragment be released
    // even if the views outlive it.
    txtSort0ClickView.setOnClickListener(null);
    txtSort0ClickView = null;
    txtSort1ClickView.setOnClickListener(null);
    txtSort1ClickView = null;
    txtSort2ClickView.setOnClickListener(null);
    txtSort2ClickView = null;
  }
}
