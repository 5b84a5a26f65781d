/*
 * Shows one category tab of nearby stores from the local SQLite database in a two-column
 * XRecyclerView, loading lazily the first time the tab is both created and visible. A load first
 * needs a location, taken from User or from one GPS fix after the permission is granted. It then
 * maps the tab index to a category and runs the query on a worker thread, applying the rows on the
 * UI thread. Paging raises the query limit by 20 per load-more and replaces the whole list, and
 * the more_index counter shared between threads lets stale results be dropped. Item taps and
 * scroll moves are stored as behaviour records, and a tap opens the store detail screen.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.velbevel.cheerlife.Adapter.CatoShopAdapter;
import com.velbevel.cheerlife.CallBack.FragmentBackHandler;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.ScreenSize;
import com.velbevel.cheerlife.Model.Store;
import com.velbevel.cheerlife.Model.Store_record;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseFragment;
import com.velbevel.cheerlife.SuperClass.OnVerticalScrollListener;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.BackHandlerHelper;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.MyViewPager;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.velbevel.cheerlife.Utils.SqlliteOpenHelper;
import com.velbevel.cheerlife.Views.ShopDetailActivity;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.ArrayList;

public class Shop_empty_fragment extends BaseFragment implements FragmentBackHandler {

    /**
     * Root view cached across onCreateView calls, so the layout is inflated only once for this
     * fragment instance.
     */
    public View view;
    /**
     * Tab index read from the arguments; it stays -1 until onCreateView runs. It selects the
     * category in init_ui and the special first-load rule for tab 0 in lazyLoad.
     */
    private int mCurIndex = -1;
    private User user;
    /**
     * Rows currently shown; each query result replaces it whole, and item clicks index into it by
     * adapter position.
     */
    ArrayList<Store> arrayList;
    @BindView(R.id.shop_empty_img)
    ImageView shopEmptyImg;
    @BindView(R.id.shop_empty_layout)
    XRecyclerView shopEmptyLayout;
    /**
     * A null adapter makes the next query result build the adapter and configure the list;
     * force_load nulls it to get that rebuild.
     */
    CatoShopAdapter catoShopAdapter;
    RecyclerView.LayoutManager layoutManager;
    /*
    一共
    0: 美食
    1: 住宿
    2: 生活購物
    3: 觀光
    4: 醫美舒壓
    5: 育幼進修
    6: 休閒娛樂
     */
    private String catogory;
    private ScreenSize screenSize;


    private ApiService apiService;
    private long test_y=0;
    private boolean one_time = true;
    private int last_dy = 0;
    private int twice_count = 2;
    private boolean avoid_twice_flag = false;
    /**
     * Whether the last query returned no rows; drives the visibility of shopEmptyImg.
     */
    private boolean empty_vis = false;
    /**
     * Prefix of the scroll analytics labels, e.g. index 0 gives "美食_list_scroll"; case 7 leaves it
     * unchanged.
     */
    private String cc_cato;
    private boolean dy_direction;
    private boolean avoid_scroll_up =true;
    /**
     * Pages requested so far: Load resets it to 0 and getData increments it, so the query limit is
     * load_once_value*more_index. It also tags each request so that outdated results can be
     * recognised.
     */
    private int more_index = 0 ;
    /**
     * Page size; each load-more raises the query limit by this many rows.
     */
    private int load_once_value = 20;
    /**
     * Set after the first lazyLoad pass, so later visibility changes do not reload until
     * force_load clears it.
     */
    private boolean mHasLoadedOnce;
    /**
     * True once the view is inflated and bound; lazyLoad does nothing before that.
     */
    private boolean isPrepared;
    /**
     * Kept so the next getData can remove it before adding a new one; otherwise each page would
     * add another listener and log every scroll more than once.
     */
    private OnVerticalScrollListener scrollListener;
    /**
     * Stores the tab index under "fragment_index", which onCreateView reads back into mCurIndex.
     */
    public static Shop_empty_fragment newInstance (int Index){
        Bundle args = new Bundle();
        args.putInt("fragment_index",Index );
        Shop_empty_fragment fragment = new Shop_empty_fragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the detail screen opened by an item tap switches the activity's pager
        // to page 2 without animation.
        if (requestCode == GeneralUtils.DetailTag)
            if (resultCode == Activity.RESULT_OK) {
                MyViewPager vp = getActivity().findViewById(R.id.viewpager);
                vp.setCurrentItem(2, false);
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First creation only: read the index, bind the views, mark the fragment prepared and try
        // a lazy load.
        if (view == null) {
            view = inflater.inflate(R.layout.shop_empty_fragment, container, false);
            Bundle args = getArguments();
            if (null != args) {
                mCurIndex = args.getInt("fragment_index") ;
            }
            ButterKnife.bind(this, view);
            isPrepared = true;
            lazyLoad();
        }

        // A view can have only one parent, so the cached view is detached from the old container
        // before being returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Rebinding is needed on every call because onDestroyView nulls shopEmptyLayout.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void lazyLoad() {
        ABLog.e("shop_empty_params",isPrepared + ":" + isVisible  + ":" + mHasLoadedOnce+":"+mCurIndex);

        // Loads only when the view is ready, the tab is visible and no load has happened yet.
        if(!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        // Tab 0 loads when the user field is still null (first pass in this instance) or
        // shop_tab_first is false. When user is set and the flag is still true it skips, yet
        // mHasLoadedOnce still becomes true below.
        if (mCurIndex == 0){
            if (user == null || user.isShop_tab_first()){
                if (user == null){
                    Load();
                }
            }else{
                Load();
            }
        }else{
            Load();
        }
        // Set even when Load only asked for permission or showed the no-GPS dialog; the permission
        // callback calls Load directly, without this gate.
        mHasLoadedOnce = true;

    }
    /**
     * Clears the once-only flag and drops the adapter so that the next visible lazyLoad rebuilds
     * the list from page 1.
     */
    public void force_load(){
        mHasLoadedOnce = false;
        catoShopAdapter = null;
        ABLog.e("forceload",""+mCurIndex);
        lazyLoad();
    }
    private void Load() {
        // Restarting paging: getData will raise more_index to 1, so the first query limit is 20.
        more_index = 0;
        avoid_scroll_up =true;
        user = User.getsInstance(getActivity());
        // Without a cached location, a fix is obtained first and init_ui runs from its callback;
        // otherwise the cached one is used at once.
        if (user.getLocation() == null) {
            //6.0以上need check permission
            if (Build.VERSION.SDK_INT >= 23) {
                int permission = getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
                    // Request code 102 is matched in onRequestPermissionsResult, which calls Load
                    // again once access is granted.
                    requestPermissions( LOCATION_PERMISSIONS,
                            102);
                }else{
                    // One GPS fix; init_ui runs before the location is stored on User.
                    if (SmartLocation.with(getActivity()).location().state().isGpsAvailable()) {
                        SmartLocation.with(getActivity())
                                .location()
                                .oneFix()
                                .start(new OnLocationUpdatedListener() {
                                    @Override
                                    public void onLocationUpdated(Location location) {
                                        init_ui(location);
                                        user.setLocation(location);
                                    }
                                });
                    } else {
                        // Without GPS nothing is queried, and this tab does not retry on its own.
                        showNoGpsDialog();
                    }
                }
            }else{
                if (SmartLocation.with(getActivity()).location().state().isGpsAvailable()) {
                    SmartLocation.with(getActivity())
                            .location()
                            .oneFix()
                            .start(new OnLocationUpdatedListener() {
                                @Override
                                public void onLocationUpdated(Location location) {
                                    init_ui(location);
                                    user.setLocation(location);
                                }
                            });
                } else {
                    showNoGpsDialog();
                }
            }
        }else{
            init_ui(user.getLocation());
        }
    }

    /**
     * Maps the tab index to the database category and the analytics prefix, then starts page 1 of
     * the query.
     */
    private void init_ui(Location last_location) {
        // A location fix that arrives after the fragment has left its activity loads nothing.
        if (getActivity() == null)
            return;
        screenSize = ScreenSizeHelper.getScreenSize(getActivity());
        //UI
        user = User.getsInstance(getActivity());

        // An index outside 0–7 leaves both strings at their previous values, which are null on a
        // first load.
        switch (mCurIndex) {
            case 0:
                catogory = "美食餐飲";
                cc_cato = "美食";
                break;
            case 1:
                catogory = "住宿休憩";
                cc_cato = "住宿";
                break;
            case 2:
                catogory = "生活購物";
                cc_cato = "生活購物";
                break;
            case 3:
                catogory = "觀光旅遊";
                cc_cato = "觀光旅遊";
                break;
            case 4:
                catogory = "醫美舒壓";
                cc_cato = "醫美舒壓";
                break;
            case 5:
                catogory = "育幼進修";
                cc_cato = "育幼進修";
                break;
            case 6:
                catogory = "休閒娛樂";
                cc_cato = "休閒娛樂";
                break;
            // Index 7 queries with an empty category string and keeps the previous cc_cato.
            case 7:
                catogory = "";
                break;
        }


        getData(last_location);

    }

    private void getData(Location last_location) {
        // Example: right after Load, more_index becomes 1 and count 20; each load-more then gives
        // 40, 60 and so on.
        more_index++;
        final int count = load_once_value*more_index;
        // The database query and cursor reading run off the UI thread; views are touched only in
        // the runnable posted back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The activity is read once, as the fragment may leave it while this thread runs.
                Activity activity = getActivity();
                if (activity == null)
                    return;
                SqlliteOpenHelper sqlliteOpenHelper = SqlliteOpenHelper.getInstance(activity);
                // The selected cities come from the text of the activity's shop_city_btn, split by
                // convert_array.
                TextView tv = activity.findViewById(R.id.shop_city_btn);
                Cursor cursor;

                final ArrayList<Store> stores = new ArrayList<>();
                // count is a limit counted from the first row, so each page fetches every earlier
                // row again and the result replaces the list.
                cursor = sqlliteOpenHelper.store_get_cato_list(catogory,convert_array( tv.getText().toString()), last_location.getLatitude(), last_location.getLongitude(), count);
                // 沒資料時判斷空的, 空才顯示 empty
                final boolean empty = cursor.getCount() != 0 ? false :true;
                cursor.moveToFirst();

                // Walks every row, logging all columns and turning the row into a Store; a badge
                // value of 1 becomes true.
                for (int x = 0; x < cursor.getCount(); x++) {
                    String row_log = "";
                    for (int n = 0; n < cursor.getColumnCount(); n++) {
                        row_log = row_log + cursor.getColumnName(n) + ":" + cursor.getString(n) + ",";
                    }
                    stores.add(new Store(cursor.getString(cursor.getColumnIndex("name")),
                            cursor.getString(cursor.getColumnIndex("logo")),
                            cursor.getString(cursor.getColumnIndex("pic")),
                            cursor.getString(cursor.getColumnIndex("category")),
                            cursor.getString(cursor.getColumnIndex("minorcategory")),
                            cursor.getString(cursor.getColumnIndex("unitnumber")),
                            cursor.getString(cursor.getColumnIndex("address")),
                            cursor.getString(cursor.getColumnIndex("city")),
                            cursor.getInt(cursor.getColumnIndex("sid")),
                            cursor.getInt(cursor.getColumnIndex("favorate")),
                            cursor.getDouble(cursor.getColumnIndex("latitude")),
                            cursor.getDouble(cursor.getColumnIndex("longitude")),
                            cursor.getDouble(cursor.getColumnIndex("distance")),
                            cursor.getString(cursor.getColumnIndex("company")),
                            cursor.getString(cursor.getColumnIndex("abstract")),
                            cursor.getInt(cursor.getColumnIndex("type")),
                            cursor.getInt(cursor.getColumnIndex("svisible")),
                            cursor.getInt(cursor.getColumnIndex("avisible")),
                            cursor.getInt(cursor.getColumnIndex("badge")) == 1
                    ));
                    ABLog.e("test", row_log);
                    cursor.moveToNext();
                }
                // Closed before posting to the UI thread; only the built Store list is handed
                // over.
                cursor.close();
                if (getActivity() != null){

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Drops the result if the view was destroyed or a newer request
                            // changed more_index. Example: a load-more captured count 40, then
                            // Load reset paging and getData set more_index to 1; 40 != 20, so the
                            // old rows are ignored.
                            if (shopEmptyLayout == null || count != load_once_value*more_index) {
                                return;
                            }
                            arrayList = stores;
                            empty_vis = empty;
                            if (!empty_vis){
                                shopEmptyImg.setVisibility(View.GONE);
                            }else{
                                shopEmptyImg.setVisibility(View.VISIBLE);
                            }
                            if (catoShopAdapter != null){
                                catoShopAdapter.setStoreArrayList(arrayList);
                                ABLog.e("load_more_count",arrayList.size() +"/"+ (load_once_value*more_index));
                                // Fewer rows than the limit means the database has no more; e.g.
                                // 35 rows for a limit of 40 turns load-more off.
                                if (arrayList.size() <  (load_once_value*more_index)){
                                    shopEmptyLayout.setLoadingMoreEnabled(false);
                                }else{
                                    shopEmptyLayout.setLoadingMoreEnabled(true);
                                }
                            }else {
                                //init
                                // adapter
                                catoShopAdapter = new CatoShopAdapter(getActivity(), arrayList);
                                // data
                                layoutManager = new GridLayoutManager(getActivity(), 2);
                                // On first setup the load-more listener is attached only when page
                                // 1 came back full.
                                if (arrayList.size() >= (load_once_value*more_index)){
                                    shopEmptyLayout.setLoadingMoreEnabled(true);
                                    shopEmptyLayout.setLoadingListener(new XRecyclerView.LoadingListener() {
                                        @Override
                                        public void onRefresh() {
                                        }

                                        @Override
                                        public void onLoadMore() {
                                            // Load-more reuses the location captured by this
                                            // getData call.
                                            getData(last_location);
                                            // The footer is closed after a fixed 1.5 s, whether or
                                            // not the query has finished; onTick does nothing.
                                            new CountDownTimer(1500, 1000) {
                                                @Override
                                                public void onTick(long l) {


                                                }

                                                @Override
                                                public void onFinish() {
                                                    shopEmptyLayout.loadMoreComplete();
                                                }
                                            }.start();


                                        }
                                    });
                                }
                                //  xrecycleview set
                                shopEmptyLayout.setPullRefreshEnabled(false);
                                shopEmptyLayout.setLoadingMoreProgressStyle(0);
                                // Footer texts for loading and for the end of the list.
                                shopEmptyLayout.setFootViewText("加載中", "沒有了拉");
                                shopEmptyLayout.getFootView().setAlpha(0.5f);
                                // layout manger
                                shopEmptyLayout.setLayoutManager(layoutManager);
                                // ItemAnimator: DefaultItemAnimator 默认的动画效果
                                shopEmptyLayout.setItemAnimator(new DefaultItemAnimator());
                                // set nest scroll
                                shopEmptyLayout.setNestedScrollingEnabled(false);
                                // adapter apply
                                shopEmptyLayout.setAdapter(catoShopAdapter);
                            }

                            //addapter set

                            catoShopAdapter.setOnItemClickListener(new CatoShopAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(RecyclerView.ViewHolder holder, int position,int index) {
                                    // Guards against a position past the current list, which is
                                    // replaced whenever a new page arrives.
                                    if (arrayList.size() > position) {
                                        int[] screenLocation = new int[2];
                                        // The item's window coordinates are passed to the detail
                                        // screen as the X and Y extras.
                                        holder.itemView.getLocationInWindow(screenLocation);
                                        int X = screenLocation[0];
                                        int Y = screenLocation[1];
                                        user.setStore(arrayList.get(position));
                                        // Appends a visit record (time, page, longitude, latitude,
                                        // store id) to the stored list; a missing location is
                                        // logged as 0.0.
                                        ArrayList<Store_record> now_list = get_store_json(getActivity());
                                        Store_record tmp = new Store_record(GeneralUtils.get_hhmmss(),"Store Page",user.getLocation()==null?0.0:user.getLocation().getLongitude()
                                                , user.getLocation()==null?0.0:user.getLocation().getLatitude(),arrayList.get(position).getId());
                                        insert_store_json(now_list,tmp);

                                        // Request code DetailTag ties this launch to
                                        // onActivityResult.
                                        start_intent(new Intent(getActivity(), ShopDetailActivity.class).putExtra("X", X).putExtra("Y", Y).putExtra("index", index)
                                                .putExtra("eventPage", "Store Page").putExtra("eventCategory", "Store Page"), GeneralUtils.DetailTag, R.anim.fade_in, R.anim.fade_out);

                                    }
                                }
                            });

                        }
                    });

                }

                // Runs on the worker thread after the query, even when the UI runnable was not
                // posted; it clears the flag lazyLoad checks for tab 0.
                user.setShop_tab_first(false);

            }
        }).start();
        // Only one scroll listener is kept on the list at a time.
        if (scrollListener != null) {
            shopEmptyLayout.removeOnScrollListener(scrollListener);
        }
        scrollListener = new OnVerticalScrollListener(){
            @Override
            public void onScrolledUp(int dy) {
                super.onScrolledUp(dy);
                // Up and down moves record dy as text; the top and bottom records below carry no
                // distance.
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_up", "Store Page" , cc_cato+"_list_scroll", "Android" ,
                        user.getNow_version(),""+dy,user.getLocation()==null?0.0:user.getLocation().getLongitude(),user.getLocation()==null?0.0:user.getLocation().getLatitude()));
            }

            @Override
            public void onScrolledDown(int dy) {
                super.onScrolledDown(dy);
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_down", "Store Page" , cc_cato+"_list_scroll", "Android" ,
                        user.getNow_version(),""+dy,user.getLocation()==null?0.0:user.getLocation().getLongitude(),user.getLocation()==null?0.0:user.getLocation().getLatitude()));
            }

            @Override
            public void onScrolledToTop() {
                super.onScrolledToTop();
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_top", "Store Page" , cc_cato+"_list_scroll", "Android" ,
                        user.getNow_version(),user.getLocation()==null?0.0:user.getLocation().getLongitude(),user.getLocation()==null?0.0:user.getLocation().getLatitude()));
            }

            @Override
            public void onScrolledToBottom() {
                super.onScrolledToBottom();
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_bottom", "Store Page" , cc_cato+"_list_scroll", "Android" ,
                        user.getNow_version(),user.getLocation()==null?0.0:user.getLocation().getLongitude(),user.getLocation()==null?0.0:user.getLocation().getLatitude()));
            }
        };
        shopEmptyLayout.addOnScrollListener(scrollListener);
    }

    /**
     * Splits on "、": "A、B" gives [A, B], text without the separator gives one element, and an
     * empty string gives [""].
     */
    private ArrayList<String> convert_array(String toString) {
        String[] tmp = toString.split("、");
        ArrayList<String> result = new ArrayList<>();
        for (String x : tmp){
            result.add(x);
        }
        return result;
    }

    @Override
    public boolean onBackPressed() {
        // Back handling is delegated with this fragment as the argument; the result tells the
        // caller whether the press was consumed.
        return BackHandlerHelper.handleBackPress(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
            // Destroys the list and nulls the field; the UI-thread runnable checks for that null,
            // and onCreateView's rebinding restores it.
            if (shopEmptyLayout != null) {
                shopEmptyLayout.destroy();
                shopEmptyLayout = null;
            }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result (fine location) is checked; a denial leaves the tab empty.
        if (requestCode == 102 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Load();
        }
    }
}
