/*
 * Group header holder for the expandable list. It shows the group title, a detail line and an
 * original price drawn struck through with a " TWD" suffix. It also holds a divider whose
 * visibility the caller sets and an arrow that turns when the library calls expand or collapse.
 */
package com.velbevel.cheerlife.Viewholder;

import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevel.cheerlife.R;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class TitleViewHolder extends GroupViewHolder {
    private TextView genreTitle,detail,title_origin;
    private View diver;
    private ImageView arrow;

    public TitleViewHolder(View itemView) {
        super(itemView);

        genreTitle = itemView.findViewById(R.id.title_item_title);
        detail= itemView.findViewById(R.id.title_item_origin);
        diver= itemView.findViewById(R.id.title_diver);
        arrow= itemView.findViewById(R.id.title_arrow);
        title_origin= itemView.findViewById(R.id.title_origin);
        // strike through the original price
        title_origin.setPaintFlags(title_origin.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public void setGenreTitle(ExpandableGroup genre) {
        genreTitle.setText(genre.getTitle());
    }
    public void set_detail(String str){
        detail.setText(str);
    }
    /**
     * int_gone goes straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE.
     */
    public void setDiverGone(int int_gone){
        diver.setVisibility(int_gone);
    }
    public void set_origin(String str){
        // For example, "500" is shown as "500 TWD".
        title_origin.setText(str+" TWD");
    }
    @Override
    public void expand() {
        animateExpand();
    }

    @Override
    public void collapse() {
        animateCollapse();
    }

    private void animateExpand() {
        Log.e("fff","expanf");
        // Turns the arrow from 360 to 180 degrees about its centre (0.5 relative on both axes).
        // setFillAfter keeps it at 180 after the 300 ms run instead of snapping back.
        RotateAnimation rotate =
                new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        arrow.startAnimation(rotate);
    }

    private void animateCollapse() {
        // The reverse of the expand rotation, from 180 back to 360, so the arrow returns to its
        // resting angle.
        RotateAnimation rotate =
                new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        arrow.startAnimation(rotate);
    }
}
