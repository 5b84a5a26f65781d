/*
 * Shows a list of Bulletin_tickets as RecyclerView rows, each with a creator avatar, text lines,
 * an optional picture and a coupon status button. The adapter stores the caller's list by
 * reference, so addItem, removeItem and the two status setters change that same list and then
 * notify the view. onBindViewHolder fills a ButterKnife-bound ViewHolder from one ticket. It
 * routes taps on four content views to the item listener and taps on the status button to the
 * status listener. A ticket's status is a list: its first element is a code from "0" to "8" that
 * picks the button's look, and its second element is the button's label.
 */
package com.velbevel.cheerlife.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.velbevel.cheerlife.Model.Bulletin_tickets;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

public class BulletinAdapter extends RecyclerView.Adapter<BulletinAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<Bulletin_tickets> bulletins;
    private OnItemStatusClickListener onItemStatusClickListener;
    private OnItemClickListener mOnItemClickListener;
    private int index;

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it need a matching
     * notify call on this adapter.
     */
    public BulletinAdapter(Context context, ArrayList<Bulletin_tickets> bulletins) {
        mContext = context;
        this.bulletins = bulletins;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself; viewType is
        // not consulted, so every row uses the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bulletin_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The listeners below capture position and the ticket as they were when this bind ran.
        final Bulletin_tickets bulletin_tickets = bulletins.get(position);

        // The content block, title, text and whole row all forward to the same item listener with
        // this holder, position and ticket; while no listener is set, taps do nothing.
        holder.bulContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onClick(holder,position,bulletin_tickets);
                }
            }
        });
        holder.bulTittle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onClick(holder,position,bulletin_tickets);
                }
            }
        });
        holder.bulContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onClick(holder,position,bulletin_tickets);
                }
            }
        });
        holder.bulLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onClick(holder,position,bulletin_tickets);
                }
            }
        });

        // The status button reports only the holder and position, not the ticket.
        holder.couponStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemStatusClickListener!=null){
                    onItemStatusClickListener.onClick(holder,position);
                }
            }
        });
        // The getters do not line up with the view names: getTitle feeds bulDate, getContent feeds
        // bulTittle, and bulContent gets no text here.
        holder.bulCreator.setText(bulletin_tickets.getCreator());
        holder.bulDate.setText(bulletin_tickets.getTitle());
        holder.bulTittle.setText(bulletin_tickets.getContent());
        holder.comeOnTxt.setText(bulletin_tickets.getOther_content());

        // A Picasso transform that crops the avatar to an oval with a 1dp white border; it is
        // built anew on each bind.
        Transformation transformation = new RoundedTransformationBuilder()
                .borderColor(Color.WHITE)
                .borderWidthDp(1)
                .cornerRadiusDp(15)
                .oval(true)
                .scaleType(ImageView.ScaleType.FIT_CENTER)
                .build();
        ABLog.e("icon",bulletin_tickets.getIcon());
        // An empty icon URL means there is no avatar image, so a plain drawable is shown with a
        // letter on top; getIcon must not return null, since equals is called on it.
        if (bulletin_tickets.getIcon().equals("")){
            Picasso.get().load(R.drawable.blue_view).transform(transformation).fit().into(holder.bulImg);
            holder.bulIconTxt.setVisibility(View.VISIBLE);
            // Takes the first character of the creator name, for example "Amy" gives "A"; an empty
            // creator name would make substring throw, so the creator must be non-empty on this
            // path.
            String icon = bulletin_tickets.getCreator().substring(0,1);
            holder.bulIconTxt.setText(icon);
        }else {
            holder.bulIconTxt.setVisibility(View.GONE);
            // Otherwise the letter overlay is hidden and the remote image loads, with a
            // placeholder shown until it arrives.
            Picasso.get().load(bulletin_tickets.getIcon())
                    .placeholder(R.drawable.preload_plain).transform(transformation)
                    .fit().into(holder.bulImg);
        }
        ABLog.e("pic",bulletin_tickets.getPic());
        // The content picture loads only when a URL is present; with an empty URL nothing is
        // loaded into bulImgContent here.
        if (!bulletin_tickets.getPic().equals("")){
            Picasso.get().load(bulletin_tickets.getPic())
                    .placeholder(R.drawable.preload_plain)
                    .fit().centerInside()
                    .into(holder.bulImgContent);

        }
        // Element 0 of the status list is the code, and element 1 is read below, so the list needs
        // at least two elements. A code outside "0" to "8" leaves the button's colours as they
        // were.
        switch (bulletin_tickets.getStatus().get(0)){
            // For code 0, a ticket with no picture hides the whole content block, and a ticket
            // with a picture hides only the coupon status row.
            case "0":
                if (bulletin_tickets.getPic().equals("")){
                    holder.bulContentLayout.setVisibility(View.GONE);}
                else {
                    holder.couponStatusLayout.setVisibility(View.GONE);

                }

                break;
            case "1":
                // Code 1 dims the row by placing the black drawable over the frame as foreground
                // and stretching the overlay view to the screen width; for example, a width of
                // 1080.0 becomes a layout width of 1080 after the int cast.
                holder.bulBlackView.setVisibility(View.VISIBLE);
                holder.bulRelativeLayout.setForeground(mContext.getResources().getDrawable(R.drawable.black_view));
                float screenWidth = ScreenSizeHelper.getScreenSize(mContext).getWidth();
                holder.bulBlackView.getLayoutParams().width = (int)screenWidth;
                holder.couponStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.couponStatus.setBackground(mContext.getResources().getDrawable(R.drawable.coupon_grey));
                break;
            // Codes 2, 4 and 7 use the white coupon background, codes 1, 3, 6 and 8 the grey one,
            // and code 5 the red one; all of them set white text.
            case "2":
                holder.couponStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.couponStatus.setBackground(mContext.getResources().getDrawable(R.drawable.coupon_white));
                break;
            case "3":
                holder.couponStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.couponStatus.setBackground(mContext.getResources().getDrawable(R.drawable.coupon_grey));
                break;
            case "4":
                holder.couponStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.couponStatus.setBackground(mContext.getResources().getDrawable(R.drawable.coupon_white));
                break;
            case "5":
                holder.couponStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.couponStatus.setBackground(mContext.getResources().getDrawable(R.drawable.coupon_red));
                break;
            case "6":
                holder.couponStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.couponStatus.setBackground(mContext.getResources().getDrawable(R.drawable.coupon_grey));
                break;
            case "7":
                holder.couponStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.couponStatus.setBackground(mContext.getResources().getDrawable(R.drawable.coupon_white));
                break;
            case "8":
                holder.couponStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.couponStatus.setBackground(mContext.getResources().getDrawable(R.drawable.coupon_grey));
                break;
        }

        // Element 1 is the label shown on the button, whatever the code is.
        holder.couponStatus.setText(bulletin_tickets.getStatus().get(1));
        ABLog.e("test",bulletin_tickets.getStatus().get(1));
    }

    @Override
    public int getItemViewType(int position) {
        // The ticket id is returned as the view type; onCreateViewHolder does not read it, so it
        // does not change the layout.
        return bulletins.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return bulletins.size();
    }

    /**
     * Replaces any earlier listener; passing null turns item taps off.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemStatusClickListener(OnItemStatusClickListener onItemStatusClickListener){this.onItemStatusClickListener = onItemStatusClickListener;}

    /**
     * Gives the ticket at pos code 2, a fixed label and str as a third element, then rebinds every
     * row. For example, chage_status(3, "X") gives row 3 the white coupon background and the fixed
     * label; onBindViewHolder never reads the third element.
     */
    public void chage_status(int pos,String str){
        ArrayList<String> menbers = new ArrayList<>();
        menbers.add("2");
        menbers.add("已領取，前往查看");
        menbers.add(str);
        bulletins.get(pos).setStatus(menbers);
        notifyDataSetChanged();

    }

    /**
     * Gives the ticket code 8 and shows str as the label, so chage_code_status(0, "ABC") turns row
     * 0's button grey with the text ABC; the third slot is null.
     */
    public void chage_code_status(int pos,String str){
        ArrayList<String> menbers = new ArrayList<>();
        menbers.add("8");
        menbers.add(str);
        menbers.add(null);
        bulletins.get(pos).setStatus(menbers);
        notifyDataSetChanged();
    }


    /**
     * position must lie between 0 and the list size inclusive; notifyItemInserted lets
     * RecyclerView update only that row.
     */
    public void addItem(int position,Bulletin_tickets bulletin_tickets){
        bulletins.add(position,bulletin_tickets);
        notifyItemInserted(position);
    }

    /**
     * remove(int) removes by index, and an index outside the list throws before any notification
     * is sent.
     */
    public void removeItem(int position){
        bulletins.remove(position);
        notifyItemRemoved(position);
    }

    private void load_pic(){
    }

    /**
     * Holds one row's views. ButterKnife fills these fields when the constructor calls bind, so
     * they must not be private.
     */
    static class ViewHolder extends  RecyclerView.ViewHolder{
        @BindView(R.id.bul_img)
        CircleImageView bulImg;
        @BindView(R.id.bul_icon_txt)
        TextView bulIconTxt;
        @BindView(R.id.bul_creator)
        AutofitTextView bulCreator;
        @BindView(R.id.bul_date)
        TextView bulDate;
        @BindView(R.id.bul_tittle)
        TextView bulTittle;
        @BindView(R.id.bul_img_content)
        ImageView bulImgContent;
        @BindView(R.id.bul_content)
        TextView bulContent;
        @BindView(R.id.come_on_txt)
        TextView comeOnTxt;
        @BindView(R.id.coupon_status)
        TextView couponStatus;
        @BindView(R.id.coupon_status_layout)
        LinearLayout couponStatusLayout;
        @BindView(R.id.coupon_status_top_layout)
        LinearLayout couponStatusTopLayout;
        @BindView(R.id.bul_content_layout)
        LinearLayout bulContentLayout;
        @BindView(R.id.bul_relative_layout)
        FrameLayout bulRelativeLayout;
        @BindView(R.id.bul_black_view)
        TextView bulBlackView;
        @BindView(R.id.bul_layout)
        LinearLayout bulLayout;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }


    /**
     * Status taps carry only the holder and position, so the listener must look up the ticket
     * itself.
     */
    public interface OnItemStatusClickListener{
        void onClick(RecyclerView.ViewHolder holder, int position);
    }
    public interface OnItemClickListener{
        void onClick(RecyclerView.ViewHolder holder,int position, Bulletin_tickets bulletin_tickets);
    }
}
