/*
 * Adapts a caller-owned list of Partner_data to rows of partner_recycler_view_item. Each row's
 * text comes from name, and its picture from the drawable whose name is imageString. The list is
 * held by reference, so the caller's later changes show only once RecyclerView is told to rebind.
 * Taps reach the optional listener with the holder and the position that row was bound at.
 */
package com.velbevel.cheerlife.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbevel.cheerlife.Model.Partner_data;
import com.velbevel.cheerlife.R;

import java.util.List;

/**
 * Vertical list of partner pages: a picture found by its drawable name, and the partner's name.
 * A tap goes to the OnItemClickListener.
 */
public class PartnerRecyclerViewAdapter extends RecyclerView.Adapter<PartnerRecyclerViewAdapter.ViewHolder> {
    /**
     * Must not be null: getItemCount reads its size.
     */
    private List<Partner_data> mList;
    private OnItemClickListener mOnItemClickListener;

    public PartnerRecyclerViewAdapter(List<Partner_data> mList) {
        this.mList = mList;
    }

    public interface OnItemClickListener {
        void onClick(RecyclerView.ViewHolder viewHolder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only
        // for its layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.partner_recycler_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mTxt.setText(mList.get(position).name);
        Context context = holder.mImgView.getContext();
        // getIdentifier returns 0 when no drawable has that name, which clears the image.
        holder.mImgView.setImageResource(context.getResources().getIdentifier(mList.get(position).imageString, "drawable", context.getPackageName()));
        // A new click listener is set on every bind, replacing the one from the view's previous
        // row. position is fixed at bind time, so a row that moves without being rebound reports
        // its old index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(holder, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImgView;
        public TextView mTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgView = itemView.findViewById(R.id.partner_imgView);
            mTxt = itemView.findViewById(R.id.partner_txt);
        }
    }
}
