/*
 * Shows store detail sections as an expandable list. Each group is a StoreDetailModel whose
 * children are Artist entries, rendered as title rows and content rows. Group rows also take a
 * detail string and an origin string from two parallel lists given to the constructor, and both
 * lists are read by the row's flat position.
 */
package com.velbevel.cheerlife.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbevel.cheerlife.Model.Artist;
import com.velbevel.cheerlife.Model.StoreDetailModel;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Viewholder.ContentViewHolder;
import com.velbevel.cheerlife.Viewholder.TitleViewHolder;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.Inflater;

public class StoreDetailAdapter extends ExpandableRecyclerViewAdapter<TitleViewHolder, ContentViewHolder> {
    private Inflater inflater;
    private ArrayList<String> room_details;
    private ArrayList<String>room_orgin;



    public StoreDetailAdapter(List<? extends ExpandableGroup> groups,ArrayList<String> room_details,ArrayList<String>room_orgin) {
        super(groups);
        this.room_details=room_details;
        this.room_orgin=room_orgin;
    }

    @Override
    public TitleViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_viewholder,parent,false);

        return new TitleViewHolder(v);
    }

    @Override
    public ContentViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contnet_viewholder,parent,false);
        return new ContentViewHolder(v);
    }

    @Override
    public void onBindChildViewHolder(ContentViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // Each group must be a StoreDetailModel or the cast fails. The child's favorite flag and
        // name are passed to the content row.
        final Artist artist=((StoreDetailModel)group).getItems().get(childIndex);
        holder.setContent_price(artist.isFavorite());
        holder.setContent_title(artist.getName());
    }

    @Override
    public void onBindGroupViewHolder(TitleViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.setGenreTitle(group);
        holder.set_detail(room_details.get(flatPosition));
        // Only the row at flat position 0 hides its divider, so no divider appears above the first
        // title.
        if (flatPosition == 0) {
            holder.setDiverGone(View.GONE);

        } else {
            holder.setDiverGone(View.VISIBLE);
        }
        // An empty origin hides the title_origin view. Both branches set visibility because a
        // recycled holder may still carry the other state.
        if(room_orgin.get(flatPosition).equals("")){
            holder.itemView.findViewById(R.id.title_origin).setVisibility(View.GONE);

        }else{
            holder.itemView.findViewById(R.id.title_origin).setVisibility(View.VISIBLE);
            holder.set_origin(room_orgin.get(flatPosition));
        }
    }



}
