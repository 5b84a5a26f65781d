/*
 * Fills RecyclerView rows from a shared list of Store objects and shows at most the first ten.
 * Each bind sizes the row from the screen width. It then loads the store's first uploaded picture
 * as a rounded background, or, when there is none, draws a category icon over one of six random
 * stock backgrounds. The store name, an entry from the parallel company_abs list and the abs text
 * with a type-based suffix fill the labels. Clicks go to an optional listener, and addItem and
 * removeItem change the caller's list in place before refreshing every row.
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

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LikeShopAdapter extends RecyclerView.Adapter<LikeShopAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list object is kept as is, so addItem and removeItem change the caller's list
     * too.
     */
    private ArrayList<Store> storeArrayList;
    /**
     * Read by row position alongside storeArrayList, so it needs an entry for every row that is
     * shown.
     */
    private ArrayList<String> company_abs;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Set and then read within one bind; it holds the index, 0 to 5, of the stock background the
     * latest bind chose.
     */
    private int randomIndex;

    public LikeShopAdapter(Context mContext, ArrayList<Store> storeArrayList, String abs, ArrayList<String> company_abs) {
        this.mContext = mContext;
        this.storeArrayList = storeArrayList;
        this.company_abs = company_abs;
    }

    @NonNull
    @Override
    public LikeShopAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 綁定xml檔案做為目標
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.like_shop_item, parent, false);
        final LikeShopAdapter.ViewHolder holder = new LikeShopAdapter.ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final LikeShopAdapter.ViewHolder holder, final int position) {
        // A new listener replaces the old one on every bind. The null check runs when the row is
        // clicked, so a listener set after binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(holder, position);
                }
            }
        });
        Store s = storeArrayList.get(position);
        //裝置寬度
        int deviceW = ScreenSizeHelper.getScreenSize(mContext).getWidth();

        // 縮放至裝置的比例
        double itemLayoutWidth_W = deviceW * 0.35;
        // Example: a 1080 px wide screen gives rows 378 px wide, and the cast drops any fraction.
        holder.itemView.getLayoutParams().width = (int) itemLayoutWidth_W;

        double image_H = deviceW * 0.23;
        // On that screen the background is 248 px high, 248.4 truncated.
        holder.itemImageBack.getLayoutParams().height = (int) image_H;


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

        // A null minor category marks an empty slot, hidden as in CatoShopAdapter; images and
        // texts are set only for stores with one.
        if (s.getMinorcategory() != null) {
            // Set back to VISIBLE because a recycled holder may have been hidden by an earlier
            // empty slot.
            holder.itemLayout.setVisibility(View.VISIBLE);
            // Passes the store name and the resolved picture URL to ABLog under the like_shop tag.
            ABLog.e("like_shop", s.getName() + ":" + first_pic(s.getPics()));
            //如果有上傳圖片則用上傳圖片做為背景圖
            if (!(first_pic(s.getPics())).equals("")) {
                // Cancelling any pending icon load before clearing stops an icon requested by an
                // earlier bind of this recycled holder from landing on top of the uploaded
                // picture.
                Picasso.get().cancelRequest(holder.itemImage);
                holder.itemImage.setImageDrawable(null);
                // first_pic is called again here with the same input, so the URL loaded is the one
                // checked above. While loading, shop_loading is shown, and shop_empty is shown on
                // failure.
                Picasso.get().load(first_pic(s.getPics()))
                        .fit()
                        .centerCrop()
                        .transform(transformation)
                        .placeholder(R.drawable.shop_loading)
                        .error(R.drawable.shop_empty)
                        .into(holder.itemImageBack);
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
                        Picasso.get().load(R.drawable.cate_icon01).placeholder(R.drawable.cate_icon01).centerInside().fit().into(holder.itemImage);
                        break;
                    }
                    case 1: {
                        Picasso.get().load(R.drawable.cate_icon02).placeholder(R.drawable.cate_icon01).centerInside().fit().into(holder.itemImage);
                        break;
                    }
                    case 2: {
                        Picasso.get().load(R.drawable.cate_icon03).placeholder(R.drawable.cate_icon01).centerInside().fit().into(holder.itemImage);
                        break;
                    }
                    case 3: {
                        Picasso.get().load(R.drawable.cate_icon04).placeholder(R.drawable.cate_icon01).centerInside().fit().into(holder.itemImage);
                        break;
                    }
                    case 4: {
                        Picasso.get().load(R.drawable.cate_icon05).placeholder(R.drawable.cate_icon01).centerInside().fit().into(holder.itemImage);
                        break;
                    }
                    case 5: {
                        Picasso.get().load(R.drawable.cate_icon06).placeholder(R.drawable.cate_icon01).centerInside().fit().into(holder.itemImage);
                        break;
                    }
                    case 6: {
                        Picasso.get().load(R.drawable.cate_icon07).placeholder(R.drawable.cate_icon01).centerInside().fit().into(holder.itemImage);
                        break;
                    }
                    default: {
                        // The cancel comes before clearing so that an icon load still running from
                        // a previous bind cannot reappear after the icon is emptied.
                        Picasso.get().cancelRequest(holder.itemImage);
                        holder.itemImage.setImageDrawable(null);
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
                        .into(holder.itemImageBack);


            }

            //店名
            holder.catoShopName.setText(s.getName());

            //距離顯示
            DecimalFormat df = new DecimalFormat("0.##");
            // Example: a stored distance of 2.25 gives 1.5, which the 0.## pattern formats as
            // 1.5km; that pattern shows at most two decimals and drops trailing zeros.
            double distance = Math.sqrt(s.getDistance());
            String distanceCount = df.format(distance) + "km";
            // Indexed by adapter position, not by store, so company_abs must stay in the same
            // order as storeArrayList.
            holder.catoShopCompany.setText(company_abs.get(position));

            DecimalFormat decimalFormat = new DecimalFormat("#,###.##");
            String abs = s.getAbs();
            int type = s.getType();

            // The suffix depends on type: with abs 8, type 1 gives 8折, type 2 gives 8折起, type 3
            // gives 8起, and any other type shows 8 alone.
            switch (type) {
                case 1:
                    holder.catoShopAbs.setText(abs + "折");
                    break;
                case 2:
                    holder.catoShopAbs.setText(abs + "折起");
                    break;
                case 3:
                    holder.catoShopAbs.setText(abs + "起");
                    break;
                default:
                    holder.catoShopAbs.setText(abs);
                    break;
            }

        } else {
            // INVISIBLE keeps the slot's space; a recycled holder shows nothing of its last store.
            holder.itemLayout.setVisibility(View.INVISIBLE);
        }
    }

    // 陣列長度，最多10筆
    @Override
    public int getItemCount() {
        // Example: 15 stores give 10 rows and 4 stores give 4; stores past the tenth are never
        // bound.
        if (storeArrayList.size() >= 10) {
            return 10;
        } else {
            return storeArrayList.size();
        }
    }

    /**
     * Holds the views of one row. ButterKnife.bind fills the annotated fields in the constructor
     * through the matching _ViewBinding class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_image_back)
        ImageView itemImageBack;

        @BindView(R.id.item_image)
        ImageView itemImage;

        @BindView(R.id.cato_shop_name)
        TextView catoShopName;

        @BindView(R.id.cato_shop_abs_img)
        ImageView catoShopAbsImg;

        @BindView(R.id.cato_shop_abs)
        TextView catoShopAbs;

        @BindView(R.id.cato_shop_company)
        TextView catoShopCompany;

        @BindView(R.id.cato_shop_abs_layout)
        RelativeLayout catoShopAbsLayout;

        @BindView(R.id.item_layout)
        LinearLayout itemLayout;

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
    public void setOnItemClickListener(LikeShopAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * holder is the clicked row's holder, and position is the index that row was bound at.
     */
    public interface OnItemClickListener {
        void onClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Inserts into the shared list and rebinds every row: the count is capped at ten, and each
     * click listener holds the position from its own bind.
     */
    public void addItem(int position, Store data) {
        // ArrayList.add throws IndexOutOfBoundsException when position is below zero or above the
        // list size.
        storeArrayList.add(position, data);
        notifyDataSetChanged();
    }

    /**
     * As in addItem, every row is refreshed after the removal, which rebinds each click listener
     * with its new position.
     */
    public void removeItem(int position) {
        storeArrayList.remove(position);
        notifyDataSetChanged();
    }
}
