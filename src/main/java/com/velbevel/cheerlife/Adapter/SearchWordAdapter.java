/*
 * Shows search history words between a header row and a footer row that offers clearing. Every
 * position inflates the same item layout, and onBindViewHolder uses getItemViewType to decide
 * whether the header, word or footer part is shown. Position 0 is the header, the last position is
 * the footer, and position p in between shows word p-1, so the count is always the word count plus
 * two. remove_all replaces the list with an empty one and redraws.
 */
package com.velbevel.cheerlife.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbevel.cheerlife.Model.ScreenSize;
import com.velbevel.cheerlife.Model.Search_history;
import com.velbevel.cheerlife.R;

import java.util.ArrayList;

/**
 * 搜索紀錄的adapter
 * 共有三種item，含header,footer,和原本的item
 */
public class SearchWordAdapter extends RecyclerView.Adapter<SearchWordAdapter.ViewHolder> {
    /**
     * These values come from getItemViewType, but onCreateViewHolder ignores the type and inflates
     * one layout for all three.
     */
    public final static int TYPE_HEADER = 0; //typeheader
    public final static int TYPE_FOOTER = 1; //typefoot
    public final static int TYPE_NORMAL = 2; //typenormal

    public interface OnItemClickListener {
        void onClick(RecyclerView.ViewHolder holder, int position);
    }

    private OnItemClickListener mOnItemClickListener;
    private ArrayList<Search_history> search_words;
    private Context mContext;
    private ScreenSize screenSize;

    public SearchWordAdapter(Context mContext, ArrayList<Search_history> search_words) {
        this.mContext = mContext;
        this.search_words = search_words;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_word_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int type = getItemViewType(position);

        if (type == TYPE_HEADER) {   //若目前為header
            holder.headLayout.setVisibility(View.VISIBLE);
            holder.normalLayout.setVisibility(View.GONE);
            holder.footLayout.setVisibility(View.GONE);
        } else if (type == TYPE_FOOTER) { //若目前為footer
            // The footer is made visible only when history exists. With no words, footLayout is
            // hidden.
            if(search_words.size() != 0){
                holder.footLayout.setVisibility(View.VISIBLE);
            } else {
                holder.footLayout.setVisibility(View.GONE);
            }
            holder.normalLayout.setVisibility(View.GONE);
            // The emptiness check runs after the listener, so a listener that empties the history,
            // for example through remove_all, hides the footer right away.
            holder.footClearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(holder, position);
                        if(search_words.size() == 0){
                            holder.footLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {    //若目前為一般的item
            // The position passed to the listener counts the header, so word i arrives as i+1.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(holder, position);
                    }
                }
            });
            holder.normalLayout.setVisibility(View.VISIBLE);

            // Subtracting one skips the header: position 1 shows the first word and position 3 the
            // third.
            Search_history temp = search_words.get(position-1);
            holder.searchWordTitle.setText(temp.getHist_word());
        }

    }

    @Override
    public int getItemCount() {
        // The extra two are the header and footer: 3 words give 5 items, and an empty history
        // still gives 2.
        return search_words.size() + 2;
    }

    /**
     * 取得目前item的type
     * @param position  目前item位置
     * @return  int型態的type
     */
    @Override
    public int getItemViewType(int position) {
        // With 3 words, position 0 is the header, 4 is the footer and 1 to 3 are normal. With no
        // words, 0 is the header and 1 is the footer.
        if (position == 0) {    //最上層為header，為0
            return TYPE_HEADER;
        } else if (position == getItemCount()-1){  //最下層為footer，為1
            return TYPE_FOOTER;
        }else{      //其餘為一般的item
            return TYPE_NORMAL;
        }    }

    /**
     * ViewHolder，含header、footer、以及原本的item
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.head_layout)
        LinearLayout headLayout;
        @BindView(R.id.search_word_title)
        TextView searchWordTitle;
        @BindView(R.id.search_word_count)
        TextView searchWordCount;
        @BindView(R.id.normal_layout)
        LinearLayout normalLayout;
        @BindView(R.id.foot_clear_layout)
        LinearLayout footClearLayout;
        @BindView(R.id.foot_layout)
        LinearLayout footLayout;

        ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * A fresh list is assigned, so the list passed to the constructor is left unchanged and is no
     * longer shown.
     */
    public void remove_all(){
        search_words = new ArrayList<Search_history>();
        notifyDataSetChanged();
    }
}
