/*
 * Shows a list of Calendar_day entries as RecyclerView rows, each with a name label, a type tag, a
 * date or date range and a memo. onBindViewHolder reads one entry and writes the four text views
 * of a ButterKnife-bound ViewHolder. The adapter keeps the list it is given by reference.
 * setCalendar_days swaps in a whole new list and redraws all rows.
 */
package com.velbevel.cheerlife.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbevel.cheerlife.Model.Calendar_day;
import com.velbevel.cheerlife.Model.ScreenSize;
import com.velbevel.cheerlife.R;

import java.util.ArrayList;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.ViewHolder> {
    private ArrayList<Calendar_day> calendar_days;
    private Context mcontext;
    private Activity activity;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClikcListener monItemLongClickListener;
    int lastPosition = -1;
    int big_posision = -1;
    Animation animation;
    private ScreenSize screenSize;
    private OnRemoveClikcListener removeClikcListener;
    private float height_dive = 7;
    float ratio;



    public CalendarAdapter(Context context, ArrayList<Calendar_day> calendar_days){
        this.calendar_days = calendar_days;
        mcontext = context;

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is inflated from the same layout whatever the viewType, and attachToRoot is
        // false so RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_day, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Calendar_day calendar_day = calendar_days.get(position);

        // An empty org_abs shows a fixed label instead of a blank name; getOrg_abs must not return
        // null, since equals is called on it.
        if (calendar_day.getOrg_abs().equals("")){
            holder.calendarName.setText("國定");
        }else {
            holder.calendarName.setText(calendar_day.getOrg_abs());
        }
        if (calendar_day.getType().equals("放假日") || calendar_day.getType().equals("補假")){
            holder.calendarRange.setTextColor(mcontext.getResources().getColor(R.color.cal_yellow));
        }else {
            holder.calendarRange.setTextColor(mcontext.getResources().getColor(R.color.cal_yellow));
        }
        // Every row gets the same yellow rounded tag background, whatever its type.
        holder.calendarType.setBackground(mcontext.getResources().getDrawable(R.drawable.yellow_corner_back));
        holder.calendarType.setText(calendar_day.getType());
        // An entry that spans more than one day prints its start and end as month/day. One is
        // added to each month value, and the int sum is computed before the string join because
        // the int operands come first. For example, start month 2 day 5 and end month 2 day 7 give
        // "3/5-3/7".
        if (calendar_day.Conti_day()>1){
            holder.calendarRange.setText(calendar_day.getMonth(calendar_day.getStart())+1+"/"+calendar_day.getDay(calendar_day.getStart())+"-"
                    +(calendar_day.getMonth(calendar_day.getEnd())+1)+"/"+calendar_day.getDay(calendar_day.getEnd()));
        }else {
            // A single-day entry uses the no-argument getters, so month 11 and day 25 give
            // "12/25".
            holder.calendarRange.setText(calendar_day.getMonth()+1+"/"+calendar_day.getDay());
        }
        holder.calendarContent.setText(calendar_day.getMemo());

    }

    @Override
    public int getItemCount() {
        return calendar_days.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.calendar_name)
        TextView calendarName;
        @BindView(R.id.calendar_type)
        TextView calendarType;
        @BindView(R.id.calendar_range)
        TextView calendarRange;
        @BindView(R.id.calendar_content)
        TextView calendarContent;

        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClikcListener onItemLongClickListener){monItemLongClickListener = onItemLongClickListener;}

    public void setOnRemoveClickListener(OnRemoveClikcListener onRemoveClikcListener){
        removeClikcListener = onRemoveClikcListener;
    }

    /**
     * Replaces the list reference and redraws every row without computing which items changed.
     */
    public void setCalendar_days(ArrayList<Calendar_day> calendar_days){
        this.calendar_days = calendar_days;
        notifyDataSetChanged();
    }


    public interface OnItemClickListener{
        void onClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnRemoveClikcListener{
        void onRemoveClick(RecyclerView.ViewHolder holder,int position);
    }

    public interface OnItemLongClikcListener{
        void onLoingClick(RecyclerView.ViewHolder holder,int position);
    }
}
