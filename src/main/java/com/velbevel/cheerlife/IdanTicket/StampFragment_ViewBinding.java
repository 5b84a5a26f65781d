/*
 * Binds StampFragment's stampWebview and closeBtn fields to views found under the given root, and
 * sends close-button clicks to onViewClicked through a debouncing listener. unbind undoes this
 * once: it nulls the fragment's fields and the button's listener, and a second call throws
 * IllegalStateException.
 */
package com.velbevel.cheerlife.IdanTicket;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class StampFragment_ViewBinding implements Unbinder {
  private StampFragment target;

  /**
   * Kept so that unbind can remove the click listener from the close button.
   */
  private View view7f090119;

  @UiThread
  public StampFragment_ViewBinding(final StampFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not found or has the wrong type, naming the field in the message.
    target.stampWebview = Utils.findRequiredViewAsType(source, R.id.stamp_webview, "field 'stampWebview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onViewClicked'");
    target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    view7f090119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StampFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.stampWebview = null;
    target.closeBtn = null;

    view7f090119.setOnClickListener(null);
    view7f090119 = null;
  }
}
