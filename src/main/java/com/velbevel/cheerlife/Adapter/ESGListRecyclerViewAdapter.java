/*
 * Shows ESGList_data entries as rows with a caption and an image that Picasso loads from each
 * entry's imageString. The ViewHolder finds its three views by id. onBindViewHolder fills them and
 * sets a row click listener, which passes the holder and the bound position to the listener
 * registered with setOnItemClickListener.
 */
package com.velbevel.cheerlife.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velbevel.cheerlife.Model.ESGList_data;
import com.velbevel.cheerlife.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ESGListRecyclerViewAdapter extends RecyclerView.Adapter<ESGListRecyclerViewAdapter.ViewHolder>{
    private OnItemClickListener mOnItemClickListener;
    private List<ESGList_data> mList;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView mTxt;
        public ImageView mImgView;
        public LinearLayout esgListLayout;

        public ViewHolder(View v)
        {
            super(v);
            // These are plain findViewById lookups with casts, so a missing id leaves the field
            // null and a view of another type throws ClassCastException.
            esgListLayout = (LinearLayout) v.findViewById(R.id.ESGList_layout);
            mImgView = (ImageView) v.findViewById(R.id.ESGList_imgView);
            mTxt = (TextView) v.findViewById(R.id.ESGList_txt);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    //宣告interface
    public interface OnItemClickListener
    {
        void onClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * The list is held by reference, so getItemCount and binding read its current contents.
     */
    public ESGListRecyclerViewAdapter(List<ESGList_data> List) {
        this.mList = List;
}

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.esglist_recycler_view_item,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position)
    {
        holder.mTxt.setText(mList.get(position).name);
        // city_icon_1 is shown while the image loads and stays if the load fails.
        Picasso.get()
                .load(mList.get(position).imageString)
                .placeholder(R.drawable.city_icon_1)
                .error(R.drawable.city_icon_1)
                .into(holder.mImgView);

        //Click
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener set on itemView here replaces the one the holder set in its
                // constructor, so this is the one that handles row clicks.
                if(mOnItemClickListener != null)
                {
                    mOnItemClickListener.onClick(holder,position);
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.mOnItemClickListener = listener;
    }
}
