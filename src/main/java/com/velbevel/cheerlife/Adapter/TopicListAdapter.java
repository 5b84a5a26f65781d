/*
 * Shows a list of Store records as rows of a RecyclerView. Each row gets a name, an address, a
 * discount line and a background picture. When the store's pics string yields a first URL, Picasso
 * loads that URL into the back image and hides the category icon. Otherwise a random bundled
 * picture fills the back image and an icon chosen from the category is overlaid. The screen size
 * is read once in the constructor and sets every image area to a seventh of the screen height. Row
 * clicks go to the listener registered through setOnItemClickListener.
 */
package com.velbevel.cheerlife.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.velbevel.cheerlife.Model.ScreenSize;
import com.velbevel.cheerlife.Model.Store;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.ViewHolder> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private ScreenSize screenSize;
    private ArrayList<Store> storeArrayList;
    /**
     * Index into the six bundled backgrounds; it is set afresh on each bind that has no store
     * picture, so its value carries no meaning between binds.
     */
    int picIndex=0;
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_image_back) ImageView itemImageBack;
        @BindView(R.id.item_image) ImageView itemImage;
        @BindView(R.id.img_layout)
        RelativeLayout imgLayout;

        @BindView(R.id.search_store_name) TextView searchStoreName;
        @BindView(R.id.search_store_addr) TextView searchStoreAddr;
        @BindView(R.id.search_store_abs) TextView searchStoreAbs;
        @BindView(R.id.toplist_item_view) LinearLayout toplistItemView;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public TopicListAdapter(Context mContext, ArrayList<Store> storeArrayList) {
        this.mContext = mContext;
        this.storeArrayList = storeArrayList;
        // The screen size is fetched only here, so every row uses the height worked out when the
        // adapter was built.
        screenSize = ScreenSizeHelper.getScreenSize(this.mContext);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks; the position passed is the one captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onClick(holder,position);
                }
            }
        });

        // Integer division: on a screen 1920 pixels high the image area becomes 1920/7 = 274
        // pixels.
        holder.imgLayout.getLayoutParams().height=screenSize.getHeight()/7;

        Store store = storeArrayList.get(position);

        holder.searchStoreName.setText(store.getName());
        holder.searchStoreAddr.setText(store.getAddress());
        // Rounded 8dp corners with a 1dp white border, built on every bind and applied to both
        // remote and bundled backgrounds.
        Transformation transformation = new RoundedTransformationBuilder()
                .borderColor(Color.WHITE)
                .borderWidthDp(1)
                .cornerRadiusDp(8)
                .oval(false)
                .scaleType(ImageView.ScaleType.FIT_CENTER)
                .build();
        // Math.random() is below 1, so picIndex stays in 0 to 5; for example 0.99 * 6 = 5.94
        // truncates to 5.
        int[] pics = {R.drawable.cate_pic01,R.drawable.cate_pic02,R.drawable.cate_pic03,R.drawable.cate_pic04,R.drawable.cate_pic05,R.drawable.cate_pic06};
        // first_pic runs twice, once for this test and once for the load; an empty result means
        // the store has no usable remote picture.
        if(!first_pic(store.getPics()).equals("")) {

            holder.itemImage.setVisibility(View.GONE);
            Picasso.get().load(first_pic(store.getPics()))
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.shop_loading)
                    .transform(transformation)
                    .error(R.drawable.shop_empty).into(holder.itemImageBack);
        } else {
            picIndex = (int)(Math.random() * 6);
            holder.itemImage.setVisibility(View.VISIBLE);
            // The value -1 stands for no known category.
            int iconIndex = -1;
            // Switching on a String throws NullPointerException when getCategory() is null. A
            // category matching no label leaves iconIndex at -1, so the next switch hides the icon.
            switch (store.getCategory()){
                case "住宿休憩":
                    iconIndex=1;
                    break;
                case "休閒娛樂":
                    iconIndex=6;
                    break;
                case "生活購物":
                    iconIndex=2;
                    break;
                case "育幼進修":
                    iconIndex=5;
                    break;
                case "美食餐飲":
                    iconIndex=0;
                    break;
                case "觀光旅遊":
                    iconIndex=3;
                    break;
                case "醫美舒壓":
                    iconIndex=4;
                    break;
            }
            // Each icon index loads its own cate_icon drawable, always with cate_icon01 as
            // placeholder; for example 美食餐飲 maps to 0 and shows cate_icon01.
            switch (iconIndex){
                case 0:

                    Picasso.get().load(R.drawable.cate_icon01).placeholder(R.drawable.cate_icon01).centerInside().fit().into(holder.itemImage);
                    break;
                case 1:

                    Picasso.get().load(R.drawable.cate_icon02).placeholder(R.drawable.cate_icon01).centerInside().fit().into(holder.itemImage);
                    break;
                case 2:

                    Picasso.get().load(R.drawable.cate_icon03).placeholder(R.drawable.cate_icon01).centerInside().fit().into(holder.itemImage);
                    break;
                case 3:

                    Picasso.get().load(R.drawable.cate_icon04).placeholder(R.drawable.cate_icon01).centerInside().fit().into(holder.itemImage);
                    break;

                case 4:

                    Picasso.get().load(R.drawable.cate_icon05).placeholder(R.drawable.cate_icon01).centerInside().fit().into(holder.itemImage);
                    break;
                case 5:

                    Picasso.get().load(R.drawable.cate_icon06).placeholder(R.drawable.cate_icon01).centerInside().fit().into(holder.itemImage);
                    break;
                case 6:

                    Picasso.get().load(R.drawable.cate_icon07).placeholder(R.drawable.cate_icon01).centerInside().fit().into(holder.itemImage);
                    break;
                default:
                    holder.itemImage.setVisibility(View.GONE);
                    break;
            }
            // The random background is loaded even when the default branch has hidden the icon.
            Picasso.get().load(pics[picIndex])
                    .fit()
                    .centerCrop().placeholder(R.drawable.shop_loading)
                    .transform(transformation)
                    .error(R.drawable.shop_empty).into(holder.itemImageBack);
        }

        // The type picks a suffix appended to abs: abs "8" with type 2 shows 8折起, and any type
        // other than 1 to 3 shows abs alone. A null abs becomes the text null under types 1 to 3
        // through string concatenation.
        String abs = store.getAbs();
        switch (store.getType()){
            case 1: //折
                holder.searchStoreAbs.setText( abs + "折");
                break;
            case 2: //折起
                holder.searchStoreAbs.setText( abs + "折起");
                break;
            case 3: //起
                holder.searchStoreAbs.setText(abs + "起");
                break;
            default:
                holder.searchStoreAbs.setText(abs);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return storeArrayList.size();
    }

    /**
     * Builds a full URL for the first comma-separated picture name, under ApiService.Pic_url
     * followed by media/pic/; for example "a.jpg,b.jpg" gives that base plus a.jpg. Null, an empty
     * string, a lone comma (which splits to an empty array) or a leading comma all return the
     * empty string that onBindViewHolder treats as no picture.
     */
    private String first_pic(String pics) {
        if (pics == null) return "";

        final String Pic_url = ApiService.Pic_url + "media/pic/";
        String[] pics_array = pics.split(",");
        if (pics_array.length > 0 && pics_array[0].length() > 0) {
            return Pic_url + pics_array[0];
        } else {
            return "";
        }

    }

    /**
     * Receives the tapped row's holder and the position captured when that row was bound.
     */
    public interface OnItemClickListener {
        void onClick(RecyclerView.ViewHolder holder, int position);
    }
    /**
     * Replaces any earlier listener; passing null turns clicks off, because the row click checks
     * for null.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
