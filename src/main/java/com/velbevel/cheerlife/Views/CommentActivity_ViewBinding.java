/*
 * Wires a CommentActivity to its layout. The constructor looks up each required view under a root
 * view, stores it in the activity's field, and gives five of them debounced click listeners that
 * all call the activity's single onclick method. Those five clickable views are also kept in this
 * object's own fields so that unbind can detach their listeners. unbind may run only once after
 * construction; it clears the activity's view fields and every reference held here.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class CommentActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set in the constructor and nulled by unbind, which uses the null
   * to detect a second call.
   */
  private CommentActivity target;

  /**
   * Kept only so unbind can remove the click listener attached in the constructor; the other four
   * view fields below serve the same purpose.
   */
  private View view7f0901fa;

  private View view7f090200;

  private View view7f0901fd;

  private View view7f0901fb;

  private View view7f0901fe;

  public CommentActivity_ViewBinding(CommentActivity target) {
    // Binds against the window's decor view, so the activity must have set its content view
    // already, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout, and the description string
    // names the field and method in the message, so removing one of these ids breaks binding as
    // soon as the screen opens.
    view = Utils.findRequiredView(source, R.id.help_advance, "field 'helpAdvance' and method 'onclick'");
    target.helpAdvance = Utils.castView(view, R.id.help_advance, "field 'helpAdvance'", RadioButton.class);
    view7f0901fa = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // fast double tap reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_use_quest, "field 'helpUseQuest' and method 'onclick'");
    target.helpUseQuest = Utils.castView(view, R.id.help_use_quest, "field 'helpUseQuest'", RadioButton.class);
    view7f090200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_ques, "field 'helpQues' and method 'onclick'");
    target.helpQues = Utils.castView(view, R.id.help_ques, "field 'helpQues'", RadioButton.class);
    view7f0901fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The radio groups and edit texts get no listener, so they need no field here, and unbind only
    // nulls them in the activity.
    target.rgroup = Utils.findRequiredViewAsType(source, R.id.rgroup, "field 'rgroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.help_else, "field 'helpElse' and method 'onclick'");
    target.helpElse = Utils.castView(view, R.id.help_else, "field 'helpElse'", RadioButton.class);
    view7f0901fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.rgroup1 = Utils.findRequiredViewAsType(source, R.id.rgroup1, "field 'rgroup1'", RadioGroup.class);
    target.helpEmailString = Utils.findRequiredViewAsType(source, R.id.help_email_string, "field 'helpEmailString'", EditText.class);
    target.helpSendString = Utils.findRequiredViewAsType(source, R.id.help_send_string, "field 'helpSendString'", EditText.class);
    view = Utils.findRequiredView(source, R.id.help_send_btn, "field 'helpSendBtn' and method 'onclick'");
    target.helpSendBtn = Utils.castView(view, R.id.help_send_btn, "field 'helpSendBtn'", TextView.class);
    view7f0901fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the views are released, so any later unbind call fails the null
    // check above.
    this.target = null;

    target.helpAdvance = null;
    target.helpUseQuest = null;
    target.helpQues = null;
    target.rgroup = null;
    target.helpElse = null;
    target.rgroup1 = null;
    target.helpEmailString = null;
    target.helpSendString = null;
    target.helpSendBtn = null;

    // The listeners are removed as well as the references dropped, because each anonymous listener
    // holds the activity and would keep it reachable through its view.
    view7f0901fa.setOnClickListener(null);
    view7f0901fa = null;
    view7f090200.setOnClickListener(null);
    view7f090200 = null;
    view7f0901fd.setOnClickListener(null);
    view7f0901fd = null;
    view7f0901fb.setOnClickListener(null);
    view7f0901fb = null;
    view7f0901fe.setOnClickListener(null);
    view7f0901fe = null;
  }
}
