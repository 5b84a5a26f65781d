/*
 * Lists city names as buttons in a RecyclerView. Each bind sets the button text from cityarray and
 * sizes the button from the screen width according to mode. When a highlight list was given,
 * cities in that list get the yellow background and the others the plain one. Button taps go to
 * the registered listener with the holder and the position bound at that time.
 */
package com.velbevel.cheerlife.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Source of every row's text and of the item count.
     */
    private ArrayList<String> cityarray;
    /**
     * Null when one of the constructors taking a single city is used. While it is null, bind
     * leaves the button's background as it was.
     */
    private ArrayList<String> visible_array;
    private String select_city;
    // 0: 較小的按鈕尺寸, 其他: 較大的按鈕尺寸
    private int mode = 1;

    //宣告interface
    public interface OnItemClickListener {
        void onClick(RecyclerView.ViewHolder holder, int position);
    }

    //宣告listenet
    private OnItemClickListener mOnItemClickListener;

    // Provide a reference to the views for each data item
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.city_name)
        Button cityName;
        @BindView(R.id.itemView)
        LinearLayout itemView1;

        ViewHolder(@NonNull View itemView1) {
            super(itemView1);
            // 初始化，把控制項與holder物件繫結
            ButterKnife.bind(this, itemView1);
        }
    }

    /**
     * The constructors come in pairs: one takes a highlight list and one a city name, and each has
     * a variant with a mode, which defaults to 1.
     */
    public CityAdapter(Context myContext, ArrayList<String> MycityArray, ArrayList<String> vicityarray) {
        mContext = myContext;
        cityarray = MycityArray;
        visible_array = vicityarray;
    }

    public CityAdapter(Context myContext, ArrayList<String> MycityArray, ArrayList<String> vicityarray,int mode) {
        mContext = myContext;
        cityarray = MycityArray;
        visible_array = vicityarray;
        this.mode = mode;
    }

    public CityAdapter(Context myContext, ArrayList<String> MycityArray, String city) {
        mContext = myContext;
        cityarray = MycityArray;
        select_city = city;
    }

    public CityAdapter(Context myContext, ArrayList<String> MycityArray, String city,int mode) {
        mContext = myContext;
        cityarray = MycityArray;
        select_city = city;
        this.mode = mode;
    }

    @NonNull
    @Override
    public CityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.city_item, parent, false);
        return new CityAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CityAdapter.ViewHolder holder, final int position) {

        // The listener is set on the button rather than the row, so only button taps are reported.
        // The position passed is the one captured when this row was bound.
        holder.cityName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null) {
                    mOnItemClickListener.onClick(holder, position);
                }
            }
        });

        if(visible_array != null) {
            // contains compares with equals, so a city is highlighted when an equal string is in
            // visible_array.
            if(visible_array.contains(cityarray.get(position))) {
                holder.cityName.setBackground(mContext.getResources().getDrawable(R.drawable.city_btn_yellow_background));
            }
            else {
                holder.cityName.setBackground(mContext.getResources().getDrawable(R.drawable.city_btn_background));
            }
        }
        holder.cityName.setText(cityarray.get(position));
        if(mode == 0) {
            // With mode 0 on a 1080-pixel screen, the button is 1080 / 5.4 = 200 wide and 1080 /
            // 10.8 = 100 tall. Other modes give 1080 / 4.8 = 225 by (int)(1080 / 9.6) = 112. Both
            // sizes keep roughly a 2:1 shape.
            holder.cityName.getLayoutParams().width = (int)(ScreenSizeHelper.getScreenSize(mContext).getWidth() / 5.4);
            holder.cityName.getLayoutParams().height = (int)(ScreenSizeHelper.getScreenSize(mContext).getWidth() / 10.8);
        }
        else {
            holder.cityName.getLayoutParams().width = (int)(ScreenSizeHelper.getScreenSize(mContext).getWidth() / 4.8);
            holder.cityName.getLayoutParams().height = (int)(ScreenSizeHelper.getScreenSize(mContext).getWidth() / 9.6);
        }

    }

    public void setSelect_city(String s) {
        select_city = s;
    }

    public void setVisible_array(ArrayList<String> array) {
        // Only rows bound afterwards see the new list, because the adapter is not notified here.
        visible_array = array;
    }

    // Return the size of your dataSet (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return cityarray.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.mOnItemClickListener = listener;
    }
}
