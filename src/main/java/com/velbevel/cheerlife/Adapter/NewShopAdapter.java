/*
 * Shows stores as fixed-width tiles in a RecyclerView, at most eleven of them, each with a name,
 * an image or an animation, and a discount label. onCreateViewHolder inflates a tile and
 * ButterKnife binds its views. onBindViewHolder sizes the tile from the screen width and picks
 * among a Lottie animation, a remote picture or a random local category picture. Taps go to the
 * listener set through setOnItemClickListener. setStoreArrayList swaps the backing list and
 * redraws every tile, and start_animation redraws only the first tile.
 */
package com.velbevel.cheerlife.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.velbevel.cheerlife.Model.Store;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class NewShopAdapter extends RecyclerView.Adapter<NewShopAdapter.ViewHolder> {
    /**
     * Receives the tapped holder and the position it had when it was last bound.
     */
    public interface OnItemClickListener {
        void onClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Null until setOnItemClickListener is called, and taps before then are ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<Store> storeArrayList;
    private Context mContext;
    /**
     * Holds only the index chosen during the latest bind, because every bind overwrites it.
     */
    private int randomIndex;

    public NewShopAdapter(Context mContext, ArrayList<Store> storeArrayList) {
        this.mContext = mContext;
        this.storeArrayList = storeArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_shop_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A new listener replaces the previous one on each bind, so a recycled holder reports the
        // position from its latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(holder, position);
                }
            }
        });
        Store store = storeArrayList.get(position);

        // Sizes are recomputed from the screen width on every bind. On a 1080-pixel-wide screen
        // the tile is 216 px wide and each image is 203 px high (1080 / 5.3 = 203.77, truncated by
        // the int cast).
        holder.itemLayout.getLayoutParams().width = (int) (ScreenSizeHelper.getScreenSize(mContext).getWidth() / 5f);
        holder.shopImage.getLayoutParams().height = (int) (ScreenSizeHelper.getScreenSize(mContext).getWidth() / 5.3);
        holder.animationView.getLayoutParams().height = (int) (ScreenSizeHelper.getScreenSize(mContext).getWidth() / 5.3);
        holder.animationBack.getLayoutParams().height = (int) (ScreenSizeHelper.getScreenSize(mContext).getWidth() / 5.3);

        // The software layer type makes this container draw without hardware acceleration.
        holder.profileImgContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        final int[] drawable_cate = {R.drawable.cate_pic01,
                R.drawable.cate_pic02,
                R.drawable.cate_pic03,
                R.drawable.cate_pic04,
                R.drawable.cate_pic05,
                R.drawable.cate_pic06,
        };
        // Math.random() is in [0, 1), so the product truncates to 0 through 5, which is always a
        // valid index into the six drawables; for example, 0.97 * 6 = 5.82 gives 5.
        randomIndex = (int) (Math.random() * 6);

        // first_pic yields "" when pics is null, empty or begins with a comma, which leads to the
        // random local picture in the else branch.
        if (!first_pic(store.getPics()).equals("")) {
            // The raw pics value is compared, not the built URL, so only a field exactly equal to
            // "star" shows the animation. All three image views get their visibility set in every
            // branch, so a recycled holder never keeps the previous store's state.
            if(store.getPics().equals("star")){
                holder.animationView.setVisibility(View.VISIBLE);
                holder.shopImage.setVisibility(View.GONE);
                holder.animationBack.setVisibility(View.VISIBLE);
            }else{
                holder.animationView.setVisibility(View.GONE);
                holder.shopImage.setVisibility(View.VISIBLE);
                holder.animationBack.setVisibility(View.GONE);
                // Picasso shows preload_plain while fetching and shop_empty on failure, and fit()
                // relies on the view size set above.
                Picasso.get()
                        .load(first_pic(store.getPics()))
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.preload_plain)
                        .error(R.drawable.shop_empty)
                        .into(holder.shopImage);
            }
        }else{
            holder.animationView.setVisibility(View.GONE);
            holder.shopImage.setVisibility(View.VISIBLE);
            holder.animationBack.setVisibility(View.GONE);
            Picasso.get()
                    .load(drawable_cate[randomIndex])
                    .placeholder(R.drawable.preload_plain)
                    .fit()
                    .centerCrop()
                    .into(holder.shopImage);

        }
        holder.shopName.setText(store.getName());
        DecimalFormat decimalFormat = new DecimalFormat("#,###.##");
        String discount;
        // Each known type appends its own suffix to the abs text, and any other type shows the
        // text unchanged.
        switch (store.getType()) {
            case 1: //折
                discount = store.getAbs();
                discount += "折";
                break;
            case 2: //比例下殺
                discount = store.getAbs();
                discount += "折起";
                break;
            case 3: //固定金額下殺
                discount = store.getAbs();
                discount += "起";
                break;
            default:
                discount = store.getAbs();
        }
        holder.shopDiscount.setText(discount);
        // Both discount views end up GONE for every item, whatever the type.
        holder.shopDiscount.setVisibility(View.GONE);
        holder.shopDisImg.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        // Caps the count at eleven tiles: a 20-store list shows 11 and a 7-store list shows 7, and
        // stores past the eleventh are never bound.
        if (storeArrayList.size() >= 11) {
            return 11;
        } else {
            return storeArrayList.size();
        }
    }

    /**
     * ButterKnife fills these package-visible fields in the constructor through the companion
     * binding class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.shop_image)
        CircleImageView shopImage;
        @BindView(R.id.animation_back)
        CircleImageView animationBack;
        @BindView(R.id.animation_view)
        LottieAnimationView animationView;
        @BindView(R.id.profile_img_container)
        LinearLayout profileImgContainer;
        @BindView(R.id.shop_name)
        TextView shopName;
        @BindView(R.id.shop_dis_img)
        ImageView shopDisImg;
        @BindView(R.id.shop_discount)
        TextView shopDiscount;
        @BindView(R.id.item_layout)
        LinearLayout itemLayout;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Builds an absolute URL from the first comma-separated entry, so "a.jpg,b.jpg" becomes
     * ApiService.Pic_url + "media/pic/a.jpg".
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

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The passed list itself becomes the backing list, and notifyDataSetChanged redraws every tile
     * from it.
     */
    public void setStoreArrayList(ArrayList<Store> storeArrayList){
        this.storeArrayList = storeArrayList;
        notifyDataSetChanged();
    }

    /**
     * Reruns onBindViewHolder for the first tile only, which chooses its visibility and images
     * again.
     */
    public void start_animation(){
        notifyItemChanged(0);
    }
}
