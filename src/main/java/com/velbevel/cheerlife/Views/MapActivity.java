/*
 * Shows stores on a map drawn by a local HTML page in a WebView, with a pager of store cards below
 * it and a search list over it. onCreate copies every store row from the SQLite helper into a JSON
 * array and a list of distinct logo URLs. It then asks for a location fix and, once that ends,
 * loads the page. The page pulls its data through the @JavascriptInterface methods and calls back
 * to move the pager, show or hide panels, and log events. Typing in the search box runs a
 * debounced database search; picking a result sends the map to that store through JavaScript. Each
 * user action is appended to a JSON list kept in preferences.
 */
package com.velbevel.cheerlife.Views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevel.cheerlife.Adapter.SearchAdapter;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.Search_record;
import com.velbevel.cheerlife.Model.Store;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.OnVerticalScrollListener;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.AB_Preference;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.MyViewPager;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.velbevel.cheerlife.Utils.SqlliteOpenHelper;
import com.velbevel.cheerlife.Views.Fragment.MapViewpagerFragment;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapActivity extends FragmentActivity {

    @BindView(R.id.map_input)
    EditText mapInput;
    @BindView(R.id.map_input_top)
    View mapInputTop;

    @BindView(R.id.map_store_abs)
    TextView mapStoreAbs;
    @BindView(R.id.map_store_name)
    TextView mapStoreName;
    @BindView(R.id.map_store_cato)
    TextView mapStoreCato;
    @BindView(R.id.map_store_img)
    ImageView mapStoreImg;
    @BindView(R.id.map_gogo_center)
    ImageView mapGogoCenter;
    @BindView(R.id.map_viewpager)
    MyViewPager mapViewpager;
    @BindView(R.id.ww)
    WebView wv_map;
    @BindView(R.id.map_back)
    ImageView mapBack;
    @BindView(R.id.map_center)
    ImageView mapCenter;
    @BindView(R.id.map_search_list)
    RecyclerView mapSearchList;
    @BindView(R.id.map_noresult)
    TextView mapNoresult;
    @BindView(R.id.map_search_layout)
    LinearLayout mapSearchLayout;
    @BindView(R.id.map_store_layout)
    LinearLayout mapStoreLayout;
    @BindView(R.id.map_abs_img)
    ImageView mapAbsImg;

    private Store store;
    private User user;
    /**
     * JSON array text built by the page and handed over through set_map_view_list. set_page parses
     * it and picks an entry by page index.
     */
    public String map_data;
    /**
     * Number of entries the page reported. onPageSelected sends the pager back to page 0 once the
     * current item reaches this value.
     */
    private int map_json_count;
    /**
     * Rebuilt by each set_fragment_adapter call. Its page count is fixed at 100, whatever the
     * number of stores.
     */
    FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * set_page compares this with the requested page to decide whether to set click_flag.
     */
    private int last_pos=0;
    /**
     * Set to true by the one-argument set_page when the page equals last_pos, and by the
     * two-argument set_page on every call.
     */
    public boolean click_flag=false;
    /**
     * Set to true by click_bubble and click_no_bubble. In show_store mode 2 the pager reappears
     * only if this is true and no_store is false.
     */
    public boolean show_store=false;
    /**
     * Written by the page through set_no_store, and forced to true by show_store mode 3.
     */
    public boolean no_store=false;
    /**
     * True from the moment a search result is picked until the matching set_page call moves the
     * pager.
     */
    public boolean search_mode=false;
    /**
     * Name of the search result picked last. set_page matches it against the names of the map_data
     * entries.
     */
    private String picked_store_name="";

    //store
    private JSONArray charge_list;
    /**
     * One JSON object per store row, in cursor order. getAllData hands the whole array to the page
     * as a string.
     */
    private JSONArray storeJsonArray;
    private JSONObject storeJson;
    /**
     * JSON copy of logoUrlList, served by getImageData, so the page receives the same distinct
     * URLs in the same order.
     */
    private JSONArray logoUrls;
    private ArrayList<String> logoUrlList;

    private JSONArray tmp;
    private SqlliteOpenHelper sqliteOpenHelper;
    private AB_Preference ab_preference;

    /**
     * Start point for the map, served by getLat and getLng. It is seeded from the user's saved
     * location in onCreate and overwritten when update_location gets a fresh fix. If neither
     * happens, both stay 0.0.
     */
    private double lat,lng;
    /**
     * Served to the page through getLocation_lat and getLocation_lng.
     */
    private double location_lat,location_lng;

    //search
    private ArrayList<Store> search_stores;
    /**
     * Passed to every pager fragment through MapViewpagerFragment.newInstance. It starts empty
     * here.
     */
    private ArrayList<String> viewpagerlist;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses a one-element array so the anonymous page listener can change it. It holds the
        // position seen by the previous onPageScrolled call.
        final int[] old_pos = {0};

        setContentView(R.layout.map_layout);
        ButterKnife.bind(this);

        ab_preference =new AB_Preference(MapActivity.this);

        user = User.getsInstance(this);
        storeJsonArray = new JSONArray();
        logoUrls = new JSONArray();
        logoUrlList = new ArrayList<String>();
        viewpagerlist = new ArrayList<>();


        charge_list = new JSONArray();
        // Sets the pager to one seventh of the screen height, using integer division. A 1920 px
        // screen gives 274 px.
        mapViewpager.getLayoutParams().height=ScreenSizeHelper.getScreenSize(this).getHeight()/7;

        // Makes the centre-on-me button 50 dp square and places it at the bottom right.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) ScreenSizeHelper.convertDpToPixel(50, this),
                (int) ScreenSizeHelper.convertDpToPixel(50, this));
        // The bottom margin lifts the button above the pager. On a 1920 px screen it is 1920 / 6.2
        // = 309.67, cast to 309 px, which clears the 274 px pager. The right margin of 35 is in
        // raw pixels, not dp.
        params.setMargins(0,0,35,(int)(ScreenSizeHelper.getScreenSize(this).getHeight()/6.2));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        mapGogoCenter.setLayoutParams(params);

        // moveToFirst runs before the loop. With zero rows, getCount is 0 and the loop body never
        // runs, so the page receives an empty array and no logos.
        sqliteOpenHelper = SqlliteOpenHelper.getInstance(this);
        Cursor allStoreRows = sqliteOpenHelper.store_list_map();
        allStoreRows.moveToFirst();
        for(int i = 0; i<allStoreRows.getCount();i++){

            String row = "";
            for(int j = 0; j<allStoreRows.getColumnCount();j++){
                String name = allStoreRows.getColumnName(j);
                String columeData = allStoreRows.getString(j);
                row += name + ":" + columeData + ",";
            }

            // Each column is looked up by name, so the query behind store_list_map must return all
            // of these columns. The id comes from the "sid" column here, while search reads "id".
            // getJSONObject turns the Store into the form the page reads through getAllData.
            storeJson = new Store(allStoreRows.getString(allStoreRows.getColumnIndex("name")),
                    allStoreRows.getString(allStoreRows.getColumnIndex("logo")),
                    allStoreRows.getString(allStoreRows.getColumnIndex("pic")),
                    allStoreRows.getString(allStoreRows.getColumnIndex("category")),
                    allStoreRows.getString(allStoreRows.getColumnIndex("minorcategory")),
                    allStoreRows.getString(allStoreRows.getColumnIndex("unitnumber")),
                    allStoreRows.getString(allStoreRows.getColumnIndex("address")),
                    allStoreRows.getString(allStoreRows.getColumnIndex("city")),
                    allStoreRows.getInt(allStoreRows.getColumnIndex("sid")),
                    allStoreRows.getInt(allStoreRows.getColumnIndex("favorate")),
                    allStoreRows.getDouble(allStoreRows.getColumnIndex("latitude")),
                    allStoreRows.getDouble(allStoreRows.getColumnIndex("longitude")),
                    allStoreRows.getString(allStoreRows.getColumnIndex("company")),
                    allStoreRows.getString(allStoreRows.getColumnIndex("abstract")),
                    allStoreRows.getInt(allStoreRows.getColumnIndex("type"))).getJSONObject();

            storeJsonArray.put(storeJson);

            // logoUrlList and logoUrls are kept in step: unique logo URLs in first-seen order.
            // getDataCount therefore counts distinct logos, not stores. Five stores sharing two
            // logos give 2.
            if (!logoUrlList.contains(allStoreRows.getString(allStoreRows.getColumnIndex("logo")))){
                logoUrlList.add(allStoreRows.getString(allStoreRows.getColumnIndex("logo")));
                logoUrls.put(allStoreRows.getString(allStoreRows.getColumnIndex("logo")));
            }

            // Advances the cursor before the next pass. Without this step every pass would read
            // the first row again.
            allStoreRows.moveToNext();
        }
        // Closes the cursor once all rows are copied into JSON. Nothing reads it after this point.
        allStoreRows.close();

        // The saved location gives the map a centre even when no new fix arrives before the 10 s
        // timeout in update_location.
        if (user.getLocation() != null) {


            lat = user.getLocation().getLatitude();
            lng = user.getLocation().getLongitude();



        }
        // init_map runs only when update_location calls finish: on a fix, when the 10 s timer
        // ends, or at once when no provider is available. When permission has to be requested,
        // finish is not called here and onRequestPermissionsResult loads the map instead.
        update_location(new Listener() {
            @Override
            public void finish() {
                init_map();
            }
        });

        mapBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Uses a one-element array so the TextWatcher can create and reuse one debounce timer
        // across edits.
        final CountDownTimer[] countDownTimer = {null};
        mapInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")) {

                    // Cancelling and starting again restarts the full 500 ms. If "c", "a" and "f"
                    // are typed 200 ms apart, one search runs 500 ms after the "f".
                    if (countDownTimer[0] != null) {
                        countDownTimer[0].cancel();
                        countDownTimer[0].start();
                    } else {
                        countDownTimer[0] = new CountDownTimer(500, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                // Reads the text again when the timer fires, so the search uses
                                // the latest input, not the text that started the timer. The timer
                                // was created on the main thread, so the query and the list update
                                // run there.
                                search(mapInput.getText().toString(), sqliteOpenHelper.store_search(mapInput.getText().toString()));
                            }
                        };
                        countDownTimer[0].start();
                    }
                } else {
                    // Emptying the box cancels any pending search. A search for the text that was
                    // just deleted therefore cannot fill the list afterwards.
                    if (countDownTimer[0] != null) {
                        countDownTimer[0].cancel();
                    }
                    show_noresult(s.toString());
                }
            }
        });
        mapInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus opens the search overlay and hides the centre view. Losing focus
                // changes nothing here; onBackPressed closes the overlay.
                if (hasFocus) {

                    mapSearchList.setVisibility(View.VISIBLE);
                    mapInputTop.setVisibility(View.VISIBLE);
                    mapCenter.setVisibility(View.GONE);
                    // The Behavior_record takes longitude before latitude. Each falls back to 0
                    // when the user has no saved location.
                    insert_behavior_json( new Behavior_record(GeneralUtils.get_hhmmss(),"click","Map Page",
                            "search_button","Android",user.getNow_version(),(user.getLocation()==null)?0:user.getLocation().getLongitude(),
                            (user.getLocation()!=null)?user.getLocation().getLatitude():0));
                }
            }
        });
        // On Lollipop and above the status bar becomes transparent and the layout extends under
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Transparent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(MapActivity.this, android.R.color.transparent));
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        mapGogoCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insert_behavior_json( new Behavior_record(GeneralUtils.get_hhmmss(),"click","Map Page",
                        "selfLocation_Button","Android",user.getNow_version(),(user.getLocation()==null)?0:user.getLocation().getLongitude(),
                        (user.getLocation()!=null)?user.getLocation().getLatitude():0));
                // Centring is done by the page's own center() function. The button only logs the
                // click and makes the call.
                loadUrl(wv_map,"javascript:center();");

            }
        });

        // The branches are checked in order. Position 0 always logs move_leftmost. move_rightmost
        // is reached only when the position equals the previous one, because larger and smaller
        // positions are caught first. onPageScrolled fires many times during one drag, so a single
        // swipe can log several records. The detail string is the difference: going from 3 to 2
        // logs "-1".
        mapViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position==0){
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"move_leftmost","map search",
                            "listOfMap_scroll","Android",user.getNow_version(),position-old_pos[0]+"",(user.getLocation()==null)?0:user.getLocation().getLongitude(),
                            (user.getLocation()!=null)?user.getLocation().getLatitude():0));
                }
                else if (position>old_pos[0]){
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"move_right","map search",
                            "listOfMap_scroll","Android",user.getNow_version(),position-old_pos[0]+"",(user.getLocation()==null)?0:user.getLocation().getLongitude(),
                            (user.getLocation()!=null)?user.getLocation().getLatitude():0));
                }
                else if (position<old_pos[0]){
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"move_left","map search",
                            "listOfMap_scroll","Android",user.getNow_version(),position-old_pos[0]+"",(user.getLocation()==null)?0:user.getLocation().getLongitude(),
                            (user.getLocation()!=null)?user.getLocation().getLatitude():0));
                }
                else if(position== fragmentPagerAdapter.getCount()-1){
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"move_rightmost","map search",
                            "listOfMap_scroll","Android",user.getNow_version(),position-old_pos[0]+"",(user.getLocation()==null)?0:user.getLocation().getLongitude(),
                            (user.getLocation()!=null)?user.getLocation().getLatitude():0));
                }

                // Updated after logging, so the next call measures its move from this position.
                old_pos[0]=position;
            }

            @Override
            public void onPageSelected(int position) {
                // Wrap back to the first page once past the last store
                if (mapViewpager.getCurrentItem()>=map_json_count){
                    // With 100 pages and map_json_count = 12, selecting page 12 returns to 0.
                    // Before the page has called set_map_view_list the count is 0, so any
                    // selection returns to 0.
                    mapViewpager.setCurrentItem(0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the screen started with GeneralUtils.DetailTag comes back with RESULT_OK, this
        // activity also finishes with RESULT_OK, which passes the result on to whatever started
        // it.
        if (requestCode == GeneralUtils.DetailTag && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Uses FLAG_ACTIVITY_SINGLE_TOP and startActivityForResult, so the result comes back through
     * onActivityResult with intent_number as the request code.
     */
    protected void start_intent(Intent intent, int intent_number, int enter_anim, int exit_anim) {
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, intent_number);
        overridePendingTransition(enter_anim, exit_anim);
    }

    /*
        search
     */
    private void search(String data,Cursor result_table){
        //store_data
        result_table.moveToFirst();
        // Each search starts a new list. The adapter and the click listener both read from
        // search_stores, so the list positions they use match this query's rows.
        search_stores=new ArrayList<>();
        // The query is stored with an empty result list before any rows are read. get_search_json
        // reads the whole stored list and insert_search_json writes it back, on the main thread.
        insert_search_json(get_search_json(),new Search_record(GeneralUtils.get_hhmmss(),"Map Page",data,new ArrayList<String>(),(user.getLocation()==null)?0:user.getLocation().getLongitude(),
                (user.getLocation()!=null)?user.getLocation().getLatitude():0));
        // A query with no rows goes to show_noresult, which empties the list and shows the
        // no-result text.
        if(result_table.getCount()>0){
            for(int i = 0; i<result_table.getCount();i++){

                String row = "";
                for(int j = 0; j<result_table.getColumnCount();j++){
                    String name = result_table.getColumnName(j);
                    String columeData = result_table.getString(j);
                    row += name + ":" + columeData + ",";
                }

                // Built with the twelve-argument constructor and the "id" column. These objects
                // have no company, abstract or type values, unlike the stores sent to the map.
                search_stores.add(new Store(result_table.getString(result_table.getColumnIndex("name")),
                        result_table.getString(result_table.getColumnIndex("logo")),
                        result_table.getString(result_table.getColumnIndex("pic")),
                        result_table.getString(result_table.getColumnIndex("category")),
                        result_table.getString(result_table.getColumnIndex("minorcategory")),
                        result_table.getString(result_table.getColumnIndex("unitnumber")),
                        result_table.getString(result_table.getColumnIndex("address")),
                        result_table.getString(result_table.getColumnIndex("city")),
                        result_table.getInt(result_table.getColumnIndex("id")),
                        result_table.getInt(result_table.getColumnIndex("favorate")),
                        result_table.getDouble(result_table.getColumnIndex("latitude")),
                        result_table.getDouble(result_table.getColumnIndex("longitude"))));

                result_table.moveToNext();
            }
            // set_adapter creates a new adapter and listeners for each search with results.
            set_adapter();
        }
        else{
            show_noresult(data);
        }
        // Closes the cursor in both branches, after all rows have been copied.
        result_table.close();
    }

    private void set_fragment_adapter(){
        // Each call creates a new adapter and installs it on the pager. It runs when the page
        // finishes loading and from set_page when the target is page 0 and the pager already shows
        // 0.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Every fragment gets its position and the same viewpagerlist.
                return MapViewpagerFragment.newInstance(position,viewpagerlist);
            }

            @Override
            public int getCount() {
                // Fixed at 100 pages. Pages at or past map_json_count can be reached, but
                // onPageSelected sends the pager back to 0.
                return 100;
            }
        };
        mapViewpager.setAdapter(fragmentPagerAdapter);
    }

    private void show_noresult(String data){
        mapNoresult.setVisibility(View.VISIBLE);
        mapSearchList.setVisibility(View.GONE);
        // Clears search_stores together with the adapter. A stale result can then no longer be
        // clicked, and a click position cannot point into the old list.
        search_stores = new ArrayList<>();
        mapSearchList.setAdapter(null);
    }

    private void set_adapter(){
        mapNoresult.setVisibility(View.GONE);
        mapSearchList.setVisibility(View.VISIBLE);
        // Gives the adapter the list built by search. The item click listener below indexes the
        // same list.
        final SearchAdapter searchAdapter = new SearchAdapter(MapActivity.this, search_stores);
        mapSearchList.setAdapter(searchAdapter);

        LinearLayoutManager llm = new LinearLayoutManager(MapActivity.this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mapSearchList.setLayoutManager(llm);
        mapSearchList.setItemAnimator(new DefaultItemAnimator());
        // Turns off nested scrolling for the results RecyclerView.
        mapSearchList.setNestedScrollingEnabled(false);

        // Each call to set_adapter replaces the scroll listener on the same RecyclerView.
        mapSearchList.clearOnScrollListeners();
        // Every vertical scroll logs a record. Up and down moves carry the pixel distance dy as
        // their detail string.
        mapSearchList.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledUp(int dy) {
                super.onScrolledUp(dy);
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"move_up","map search",
                        "search_scroll","Android",user.getNow_version(),dy+"",(user.getLocation()==null)?0:user.getLocation().getLongitude(),
                        (user.getLocation()!=null)?user.getLocation().getLatitude():0));
            }

            @Override
            public void onScrolledDown(int dy) {
                super.onScrolledDown(dy);
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"move_down","map search",
                        "search_scroll","Android",user.getNow_version(),dy+"",(user.getLocation()==null)?0:user.getLocation().getLongitude(),
                        (user.getLocation()!=null)?user.getLocation().getLatitude():0));
            }

            @Override
            public void onScrolledToTop() {
                super.onScrolledToTop();
                // Reaching the top or bottom uses the Behavior_record constructor without a detail
                // string.
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"move_top","map search",
                        "search_scroll","Android",user.getNow_version(),(user.getLocation()==null)?0:user.getLocation().getLongitude(),
                        (user.getLocation()!=null)?user.getLocation().getLatitude():0));
            }

            @Override
            public void onScrolledToBottom() {
                super.onScrolledToBottom();
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"move_bottom","map search",
                        "search_scroll","Android",user.getNow_version(),(user.getLocation()==null)?0:user.getLocation().getLongitude(),
                        (user.getLocation()!=null)?user.getLocation().getLatitude():0));
            }
        });

        searchAdapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder viewHolder, final int position) {
                // picked_store_name and search_mode must be set before the JavaScript call, so the set_page
                // call that comes back can match this store by name.
                picked_store_name=search_stores.get(position).getName();
                // set_page checks this flag. With it set, set_page moves the pager only for the
                // entry whose name matches picked_store_name.
                search_mode=true;
                // The name goes into the script between single quotes, with backslashes and
                // single quotes escaped.
                loadUrl(wv_map,"javascript:go_to_location("+search_stores.get(position).getLatitude()+","+search_stores.get(position).getLongitude()+",'"+search_stores.get(position).getName().replace("\\","\\\\").replace("'","\\'")+"');");
                // If the search box still has focus, onBackPressed closes only the search overlay.
                // Otherwise it leaves the activity.
                onBackPressed();
            }
        });
    }

    private void init_map(){


        ScreenSizeHelper.getScreenSize(MapActivity.this);
        // Images load automatically only on KitKat and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv_map.getSettings().setLoadsImagesAutomatically(true);
        } else {
            wv_map.getSettings().setLoadsImagesAutomatically(false);
        }

        WebSettings wst = wv_map.getSettings();
        wst.setJavaScriptEnabled(true);

        // Registers the interface before loadUrl, so the page's scripts can reach AndroidFunction
        // as soon as they run.
        wv_map.addJavascriptInterface(this,"AndroidFunction");
        // Caching is off, so the asset page is read again on each load. DOM storage and the
        // database are enabled for the page's scripts.
        wv_map.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_map.getSettings().setDatabaseEnabled(true);
        wv_map.getSettings().setDomStorageEnabled(true);
        wv_map.loadUrl("file:///android_asset/tw.html");
        // The pager adapter is created only after the page has loaded. onPageFinished can fire
        // again if the page reloads, and each time it installs a new adapter.
        wv_map.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                set_fragment_adapter();
            }
        });


    }

    @JavascriptInterface
    public String getAllData_charge() {
        return "";
    }

    @JavascriptInterface
    public double getLat() {
        // Returns the start latitude: the saved location, a fresh fix, or 0.0.
        return lat;
    }

    @JavascriptInterface
    public double getLng() {
        return lng;
    }

    @JavascriptInterface
    public double getLocation_lat() {
        return location_lat;
    }

    @JavascriptInterface
    public double getLocation_lng() {
        return location_lng;
    }

    @JavascriptInterface
    public int getDataCount() {
        // Matches the length of the array that getImageData returns.
        return logoUrlList.size();
    }

    @JavascriptInterface
    public String getImageData() {
        return logoUrls.toString();
    }

    @JavascriptInterface
    public String getAllData() {
        // Serializes the whole store list again on every call.
        return storeJsonArray.toString();
    }

    @JavascriptInterface
    public String get_mode() {
        // The page reads this mode string. It is a constant here.
        return "hotspot";
    }


    @JavascriptInterface
    public void click_bubble(final int index) {
        show_store=true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses loadUrl below, which picks evaluateJavascript or a javascript: URL
                // depending on the API level.
                loadUrl(wv_map,"javascript:click_bubble("+index+");");
            }
        });
    }

    @JavascriptInterface
    public void click_no_bubble(final int index) {
        // Same as click_bubble, but calls the page's click_no_bubble function.
        show_store=true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadUrl(wv_map,"javascript:click_no_bubble("+index+");");
            }
        });
    }

    @JavascriptInterface
    public void set_map_view_list(String map_data,int map_json_count) {
        // onPageSelected uses this count to send the pager back to page 0.
        this.map_json_count=map_json_count;
        this.map_data=map_data;
        ABLog.e("mapdata",this.map_data+"\n"+"count"+map_json_count);
    }

    @JavascriptInterface
    public void set_page(String page){
        ABLog.e("last_page"+last_pos+"/"+"page"+page);


        try {
            JSONArray jsonArray = new JSONArray(map_data);
                Store st=new Gson().fromJson(jsonArray.get(Integer.parseInt(page)).toString(), Store.class);
                ABLog.e("click",st.getName());
                ABLog.e("click",picked_store_name);
                // In search mode, only the entry whose name equals picked_store_name (the store picked in
                // the search list) moves the pager and clears search_mode. Calls for any other
                // entry are dropped while the mode stays on.
                if(search_mode){
                    if (picked_store_name.equals(st.getName())){
                        // click_flag is set only when the requested page equals last_pos.
                        if (last_pos==Integer.parseInt(page)){
                            click_flag=true;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When the target is page 0 and the pager already shows 0, the
                                // adapter is rebuilt instead of calling setCurrentItem. Any other
                                // target calls setCurrentItem, which fires onPageSelected and its
                                // wrap check.
                                if(Integer.parseInt(page) == mapViewpager.getCurrentItem() && mapViewpager.getCurrentItem() == 0){
                                    set_fragment_adapter();
                                }else{
                                    mapViewpager.setCurrentItem(Integer.parseInt(page));
                                }
                                // search_mode is cleared on the UI thread only after the pager has
                                // moved. Calls for other entries made before this point are still
                                // dropped.
                                search_mode=false;
                            }
                        });
                    }
                }else{
                    // Outside search mode, every valid page moves the pager, whatever store it
                    // holds.
                    if (last_pos==Integer.parseInt(page)){
                        click_flag=true;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(Integer.parseInt(page) == mapViewpager.getCurrentItem() && mapViewpager.getCurrentItem() == 0){
                                set_fragment_adapter();
                            }else{
                                mapViewpager.setCurrentItem(Integer.parseInt(page));
                            }
                        }
                    });
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void set_page(String page,boolean animated){
        ABLog.e("last_page"+last_pos+"/"+"page"+page);

        click_flag=true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(Integer.parseInt(page) == mapViewpager.getCurrentItem() && mapViewpager.getCurrentItem() == 0){
                    set_fragment_adapter();
                }else{
                    mapViewpager.setCurrentItem(Integer.parseInt(page));
                }
            }
        });
    }

    @JavascriptInterface
    public void set_no_store(boolean no_store) {
        this.no_store=no_store;
    }

    @JavascriptInterface
    public void change_store(final String storeId, final String storename){
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                loadUrl(wv_map,"javascript:get_bubble_json();");
            }
        });
    }

    @JavascriptInterface
    public void show_store (final int mode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e ("mode", "" + mode);
                if (mode == 0) {
                    mapViewpager.setVisibility (View.VISIBLE);
                    mapCenter.setVisibility (View.GONE);
                } else if (mode == 1) {
                    mapViewpager.setVisibility (View.GONE);
                    mapSearchLayout.setVisibility (View.GONE);
                    mapCenter.setVisibility (View.VISIBLE);
                } else if (mode == 2) {
                    mapSearchLayout.setVisibility (View.VISIBLE);
                    if (show_store && !no_store){
                        mapViewpager.setVisibility (View.VISIBLE);
                    }
                } else if (mode == 3) {
                    no_store=true;
                    mapViewpager.setVisibility (View.GONE);
                    mapSearchLayout.setVisibility (View.GONE);
                    mapCenter.setVisibility (View.GONE);
                }
            }
        });
    }

    @JavascriptInterface
    public void insert_center(final double lat,final double lng) {
        ABLog.e("center",lat+":"+lng);

        new Thread(new Runnable() {
            @Override
            public void run() {
                insert_behavior_json( new Behavior_record(GeneralUtils.get_hhmmss(),"move_center","map search",
                        "map","Android",user.getNow_version(),lat+","+lng,(user.getLocation()==null)?0:user.getLocation().getLongitude(),
                        (user.getLocation()!=null)?user.getLocation().getLatitude():0));
            }
        }).start();
    }

    /**
     * Callback that update_location calls when it stops waiting for a location, with or without a
     * fix.
     */
    public interface Listener {
        void finish();
    }

    public void update_location(final Listener listener) {
        // From Android M, a missing fine-location permission means this call only requests
        // permission and returns without calling finish. Below M, permission is granted at
        // install, so the code goes straight to checking providers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION},
                        102);
            } else {
                boolean gps = SmartLocation.with(MapActivity.this).location().state().isGpsAvailable();
                boolean network = SmartLocation.with(MapActivity.this).location().state().isNetworkAvailable();
                // With neither GPS nor network available, finish is called at once and lat/lng
                // keep their seeded values.
                if (!gps && !network) {
                    listener.finish();
                } else {
                    // A 10 s limit on waiting for one fix; the 1 s ticks do nothing. Whichever
                    // comes first, the fix or the timer, calls finish.
                    final CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            Log.e("finish","?");
                            // Stops the location request before loading the map with the
                            // coordinates it already has.
                            SmartLocation.with(MapActivity.this).location().stop();
                            listener.finish();
                        }
                    }.start();
                    SmartLocation.with(MapActivity.this).location()
                            .oneFix()
                            .start(new OnLocationUpdatedListener() {
                                @Override
                                public void onLocationUpdated(Location location) {
                                    lat = location.getLatitude();
                                    lng = location.getLongitude();
                                    // Loads the map with the new coordinates, then cancels the
                                    // timer so the timeout does not call finish as well.
                                    listener.finish();
                                    countDownTimer.cancel();
                                }
                            });
                }
            }
        } else {
            boolean gps = SmartLocation.with(MapActivity.this).location().state().isGpsAvailable();
            boolean network = SmartLocation.with(MapActivity.this).location().state().isNetworkAvailable();
            if (!gps && !network) {
                listener.finish();
            } else {
                // Same 10 s limit as in the Android M branch.
                final CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        SmartLocation.with(MapActivity.this).location().stop();
                        listener.finish();
                    }
                }.start();
                SmartLocation.with(MapActivity.this).location()
                        .oneFix()
                        .start(new OnLocationUpdatedListener() {
                            @Override
                            public void onLocationUpdated(Location location) {
                                // The fix overwrites lat and lng, and the page reads them through
                                // getLat and getLng.
                                lat = location.getLatitude();
                                lng = location.getLongitude();
                                listener.finish();
                                countDownTimer.cancel();
                            }
                        });
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 102 matches the request code in update_location. grantResults[0] is the result for
        // ACCESS_FINE_LOCATION, the first permission requested. If granted, a fix is tried before
        // the map loads; if denied, the map loads at once with the seeded lat and lng.
        if (requestCode == 102) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                update_location(new Listener() {
                    @Override
                    public void finish() {
                        init_map();
                    }
                });
            }else{
                init_map();
            }
        }
    }

    public void loadUrl(WebView WebView,String jscode) {
        // KitKat and above run the script through evaluateJavascript without a result callback.
        // Older versions load it as a javascript: URL. Both must be called on the UI thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.evaluateJavascript(jscode, null);
        }else{
            WebView.loadUrl(jscode);
        }
    }

    @Override
    public void onBackPressed() {
        // Back works in two steps. While the search box has focus, back closes the overlay, clears
        // the text and the list, hides the keyboard and logs a "map search" back. Otherwise it
        // leaves the activity and logs a "Map Page" back.
        if (mapInput.hasFocus()) {
            mapInput.clearFocus();
            mapInput.setText("");
            mapSearchList.setVisibility(View.GONE);
            mapNoresult.setVisibility(View.GONE);
            mapInputTop.setVisibility(View.GONE);
            mapSearchList.setAdapter(null);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mapInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            /*map search*/
            insert_behavior_json( new Behavior_record(GeneralUtils.get_hhmmss(),"back","map search",
                    "back_button","Android",user.getNow_version(),(user.getLocation()==null)?0:user.getLocation().getLongitude(),
                    (user.getLocation()!=null)?user.getLocation().getLatitude():0));
        } else {
            // The record is logged after super.onBackPressed; the write runs on its own thread.
            super.onBackPressed();
            /*map_page*/
            insert_behavior_json( new Behavior_record(GeneralUtils.get_hhmmss(),"back","Map Page",
                    "back_button","Android",user.getNow_version(),(user.getLocation()==null)?0:user.getLocation().getLongitude(),
                    (user.getLocation()!=null)?user.getLocation().getLatitude():0));
            // Replaces the default exit animation with a fade.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }


    private void insert_search_json(ArrayList<Search_record> array,Search_record record){
        // The caller passes the list read by get_search_json. The whole list, with the new record
        // added, is written back. Nothing here trims it, so it grows with every search.
        array.add(record);
        String serial_json = new Gson().toJson(array);
        ab_preference.putStringData("SEARCH_record",serial_json);
    }

    private ArrayList<Search_record> get_search_json(){
        // Replaces the ab_preference field with a new AB_Preference before reading the stored
        // JSON.
        ab_preference =new AB_Preference(MapActivity.this);
        Type type = new TypeToken<ArrayList<Search_record>>(){}.getType();
        ArrayList<Search_record> search_record_array = new Gson().fromJson(ab_preference.getStringValue("SEARCH_record"),type);

        // Turns a null result from Gson, which means no stored list, into an empty list, so
        // callers can always append.
        if(search_record_array==null){
            search_record_array = new ArrayList<>();
        }
        return search_record_array;
    }

    private ArrayList<Behavior_record> get_behavior_json(){
        ab_preference =new AB_Preference(MapActivity.this);
        Type type = new TypeToken<ArrayList<Behavior_record>>(){}.getType();
        ArrayList<Behavior_record> behavior_record_array = new Gson().fromJson(ab_preference.getStringValue("BEHAVIOR_record"),type);

        // Same null fallback as get_search_json, for the behaviour list.
        if(behavior_record_array==null){
            behavior_record_array = new ArrayList<>();
        }
        return behavior_record_array;
    }

    /**
     * Appends this record to the stored list and serializes it, on a new thread. Like
     * insert_search_json, the stored list is read back first.
     */
    private void insert_behavior_json(final Behavior_record record){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The lock on AB_Preference.class keeps the read, append and write of concurrent
                // calls from interleaving. If two records started together both read a list of 5,
                // each would write 6 items without the lock, and one record would be lost.
                synchronized (AB_Preference.class) {
                    ArrayList<Behavior_record> array = get_behavior_json();
                    array.add(record);
                    String serial_json = new Gson().toJson(array);
                    ab_preference.putStringData("BEHAVIOR_record", serial_json);
                }
            }
        }).start();
    }
}
