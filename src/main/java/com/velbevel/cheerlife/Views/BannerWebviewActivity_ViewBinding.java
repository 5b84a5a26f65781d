/*
 * Connects BannerWebviewActivity to its layout. The constructor finds the web view, progress bar,
 * back image and title under a root view, stores them in the activity's fields and routes
 * back-image clicks to onViewClicked. unbind later clears those fields and the listener.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.velbevel.cheerlife.R;

public class BannerWebviewActivity_ViewBinding implements Unbinder {
  private BannerWebviewActivity target;

  private View view7f0900aa;

  /**
   * Uses the window's decor view as the root, so it must run after the activity has set its
   * content view.
   */
  public BannerWebviewActivity_ViewBinding(BannerWebviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BannerWebviewActivity_ViewBinding(final BannerWebviewActivity target, View source) {
    this.target = target;

    View view;
    target.bannerWebview = Utils.findRequiredViewAsType(source, R.id.banner_webview, "field 'bannerWebview'", WebView.class);
    target.numberProgressBar = Utils.findRequiredViewAsType(source, R.id.number_progress_bar, "field 'numberProgressBar'", NumberProgressBar.class);
    view = Utils.findRequiredView(source, R.id.bul_detail_back, "field 'backImage' and method 'onViewClicked'");
    target.backImage = Utils.castView(view, R.id.bul_detail_back, "field 'backImage'", ImageView.class);
    // Kept only so that unbind can remove the click listener from the same view.
    view7f0900aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.navigationBarTitle = Utils.findRequiredViewAsType(source, R.id.navigation_bar_title, "field 'navigationBarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BannerWebviewActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerWebview = null;
    target.numberProgressBar = null;
    target.backImage = null;
    target.navigationBarTitle = null;

    view7f0900aa.setOnClickListener(null);
    view7f0900aa = null;
  }
}
