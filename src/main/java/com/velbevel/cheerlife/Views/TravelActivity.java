/*
 * Offers three fixed travel entries in a list and returns the chosen one's keyword to the activity
 * that launched it. onCreate builds the entries, gives them to TravelRecyclerViewAdapter and
 * handles taps by each entry's type: "web" opens a web page, while "search" records a click, sets
 * the result and closes. The back image closes the screen without setting a result, and both ways
 * of closing use the slide-out-down animation.
 */
package com.velbevel.cheerlife.Views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbevel.cheerlife.Adapter.TravelRecyclerViewAdapter;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.Travel_data;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseActivity;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

public class TravelActivity extends BaseActivity {

    @BindView(R.id.bul_detail_back)
    ImageView backImage;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel);
        ButterKnife.bind(this);
        Window window = this.getWindow();
        // The status bar is tinted with new_tab_color.
        window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.new_tab_color));
        user = User.getsInstance(this);
        // All three entries are built with type "search", so taps on them take the search branch
        // below.
        List<Travel_data> listStr = new ArrayList<>();
        Travel_data travel_data = new Travel_data("飯店優惠", "search", "飯店", "travel_hotel",1);
        Travel_data travel_data2 = new Travel_data("民宿優惠", "search", "民宿", "travel_homestay",2);
        Travel_data travel_data3 = new Travel_data("達人帶路", "search", "旅行社", "travel_travel",3);
        listStr.add(travel_data);
        listStr.add(travel_data2);
        listStr.add(travel_data3);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.travel_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        TravelRecyclerViewAdapter mRecyclerViewAdapter = new TravelRecyclerViewAdapter(listStr);
        mRecyclerViewAdapter.setOnItemClickListener(new TravelRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder holder, int position) {
                ABLog.e("travel:", position + "");
                // Branches on the tapped entry's type; a type matching neither case does nothing.
                switch (listStr.get(position).type) {
                    case "web":
                        // The web page opens only when the entry's url is not empty, with the
                        // entry's name as its title.
                        if (!"".equals(listStr.get(position).url)) {
                            insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "New Home Page", "travel_web", "Android", user.getNow_version(),user.getLocation()==null?0.0:user.getLocation().getLongitude(),user.getLocation()==null?0.0:user.getLocation().getLatitude()));
                            start_intent(new Intent(getApplicationContext(), BannerWebviewActivity.class).putExtra("url", listStr.get(position).url).putExtra("title", listStr.get(position).name), R.anim.fade_in, R.anim.fade_out);

                        }
                        break;

                    case "search":
                        ABLog.e("travel:", position + "");
                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "New Home Page", "travel_search", "Android", user.getNow_version(),user.getLocation()==null?0.0:user.getLocation().getLongitude(),user.getLocation()==null?0.0:user.getLocation().getLatitude()));
                        // The entry's url field is returned under "keyword" in the result intent's
                        // extras.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("keyword", listStr.get(position).url);
                        intent.putExtras(bundle);
                        // The result code itself is GeneralUtils.TravelTag rather than RESULT_OK,
                        // so the caller has to match on that code to read the keyword.
                        setResult(GeneralUtils.TravelTag, intent);

                        finish();
                        // Called right after finish so this close uses slide-out-down instead of
                        // the default transition.
                        overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down);
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(mRecyclerViewAdapter);

    }

    @OnClick(R.id.bul_detail_back)
    public void onViewClicked(View view) {
        // Only the back image is bound to this handler; closing this way sets no result.
        switch (view.getId()) {
            case R.id.bul_detail_back:
                ABLog.e("TravelActivity", "關閉 back button");
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down);
                break;

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
