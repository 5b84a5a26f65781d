/*
 * Lets the user pick one or more Taiwan regions from seven horizontal rows and returns the picks
 * to the caller. onCreate reads the incoming selection from the "city" extra, builds the row lists
 * and pairs them with the seven RecyclerViews. setupCityLines then gives each row a CityAdapter
 * that shares the selection list. The click handler keeps the selection in visible_string_array,
 * treating the all-Taiwan entry and city picks as exclusive. onBackPressed, which the finish
 * button also calls, sends that list back under the same "city" key.
 */
package com.velbevel.cheerlife.Views;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbevel.cheerlife.Adapter.CityAdapter;
import com.velbevel.cheerlife.Model.ScreenSize;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;

import java.util.ArrayList;

public class CityActivity extends Activity {
    ArrayList<ArrayList<String>> string_list;
    ArrayList<RecyclerView> ui_lines;

    @BindView(R.id.city_line1)
    RecyclerView cityLine1;
    @BindView(R.id.city_line2)
    RecyclerView cityLine2;
    @BindView(R.id.city_line3)
    RecyclerView cityLine3;
    @BindView(R.id.city_line4)
    RecyclerView cityLine4;
    @BindView(R.id.city_line5)
    RecyclerView cityLine5;
    @BindView(R.id.city_line6)
    RecyclerView cityLine6;
    @BindView(R.id.city_line7)
    RecyclerView cityLine7;
    @BindView(R.id.city_cityname)
    TextView cityCityname;
    @BindView(R.id.city_finish)
    TextView cityFinish;
    @BindView(R.id.home_top_bar_layout)
    RelativeLayout homeTopBarLayout;

