/*
 * Binds MainActivity's pager, tab strip and progress bar by looking up each id in a view (by
 * default the window's decor view) and assigning it to the matching field. Each lookup throws,
 * naming the field, when the view is missing or of another type. unbind clears the three fields
 * and may run only once.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.MyViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MyViewPager.class);
    target.smartTab = Utils.findRequiredViewAsType(source, R.id.smart_tab, "field 'smartTab'", SmartTabLayout.class);
    target.numberProgressBar = Utils.findRequiredViewAsType(source, R.id.number_progress_bar, "field 'numberProgressBar'", NumberProgressBar.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.smartTab = null;
    target.numberProgressBar = null;
  }
}
