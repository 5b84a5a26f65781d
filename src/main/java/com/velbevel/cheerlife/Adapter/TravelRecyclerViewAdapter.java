/*
 * Binds a list of Travel_data entries to RecyclerView rows, each showing a name and a bundled
 * drawable chosen by its name. Each bind resolves the entry's imageString to a drawable id and
 * points the row click at the listener registered with setOnItemClickListener. The adapter reads
 * the list given to the constructor by position on every bind and on every count.
 */
package com.velbevel.cheerlife.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbevel.cheerlife.Model.Travel_data;
import com.velbevel.cheerlife.R;

import java.util.List;

// item layout 的外表
// 編輯 item layout 的 data

public class TravelRecyclerViewAdapter extends RecyclerView.Adapter<TravelRecyclerViewAdapter.ViewHolder> {
    private List<Travel_data> mList;
    public TravelRecyclerViewAdapter(List<Travel_data> mList) {
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.travel_recycler_view_item, parent, false);
        return new TravelRecyclerViewAdapter.ViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(final TravelRecyclerViewAdapter.ViewHolder holder, final int position) {
        holder.mTxt.setText(mList.get(position).name);
        Context context = holder.mImgView.getContext();
        // getIdentifier returns 0 when no drawable in the app package has the name in imageString,
        // for example a misspelt name.
        int id = context.getResources().getIdentifier(mList.get(position).imageString, "drawable", context.getPackageName());
        holder.mImgView.setImageResource(id);
        // This listener replaces the one installed in the ViewHolder constructor, so once a row is
        // bound its clicks reach the adapter listener and not the holder's own onClick.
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

    /**
     * The field is read at click time, so it can be set before or after rows are bound.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    /**
     * Looks its two views up by id once per holder, so each rebind reuses them without another
     * search.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mImgView;
        public TextView mTxt;
        public ViewHolder(View itemView) {
            super(itemView);
            mImgView = (ImageView) itemView.findViewById(R.id.travel_imgView);
            mTxt = (TextView) itemView.findViewById(R.id.travel_txt);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
