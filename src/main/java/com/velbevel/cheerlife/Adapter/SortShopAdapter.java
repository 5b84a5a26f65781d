/*
 * Shows a list of stores, one inflated shop_item row per Store in the supplied list, with an
 * image, name, minor category and distance label. Each bind sizes the row from the screen width
 * and loads the first picture through Picasso, or a fallback drawable when there is none. It also
 * installs a click handler that reports the holder and its current position to the registered
 * listener. addItem and removeItem change the same list the adapter reads, then send the matching
 * change notice.
 */
package com.velbevel.cheerlife.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbevel.cheerlife.Model.Store;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.RecyclerImageView;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

public class SortShopAdapter extends RecyclerView.Adapter<SortShopAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied: getItemCount and onBindViewHolder read the caller's list, so
     * changes made outside the adapter need a notify call.
     */
    private ArrayList<Store> storeArrayList;
    private OnItemClickListener mOnItemClickListener;




    public SortShopAdapter(Context mContext, ArrayList<Store> storeArrayList) {
        this.mContext = mContext;
        this.storeArrayList = storeArrayList;
    }

    @Override
    public SortShopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item, parent, false);
        return new SortShopAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SortShopAdapter.ViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read at click time instead of reusing the bind-time one, so a
                // row shifted by addItem or removeItem reports where it is now. NO_POSITION means
                // the holder is being removed, and the click is dropped.
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onClick(holder, pos);
                }
            }
        });


        final Store store = storeArrayList.get(position);
        // Row width is half the screen width, so 1080 px gives 540. The image area height is width
        // / 2.77, so 1080 gives 389 after truncation.
        holder.itemLayout.getLayoutParams().width= (int) (ScreenSizeHelper.getScreenSize(mContext).getWidth()/2f);
        holder.itemImageLayout.getLayoutParams().height= (int) (ScreenSizeHelper.getScreenSize(mContext).getWidth()/2.77);
        holder.shopTag.setText(store.getMinorcategory());
        // An empty string from first_pic means there is no usable picture, so the shop_empty
        // drawable is loaded instead; both paths share the Picasso tag PhotoTag.
        if(!first_pic(store.getPics()).equals("")) {
            Picasso.get().load(first_pic(store.getPics())).fit().centerCrop().placeholder(R.drawable.shop_loading).error(R.drawable.shop_empty).tag("PhotoTag").into(holder.itemImage);
        }else{
            Picasso.get().load(R.drawable.shop_empty).placeholder(R.drawable.shop_loading).tag("PhotoTag").into(holder.itemImage);
        }
        holder.shopName.setText(store.getName());

        // The stored distance is square-rooted before display, then shown with at most two
        // decimals: 6.25 gives 2.5km and 2 gives 1.41km.
        DecimalFormat df = new DecimalFormat("0.##");
        String distance=df.format(Math.sqrt(store.getDistance()))+"km";

        holder.shopDistance.setText(distance);



    }

    @Override
    public int getItemCount() {
        return storeArrayList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_image)
        RecyclerImageView itemImage;
        @BindView(R.id.shop_name)
        TextView shopName;
        @BindView(R.id.shop_distance)
        AutofitTextView shopDistance;
        @BindView(R.id.shop_tag)
        TextView shopTag;
        @BindView(R.id.item_layout)
        LinearLayout itemLayout;
        @BindView(R.id.item_image_layout)
        RelativeLayout itemImageLayout;





        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }



    /**
     * Builds the URL of the first picture in a comma-separated list: "a.jpg,b.jpg" gives Pic_url +
     * media/pic/a.jpg. Null input, or an empty first entry as in "" or ",b.jpg", returns the empty
     * string that the caller tests for.
     */
    private String first_pic(String pics) {
        if (pics != null) {
            String[] pic = pics.split(",");
            if (pic[0].length() > 0)
                return ApiService.Pic_url + "media/pic/" + pic[0];


        }
        return "";
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(RecyclerView.ViewHolder holder, int pos);
    }

    /**
     * position must lie in 0..size. The list is changed before notifying so the new row binds from
     * the updated data.
     */
    public void addItem(int position, Store store) {
        storeArrayList.add(position,store);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        storeArrayList.remove(position);
        notifyItemRemoved(position);
    }
}
