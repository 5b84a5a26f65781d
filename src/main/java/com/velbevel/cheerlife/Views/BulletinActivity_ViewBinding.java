/*
 * Binds BulletinActivity's view fields to views found under a root view, sends clicks on the back
 * button and the list to onViewClicked, and clears all of it again in unbind.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class BulletinActivity_ViewBinding implements Unbinder {
  private BulletinActivity target;

  private View bulRecycleviewView;
  private View bulBackView;

  public BulletinActivity_ViewBinding(BulletinActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BulletinActivity_ViewBinding(final BulletinActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws when the id is missing, and this text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.bul_recycleview, "field 'bulRecycleview' and method 'onViewClicked'");
    target.bulRecycleview = Utils.castView(view, R.id.bul_recycleview, "field 'bulRecycleview'", RecyclerView.class);
    // The view is kept so that unbind can detach its click listener.
    bulRecycleviewView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bul_back, "field 'bulBack' and method 'onViewClicked'");
    target.bulBack = Utils.castView(view, R.id.bul_back, "field 'bulBack'", ImageView.class);
    bulBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bullTitle = Utils.findRequiredViewAsType(source, R.id.bull_title, "field 'bullTitle'", RelativeLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.bulEmpty = Utils.findRequiredViewAsType(source, R.id.bul_empty, "field 'bulEmpty'", ImageView.class);
    target.bulEmptyLayout = Utils.findRequiredViewAsType(source, R.id.bul_empty_layout, "field 'bulEmptyLayout'", LinearLayout.class);
    target.txtAppSystem = Utils.findRequiredViewAsType(source, R.id.txt_app_system, "field 'txtAppSystem'", TextView.class);
    target.appSystemLayout = Utils.findRequiredViewAsType(source, R.id.app_system_layout, "field 'appSystemLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BulletinActivity target = this.target;
    // unbind may run once per binding; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bulRecycleview = null;
    target.bulBack = null;
    target.bullTitle = null;
    target.line = null;
    target.bulEmpty = null;
    target.bulEmptyLayout = null;
    target.txtAppSystem = null;
    target.appSystemLayout = null;

    // Removing the listeners means the views no longer point back at the activity through the
    // anonymous click handlers.
    bulRecycleviewView.setOnClickListener(null);
    bulRecycleviewView = null;
    bulBackView.setOnClickListener(null);
    bulBackView = null;
  }
}
