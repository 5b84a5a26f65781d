/*
 * Connects CatoActivity's annotated fields to views found by id under a root view, and routes taps
 * on the cancel, finish and clear views to the activity's onClick. Each lookup throws if the id is
 * missing or the view has the wrong type, and the message names the field. unbind reverses this by
 * nulling the fields and detaching the click listeners. A second unbind call throws because the
 * target is already cleared.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class CatoActivity_ViewBinding implements Unbinder {
  private CatoActivity target;

  private View inputCancelView;
  private View catoFinishView;
  private View inputClearView;

  /**
   * Uses the window's decor view as the root, so lookups cover the whole activity layout; this
   * needs setContentView to have run first.
   */
  public CatoActivity_ViewBinding(CatoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The three clickable views are kept in fields so that unbind can later detach their listeners.
   */
  public CatoActivity_ViewBinding(final CatoActivity target, View source) {
    this.target = target;

    View view;
    target.catoLine1 = Utils.findRequiredViewAsType(source, R.id.cato_line1, "field 'catoLine1'", RecyclerView.class);
    target.catoLine2 = Utils.findRequiredViewAsType(source, R.id.cato_line2, "field 'catoLine2'", RecyclerView.class);
    target.catoLine3 = Utils.findRequiredViewAsType(source, R.id.cato_line3, "field 'catoLine3'", RecyclerView.class);
    target.catoLine4 = Utils.findRequiredViewAsType(source, R.id.cato_line4, "field 'catoLine4'", RecyclerView.class);
    target.catoLine5 = Utils.findRequiredViewAsType(source, R.id.cato_line5, "field 'catoLine5'", RecyclerView.class);
    target.catoLine6 = Utils.findRequiredViewAsType(source, R.id.cato_line6, "field 'catoLine6'", RecyclerView.class);
    target.catoLine7 = Utils.findRequiredViewAsType(source, R.id.cato_line7, "field 'catoLine7'", RecyclerView.class);
    target.catoLine8 = Utils.findRequiredViewAsType(source, R.id.cato_line8, "field 'catoLine8'", RecyclerView.class);
    target.focusEdit = Utils.findRequiredViewAsType(source, R.id.focus_edit, "field 'focusEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.input_cancel, "field 'inputCancel' and method 'onClick'");
    target.inputCancel = Utils.castView(view, R.id.input_cancel, "field 'inputCancel'", TextView.class);
    inputCancelView = view;
    // All three buttons forward to the same target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.catoInput = Utils.findRequiredViewAsType(source, R.id.cato_input, "field 'catoInput'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cato_finish, "field 'catoFinish' and method 'onClick'");
    target.catoFinish = Utils.castView(view, R.id.cato_finish, "field 'catoFinish'", TextView.class);
    catoFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_clear, "field 'inputClear' and method 'onClick'");
    target.inputClear = Utils.castView(view, R.id.input_clear, "field 'inputClear'", ImageView.class);
    inputClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.catoLine = Utils.findRequiredViewAsType(source, R.id.cato_line, "field 'catoLine'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CatoActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.catoLine1 = null;
    target.catoLine2 = null;
    target.catoLine3 = null;
    target.catoLine4 = null;
    target.catoLine5 = null;
    target.catoLine6 = null;
    target.catoLine7 = null;
    target.catoLine8 = null;
    target.focusEdit = null;
    target.inputCancel = null;
    target.catoInput = null;
    target.catoFinish = null;
    target.inputClear = null;
    target.catoLine = null;

    // Removing the listeners stops the views from holding the anonymous listener objects, which
    // reference the activity.
    inputCancelView.setOnClickListener(null);
    inputCancelView = null;
    catoFinishView.setOnClickListener(null);
    catoFinishView = null;
    inputClearView.setOnClickListener(null);
    inputClearView = null;
  }
}
