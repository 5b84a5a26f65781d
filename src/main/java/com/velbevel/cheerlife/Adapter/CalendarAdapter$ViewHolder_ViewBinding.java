/*
 * Fills the four text fields of a CalendarAdapter row holder from the inflated calendar_day row,
 * and clears them on unbind. Each lookup needs the id to exist and the view to be a TextView;
 * otherwise construction throws with the field's name. A second unbind throws because the holder
 * reference is already null.
 */
package com.velbevel.cheerlife.Adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class CalendarAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CalendarAdapter.ViewHolder target;

  @UiThread
  public CalendarAdapter$ViewHolder_ViewBinding(CalendarAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted name appears only in the error raised for a missing or mistyped view.
    target.calendarName = Utils.findRequiredViewAsType(source, R.id.calendar_name, "field 'calendarName'", TextView.class);
    target.calendarType = Utils.findRequiredViewAsType(source, R.id.calendar_type, "field 'calendarType'", TextView.class);
    target.calendarRange = Utils.findRequiredViewAsType(source, R.id.calendar_range, "field 'calendarRange'", TextView.class);
    target.calendarContent = Utils.findRequiredViewAsType(source, R.id.calendar_content, "field 'calendarContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarAdapter.ViewHolder target = this.target;
    // This check makes a repeated unbind fail with an exception instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarName = null;
    target.calendarType = null;
    target.calendarRange = null;
    target.calendarContent = null;
  }
}
