/*
 * Connects CityActivity's view fields to the views in its layout and clears them again. The
 * one-argument constructor searches the activity window's decor view. The two-argument constructor
 * looks up each required id in the given view, checks its type and assigns it to the matching
 * field. unbind nulls those same ten fields and can succeed only once.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class CityActivity_ViewBinding implements Unbinder {
    private CityActivity target;

    public CityActivity_ViewBinding(CityActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup must find a view of the stated class; otherwise Utils.findRequiredViewAsType
     * fails, and the quoted field name appears in its error message.
     */
    public CityActivity_ViewBinding(CityActivity target, View source) {
        this.target = target;

        // The assignments write the activity's package-private fields directly, so this class must
        // stay in the same package as CityActivity.
        target.homeTopBarLayout = Utils.findRequiredViewAsType(source, R.id.home_top_bar_layout, "field 'homeTopBarLayout'", RelativeLayout.class);
        target.cityLine1 = Utils.findRequiredViewAsType(source, R.id.city_line1, "field 'cityLine1'", RecyclerView.class);
        target.cityLine2 = Utils.findRequiredViewAsType(source, R.id.city_line2, "field 'cityLine2'", RecyclerView.class);
        target.cityLine3 = Utils.findRequiredViewAsType(source, R.id.city_line3, "field 'cityLine3'", RecyclerView.class);
        target.cityLine4 = Utils.findRequiredViewAsType(source, R.id.city_line4, "field 'cityLine4'", RecyclerView.class);
        target.cityLine5 = Utils.findRequiredViewAsType(source, R.id.city_line5, "field 'cityLine5'", RecyclerView.class);
        target.cityLine6 = Utils.findRequiredViewAsType(source, R.id.city_line6, "field 'cityLine6'", RecyclerView.class);
        target.cityLine7 = Utils.findRequiredViewAsType(source, R.id.city_line7, "field 'cityLine7'", RecyclerView.class);
        target.cityCityname = Utils.findRequiredViewAsType(source, R.id.city_cityname, "field 'cityCityname'", TextView.class);
        target.cityFinish = Utils.findRequiredViewAsType(source, R.id.city_finish, "field 'cityFinish'", TextView.class);
    }

    @Override
    public void unbind() {
        CityActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeTopBarLayout = null;
        target.cityLine1 = null;
        target.cityLine2 = null;
        target.cityLine3 = null;
        target.cityLine4 = null;
        target.cityLine5 = null;
        target.cityLine6 = null;
        target.cityLine7 = null;
        target.cityCityname = null;
        target.cityFinish = null;
    }
}
