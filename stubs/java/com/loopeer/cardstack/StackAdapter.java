// Stand-in for the loopeer CardStackView library (not served here): the adapter that holds a
// CardStackView's data, makes a ViewHolder for each view type and binds each card.
package com.loopeer.cardstack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class StackAdapter<T> {
    private final LayoutInflater mInflater;
    private final List<T> mData = new ArrayList<>();
    private CardStackView observer;

    public StackAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    /** Replaces the data without telling the stack. */
    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
    }

    /** setData (as overridden), then the stack creates and binds its cards anew. */
    public void updateData(List<T> data) {
        setData(data);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public int getItemCount() {
        return mData.size();
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public void notifyDataSetChanged() {
        if (observer != null) {
            observer.onDataChanged();
        }
    }

    void attach(CardStackView view) {
        observer = view;
    }

    protected abstract CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType);

    public abstract void bindView(T data, int position, CardStackView.ViewHolder holder);
}
