/*
 * A RecyclerView adapter built on BaseRecyclerAdapter. It fills itself with the strings "1" to
 * "20" and gives each row a holder that wraps the item_list_string layout.
 */
package com.velbevel.cheerlife.Utils.decorator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velbevel.cheerlife.R;

public class StringAdapter extends BaseRecyclerAdapter<String> {
    public StringAdapter(Context context) {
        super(context);
        // i runs from 0 to 19, so the items added are "1" through "20", in that order.
        for (int i = 0; i < 20; i++) {
            addItem(String.valueOf(i+1));
        }
    }

    @Override
    RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new StringHolder(mInflater.inflate(R.layout.item_list_string, parent, false));
    }

    @Override
    void onBindViewHolder(RecyclerView.ViewHolder holder, String item, int position) {
    }

    private static class StringHolder extends RecyclerView.ViewHolder {
        StringHolder(View itemView) {
            super(itemView);
        }
    }
}
