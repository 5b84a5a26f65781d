/*
 * Shows a list of Available_ticket objects as rows of the available_item layout in a RecyclerView.
 * onBindViewHolder fills a row in one of two ways. A ticket holding an idan ticket shows that
 * ticket's title, prices and dates, plus a status-driven button and overlay. Any other ticket
 * shows its own fields, a collect button and a hidden overlay. Images load through Picasso, either
 * straight into the ImageView or through a Target kept in the view's tag, so the next bind can
 * cancel it. Click callbacks are looked up at click time, and every list edit is followed by its
 * notify call.
 */
package com.velbevel.cheerlife.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.velbevel.cheerlife.Model.Available_ticket;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.ABLog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import static com.velbevel.cheerlife.Utils.ScreenSizeHelper.convertDpToPixel;

public class AvailableTicketsAdapter extends RecyclerView.Adapter<AvailableTicketsAdapter.ViewHolder> {


    /**
     * Used to convert dp sizes to pixels and to fetch drawables and colours during each bind.
     */
    private Context mContext;
    /**
     * The caller's list itself, not a copy. The adapter reads and edits it in place, so outside
     * changes only show after a notify call.
     */
    private ArrayList<Available_ticket> available_tickets;
    private int index;
    /**
     * Null until setOnItemClickListener is called. Until then, clicks on rows do nothing.
     */
    private AvailableTicketsAdapter.OnItemClickListener mOnItemClickListener;
    private AvailableTicketsAdapter.OnLongClickListener monLongClickListener;
    private OnItemStatusClickListener onItemStatusClickListener;


    /**
     * Keeps both arguments as given. The list must be non-null because getItemCount reads its
     * size.
     */
    public AvailableTicketsAdapter(Context context,  ArrayList<Available_ticket> available_tickets ) {
        this.mContext = context;
        this.available_tickets = available_tickets ;
    }

