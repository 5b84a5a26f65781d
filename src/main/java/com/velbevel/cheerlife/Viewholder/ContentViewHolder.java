/*
 * Row holder for expandable-list children. It looks up the title and price TextViews once in the
 * constructor, and its two setters write text straight into them.
 */
package com.velbevel.cheerlife.Viewholder;

import android.view.View;
import android.widget.TextView;

import com.velbevel.cheerlife.R;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public class ContentViewHolder extends ChildViewHolder {
    private TextView content_title,content_price;

    public ContentViewHolder(View itemView) {
        super(itemView);
        content_title= itemView.findViewById(R.id.content_item_title);
        content_price= itemView.findViewById(R.id.content_item_price);
    }
    public void setContent_title(String str){
        content_title.setText(str);
    }
    public void setContent_price(String str){
        content_price.setText(str);
    }
}
