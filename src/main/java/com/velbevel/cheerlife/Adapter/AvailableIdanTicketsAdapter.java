/*
 * Feeds a list of Available_idan_ticket items to a RecyclerView, inflating one available_item row
 * per entry and letting ViewHolder fill its view fields through ButterKnife. The adapter keeps the
 * caller's list by reference and reads its size and elements directly. addItem and removeItem
 * change that shared list and report the single changed position, while setAvailable_tickets swaps
 * the whole list without any notification. Two click listener types can be stored through their
 * setters.
 */
package com.velbevel.cheerlife.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbevel.cheerlife.Model.Available_idan_ticket;
import com.velbevel.cheerlife.Model.Bulletin_tickets;
import com.velbevel.cheerlife.R;

import java.util.ArrayList;

public class AvailableIdanTicketsAdapter extends RecyclerView.Adapter<AvailableIdanTicketsAdapter.ViewHolder>{

    private OnItemClickListener mOnItemClickListener;
    private OnItemStatusClickListener onItemStatusClickListener;
    private Context mContext;
    private ArrayList<Available_idan_ticket> available_idan_tickets;
    private int index;

    /**
     * The list is stored, not copied, so later changes made by the caller show up in getItemCount
     * and binding; it must not be null, since getItemCount calls size on it.
     */
    public AvailableIdanTicketsAdapter(Context mContext, ArrayList<Available_idan_ticket> available_idan_tickets) {
        this.mContext = mContext;
        this.available_idan_tickets = available_idan_tickets;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params but leaves attaching the row to the RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.available_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // get throws IndexOutOfBoundsException if the list shrank without a matching notification.
        final Available_idan_ticket available_idan_ticket = available_idan_tickets.get(position);
    }

    @Override
    public int getItemCount() {
        return available_idan_tickets.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    public void setOnItemStatusClickListener(OnItemStatusClickListener itemClickListener) {
        this.onItemStatusClickListener = itemClickListener;
    }

    /**
     * The position must lie in 0..size; for example, inserting at 2 in a 5-item list moves items
     * 2–4 to 3–5, and notifyItemInserted(2) redraws only around that row. Inserting at size
     * appends.
     */
    public void addItem(int position, Available_idan_ticket item) {
        available_idan_tickets.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Later items shift down by one; an index outside 0..size-1 throws before any notification is
     * sent.
     */
    public void removeItem(int position) {
        available_idan_tickets.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Nothing here tells the RecyclerView, so rows already shown keep their old data until the
     * adapter is notified separately.
     */
    public void setAvailable_tickets(ArrayList<Available_idan_ticket> available_idan_tickets) {
        this.available_idan_tickets = available_idan_tickets;
    }

    public interface OnItemClickListener {
        void onClick(RecyclerView.ViewHolder holder, int position, Bulletin_tickets bulletin_tickets);
    }

    public interface OnItemStatusClickListener {
        void onClick(RecyclerView.ViewHolder holder, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.available_img)
        ImageView availableImg;
        @BindView(R.id.title_txt)
        TextView titleTxt;
        @BindView(R.id.money_txt)
        TextView moneyTxt;
        @BindView(R.id.money1_txt)
        TextView money1Txt;
        @BindView(R.id.date_txt)
        TextView dateTxt;
        @BindView(R.id.available_btn)
        TextView availableBtn;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
