/*
 * Wires BulletinDetailActivity's annotated view fields to views found by id under a source view.
 * Clicks on the back icon, content image and claim button are routed to onViewClicked through
 * debouncing listeners. ButterKnife.bind(this) in onCreate creates this binding. unbind undoes it:
 * it nulls every field and detaches the three click listeners, and it may be called only once.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.MyScrollview;

import de.hdodenhof.circleimageview.CircleImageView;

import me.grantland.widget.AutofitTextView;

public class BulletinDetailActivity_ViewBinding implements Unbinder {
    private BulletinDetailActivity target;

    /**
     * These keep the three clickable views so unbind can remove their listeners after the
     * activity's fields are cleared.
     */
    private View view7f0900aa;
    private View view7f0900b3;
    private View view7f0900b0;

    /**
     * Binding an activity searches its whole window, starting from the decor view.
     */
    public BulletinDetailActivity_ViewBinding(BulletinDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BulletinDetailActivity_ViewBinding(final BulletinDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is missing from the layout; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.bul_detail_back, "field 'bulDetailBack' and method 'onViewClicked'");
        target.bulDetailBack = Utils.castView(view, R.id.bul_detail_back, "field 'bulDetailBack'", ImageView.class);
        view7f0900aa = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it,
        // which limits repeated taps before onViewClicked runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Besides finding the view, this checks that it is an instance of the given class, so a
        // layout with a different widget type fails here.
        target.bulDetailIcon = Utils.findRequiredViewAsType(source, R.id.bul_detail_icon, "field 'bulDetailIcon'", CircleImageView.class);
        target.bulDetailCreator = Utils.findRequiredViewAsType(source, R.id.bul_detail_creator, "field 'bulDetailCreator'", AutofitTextView.class);
        target.bulDetailDate = Utils.findRequiredViewAsType(source, R.id.bul_detail_date, "field 'bulDetailDate'", TextView.class);
        target.bulDetailTitle = Utils.findRequiredViewAsType(source, R.id.bul_detail_title, "field 'bulDetailTitle'", TextView.class);
        target.bulDetailCouponTime = Utils.findRequiredViewAsType(source, R.id.bul_detail_coupon_time, "field 'bulDetailCouponTime'", TextView.class);
        target.bulDetailCouponContent = Utils.findRequiredViewAsType(source, R.id.bul_detail_coupon_content, "field 'bulDetailCouponContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bul_detail_img_content, "field 'bulDetailImgContent' and method 'onViewClicked'");
        target.bulDetailImgContent = Utils.castView(view, R.id.bul_detail_img_content, "field 'bulDetailImgContent'", ImageView.class);
        view7f0900b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.bulDetailSubContent = Utils.findRequiredViewAsType(source, R.id.bul_detail_sub_content, "field 'bulDetailSubContent'", TextView.class);
        target.bulContentLayout = Utils.findRequiredViewAsType(source, R.id.bul_content_layout, "field 'bulContentLayout'", LinearLayout.class);
        target.bulDetailScrollview = Utils.findRequiredViewAsType(source, R.id.bul_detail_scrollview, "field 'bulDetailScrollview'", MyScrollview.class);
        view = Utils.findRequiredView(source, R.id.bul_detail_get_btn, "field 'bulDetailGetBtn' and method 'onViewClicked'");
        target.bulDetailGetBtn = Utils.castView(view, R.id.bul_detail_get_btn, "field 'bulDetailGetBtn'", TextView.class);
        view7f0900b0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.bulDetailGetLayout = Utils.findRequiredViewAsType(source, R.id.bul_detail_get_layout, "field 'bulDetailGetLayout'", LinearLayout.class);
        target.bulDettailIconTxt = Utils.findRequiredViewAsType(source, R.id.bul_dettail_icon_txt, "field 'bulDettailIconTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        BulletinDetailActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so the check above catches any repeat call.
        this.target = null;

        target.bulDetailBack = null;
        target.bulDetailIcon = null;
        target.bulDetailCreator = null;
        target.bulDetailDate = null;
        target.bulDetailTitle = null;
        target.bulDetailCouponTime = null;
        target.bulDetailCouponContent = null;
        target.bulDetailImgContent = null;
        target.bulDetailSubContent = null;
        target.bulContentLayout = null;
        target.bulDetailScrollview = null;
        target.bulDetailGetBtn = null;
        target.bulDetailGetLayout = null;
        target.bulDettailIconTxt = null;

        // Listeners are removed from the stored views so they no longer hold a reference to the
        // activity through target.
        view7f0900aa.setOnClickListener(null);
        view7f0900aa = null;
        view7f0900b3.setOnClickListener(null);
        view7f0900b3 = null;
        view7f0900b0.setOnClickListener(null);
        view7f0900b0 = null;
    }
}
