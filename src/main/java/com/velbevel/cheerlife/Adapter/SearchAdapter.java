/*
 * Lists search results as rows, each a tenth of the screen high, showing a store's name, address
 * and a rounded image. The screen size is read once in the constructor and reused for every bind.
 * A row shows the store's first remote picture when one exists. Otherwise it shows a random local
 * category picture together with an icon chosen from the store's category text. Taps go to the
 * listener set with setOnItemClickListener, along with the position from that bind.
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

/**
 * 搜尋結果的adapter
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder>{
    public interface OnItemClickListener {
        void onClick(RecyclerView.ViewHolder holder, int position);
    }

    private OnItemClickListener mOnItemClickListener;
    private ArrayList<Store> storeArrayList;
    private Context mContext;
    private int randomIndex;
    /**
     * Read once at construction and reused for every row's height.
     */
    private ScreenSize screenSize;

    public SearchAdapter(Context mContext, ArrayList<Store> storeArrayList) {
        this.mContext = mContext;
        this.storeArrayList = storeArrayList;

        screenSize = ScreenSizeHelper.getScreenSize(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_store, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Replaced on every bind so that a recycled row reports its newest position, and taps are
        // dropped while no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(holder, position);
                }
            }
        });
        //將item設定為1/10螢幕的高度
        holder.itemView.getLayoutParams().height = screenSize.getHeight() / 10;

        //填入圖片以外的資料
        Store temp = storeArrayList.get(position);
        holder.searchStoreName.setText(temp.getName());
        holder.searchStoreAddr.setText(temp.getAddress());

        //圓角邊框
        RoundedTransformationBuilder t = new RoundedTransformationBuilder();
        // A new Transformation with a 1 dp white border and 8 dp non-oval corners is built on
        // every bind, and the same instance goes to both image loads below, so either result gets
        // identical framing.
        Transformation trans = t.borderColor(Color.WHITE)
                .borderWidthDp(1)
                .cornerRadiusDp(8)
                .oval(false)
                .scaleType(ImageView.ScaleType.FIT_CENTER)
                .build();

        // Indexed by randomIndex, which is always 0 to 5.
        final int[] drawable_cate = {
                R.drawable.cate_pic01,
                R.drawable.cate_pic02,
                R.drawable.cate_pic03,
                R.drawable.cate_pic04,
                R.drawable.cate_pic05,
                R.drawable.cate_pic06,
        };

        //填入圖片
        if (!first_pic(temp.getPics()).equals("")) {   //若有照片
            // The icon view is hidden when a remote picture exists, so only itemImageBack shows an
            // image.
            holder.itemImage.setVisibility(View.GONE);
            // Shows shop_loading while fetching and shop_empty if the URL fails to load.
            Picasso.get()
                    .load(first_pic(temp.getPics()))
                    .fit().centerCrop()
                    .placeholder(R.drawable.shop_loading)
                    .transform(trans)
                    .error(R.drawable.shop_empty)
                    .into(holder.itemImageBack);
        } else {  //若無照片
            // Math.random() * 6 truncates to 0 through 5; for example, 0.4 gives 2.4, so index 2
            // selects cate_pic03.
            randomIndex = (int) (Math.random() * 6);
            // Made visible again because a recycled row may have hidden it in the picture branch.
            holder.itemImage.setVisibility(View.VISIBLE);

            //填入icon
            int whatIcon = -1;
            // Maps the seven known category strings to indexes 0 to 6, and any other string leaves
            // whatIcon at -1. A null category throws NullPointerException, because a String switch
            // calls hashCode on its value.
            switch (temp.getCategory()) {   //判斷等等要填入的icon
                case "美食餐飲":
                    whatIcon = 0;
                    break;
                case "住宿休憩":
                    whatIcon = 1;
                    break;
                case "生活購物":
                    whatIcon = 2;
                    break;
                case "觀光旅遊":
                    whatIcon = 3;
                    break;
                case "醫美舒壓":
                    whatIcon = 4;
                    break;
                case "育幼進修":
                    whatIcon = 5;
                    break;
                case "休閒娛樂":
                    whatIcon = 6;
                    break;
            }
            // Index n loads cate_icon0(n+1), and every case uses cate_icon01 as its placeholder.
            // With -1, itemImage is cleared.
            switch (whatIcon) {     //填入icon
                case 0:
                    Picasso.get()
                            .load(R.drawable.cate_icon01)
                            .placeholder(R.drawable.cate_icon01)
                            .centerInside()
                            .fit()
                            .into(holder.itemImage);
                    break;
                case 1:
                    Picasso.get()
                            .load(R.drawable.cate_icon02)
                            .placeholder(R.drawable.cate_icon01)
                            .centerInside()
                            .fit()
                            .into(holder.itemImage);
                    break;
                case 2:
                    Picasso.get()
                            .load(R.drawable.cate_icon03)
                            .placeholder(R.drawable.cate_icon01)
                            .centerInside()
                            .fit()
                            .into(holder.itemImage);
                    break;
                case 3:
                    Picasso.get()
                            .load(R.drawable.cate_icon04)
                            .placeholder(R.drawable.cate_icon01)
                            .centerInside()
                            .fit()
                            .into(holder.itemImage);
                    break;
                case 4:
                    Picasso.get()
                            .load(R.drawable.cate_icon05)
                            .placeholder(R.drawable.cate_icon01)
                            .centerInside()
                            .fit()
                            .into(holder.itemImage);
                    break;
                case 5:
                    Picasso.get()
                            .load(R.drawable.cate_icon06)
                            .placeholder(R.drawable.cate_icon01)
                            .centerInside()
                            .fit()
                            .into(holder.itemImage);
                    break;
                case 6:
                    Picasso.get()
                            .load(R.drawable.cate_icon07)
                            .placeholder(R.drawable.cate_icon01)
                            .centerInside()
                            .fit()
                            .into(holder.itemImage);
                    break;
                default:
                    // Cancelling first keeps a request started for this view in an earlier bind
                    // from filling it after it is cleared.
                    Picasso.get().cancelRequest(holder.itemImage);
                    holder.itemImage.setImageDrawable(null);
                    break;
            }

            // The random category picture is loaded into itemImageBack regardless of which icon
            // case ran.
            Picasso.get()
                    .load(drawable_cate[randomIndex])
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.shop_loading)
                    .transform(trans)
                    .error(R.drawable.shop_empty)
                    .into(holder.itemImageBack);
        }
    }

    @Override
    public int getItemCount() {
        // Every store in the list becomes a row, and an empty list yields no rows.
        return storeArrayList.size();
    }

    /**
     * ButterKnife assigns these package-visible fields in the constructor through the companion
     * binding class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_image_back)
        ImageView itemImageBack;
        @BindView(R.id.item_image)
        ImageView itemImage;
        @BindView(R.id.search_store_image)
        RelativeLayout searchStoreImage;
        @BindView(R.id.search_store_name)
        TextView searchStoreName;
        @BindView(R.id.search_store_addr)
        TextView searchStoreAddr;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Takes the first comma-separated entry, so "x.png,y.png" gives ApiService.Pic_url +
     * "media/pic/x.png". Null, empty or a leading comma give "", and the caller then falls back to
     * local pictures.
     */
    private String first_pic(String value) {
        if (value != null) {
            String temp[] = value.split(",");
            if (temp.length > 0 && temp[0].length() > 0) {
                value = ApiService.Pic_url + "media/pic/" + temp[0];
            } else {
                value = "";
            }
        } else {
            value = "";
        }
        return value;
    }

    /**
     * Passing null turns off tap handling, since every click checks for null first.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
