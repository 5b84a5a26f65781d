/*
 * Shows a list of stores read from the local SQLite database for the ids passed in the launching
 * intent, under either a picture header or a plain subject header, chosen by the "mode" extra.
 * onCreate fills the header, copies the store rows into a list, hands that list to
 * TopicListAdapter and wires the listeners; later taps index into the same list by position.
 * page_name is set once in onCreate and is then shared: it labels every behavior record and tells
 * open_detail which header text to send. Tapping a store saves the visit, puts the store on the
 * shared User and opens ShopDetailActivity for a result, and an OK result from there closes this
 * screen with OK as well.
 */
package com.velbevel.cheerlife.Views;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.velbevel.cheerlife.Adapter.TopicListAdapter;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.Store;
import com.velbevel.cheerlife.Model.Store_record;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseActivity;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.MyScrollview;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.velbevel.cheerlife.Utils.SqlliteOpenHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TopicListActivity extends BaseActivity {
    /**
     * Shared User singleton, read for location and app version in records, and given the selected
     * store before the detail screen opens.
     */
    private User user;
    /**
     * Either "Topic List Page" or "Subject List Page"; set in onCreate before any listener can
     * fire, and compared in open_detail to pick the header that supplies eventCategory.
     */
    private String page_name;
    @BindView(R.id.topic_list_recycleview)
    RecyclerView topicListRecycleview;
    @BindView(R.id.topic_topic)
    TextView topicTopic;
    @BindView(R.id.topic_subject)
    TextView topicSubject;
    @BindView(R.id.subject_layout)
    LinearLayout subjectLayout;
    @BindView(R.id.topic_img)
    ImageView topicImg;
    @BindView(R.id.topic_layout)
    RelativeLayout topicLayout;
    @BindView(R.id.topic_scrollview)
    MyScrollview topicScrollview;
    private Tracker mTracker;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the detail screen's request code is handled; results for any other code are
        // ignored.
        switch (requestCode) {
            case GeneralUtils.DetailTag:
                // An OK from the detail screen is passed on to this screen's caller and this
                // screen closes too, so the chain of screens unwinds; any other result leaves the
                // list open.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_list_activity);
        ButterKnife.bind(this);
        user = User.getsInstance(this);

        // The "mode" extra must be present; only "topic" shows the picture header, and any other
        // value shows the subject header, while the "topic" extra supplies the title in both
        // cases.
        if (getIntent().getStringExtra("mode").equals("topic")) {
            subjectLayout.setVisibility(View.GONE);
            topicLayout.setVisibility(View.VISIBLE);
            topicTopic.setText(getIntent().getStringExtra("topic"));
            // The picture is one third of the screen height, e.g. a 1920 px tall screen gives a
            // 640 px picture.
            topicImg.getLayoutParams().height = ScreenSizeHelper.getScreenSize(this).getHeight() / 3;
            // Picasso scales the "pic" URL to fill the view, cropping the overflow, and shows
            // shop_loading while it loads and shop_empty if it fails.
            Picasso.get().load(getIntent().getStringExtra("pic")).fit().centerCrop().placeholder(R.drawable.shop_loading)
                    .error(R.drawable.shop_empty)
                    .into(topicImg);
            page_name = "Topic List Page";

        } else {
            subjectLayout.setVisibility(View.VISIBLE);
            topicLayout.setVisibility(View.GONE);
            topicSubject.setText(getIntent().getStringExtra("topic"));
            page_name = "Subject List Page";
        }
        ArrayList<Store> store_by_id_array = new ArrayList<>();
        // Each row for the "ids" extra becomes one Store in cursor order; that order is the list
        // order and the position used by the click listener.
        Cursor store_by_id = SqlliteOpenHelper.getInstance(this).get_store_by_id(getIntent().getStringExtra("ids"));
        // The loop runs getCount times from the first row, so with no rows it runs zero times and
        // the list shows empty.
        store_by_id.moveToFirst();
        for (int i = 0; i < store_by_id.getCount(); i++) {
            store_by_id_array.add(new Store(store_by_id.getString(store_by_id.getColumnIndex("name")),
                    store_by_id.getString(store_by_id.getColumnIndex("logo")),
                    store_by_id.getString(store_by_id.getColumnIndex("pic")),
                    store_by_id.getString(store_by_id.getColumnIndex("category")),
                    store_by_id.getString(store_by_id.getColumnIndex("minorcategory")),
                    store_by_id.getString(store_by_id.getColumnIndex("unitnumber")),
                    store_by_id.getString(store_by_id.getColumnIndex("address")),
                    store_by_id.getString(store_by_id.getColumnIndex("city")),
                    store_by_id.getInt(store_by_id.getColumnIndex("sid")),
                    store_by_id.getInt(store_by_id.getColumnIndex("favorate")),
                    store_by_id.getDouble(store_by_id.getColumnIndex("latitude")),
                    store_by_id.getDouble(store_by_id.getColumnIndex("longitude")),
                    store_by_id.getString(store_by_id.getColumnIndex("company")),
                    store_by_id.getString(store_by_id.getColumnIndex("abstract")),
                    store_by_id.getInt(store_by_id.getColumnIndex("type"))));
            store_by_id.moveToNext();
        }
        // The cursor is closed once every row has been copied into a Store, and the screen uses
        // only those objects afterwards.
        store_by_id.close();
        TopicListAdapter topicListAdapter = new TopicListAdapter(this, store_by_id_array);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        topicListRecycleview.setLayoutManager(linearLayoutManager);
        topicListRecycleview.setItemAnimator(new DefaultItemAnimator());
        topicListRecycleview.setAdapter(topicListAdapter);
        // The list scrolls as part of the outer MyScrollview instead of by itself, so the scroll
        // listener below sees the movement of the whole page.
        topicListRecycleview.setNestedScrollingEnabled(false);
        // Keeping focus off the list and scrolling the scroll view to 0,0 starts the page at its
        // top when it opens.
        topicListRecycleview.setFocusable(false);
        topicScrollview.setZoomView(topicImg);
        topicScrollview.setFocusable(true);
        topicScrollview.smoothScrollTo(0, 0);
        topicScrollview.setOnScrollListener(new MyScrollview.OnScrollListener() {
            // Records reaching the top, or the direction and distance of each scroll step
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // At offset 0 a "move_top" record is sent with no distance; otherwise the change
                // since the last offset decides the event.
                if (t == 0) {
                    // Longitude and latitude fall back to 0.0 when User has no location; every
                    // record on this screen uses the same rule.
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_top",
                            page_name,
                            "org_scroll",
                            "Android",
                            User.getsInstance(getApplicationContext()).getNow_version(),
                            User.getsInstance(getApplicationContext()).getLocation() == null ? 0.0 : User.getsInstance(getApplicationContext()).getLocation().getLongitude(),
                            User.getsInstance(getApplicationContext()).getLocation() == null ? 0.0 : User.getsInstance(getApplicationContext()).getLocation().getLatitude()));
                } else {
                    // A positive difference is a downward move, e.g. t=300 and oldt=250 give 50
                    // and a "move_down" record carrying "50", while t=200 and oldt=250 give
                    // "move_up" with "-50"; a difference of 0 sends nothing.
                    int scrolly_dif = t - oldt;
                    if (scrolly_dif > 0) {
                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_down",
                                page_name,
                                "org_scroll",
                                "Android",
                                User.getsInstance(getApplicationContext()).getNow_version(),
                                String.valueOf(scrolly_dif),
                                User.getsInstance(getApplicationContext()).getLocation() == null ? 0.0 : User.getsInstance(getApplicationContext()).getLocation().getLongitude(),
                                User.getsInstance(getApplicationContext()).getLocation() == null ? 0.0 : User.getsInstance(getApplicationContext()).getLocation().getLatitude()));
                    } else if (scrolly_dif < 0) {
                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_up",
                                page_name,
                                "org_scroll",
                                "Android",
                                User.getsInstance(getApplicationContext()).getNow_version(),
                                String.valueOf(scrolly_dif),
                                User.getsInstance(getApplicationContext()).getLocation() == null ? 0.0 : User.getsInstance(getApplicationContext()).getLocation().getLongitude(),
                                User.getsInstance(getApplicationContext()).getLocation() == null ? 0.0 : User.getsInstance(getApplicationContext()).getLocation().getLatitude()));
                    }
                }
            }

            @Override
            public void onScrollToBottom() {
                // Recorded like the top event, without a distance.
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_bottom",
                        page_name,
                        "org_scroll",
                        "Android",
                        User.getsInstance(getApplicationContext()).getNow_version(),
                        User.getsInstance(getApplicationContext()).getLocation() == null ? 0.0 : User.getsInstance(getApplicationContext()).getLocation().getLongitude(),
                        User.getsInstance(getApplicationContext()).getLocation() == null ? 0.0 : User.getsInstance(getApplicationContext()).getLocation().getLatitude()));
            }
        });
        topicListAdapter.setOnItemClickListener(new TopicListAdapter.OnItemClickListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder holder, int position) {
                // The visit is saved before the detail screen opens; position indexes
                // store_by_id_array, the same list the adapter shows, so it names the tapped
                // store.
                insert_store_json(get_store_json(), new Store_record(GeneralUtils.get_hhmmss(), "Home Page", user.getLocation() == null ? 0.0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude(), store_by_id_array.get(position).getId()));
                open_detail(holder, position, store_by_id_array);
            }
        });

    }

    /**
     * Reads where the tapped row sits on screen and opens ShopDetailActivity for its store.
     */
    private void open_detail(RecyclerView.ViewHolder holder, int position, ArrayList<Store> store_by_id_array) {
        int[] location = new int[2];


        // The row's window coordinates are passed to the detail screen as the "X" and "Y" extras.
        holder.itemView.getLocationInWindow(location);
        int x = location[0];

        int y = location[1];
        // The store itself goes through the shared User rather than an extra, so it has to be set
        // before the intent starts.
        user.setStore(store_by_id_array.get(position));
        // page_name decides the category: the topic title in topic mode, the subject title
        // otherwise, sent as "eventCategory".
        if (page_name.equals("Topic List Page")) {
            // Started with GeneralUtils.DetailTag so that onActivityResult reacts when the detail
            // screen returns.
            start_intent(new Intent(this, ShopDetailActivity.class)
                            .putExtra("X", x)
                            .putExtra("Y", y)
                            .putExtra("eventPage", page_name)
                            .putExtra("eventCategory", topicTopic.getText().toString()),
                    GeneralUtils.DetailTag, R.anim.fade_in, R.anim.fade_out);
        } else {
            start_intent(new Intent(this, ShopDetailActivity.class)
                            .putExtra("X", x)
                            .putExtra("Y", y)
                            .putExtra("eventPage", page_name)
                            .putExtra("eventCategory", topicSubject.getText().toString()),
                    GeneralUtils.DetailTag, R.anim.fade_in, R.anim.fade_out);
        }
    }


    // URL of the first picture in a comma-separated list, or "" if there is none
    private String first_pic(String strings) {
        if (strings != null) {
            String[] pics = strings.split(",");
            // Splitting "a.jpg,b.jpg" gives "a.jpg" first, so the result is Pic_url +
            // "media/pic/a.jpg"; for ",b.jpg" or "" the first piece is empty and "" is returned.
            if (pics[0].length() > 0)
                return ApiService.Pic_url + "media/pic/" + pics[0];
            else
                return "";
        } else return "";

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The stored behavior list is read and passed along with a new "back" record tagged with
        // page_name and "back_button".
        ArrayList<Behavior_record> behavior_records=get_behavior_json();
        Behavior_record behavior_record1=new Behavior_record(GeneralUtils.get_hhmmss(),"back",page_name,"back_button", "Android", User.getsInstance(this).getNow_version(), User.getsInstance(getApplicationContext()).getLocation() == null ? 0.0 : User.getsInstance(getApplicationContext()).getLocation().getLongitude(), User.getsInstance(getApplicationContext()).getLocation() == null ? 0.0 : User.getsInstance(getApplicationContext()).getLocation().getLatitude());
        insert_behavior_json(behavior_records,behavior_record1);
        // A fade replaces the default closing transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
