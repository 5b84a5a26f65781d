/*
 * Shows a screen of horizontal label rows: seven rows built from the location label lists and two
 * from the category label lists, each row backed by a CityAdapter. The two selection lists come
 * from the "keyword" and "keyword1" intent extras, or start empty. Each list is the same object
 * handed to every adapter in its group, so the item click listener edits it in place. Tapping
 * finish returns both lists and the search text to the caller as the activity result. init_ui
 * reads bound views, so it must run after ButterKnife.bind.
 */
package com.velbevel.cheerlife.Views;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevel.cheerlife.Adapter.CityAdapter;
import com.velbevel.cheerlife.Model.ScreenSize;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;

import java.util.ArrayList;

public class CatoActivity extends Activity {
    @BindView(R.id.cato_line)
    RecyclerView catoLine;
    @BindView(R.id.cato_line1)
    RecyclerView catoLine1;
    @BindView(R.id.cato_line2)
    RecyclerView catoLine2;
    @BindView(R.id.cato_line3)
    RecyclerView catoLine3;
    @BindView(R.id.cato_line4)
    RecyclerView catoLine4;
    @BindView(R.id.cato_line5)
    RecyclerView catoLine5;
    @BindView(R.id.cato_line6)
    RecyclerView catoLine6;
    @BindView(R.id.cato_line7)
    RecyclerView catoLine7;
    @BindView(R.id.cato_line8)
    RecyclerView catoLine8;
    @BindView(R.id.focus_edit)
    EditText focusEdit;
    @BindView(R.id.input_cancel)
    TextView inputCancel;
    @BindView(R.id.cato_input)
    LinearLayout catoInput;
    @BindView(R.id.cato_finish)
    TextView catoFinish;
    @BindView(R.id.input_clear)
    ImageView inputClear;

    private String city;
    private TextView last_view;
    private ScreenSize screenSize;
    /**
     * Labels sorted into the two result lists when finish is tapped; onCreate creates it empty.
     */
    private ArrayList<TextView> visible_array;
    /**
     * Label lists for the seven location rows; element i becomes the data of ui_lines element i.
     */
    ArrayList<ArrayList<String>> string_list;
    /**
     * Label lists for the two category rows, matched by index to ui_line1.
     */
    ArrayList<ArrayList<String>> string_list1;
    ArrayList<RecyclerView> ui_lines;
    ArrayList<RecyclerView> ui_line1;