    @Override
    public AvailableTicketsAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView adds
        // the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.available_item, parent, false);
        return new AvailableTicketsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AvailableTicketsAdapter.ViewHolder holder, final int position)

    {
      // Listeners below receive the holder's current adapter position and this bind-time ticket.
      final Available_ticket ticket = available_tickets.get(position);
        // Serializes the whole ticket with Gson on every bind, only for this log line.
        ABLog.e("ticket",new Gson().toJson(ticket));
        // A recycled holder may still have a Target load pending from its previous ticket.
        // Cancelling it stops that bitmap from landing on this row.
        if (holder.availableImg.getTag() instanceof Target) {
            Picasso.get().cancelRequest((Target) holder.availableImg.getTag());
        }
        // Also cancels any load aimed straight at the ImageView, for rows that last used the
        // into(ImageView) path.
        Picasso.get().cancelRequest(holder.availableImg);

        // A new listener is set on every bind so that it captures this bind's ticket.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the click happens, so a listener set after binding still
                // applies.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(holder, holder.getAdapterPosition(), ticket);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (monLongClickListener != null) {
                    monLongClickListener.onLongClick(holder, holder.getAdapterPosition(), ticket);
                }
                // Returning true consumes the long press, so releasing it does not also fire the
                // click listener, even when no long-click listener is set.
                return true;
            }
        });

        // Rows backed by an idan ticket take all their text and their image from it. Other tickets
        // use their own fields in the else branch.
        if (ticket.getAvailable_idan_ticket()!=null)
        {
            holder.titleTxt.setText(ticket.getAvailable_idan_ticket().getTitle());
            holder.moneyTxt.setText(""+ticket.getAvailable_idan_ticket().getOriginal());
            holder.money1Txt.setText(""+ticket.getAvailable_idan_ticket().getSale());
            // Only the part of the start value before its first space is shown, then '~' and the
            // end value. A start value with no space is shown whole.
            String[] order_ends =  ticket.getAvailable_idan_ticket().getStartdate().split(" ");
            holder.dateTxt.setText(""+order_ends[0]+"~"+ticket.getAvailable_idan_ticket().getDestdate());
            // The image path depends on two things: whether a picture URL exists, and whether the
            // title and both prices are all empty.
            if (!ticket.getAvailable_idan_ticket().getPicurl().equals("")) {
                // With no text at all, the row is image-only. The bitmap is loaded through a
                // Target so that the row can be sized to the bitmap's aspect ratio instead of a
                // fixed box.
                if (ticket.getAvailable_idan_ticket().getTitle().equals("") && ticket.getAvailable_idan_ticket().getOriginal().equals("") && ticket.getAvailable_idan_ticket().getSale().equals("") ) {
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            double width = bitmap.getWidth();
                            double height = bitmap.getHeight();
                            // Worked example: a 300 by 150 bitmap gives a ratio of 2.0. The image
                            // becomes twice the converted 90 dp wide and 90 dp high, and the
                            // overlay twice 70 dp wide and 70 dp high.
                            double ratio = width / height;

                            ABLog.e("load_pic", ratio +"/"+bitmap.getWidth()+"/"+bitmap.getHeight());

                            holder.availableImg.setImageBitmap(bitmap);
                            // Width and height are written into the view's existing layout params
                            // object rather than into a new one.
                            holder.availableImg.getLayoutParams().width =   (int) (convertDpToPixel(90,mContext) * ratio);
                            holder.availableImg.getLayoutParams().height =   (int) convertDpToPixel(90,mContext);
                            holder.availableImg.setPadding((int) convertDpToPixel(10,mContext),(int) convertDpToPixel(10,mContext),(int) convertDpToPixel(10,mContext),(int) convertDpToPixel(10,mContext));
                            // The overlay follows the same ratio at a 70 dp height. With 10 dp
                            // margins above and below, 70 + 10 + 10 fills the 90 dp image height.
                            FrameLayout.LayoutParams rparams = new FrameLayout.LayoutParams((int) ((convertDpToPixel(70,mContext) * ratio) - convertDpToPixel(0,mContext)),
                                    (int) convertDpToPixel(70,mContext));
                            rparams.setMargins((int)convertDpToPixel(10,mContext),
                                    (int)convertDpToPixel(10,mContext),
                                    (int)convertDpToPixel(10,mContext),
                                    (int)convertDpToPixel(10,mContext));
                            holder.availableLayout.setLayoutParams(rparams);

                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                            // If the load fails, the row falls back to the badge image in a fixed
                            // 100 dp square, with an 80 by 100 dp overlay.
                            ABLog.e("load_pic", "fail");
                            holder.availableImg.getLayoutParams().width =    (int) convertDpToPixel(100,mContext);
                            holder.availableImg.getLayoutParams().height =   (int) convertDpToPixel(100,mContext);
                            FrameLayout.LayoutParams rparams = new FrameLayout.LayoutParams((int) convertDpToPixel(80,mContext),
                                    (int) convertDpToPixel(100,mContext));

                            rparams.setMargins((int)convertDpToPixel(10,mContext),
                                    (int)convertDpToPixel(10,mContext),
                                    (int)convertDpToPixel(10,mContext),
                                    (int)convertDpToPixel(10,mContext));
                            holder.availableLayout.setLayoutParams(rparams);
                            holder.availableImg.setImageDrawable(mContext.getDrawable(R.mipmap.badge_cltest));

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    };

                    // Picasso keeps only a weak reference to a Target, so the tag holds it
                    // strongly until the load ends. The same tag also lets the next bind cancel
                    // it.
                    holder.availableImg.setTag(target);
                    Picasso.get()
                            .load(ticket.getAvailable_idan_ticket().getPicurl())
                            .placeholder(R.drawable.shop_loading)
                            .into(target);
                }
                else {
                    // Rows with text use a fixed 100 dp box with 10 dp padding and an 80 by 100 dp
                    // overlay, and the picture is cropped to fill the box.
                    holder.availableImg.getLayoutParams().width =    (int) convertDpToPixel(100,mContext);
                    holder.availableImg.getLayoutParams().height =   (int) convertDpToPixel(100,mContext);
                    holder.availableImg.setPadding((int) convertDpToPixel(10,mContext),(int) convertDpToPixel(10,mContext),(int) convertDpToPixel(10,mContext),(int) convertDpToPixel(10,mContext));
                    FrameLayout.LayoutParams rparams = new FrameLayout.LayoutParams((int) convertDpToPixel(80,mContext),
                            (int) convertDpToPixel(100,mContext));

                    rparams.setMargins((int)convertDpToPixel(10,mContext),
                            (int)convertDpToPixel(10,mContext),
                            (int)convertDpToPixel(10,mContext),
                            (int)convertDpToPixel(10,mContext));
                    holder.availableLayout.setLayoutParams(rparams);
                    // fit() waits until the view has a size and resizes the image to it.
                    // centerCrop(Gravity.START) then trims the overflow while keeping the start
                    // edge.
                    Picasso.get()
                            .load(ticket.getAvailable_idan_ticket().getPicurl())
                            .placeholder(R.drawable.shop_loading)
                            .fit()
                            .centerCrop(Gravity.START)
                            .into(holder.availableImg);
                }
            }
            else {
                // Without a picture URL, the local badge resource is shown in the same fixed box.
                holder.availableImg.getLayoutParams().width =    (int) convertDpToPixel(100,mContext);
                holder.availableImg.getLayoutParams().height =   (int) convertDpToPixel(100,mContext);
                FrameLayout.LayoutParams rparams = new FrameLayout.LayoutParams((int) convertDpToPixel(80,mContext),
                        (int) convertDpToPixel(100,mContext));
                rparams.setMargins((int)convertDpToPixel(10,mContext),
                        (int)convertDpToPixel(10,mContext),
                        (int)convertDpToPixel(10,mContext),
                        (int)convertDpToPixel(10,mContext));
                holder.availableLayout.setLayoutParams(rparams);
                Picasso.get()
                        .load(R.mipmap.badge_cltest)
                        .placeholder(R.drawable.shop_loading)
                        .fit()
                        .centerCrop()
                        .into(holder.availableImg);
            }

            // Status checks use substring matching in this order, and only the first match
            // applies. A status containing both 'expired' and 'exchanged' is shown as expired.
            if (ticket.getAvailable_idan_ticket().getStatus().contains("expired"))
            {
                holder.availableBtn.setBackground(mContext.getDrawable(R.drawable.ticket_white));
                // The newline after each character stacks the label vertically, one character per
                // line, inside the narrow button.
                holder.availableBtn.setText("已\n過\n期");
                // The overlay shows the same status on one line and is made visible for finished
                // tickets.
                holder.availableTop.setText("已過期");
                holder.availableLayout.setVisibility(View.VISIBLE);
                holder.availableBtn.setTextColor(mContext.getResources().getColor(R.color.greyish));
                holder.availableTopIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_no));
                holder.availableTop.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            else if (ticket.getAvailable_idan_ticket().getStatus().contains("exchanged"))
            {
                holder.availableBtn.setBackground(mContext.getDrawable(R.drawable.ticket_white));
                holder.availableBtn.setText("已\n兌\n換");
                holder.availableTop.setText("已兌換");
                holder.availableLayout.setVisibility(View.VISIBLE);
                holder.availableBtn.setTextColor(mContext.getResources().getColor(R.color.greyish));
                holder.availableTopIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_yes));
                holder.availableTop.setTextColor(mContext.getResources().getColor(R.color.ticket_txt_yellow));
            }
            else if (ticket.getAvailable_idan_ticket().getStatus().contains("transfer_transfered"))
            {
             // The two transfer states only restyle the button. They set no overlay text, icon or
             // visibility.
             holder.availableBtn.setBackground(mContext.getDrawable(R.drawable.ticket_blue));
             holder.availableBtn.setText("查\n看");
             holder.availableBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            else if (ticket.getAvailable_idan_ticket().getStatus().contains("stamp_transfer"))
            {
                holder.availableBtn.setBackground(mContext.getDrawable(R.drawable.ticket_brown));
                holder.availableBtn.setText("開\n始\n使\n用");
                holder.availableBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            }

        }
        else
        {
            // Non-idan tickets read their title, prices, dates and image from their own fields.
            holder.titleTxt.setText(ticket.getTicket_title());
            holder.moneyTxt.setText(""+ticket.getOriginal_price());
            holder.money1Txt.setText(""+ticket.getPreferential_price());
            String[] order_ends =  ticket.getTicket_start().split(" ");
            // The second entry of the status list is appended after the end value, so that list
            // needs at least two entries.
            holder.dateTxt.setText(""+order_ends[0]+"~"+ticket.getTicket_end()+" "+ticket.getTicket_status().get(1));
            if (!ticket.getTicket_image().equals("")) {
                // Image-only tickets here also load through a Target, but the bitmap is shown as
                // it is. Unlike the idan path, neither the image box nor the overlay is resized on
                // success.
                if (ticket.getTicket_title().equals("") && ticket.getOriginal_price().equals("") && ticket.getPreferential_price().equals("") ) {
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            holder.availableImg.setImageBitmap(bitmap);

                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            // On failure, the badge replaces the image in a 100 dp square with 10
                            // dp padding.
                            holder.availableImg.getLayoutParams().width =    (int) convertDpToPixel(100,mContext);
                            holder.availableImg.getLayoutParams().height =   (int) convertDpToPixel(100,mContext);
                            holder.availableImg.setPadding((int) convertDpToPixel(10,mContext),(int) convertDpToPixel(10,mContext),(int) convertDpToPixel(10,mContext),(int) convertDpToPixel(10,mContext));
                            holder.availableImg.setImageDrawable(mContext.getDrawable(R.mipmap.badge_cltest));

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    };

                    // Kept in the tag for the same reasons as on the idan path above.
                    holder.availableImg.setTag(target);
                    Picasso.get()
                            .load(ticket.getTicket_image())
                            .placeholder(R.drawable.shop_loading)
                            .into(target);
                }
                else {
                    // Rows with text get the 100 dp box and a start-aligned crop. Padding and
                    // overlay size are not set on this path.
                    holder.availableImg.getLayoutParams().width =    (int) convertDpToPixel(100,mContext);
                    holder.availableImg.getLayoutParams().height =   (int) convertDpToPixel(100,mContext);
                    Picasso.get()
                            .load(ticket.getTicket_image())
                            .placeholder(R.drawable.shop_loading)
                            .fit()
                            .centerCrop(Gravity.START)
                            .into(holder.availableImg);
                }
            }
            else {
                // With no picture URL, the badge resource fills the 100 dp box with 10 dp padding.
                holder.availableImg.getLayoutParams().width =    (int) convertDpToPixel(100,mContext);
                holder.availableImg.getLayoutParams().height =   (int) convertDpToPixel(100,mContext);
                holder.availableImg.setPadding((int) convertDpToPixel(10,mContext),(int) convertDpToPixel(10,mContext),(int) convertDpToPixel(10,mContext),(int) convertDpToPixel(10,mContext));
                Picasso.get()
                        .load(R.mipmap.badge_cltest)
                        .placeholder(R.drawable.shop_loading)
                        .fit()
                        .centerCrop()
                        .into(holder.availableImg);
            }

            // Every non-idan ticket gets the collect button, whatever its status.
            holder.availableBtn.setText("領\n取");
            holder.availableBtn.setBackground(mContext.getDrawable(R.drawable.ticket_yellow));
            // A bulletin id may match an idan ticket's view type, so the holder may come from an
            // expired or exchanged row: its text colour and status label are reset.
            holder.availableBtn.setTextColor(mContext.getResources().getColor(R.color.black));
            // The status overlay is only used for idan tickets, so it is hidden here.
            holder.availableLayout.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.date_txt)
        TextView dateTxt;
        @BindView(R.id.money1_txt)
        TextView money1Txt;
        @BindView(R.id.money_txt)
        TextView moneyTxt;
        @BindView(R.id.title_txt)
        TextView titleTxt;
        @BindView(R.id.available_btn)
        TextView availableBtn;
        @BindView(R.id.available_img)
        ImageView availableImg;
        @BindView(R.id.available_top_icon)
        ImageView availableTopIcon;
        @BindView(R.id.available_top)
        TextView availableTop;
        @BindView(R.id.available_layout)
        LinearLayout availableLayout;

        ViewHolder(View itemView) {
            super(itemView);
            // Binding runs through AvailableTicketsAdapter$ViewHolder_ViewBinding, which throws if
            // any of the nine views is missing from the layout.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the live list, so the count only matches what is shown when every edit has been
        // followed by a notify call.
        return available_tickets.size();
    }
    @Override
    public int getItemViewType(int position) {

        // The bulletin id doubles as the view type, so RecyclerView only reuses a holder between
        // rows with the same id. onCreateViewHolder ignores the type and inflates one layout for
        // all of them.
        return available_tickets.get(position).getBulletin_id();
    }
    /**
     * Replaces any earlier listener. Passing null turns row clicks off.
     */
    public void setOnItemClickListener(AvailableTicketsAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Replaces any earlier long-click listener. With null, long presses are still consumed but
     * report nothing.
     */
    public void setOnLongClickListener(AvailableTicketsAdapter.OnLongClickListener monLongClickListener) {
        this.monLongClickListener = monLongClickListener;
    }

    public void setOnItemStatusClickListener(final OnItemStatusClickListener onItemStatusClickListener) {
        this.onItemStatusClickListener = onItemStatusClickListener;
    }
    /**
     * position must lie between 0 and the list size inclusive, or ArrayList.add throws before the
     * notify call runs.
     */
    public void addItem(int position, Available_ticket data) {
        available_tickets.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * Removes first and then notifies, so position must be a valid index into the list.
     */
    public void removeItem(int position) {
        available_tickets.remove(position);
        notifyItemRemoved(position);
    }
    /**
     * The index is looked up before removal because indexOf could no longer find the item
     * afterwards. remove(Object) drops the first element equal to data.
     */
    public void removeItem(Available_ticket data) {
        notifyItemRemoved(available_tickets.indexOf(data));
        available_tickets.remove(data);
    }

    /**
     * Receives the holder, its adapter position at click time, and the ticket bound to it.
     */
    public interface OnItemClickListener {
        void onClick(RecyclerView.ViewHolder holder, int position, Available_ticket ticket);
    }

    public interface OnLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position, Available_ticket ticket);
    }

    public interface OnItemStatusClickListener {
        void onClick(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Swaps in the caller's list without copying it and redraws every row, since no finer change
     * information is available.
     */
    public void setAvailable_tickets(ArrayList<Available_ticket> available_tickets) {
        this.available_tickets = available_tickets;
        notifyDataSetChanged();

    }

    /**
     * Returns the live list, so edits made through it skip the notify calls that the adapter's own
     * methods make.
     */
    public ArrayList<Available_ticket> getAvailable_tickets() {
        return available_tickets;
    }


}
