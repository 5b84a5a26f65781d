/*
 * Connects CorpLocationActivity's annotated fields to views in its layout and wires the close
 * button to onViewClicked. The one-argument constructor searches the activity's decor view, and
 * each lookup fails if the id is missing or the view has the wrong type. unbind clears the fields
 * and the close button's listener; a second call throws IllegalStateException.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class CorpLocationActivity_ViewBinding implements Unbinder {
  private CorpLocationActivity target;

  /**
   * Holds the close button so unbind can remove its listener.
   */
  private View view7f0900a1;

  public CorpLocationActivity_ViewBinding(CorpLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CorpLocationActivity_ViewBinding(final CorpLocationActivity target, View source) {
    this.target = target;

    View view;
    target.locRadio1 = Utils.findRequiredViewAsType(source, R.id.loc_radio1, "field 'locRadio1'", RadioGroup.class);
    target.locRadio2 = Utils.findRequiredViewAsType(source, R.id.loc_radio2, "field 'locRadio2'", RadioGroup.class);
    target.corpLocBtn = Utils.findRequiredViewAsType(source, R.id.corp_loc_btn, "field 'corpLocBtn'", TextView.class);
    target.corpLocBelong = Utils.findRequiredViewAsType(source, R.id.corp_loc_belong, "field 'corpLocBelong'", TextView.class);
    target.corpOnly = Utils.findRequiredViewAsType(source, R.id.corp_only, "field 'corpOnly'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", TextView.class);
    view7f0900a1 = view;
    // The debouncing listener ignores a second tap that arrives before the first is processed, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CorpLocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that a repeated call hits the check above.
    this.target = null;

    target.locRadio1 = null;
    target.locRadio2 = null;
    target.corpLocBtn = null;
    target.corpLocBelong = null;
    target.corpOnly = null;
    target.btnClose = null;

    view7f0900a1.setOnClickListener(null);
    view7f0900a1 = null;
  }
}