    /**
     * Selected location labels; the same list object goes to every location adapter and is
     * returned as "fliter".
     */
    private ArrayList<String> fliter_array;
    /**
     * Selected category labels, shared the same way with the category adapters and returned as
     * "fliter_cato".
     */
    private ArrayList<String> fliter_cato_array;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cato_fragment);
        // Fills the annotated view fields; init_ui and the ui_lines setup below read them and
        // would see null if this ran later.
        ButterKnife.bind(this);
        init_ui();
        // The first row holds only the all_taiwan label, which the click listener treats as an
        // exclusive choice for its group.
        ArrayList<String> north_string = new ArrayList<>();
        north_string.add(getString(R.string.all_taiwan));
        ArrayList<String> north_string1 = new ArrayList<>();
        north_string1.add("台北");
        north_string1.add("新北");
        north_string1.add("基隆");
        north_string1.add("宜蘭");
        ArrayList<String> west_string = new ArrayList<>();
        west_string.add("桃園");
        west_string.add("新竹");
        west_string.add("苗栗");
        ArrayList<String> mid_string = new ArrayList<>();
        mid_string.add("台中");
        mid_string.add("彰化");
        mid_string.add("南投");
        ArrayList<String> south_string = new ArrayList<>();
        south_string.add("台南");
        south_string.add("雲林");
        south_string.add("嘉義");
        ArrayList<String> south_string2 = new ArrayList<>();
        south_string2.add("高雄");
        south_string2.add("屏東");
        ArrayList<String> east_string = new ArrayList<>();
        east_string.add("花蓮");
        east_string.add("台東");
        east_string.add("離島");
        ArrayList<String> cato_string = new ArrayList<>();
        cato_string.add(getString(R.string.s_tab01));
        cato_string.add(getString(R.string.s_tab02));
        cato_string.add(getString(R.string.s_tab03));
        cato_string.add(getString(R.string.s_tab04));
        ArrayList<String> other_string = new ArrayList<>();
        other_string.add(getString(R.string.s_tab05));
        other_string.add(getString(R.string.s_tab06));
        other_string.add(getString(R.string.s_tab07));
        // Order must match ui_lines, because bindLineAdapters pairs list i with row i; seven lists
        // go with seven rows.
        string_list = new ArrayList<>();
        string_list.add(north_string);
        string_list.add(north_string1);
        string_list.add(west_string);
        string_list.add(mid_string);
        string_list.add(south_string);
        string_list.add(south_string2);
        string_list.add(east_string);
        string_list1 = new ArrayList<>();
        string_list1.add(cato_string);
        string_list1.add(other_string);
        ui_lines = new ArrayList<>();
        ui_lines.add(catoLine);
        ui_lines.add(catoLine1);
        ui_lines.add(catoLine2);
        ui_lines.add(catoLine3);
        ui_lines.add(catoLine4);
        ui_lines.add(catoLine5);
        ui_lines.add(catoLine6);
        ui_line1 = new ArrayList<>();
        ui_line1.add(catoLine7);
        ui_line1.add(catoLine8);

        // A missing extra gives null, so an empty list is used instead to keep the later add,
        // remove and contains calls working.
        if (getIntent().getStringArrayListExtra("keyword") != null)
            fliter_array = getIntent().getStringArrayListExtra("keyword");
        else
            fliter_array = new ArrayList<>();

        if (getIntent().getStringArrayListExtra("keyword1") != null)
            fliter_cato_array = getIntent().getStringArrayListExtra("keyword1");
        else
            fliter_cato_array = new ArrayList<>();

        visible_array = new ArrayList<>();

        // Each group gets its own adapter set, so an all_taiwan reset in the location group
        // redraws only the location rows.
        bindLineAdapters(string_list, ui_lines, fliter_array);
        bindLineAdapters(string_list1, ui_line1, fliter_cato_array);

        // On Lollipop and later, content is drawn behind a transparent status bar with a
        // full-screen, stable layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this,R.color.transparent));
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Finish returns the result, cancel behaves like back with the fade animation, and clear
     * empties the search field.
     */
    @OnClick({R.id.cato_finish, R.id.input_cancel,R.id.input_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cato_finish:
                // Sorts each label by length: four or more characters go to the category list,
                // shorter ones to the location list, so a two-character label ends up in
                // fliter_array.
                for( TextView view2 :visible_array){
                    Log.e("??",view2.getText().toString());
                    if(view2.getText().toString().length() >=4)
                    fliter_cato_array.add(view2.getText().toString());
                    else
                    fliter_array.add(view2.getText().toString());
                }
                // The caller reads the lists under "fliter" and "fliter_cato" and the typed text
                // under "keyword".
                setResult(RESULT_OK,
                        new Intent().putStringArrayListExtra("fliter", fliter_array)
                                .putStringArrayListExtra("fliter_cato",fliter_cato_array)
                                .putExtra("keyword", focusEdit.getText().toString()));
                finish();
                // Called right after finish so the screen closes with fades instead of the default
                // transition.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.input_cancel:
                onBackPressed();
                break;
            case R.id.input_clear:
                focusEdit.setText("");
                break;
        }
    }

    /**
     * Builds one CityAdapter per label list, each with a horizontal LinearLayoutManager, and pairs
     * string_list index i with ui_lines index i. ui_lines needs at least as many entries as
     * string_list, or get(i) throws. Every adapter in the group receives the same select_city
     * list, which the click listener toggles.
     */
    private void bindLineAdapters(ArrayList<ArrayList<String>> string_list, ArrayList<RecyclerView> ui_lines, final ArrayList<String> select_city) {
        // The listeners close over this list, so any listener can refresh every row in the group;
        // it is complete once the loop ends.
        final ArrayList<CityAdapter> adapters = new ArrayList<>();
        for (int i = 0; i < string_list.size(); i++) {
            CityAdapter citylineAdapter = new CityAdapter(this, string_list.get(i), select_city, 1);
            ui_lines.get(i).setAdapter(citylineAdapter);
            adapters.add(citylineAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ui_lines.get(i).setLayoutManager(linearLayoutManager);
            ui_lines.get(i).setItemAnimator(new DefaultItemAnimator());
            citylineAdapter.setOnItemClickListener(new CityAdapter.OnItemClickListener() {
                @Override
                public void onClick(RecyclerView.ViewHolder holder, int position) {
                    final TextView textView = (TextView) holder.itemView.findViewById(R.id.city_name);
                    // Choosing all_taiwan clears the group's selections and leaves all_taiwan as
                    // the only entry, then passes the list to every adapter and redraws each one.
                    if (textView.getText().toString().equals(getString(R.string.all_taiwan))) {
                        select_city.clear();
                        select_city.add(getString(R.string.all_taiwan));
                        for (CityAdapter cityadapter : adapters) {
                            cityadapter.setVisible_array(select_city);
                            cityadapter.notifyDataSetChanged();
                        }
                    } else {
                        // Picking any other label first drops all_taiwan, so it is never kept
                        // alongside other choices.
                        if (select_city.contains(getString(R.string.all_taiwan))) {
                            for (CityAdapter cityadapter : adapters) {
                                select_city.remove(getString(R.string.all_taiwan));
                                cityadapter.setVisible_array(select_city);
                                cityadapter.notifyDataSetChanged();
                            }
                        }
                        // Toggles the label: if it is already present, it is removed and its
                        // background reset; otherwise it is added with the yellow background. Only
                        // the tapped view is restyled here.
                        if (select_city.contains(textView.getText().toString())) {
                            select_city.remove(textView.getText().toString());
                            textView.setBackground(getResources().getDrawable(R.drawable.city_btn_background));
                        } else {
                            select_city.add(textView.getText().toString());
                            textView.setBackground(getResources().getDrawable(R.drawable.city_btn_yellow_background));
                        }
                    }
                }
            });
        }
    }

    /**
     * Sizes the input bar to one fourteenth of the screen height, so 1960 px gives 140, then
     * prefills the search field from the "key" extra.
     */
    private void init_ui() {
        screenSize = ScreenSizeHelper.getScreenSize(this);
        catoInput.getLayoutParams().height = screenSize.getHeight() / 14;
        focusEdit.setText(getIntent().getStringExtra("key"));
    }

    @Override
    public void onBackPressed() {
        // Applies the fade animation after the back handling, matching the finish path.
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
