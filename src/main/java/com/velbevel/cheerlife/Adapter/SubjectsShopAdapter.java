/*
 * Shows subject rows, each with a title, a more button and a horizontal list of stores driven by a
 * nested LikeShopAdapter. The outer store lists, the titles in strings and company_abs are
 * parallel lists indexed by row position. A row whose company_abs entry holds fewer than five
 * items is collapsed. Clicks on a nested store or on more go to the registered listeners, when
 * set, together with the subject position. Horizontal scrolls are logged as Behavior_record
 * entries appended to a JSON list kept in AB_Preference under BEHAVIOR_record.
 */
package com.velbevel.cheerlife.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chauthai.overscroll.RecyclerViewBouncy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.Store;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.OnHorizontalScrollListener;
import com.velbevel.cheerlife.Utils.AB_Preference;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.GeneralUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SubjectsShopAdapter extends RecyclerView.Adapter<SubjectsShopAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Holds one inner store list per subject row. Its size sets getItemCount, so strings and
     * company_abs need at least as many entries.
     */
    private ArrayList<ArrayList<Store>> storeArrayList;
    private AB_Preference ab_preference;


    private ArrayList<String> strings;
    private ArrayList<ArrayList<String>> company_abs;
    /**
     * Shared by every row's scroll listener. It alternates between 0 and 1, so each recorded
     * scroll is followed by one that only resets it: calls 1, 2 and 3 record, skip and record.
     */
    private int close_avoid = 0;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnMoreItemClickListener(OnItmeMoreClickListener onItmeMoreClickListener) {
        this.mOnItmeMoreClickListener = onItmeMoreClickListener;
    }

    private OnItmeMoreClickListener mOnItmeMoreClickListener;


    public SubjectsShopAdapter(Context mContext, ArrayList<ArrayList<Store>> storeArrayList, ArrayList<String> strings, ArrayList<ArrayList<String>> company_abs) {
        this.mContext = mContext;
        this.storeArrayList = storeArrayList;
        this.strings = strings;
        this.company_abs = company_abs;
        ab_preference = new AB_Preference(mContext);
    }

    @Override
    public SubjectsShopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_item, parent, false);
        return new SubjectsShopAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SubjectsShopAdapter.ViewHolder holder, final int position) {


        // With fewer than five entries (for example four), the row stays in the list but all three
        // views are hidden; five or more show it.
        if (company_abs.get(position).size() < 5) {
            holder.subjectTitle.setVisibility(View.GONE);
            holder.subjectLikeShopList.setVisibility(View.GONE);
            holder.subjectMore.setVisibility(View.GONE);

        } else {
            // a recycled holder may have been hidden by a short subject
            holder.subjectTitle.setVisibility(View.VISIBLE);
            holder.subjectLikeShopList.setVisibility(View.VISIBLE);
            holder.subjectMore.setVisibility(View.VISIBLE);
            // A new nested adapter and layout manager are built on every bind, so a recycled
            // holder never shows the previous subject's stores.
            final LikeShopAdapter likeShopAdapter = new LikeShopAdapter(mContext, storeArrayList.get(position), "",company_abs.get(position));
            // Vertical scrolling is turned off so the nested list scrolls only sideways inside the
            // vertical outer list.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.subjectLikeShopList.setLayoutManager(layoutManager);
            holder.subjectLikeShopList.setItemAnimator(new DefaultItemAnimator());
            holder.subjectLikeShopList.setAdapter(likeShopAdapter);
            holder.subjectLikeShopList.setFocusable(false);

            holder.subjectTitle.setText(strings.get(position));

            // position is the value captured at bind time. The listener receives the outer holder,
            // that subject position and the store's position within the nested list.
            likeShopAdapter.setOnItemClickListener(new LikeShopAdapter.OnItemClickListener() {
                @Override
                public void onClick(RecyclerView.ViewHolder holders, int pos) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(holder, position, pos);

                    }
                }


            });


            holder.subjectMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mOnItmeMoreClickListener != null) {
                        mOnItmeMoreClickListener.onClick(holder, position);
                    }
                }
            });


            // The old listener is removed first. Without this, a recycled holder would keep
            // listeners from earlier binds and log each scroll several times under old subject
            // titles.
            if (holder.scrollListener != null) {
                holder.subjectLikeShopList.removeOnScrollListener(holder.scrollListener);
            }
            holder.scrollListener = new OnHorizontalScrollListener() {
                @Override
                public void onScrolledUp(int dx) {
                    super.onScrolledUp(dx);
                    if (close_avoid == 0) {
                        ArrayList<Behavior_record> arrayList = get_behavior_json();
                        Behavior_record behavior_record;
                        // The record holds the time, the direction label, the page, a label built
                        // from the subject title, the platform, the app version, dx as text, and
                        // the user's longitude and latitude, each 0 when no location is known.
                        behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "move_left", "Home Page", strings.get(position) + "_listOfSubjectItem_scroll", "Android", User.getsInstance(mContext).getNow_version(),dx+"", User.getsInstance(mContext).getLocation() == null ? 0 : User.getsInstance(mContext).getLocation().getLongitude(), User.getsInstance(mContext).getLocation() == null ? 0 : User.getsInstance(mContext).getLocation().getLatitude());
                        insert_behavior_json(arrayList, behavior_record);
                        close_avoid += 1;

                    } else {
                        close_avoid = 0;
                    }


                }

                @Override
                public void onScrolledDown(int dx) {
                    super.onScrolledDown(dx);
                    // Same throttling and record as onScrolledUp, with move_right as the direction
                    // label.
                    if (close_avoid == 0) {
                        ArrayList<Behavior_record> arrayList = get_behavior_json();
                        Behavior_record behavior_record;
                        behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "move_right", "Home Page", strings.get(position) + "_listOfSubjectItem_scroll", "Android", User.getsInstance(mContext).getNow_version(), dx+"",User.getsInstance(mContext).getLocation() == null ? 0 : User.getsInstance(mContext).getLocation().getLongitude(), User.getsInstance(mContext).getLocation() == null ? 0 : User.getsInstance(mContext).getLocation().getLatitude());
                        insert_behavior_json(arrayList, behavior_record);
                        close_avoid += 1;

                    } else {
                        close_avoid = 0;
                    }


                }

                @Override
                public void onScrolledToTop() {
                    super.onScrolledToTop();

                }

                @Override
                public void onScrolledToBottom() {
                    super.onScrolledToBottom();

                }
            };
            holder.subjectLikeShopList.addOnScrollListener(holder.scrollListener);


        }


    }

    @Override
    public int getItemCount() {
        return storeArrayList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.subject_title)
        TextView subjectTitle;
        @BindView(R.id.subject_more)
        LinearLayout subjectMore;
        @BindView(R.id.subject_like_shop_list)
        RecyclerViewBouncy subjectLikeShopList;
        RecyclerView.OnScrollListener scrollListener;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }


    /**
     * Returns the URL of the first comma-separated picture, or an empty string for null input or
     * an empty first entry, in the same way as SortShopAdapter's helper.
     */
    private String first_pic(String pics) {
        if (pics != null) {
            String[] pic = pics.split(",");
            if (pic[0].length() > 0)
                return ApiService.Pic_url + "media/pic/" + pic[0];


        }
        return "";
    }



    /**
     * Replaces only the outer store lists and redraws every row. strings and company_abs are kept,
     * so the new list must match them index for index.
     */
    public void setStoreArrayList(ArrayList<ArrayList<Store>> arrayList){
        this.storeArrayList = arrayList;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it show only after a notify call.
     */
    public ArrayList<ArrayList<Store>> getStoreArrayList(){
        return this.storeArrayList;
    }

    public ArrayList<String> getStrings(){
        return strings;
    }

    /**
     * Forces a full rebind of all rows and does nothing else.
     */
    public void permssion_update(){

        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onClick(RecyclerView.ViewHolder holder, int parent_pos, int pos);
    }

    public interface OnItmeMoreClickListener {
        void onClick(RecyclerView.ViewHolder holder, int parent_pos);
    }


    /**
     * Rereads the whole record list from preferences on each call. When the stored value parses to
     * null, as when nothing has been saved yet, a new empty list is returned so the caller can
     * append to it.
     */
    private ArrayList<Behavior_record> get_behavior_json() {
        ab_preference = new AB_Preference(mContext);
        Type type1 = new TypeToken<ArrayList<Behavior_record>>() {
        }.getType();
        ArrayList<Behavior_record> arrayList = new Gson().fromJson(ab_preference.getStringValue("BEHAVIOR_record"), type1);

        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        return arrayList;


    }

    /**
     * Appends the record and writes the entire list back as JSON under BEHAVIOR_record, so the
     * stored list grows by one entry per logged scroll.
     */
    private void insert_behavior_json(ArrayList<Behavior_record> arrayList, Behavior_record behavior_record) {
        arrayList.add(behavior_record);
        String array = new Gson().toJson(arrayList);
        ab_preference.putStringData("BEHAVIOR_record", array);

    }

}
