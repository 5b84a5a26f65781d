/*
 * Shows a list of Store records as shop cards in a RecyclerView. onCreateViewHolder inflates the
 * card layout, and the ViewHolder binds its views by id. onBindViewHolder fills a card from the
 * store at that position: it uses the first photo from the store's picture list, or, when there is
 * none, a random stock background plus a category icon. Clicks go to the listener set with
 * setOnItemClickListener, together with the holder's stored background index. The list given to
 * the constructor is kept by reference, so addItem and removeItem change the caller's list and
 * then notify the view.
 */
package com.velbevel.cheerlife.Adapter;

import android.content.Context;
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

import com.velbevel.cheerlife.Model.Store;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CatoShopAdapter extends RecyclerView.Adapter<CatoShopAdapter.ViewHolder>
{
    /**
     * Used here only to measure the screen width when sizing the background image.
     */
    private Context mContext;
    /**
     * Rows are read from this list by position, and getItemCount returns its size, so a null list
     * makes binding and counting throw.
     */
    private ArrayList<Store> storeArrayList;
    double img_rate = 0;
    /**
     * There is one value for the whole adapter. It is overwritten whenever a row without its own
     * picture is bound, and each such row's holder keeps its own copy for the click callback.
     */
    int picIndex = 0;

    /**
     * Stays null until setOnItemClickListener is called, and clicks are dropped while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    //宣告interface
    public interface OnItemClickListener
    {
        /**
         * index is the background index stored in the clicked row's holder.
         */
        void onClick(RecyclerView.ViewHolder holder, int position,int index);
    }



    /**
     * Holds one card's views, bound by ButterKnife in the constructor, plus the background index
     * chosen the last time this holder showed a store without its own picture.
     */
    static class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.item_image)
        ImageView itemImage;
        @BindView(R.id.item_image_back)
        ImageView itemImageBack;
        @BindView(R.id.cato_shop_tag)
        TextView catoShopTag;
        @BindView(R.id.cato_shop_distance)
        TextView catoShopDistance;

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
        /**
         * Only the no-picture branch assigns this. When the store has a picture, the field keeps
         * its earlier value, which starts at 0.
         */
        int picIndex;
        ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            // 初始化，把控制項與holder物件繫結
            ButterKnife.bind(this, itemView);
        }


    }

    public CatoShopAdapter(Context mContext, ArrayList<Store> storeArrayList)
    {
        this.mContext = mContext;
        this.storeArrayList = storeArrayList;



    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cato_shop,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position)
    {
        // The listener is replaced on every bind, and the position is read from the holder at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // getAdapterPosition gives NO_POSITION when the row has been removed or an update
                // is still pending, so such clicks are not reported.
                int clickedPosition = holder.getAdapterPosition();
                if(mOnItemClickListener!=null && clickedPosition != RecyclerView.NO_POSITION)
                {
                    mOnItemClickListener.onClick(holder,clickedPosition,holder.picIndex);
                }
            }
        });

        Store vSet = storeArrayList.get(position);

        int screen_width = ScreenSizeHelper.getScreenSize(mContext).getWidth();

        ViewGroup.LayoutParams layoutParams = holder.itemImageBack.getLayoutParams();
        // The background height is the screen width divided by 2.77. For a 1080-pixel-wide screen
        // that is (int)(1080 / 2.77) = 389 pixels. The params object is changed in place.
        layoutParams.height = (int)(screen_width / 2.77);
        // Stock backgrounds picked by picIndex. The random index range 0 to 5 relies on this array
        // having six entries.
        final int[] pic = {R.drawable.cate_pic01,R.drawable.cate_pic02,R.drawable.cate_pic03,
        R.drawable.cate_pic04,R.drawable.cate_pic05,R.drawable.cate_pic06};



        // Only a store with a minor category gets its card filled. Any other store leaves an empty
        // slot.
        if(vSet.getMinorcategory() != null)
        {
            holder.itemLayout.setVisibility(View.VISIBLE);
            // For a badge store, a fixed suffix is appended to the minor category in the tag text.
            if(vSet.isBadge())
                holder.catoShopTag.setText(vSet.getMinorcategory() + "•需實體識別證");
            else
                holder.catoShopTag.setText(vSet.getMinorcategory());
            //preset home background
            if(! first_pic(vSet.getPics()).equals(""))
            {
                // first_pic returns an empty string when the store has no usable picture name.
                // Otherwise the category icon is hidden, and the downloaded photo fills the
                // background view.
                holder.itemImage.setVisibility(View.GONE);
                //由網路載入圖片
                Picasso.get()
                        .load(first_pic(vSet.getPics()))
                        .fit().centerCrop()
                        //佔位圖
                        .placeholder(R.drawable.shop_loading)
                        //錯位圖
                        .error(R.drawable.shop_empty)
                        //顯示圖片的控制項
                        .into(holder.itemImageBack);
            }
            else
            {
                //隨機選一張預設背景圖
                picIndex = (int) (Math.random() * 6);
                // Math.random() is in [0, 1), so multiplying by 6 and truncating gives 0 to 5. For
                // example, 0.83 * 6 = 4.98 gives index 4. The holder keeps the value so that a
                // click reports this row's background.
                holder.picIndex = picIndex;
                // The icon view is made visible again because a reused holder may have hidden it
                // while showing a store with a photo.
                holder.itemImage.setVisibility(View.VISIBLE);
                //preset tag image and back color
                switch(vSet.getCategory())
                {
                    // A category not matched by any case loads nothing into itemImage. The view
                    // is then cleared.
                    case "美食餐飲":
                        // Each listed category loads its own icon resource, and every case uses
                        // cate_icon01 as the placeholder. The category string must equal a case
                        // label exactly to match.
                        Picasso.get()
                                .load(R.drawable.cate_icon01)
                                //佔位圖
                                .placeholder(R.drawable.cate_icon01)
                                //載入完成後縮圖
                                .centerInside().fit()
                                //顯示圖片的控制項
                                .into(holder.itemImage);
                        break;
                    case "住宿休憩":
                        Picasso.get()
                                .load(R.drawable.cate_icon02)
                                //佔位圖
                                .placeholder(R.drawable.cate_icon01)
                                //載入完成後縮圖
                                .centerInside().fit()
                                //顯示圖片的控制項
                                .into(holder.itemImage);
                        break;
                    case "生活購物":
                        Picasso.get()
                                .load(R.drawable.cate_icon03)
                                //佔位圖
                                .placeholder(R.drawable.cate_icon01)
                                //載入完成後縮圖
                                .centerInside().fit()
                                //顯示圖片的控制項
                                .into(holder.itemImage);
                        break;
                    case "觀光旅遊":
                        Picasso.get()
                                .load(R.drawable.cate_icon04)
                                //佔位圖
                                .placeholder(R.drawable.cate_icon01)
                                //載入完成後縮圖
                                .centerInside().fit()
                                //顯示圖片的控制項
                                .into(holder.itemImage);
                        break;
                    case "醫美舒壓":
                        Picasso.get()
                                .load(R.drawable.cate_icon05)
                                //佔位圖
                                .placeholder(R.drawable.cate_icon01)
                                //載入完成後縮圖
                                .centerInside().fit()
                                //顯示圖片的控制項
                                .into(holder.itemImage);
                        break;
                    case "育幼進修":
                        Picasso.get()
                                .load(R.drawable.cate_icon06)
                                //佔位圖
                                .placeholder(R.drawable.cate_icon01)
                                //載入完成後縮圖
                                .centerInside().fit()
                                //顯示圖片的控制項
                                .into(holder.itemImage);
                        break;
                    case "休閒娛樂":
                        Picasso.get()
                                .load(R.drawable.cate_icon07)
                                //佔位圖
                                .placeholder(R.drawable.cate_icon01)
                                //載入完成後縮圖
                                .centerInside().fit()
                                //顯示圖片的控制項
                                .into(holder.itemImage);
                        break;
                    default:
                        // Cancelling first stops a load started for an earlier store on this
                        // recycled holder from setting the icon after it has been cleared.
                        Picasso.get().cancelRequest(holder.itemImage);
                        holder.itemImage.setImageDrawable(null);
                        break;
                }
                // The stock background is loaded whatever the category, using the same index that
                // was stored in the holder.
                Picasso.get()
                        .load(pic[picIndex])
                        .fit().centerCrop()
                        //佔位圖
                        .placeholder(R.drawable.shop_loading)
                        //錯位圖
                        .error(R.drawable.shop_empty)
                        //顯示圖片的控制項
                        .into(holder.itemImageBack);
            }
            //名稱
            holder.catoShopName.setText(vSet.getName());

            //距離 (取小數兩位)
            double dis =  Math.sqrt(vSet.getDistance());
            // The distance shown is the square root of getDistance, with at most two decimals and
            // no trailing zeros. A value of 6.25 gives 2.5, shown as 2.5km; 2 gives 1.41421...,
            // shown as 1.41km; 4 gives 2, shown as 2km.
            DecimalFormat format_distance = new DecimalFormat("0.##");
            String distance = format_distance.format(dis) + "km";
            holder.catoShopDistance.setText(distance);
            //公司名字
            holder.catoShopCompany.setText(vSet.getCompany());
            //折扣
            DecimalFormat format_abs = new DecimalFormat("#,###.##");
            String abs = vSet.getAbs();
            // abs is shown as given. Types 1, 2 and 3 each append a different fixed suffix, and
            // any other type shows it bare.
            switch(vSet.getType())
            {
                case 1:
                    holder.catoShopAbs.setText(abs+"折");
                    break;
                case 2:
                    holder.catoShopAbs.setText(abs+"折起");
                    break;
                case 3:
                    holder.catoShopAbs.setText(abs+"起");
                    break;
                default:
                    holder.catoShopAbs.setText(abs);
                    break;
            }
            // Testing for null first means a store without a company hides the image instead of
            // throwing.
            if(vSet.getCompany() != null && vSet.getCompany().equals("cheerlife"))
                holder.catoShopAbsImg.setVisibility(View.VISIBLE);
            else
                holder.catoShopAbsImg.setVisibility(View.GONE);
        }
        else
        {
            ABLog.e("shop","emp");
            // INVISIBLE, unlike GONE, keeps the card's space, so the empty slot still takes room
            // in the list.
            holder.itemLayout.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public int getItemCount()
    {
        // The count follows the current list, including items changed through addItem, removeItem
        // or setStoreArrayList.
        return storeArrayList.size();
    }

    /**
     * Builds a URL from ApiService.Pic_url, then "media/pic/", then the first name in a
     * comma-separated list. For example, "a.jpg,b.jpg" gives the prefix followed by
     * "media/pic/a.jpg". A null, empty or comma-led string gives "".
     */
    private String first_pic(String pics)
    {
        String first;
        if(pics != null)
        {
            String[] pic = pics.split(",");

            // split drops trailing empty strings, so ",,," yields an empty array, and the length
            // test covers that case. The second test covers "" and strings that start with a
            // comma, which yield an empty first element.
            if(pic.length > 0 && pic[0].length() > 0)
                first = ApiService.Pic_url +"media/pic/"+ pic[0];
            else
                first = "";
        }
        else
            first = "";
        return first;
    }

    public void setStoreArrayList(ArrayList<Store> storeArrayList)
    {
        this.storeArrayList = storeArrayList;
        // notifyDataSetChanged makes every visible row rebind from the new list.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.mOnItemClickListener = listener;
    }

    public void addItem(int index, Store store)
    {
        // index must be in 0 to size, or ArrayList.add throws before the view is notified.
        storeArrayList.add(index,store);
        notifyItemInserted(index);
    }

    public void removeItem(int index)
    {
        // index must be in 0 to size-1. The list is changed before notifyItemRemoved so that the
        // view sees the new size.
        storeArrayList.remove(index);
        notifyItemRemoved(index);
    }
}
