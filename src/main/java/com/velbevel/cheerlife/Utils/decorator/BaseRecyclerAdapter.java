/*
 * Keeps its own list of items, which grows only through addItem. It turns RecyclerView's create
 * and bind calls into the two abstract hooks, and the bind hook receives the item at the bound
 * position.
 */
package com.velbevel.cheerlife.Utils.decorator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items; subclasses create and bind the rows through the two hooks.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected LayoutInflater mInflater;
    /**
     * Filled only by addItem, in append order; getItemCount and binding read it.
     */
    private final List<T> mItems = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void addItem(T item) {
        mItems.add(item);
        // Reports only the new last position, so rows already shown are not rebound.
        notifyItemInserted(mItems.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateDefaultViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Package-private abstract hooks, so only subclasses in this package can implement them.
     */
    abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    abstract void onBindViewHolder(RecyclerView.ViewHolder holder, T item, int position);
}
