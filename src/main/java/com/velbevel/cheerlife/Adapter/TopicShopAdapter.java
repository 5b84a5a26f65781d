/*
 * Shows Topic records as fixed-size tiles in a RecyclerView, each with a rounded picture and a
 * title. The constructor only stores the list it receives, while setTopics swaps in a new list and
 * asks for a full redraw. Each bind sizes the tile from the current screen width, loads the
 * topic's picture or a bundled fallback through Picasso, and wires the tile to the listener set
 * with setOnItemClickListener.
 */
package com.velbevel.cheerlife.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.velbevel.cheerlife.Model.Topic;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class TopicShopAdapter extends RecyclerView.Adapter<TopicShopAdapter.ViewHolder> {

    private Context mContext;
    private int selectedIndex=-1;
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<Topic> topics;

    /**
     * Its itemView field is the RelativeLayout with id item_view and hides
     * RecyclerView.ViewHolder's itemView, so holder.itemView in this adapter means that inner
     * layout and not the row root.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.shop_img)
        ImageView shopImg;
        @BindView(R.id.shop_icon)
        ImageView shopIcon;
        @BindView(R.id.shop_name)
        TextView shopName;
        @BindView(R.id.item_view)
        RelativeLayout itemView;

        ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    public TopicShopAdapter(Context context, ArrayList<Topic> topics) {
        this.mContext = context;
        this.topics = topics;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible tile rebinds
     * against the new list.
     */
    public void setTopics(ArrayList<Topic> topics) {
        this.topics = topics;
        this.notifyDataSetChanged();
    }

    @Override
    public TopicShopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_shop_item, parent, false);

        return new TopicShopAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TopicShopAdapter.ViewHolder holder, final int position) {

        // The click is set on the inner item_view layout and forwards the position captured at
        // bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(holder, position);
                }
            }

        });

        // The width is 45% of the screen width and the height a quarter of it; a screen 1080
        // pixels wide gives tiles of 486 by 270 pixels. The screen size is fetched again on each
        // bind.
        holder.itemView.getLayoutParams().width=(int)(ScreenSizeHelper.getScreenSize(mContext).getWidth()*0.45);
        holder.itemView.getLayoutParams().height=(int)(ScreenSizeHelper.getScreenSize(mContext).getWidth()/4f);
        // Rounded 10dp corners with a zero-width border, rebuilt on each bind.
        Transformation transformation = new RoundedTransformationBuilder()
                .borderColor(R.color.transparent)
                .borderWidthDp(0)
                .cornerRadiusDp(10)
                .oval(false)
                .scaleType(ImageView.ScaleType.FIT_CENTER)
                .build();

        // A null or blank picture falls back to the bundled preload_plain image. Otherwise getPic() is
        // loaded as the URL exactly as given.
        if (topics.get(position).getPic() == null || topics.get(position).getPic().trim().isEmpty()) {
                Picasso.get().load(R.drawable.preload_plain)
                        .fit()
                        .centerCrop()
                        .transform(transformation)
                        .placeholder(R.drawable.shop_loading)
                        .error(R.drawable.shop_empty).into(holder.shopImg);

        } else {
                Picasso.get().load( topics.get(position).getPic())

                        .fit()
                        .centerCrop()
                        .transform(transformation)
                        .placeholder(R.drawable.shop_loading)
                        .error(R.drawable.shop_empty).into(holder.shopImg);

        }
        holder.shopName.setText(topics.get(position).getTitle());

    }

    @Override
    public int getItemCount() {
        // This throws if topics is null, because neither the constructor nor setTopics checks for
        // null.
        return topics.size();
    }

    /**
     * Returns the base URL plus media/pic/ followed by the first comma-separated name; for example
     * "x.png,y.png" gives the base plus media/pic/x.png. Null or an empty first name gives the
     * empty string.
     */
    private String first_pic(String pics) {
        if (pics == null) return "";

        final String Pic_url = ApiService.Pic_url + "media/pic/";
        String[] pics_array = pics.split(",");
        if (pics_array[0].length() > 0) {
            return Pic_url + pics_array[0];
        } else {
            return "";
        }
    }

    /**
     * Receives the holder and the bound position of a tapped tile.
     */
    public interface OnItemClickListener{
          void onClick(RecyclerView.ViewHolder holder, int position);
    }
    /**
     * Replaces any earlier listener; null stops clicks from being forwarded.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
            this.mOnItemClickListener = mOnItemClickListener;
    }
}
