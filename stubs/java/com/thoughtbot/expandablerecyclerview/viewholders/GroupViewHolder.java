// Stand-in for the thoughtbot expandable RecyclerView library (not served here): the holder of a
// group row. A click on the row asks the adapter to show or hide the group's children; expand()
// and collapse() are called when the group opens or closes.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface OnGroupClickListener {
        /** Returns whether the group is open after the click. */
        boolean onGroupClick(int flatPosition);
    }

    private OnGroupClickListener listener;
    private boolean shownExpanded;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
            show(listener.onGroupClick(getAdapterPosition()));
        }
    }

    /** Calls expand() or collapse() when the row does not show that state yet. */
    public void show(boolean expanded) {
        if (shownExpanded != expanded) {
            shownExpanded = expanded;
            if (expanded) {
                expand();
            } else {
                collapse();
            }
        }
    }

    public void expand() {
    }

    public void collapse() {
    }
}
