/*
 * ButterKnife binding for TravelActivity: the constructor assigns the back image to backImage and
 * routes its clicks to onViewClicked, and unbind clears the field and removes the listener.
 * findRequiredView throws if the view is absent.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class TravelActivity_ViewBinding implements Unbinder {
    private TravelActivity target;

    private View view7f0900aa;

    public TravelActivity_ViewBinding(TravelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TravelActivity_ViewBinding(final TravelActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bul_detail_back, "field 'backImage' and method 'onViewClicked'");
        target.backImage = Utils.castView(view, R.id.bul_detail_back, "field 'backImage'", ImageView.class);
        // The view is kept so unbind can detach its click listener later.
        view7f0900aa = view;
        // DebouncingOnClickListener drops clicks that follow too closely on an earlier one, so a
        // quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TravelActivity target = this.target;
        // A second unbind throws rather than detaching twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backImage = null;

        view7f0900aa.setOnClickListener(null);
        view7f0900aa = null;
    }
}
