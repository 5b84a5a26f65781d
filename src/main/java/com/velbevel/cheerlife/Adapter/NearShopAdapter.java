/*
 * Fills RecyclerView rows from a replaceable list of Store objects and shows at most the first
 * twenty. For stores with a minor category, each bind shows the first uploaded picture, or else a
 * category icon over a random stock background, plus the store name. Other stores get a plain
 * preload image. Row size comes from the screen width, and clicks report the holder's current
 * adapter position to an optional listener. addItem and removeItem edit the list in place and send
 * change events that respect the twenty-row cap, while setStoreArrayList swaps the list and
 * refreshes every row.
 */
package com.velbevel.cheerlife.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.velbevel.cheerlife.Model.Store;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

public class NearShopAdapter extends RecyclerView.Adapter<NearShopAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list is used directly: addItem and removeItem edit it, and setStoreArrayList
     * replaces it.
     */
    private ArrayList<Store> storeArrayList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds the background index, 0 to 5, from the latest bind that used a stock image; it is set
     * and read within that same call.
     */
    private int randomIndex;

    public NearShopAdapter(Context mContext, ArrayList<Store> storeArrayList) {
        this.mContext = mContext;
        this.storeArrayList = storeArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 綁定xml檔案做為目標
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.near_shop_item, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // A new listener is set on every bind and reports the holder's adapter position at click
        // time. The null check runs at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition reflects inserts and removals sent since the bind.
                // NO_POSITION means the row is no longer placed in the data, and clicks in that
                // state are dropped.
                int currentPosition = holder.getAdapterPosition();
                if (mOnItemClickListener != null && currentPosition != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onClick(holder, currentPosition);
                }
            }
        });
        Store s = storeArrayList.get(position);
        //裝置寬度
        int deviceW = ScreenSizeHelper.getScreenSize(mContext).getWidth();

        // 縮放至裝置的比例
        double itemLayoutWidth_W = deviceW * 0.85;
        // holder.itemView resolves to the holder's own field bound to item_view, which hides the
        // base class field of the same name. Example: a 1080 px wide screen gives 918 px.
        holder.itemView.getLayoutParams().width = (int) itemLayoutWidth_W;

        double itemLayoutWidth_H = deviceW / 2.3;
        // On that screen 1080 / 2.3 = 469.56, which is truncated to 469 px.
        holder.itemView.getLayoutParams().height = (int) itemLayoutWidth_H;


        //預設照片
        int[] shop_type = {R.drawable.cate_pic01, R.drawable.cate_pic02, R.drawable.cate_pic03, R.drawable.cate_pic04,
                R.drawable.cate_pic05, R.drawable.cate_pic06};

        //圓角白框
        final Transformation transformation = new RoundedTransformationBuilder()
                .borderColor(Color.WHITE)
                .borderWidthDp(1)
                .cornerRadiusDp(10)
                .oval(false)
                .scaleType(ImageView.ScaleType.FIT_CENTER)
                .build();


        //無圖預設圖
        if (s.getMinorcategory() != null) {
            // Passes the store name and the resolved picture URL to ABLog under the shop tag.
            ABLog.e("shop", s.getName() + ":" + first_pic(s.getPics()));
            //如果有上傳圖片則用上傳圖片做為背景圖
            if (!(first_pic(s.getPics())).equals("")) {
                // Cancelling the pending icon load before clearing stops an icon requested by an
                // earlier bind of this recycled holder from landing over the uploaded picture.
                Picasso.get().cancelRequest(holder.shopIcon);
                holder.shopIcon.setImageDrawable(null);
                Picasso.get().load(first_pic(s.getPics()))
                        .fit()
                        .centerCrop()
                        .transform(transformation)
                        .placeholder(R.drawable.shop_loading)
                        .error(R.drawable.shop_empty)
                        .into(holder.shopImg);
            } else {
                //沒有上傳圖片則用預設圖片做為背景
                //背景
                String category = s.getCategory();

            /*
            分類
            美食餐飲：0
            住宿休憩：1
            生活購物：2
            觀光旅遊:3
            醫美舒壓: 4
            育幼進修: 5
            休閒娛樂: 6
             */
                //分類
                int category_int;

                //隨機0~5的六種底圖
                randomIndex = (int) (Math.random() * 6);
                holder.shopImg.setVisibility(View.VISIBLE);
                // Maps the category name to 0 through 6, and any other name to -1. A null category
                // makes this string switch throw NullPointerException.
                switch (category) {
                    case "美食餐飲": {
                        category_int = 0;
                        break;
                    }
                    case "住宿休憩": {
                        category_int = 1;
                        break;
                    }
                    case "生活購物": {
                        category_int = 2;
                        break;
                    }
                    case "觀光旅遊": {
                        category_int = 3;
                        break;
                    }
                    case "醫美舒壓": {
                        category_int = 4;
                        break;
                    }
                    case "育幼進修": {
                        category_int = 5;
                        break;
                    }
                    case "休閒娛樂": {
                        category_int = 6;
                        break;
                    }
                    default: {
                        category_int = -1;
                        break;
                    }
                }

                //帶底圖的圖標
                switch (category_int) {
                    // Every icon uses cate_icon01 as its placeholder. For -1 the icon is
                    // cleared.
                    case 0: {
                        Picasso.get().load(R.drawable.cate_icon01).placeholder(R.drawable.cate_icon01).centerInside().fit().into(holder.shopIcon);
                        break;
                    }
                    case 1: {
                        Picasso.get().load(R.drawable.cate_icon02).placeholder(R.drawable.cate_icon01).centerInside().fit().into(holder.shopIcon);
                        break;
                    }
                    case 2: {
                        Picasso.get().load(R.drawable.cate_icon03).placeholder(R.drawable.cate_icon01).centerInside().fit().into(holder.shopIcon);
                        break;
                    }
                    case 3: {
                        Picasso.get().load(R.drawable.cate_icon04).placeholder(R.drawable.cate_icon01).centerInside().fit().into(holder.shopIcon);
                        break;
                    }
                    case 4: {
                        Picasso.get().load(R.drawable.cate_icon05).placeholder(R.drawable.cate_icon01).centerInside().fit().into(holder.shopIcon);
                        break;
                    }
                    case 5: {
                        Picasso.get().load(R.drawable.cate_icon06).placeholder(R.drawable.cate_icon01).centerInside().fit().into(holder.shopIcon);
                        break;
                    }
                    case 6: {
                        Picasso.get().load(R.drawable.cate_icon07).placeholder(R.drawable.cate_icon01).centerInside().fit().into(holder.shopIcon);
                        break;
                    }
                    default: {
                        // The cancel comes first so that an icon load still running from a
                        // previous bind cannot reappear after clearing.
                        Picasso.get().cancelRequest(holder.shopIcon);
                        holder.shopIcon.setImageDrawable(null);
                        break;
                    }
                }


                //隨機底圖
                Picasso.get().load(shop_type[randomIndex])
                        .fit()
                        .centerCrop()
                        .transform(transformation)
                        .placeholder(R.drawable.shop_loading)
                        .error(R.drawable.shop_empty)
                        .into(holder.shopImg);

            }

            //店名
            holder.shopName.setText(s.getName());

        } else {
            // Stores without a minor category show preload_plain, with the same rounding,
            // placeholder and error images as the other backgrounds.
            Picasso.get().load(R.drawable.preload_plain)
                    .fit()
                    .centerCrop()
                    .transform(transformation)
                    .placeholder(R.drawable.shop_loading)
                    .error(R.drawable.shop_empty)
                    .into(holder.shopImg);
        }
    }

    // 陣列長度，最多20筆
    @Override
    public int getItemCount() {
        // Example: 30 stores give 20 rows; addItem and removeItem send events that match this cap.
        if (storeArrayList.size() >= 20) {
            return 20;
        } else {
            return storeArrayList.size();
        }
    }

    /**
     * Declares its own itemView field, which hides RecyclerView.ViewHolder.itemView, so code
     * reaching a holder through this type gets the item_view layout.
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

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 取出storepic第一張圖的網址，沒有則回傳空字串
     */
    private String first_pic(String picArray) {

        String first_pic = "";

        //先檢查picArray是否為空
        if (picArray != null) {
            //先用,切開多張圖片為陣列
            String[] pic_array = picArray.split(",");

            //假設第一張圖存在的話則取出
            if (pic_array.length > 0 && pic_array[0].length() > 0) {
                // Example: "a.jpg,b.jpg" gives Pic_url + "media/pic/a.jpg". null, "" and ",b.jpg"
                // all give "", because only the first entry is checked.
                first_pic = ApiService.Pic_url + "media/pic/" + pic_array[0];

            }
        }

        return first_pic;
    }

    /**
     * Replaces any earlier listener; passing null turns click delivery off.
     */
    public void setOnItemClickListener(NearShopAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(RecyclerView.ViewHolder holder, int position);
    }

    public void addItem(int position, Store data) {
        // An invalid position throws IndexOutOfBoundsException before any event is sent.
        storeArrayList.add(position, data);
        // Example with 20 stores: inserting at 5 makes 21, so row 5 is reported inserted and row
        // 20, pushed past the cap, is reported removed. Inserting at 20 or later changes no
        // visible row and sends nothing.
        if (storeArrayList.size() <= 20) {
            notifyItemInserted(position);
        } else if (position < 20) {
            notifyItemInserted(position);
            notifyItemRemoved(20);
        }
    }

    public void removeItem(int position) {
        storeArrayList.remove(position);
        // Example with 25 stores: removing at 3 leaves 24, so row 3 is reported removed and row
        // 19, filled by the store moving up from 20, is reported inserted. Removing at 22 sends
        // nothing. With fewer than 20 left, a plain removal is enough.
        if (storeArrayList.size() < 20) {
            notifyItemRemoved(position);
        } else if (position < 20) {
            notifyItemRemoved(position);
            notifyItemInserted(19);
        }
    }

    /**
     * Swaps in the given list, which later edits then change in place, and rebinds every row.
     */
    public void setStoreArrayList(ArrayList<Store> storeArrayList) {
        this.storeArrayList = storeArrayList;
        notifyDataSetChanged();
    }
}