    private String from_city;
    private ArrayList<TextView> visible_array;
    /**
     * The current selection, shared with the adapters and returned on exit; when no city is picked
     * it can hold just the all-Taiwan string.
     */
    private ArrayList<String> visible_string_array;
    /**
     * Set to the all-Taiwan view when it is tapped, so the next city tap can drop that entry and
     * reset that view's background.
     */
    private TextView last_view;
    private ScreenSize screenSize;
    private String city;
    private TextView current_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_layout);
        ButterKnife.bind(this);

        screenSize = ScreenSizeHelper.getScreenSize(this);
        // The top bar takes a fourteenth of the screen height by integer division, so a
        // 1920-pixel-tall screen gives 137.
        homeTopBarLayout.getLayoutParams().height = screenSize.getHeight() / 14;

        visible_string_array = new ArrayList<>();
        // getExtras() must be non-null here, and when the "city" list is present its first entry
        // becomes the title, so that list must not be empty.
        if (getIntent().getExtras().getStringArrayList("city") != null) {
            visible_string_array = getIntent().getExtras().getStringArrayList("city");
            cityCityname.setText(visible_string_array.get(0));
        } else {
            visible_string_array = new ArrayList<>();
        }

        ArrayList<String> taiwan = new ArrayList<>();
        taiwan.add(getString(R.string.all_taiwan));
        ArrayList<String> north = new ArrayList<>();
        north.add("台北");
        north.add("新北");
        north.add("基隆");
        north.add("宜蘭");
        ArrayList<String> middle_north = new ArrayList<>();
        middle_north.add("桃園");
        middle_north.add("新竹");
        middle_north.add("苗栗");
        ArrayList<String> middle = new ArrayList<>();
        middle.add("台中");
        middle.add("彰化");
        middle.add("南投");
        ArrayList<String> middle_south = new ArrayList<>();
        middle_south.add("台南");
        middle_south.add("雲林");
        middle_south.add("嘉義");
        ArrayList<String> south = new ArrayList<>();
        south.add("高雄");
        south.add("屏東");
        ArrayList<String> small = new ArrayList<>();
        small.add("花蓮");
        small.add("台東");
        small.add("離島");

        // Row order here must match ui_lines. Row i's cities go to line i, and row 0 must hold
        // only the all-Taiwan entry, because the click handler refreshes cityAdapters.get(0) to show it
        // again.
        string_list = new ArrayList<>();
        string_list.add(taiwan);
        string_list.add(north);
        string_list.add(middle_north);
        string_list.add(middle);
        string_list.add(middle_south);
        string_list.add(south);
        string_list.add(small);

        ui_lines = new ArrayList<>();
        ui_lines.add(cityLine1);
        ui_lines.add(cityLine2);
        ui_lines.add(cityLine3);
        ui_lines.add(cityLine4);
        ui_lines.add(cityLine5);
        ui_lines.add(cityLine6);
        ui_lines.add(cityLine7);

        // The incoming selection is passed in so each adapter starts from the same list the click
        // handler edits.
        setupCityLines(string_list, ui_lines, visible_string_array);

        // setStatusBarColor and the system bar flags need API 21 (Lollipop), so older devices keep
        // their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
            window.getDecorView().setSystemUiVisibility(1280);
        }

    }

    /**
     * Binds one CityAdapter per row, using the same index in both lists, so ui_lines must have at
     * least as many entries as string_list. The adapters are collected in cityAdapters so the
     * click handler can redraw every row, or only row 0.
     */
    private void setupCityLines(final ArrayList<ArrayList<String>> string_list, ArrayList<RecyclerView> ui_lines, final ArrayList<String> selected_cities) {

        final ArrayList<CityAdapter> cityAdapters = new ArrayList<>();
        for (int i = 0; i < string_list.size(); i++) {
            CityAdapter city_adapter = new CityAdapter(this, string_list.get(i), selected_cities);
            ui_lines.get(i).setAdapter(city_adapter);
            cityAdapters.add(city_adapter);
            // Each RecyclerView needs its own layout manager, and horizontal orientation makes
            // each region a single scrolling row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ui_lines.get(i).setLayoutManager(linearLayoutManager);
            ui_lines.get(i).setItemAnimator(new DefaultItemAnimator());
            city_adapter.setOnItemClickListener(new CityAdapter.OnItemClickListener() {
                @Override
                public void onClick(RecyclerView.ViewHolder holder, int position) {
                    TextView click_view = holder.itemView.findViewById(R.id.city_name);
                    // Tapping all-Taiwan clears every city pick: each adapter gets a list holding
                    // only that entry and is redrawn.
                    if (click_view.getText().toString().equals(getString(R.string.all_taiwan))) {

                        last_view = click_view;

                        for (CityAdapter c_a : cityAdapters) {
                            // A fresh list is built on each pass, and the field keeps the one from
                            // the final pass.
                            visible_string_array = new ArrayList<>();
                            visible_string_array.add(getString(R.string.all_taiwan));
                            c_a.setVisible_array(visible_string_array);
                            c_a.notifyDataSetChanged();
                        }

                    } else {
                        //清除前一次點擊


                        if (last_view != null) {
                            // Reached only after an all-Taiwan tap: drops that entry and restores
                            // its normal background before the tapped city is handled.
                            visible_string_array.remove(last_view.getText().toString());
                            last_view.setBackground(getResources().getDrawable(R.drawable.city_btn_background));
                            last_view = null;
                        }

                        // Toggle: tapping a city that is already picked unpicks it.
                        if (visible_string_array.contains(click_view.getText().toString())) {
                            visible_string_array.remove(click_view.getText().toString());
                            click_view.setBackground(getResources().getDrawable(R.drawable.city_btn_background));
                            ABLog.e("size", "" + visible_string_array.size());
                            // An empty selection falls back to all-Taiwan, and only adapter 0 is
                            // redrawn because that row holds the entry. Example: picks are [台北],
                            // the user taps 台北, the list becomes empty and then holds only
                            // all-Taiwan.
                            if (visible_string_array.size() == 0) {
                                visible_string_array.add(getString(R.string.all_taiwan));
                                cityAdapters.get(0).setVisible_array(visible_string_array);
                                cityAdapters.get(0).notifyDataSetChanged();
                            }

                        } else {
                            // A city pick replaces all-Taiwan: when the list holds the literal
                            // checked here, the all-Taiwan string resource is removed and every
                            // row is redrawn so its highlight clears.
                            if (visible_string_array.contains("全台")) {
                                for (CityAdapter c_a : cityAdapters) {
                                    visible_string_array.remove(getString(R.string.all_taiwan));
                                    c_a.setVisible_array(visible_string_array);
                                    c_a.notifyDataSetChanged();
                                }
                            }

                            // The tapped view is highlighted directly, and no adapter refresh
                            // follows.
                            visible_string_array.add(click_view.getText().toString());
                            click_view.setBackground(getResources().getDrawable(R.drawable.city_btn_yellow_background));
                        }

                    }

                }
            });
        }

        // The finish button goes through onBackPressed, so it returns the selection the same way
        // the back key does.
        cityFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Returns the selection under "city" with result code -1 (Activity.RESULT_OK) and finishes
        // without calling super, so every exit sets this result.
        Intent intent = new Intent().putStringArrayListExtra("city", visible_string_array);
        setResult(-1, intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
