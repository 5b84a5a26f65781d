/*
 * Runs the app's home screen: it sizes and fills the header, banner carousel, pop-up ad, level
 * card, partner and ESG lists and step counters, and sends taps and pending deep-link hosts to web
 * views, other activities or other pager tabs. The first visible load (lazyLoad, then Load) gets
 * the user, syncs the local store database from the server on a background thread and refreshes
 * visibility permissions. When both of those have finished, it copies the working database over
 * the live one. Step data comes from Google Fit: openFitness checks permissions, subscribe starts
 * recording, readAggregateData reads daily buckets, and dumpDataSet fills dailyHealthsArray and
 * the home counters. updateSteps then uploads the steps, and openStepCountURL may open a web page
 * chosen by three flags. Most taps also record a Behavior_record through the base class's
 * insert_behavior_json.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.accountkit.internal.AccountKitController;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.velbevel.cheerlife.Adapter.ESGListRecyclerViewAdapter;
import com.velbevel.cheerlife.Adapter.NearShopAdapter;
import com.velbevel.cheerlife.Adapter.NewShopAdapter;
import com.velbevel.cheerlife.Adapter.PartnerRecyclerViewAdapter;
import com.velbevel.cheerlife.Adapter.SubjectsShopAdapter;
import com.velbevel.cheerlife.Adapter.TopicShopAdapter;
import com.velbevel.cheerlife.IdanTicket.SecretData;
import com.velbevel.cheerlife.Model.Banner_data;
import com.velbevel.cheerlife.Model.Banner_response;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.Bulletin;
import com.velbevel.cheerlife.Model.Contract_abstract;
import com.velbevel.cheerlife.Model.DailyHealth;
import com.velbevel.cheerlife.Model.ESGList_data;
import com.velbevel.cheerlife.Model.Event_count;
import com.velbevel.cheerlife.Model.Login_org;
import com.velbevel.cheerlife.Model.Open_record;
import com.velbevel.cheerlife.Model.Partner_data;
import com.velbevel.cheerlife.Model.ScreenSize;
import com.velbevel.cheerlife.Model.SettingData;
import com.velbevel.cheerlife.Model.Store;
import com.velbevel.cheerlife.Model.Topic;
import com.velbevel.cheerlife.Model.Update_response;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseFragment;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.AB_Preference;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.EncryptUtils;
import com.velbevel.cheerlife.Utils.FileUtils;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.GlideImageLoader;
import com.velbevel.cheerlife.Utils.MyScrollview;
import com.velbevel.cheerlife.Utils.MyViewPager;
import com.velbevel.cheerlife.Utils.PopDialog;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.velbevel.cheerlife.Utils.SqlliteOpenHelper;
import com.velbevel.cheerlife.Utils.SqlliteWriteHelper;
import com.velbevel.cheerlife.Views.BannerWebviewActivity;
import com.velbevel.cheerlife.Views.BulletinActivity;
import com.velbevel.cheerlife.Views.IdanFragmentActivity;
import com.velbevel.cheerlife.Views.MainActivity;
import com.velbevel.cheerlife.Views.ShopDetailActivity;
import com.velbevel.cheerlife.Views.TravelActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Home tab of the MainActivity pager. Most shared state in the fields below is first set in Load,
 * so any method that reads user, apiService or mcontext assumes Load has already run.
 */
public class NewHomeFragment extends BaseFragment {
    /**
     * Request code for the location runtime-permission prompt. onRequestPermissionsResult matches
     * it to show the location dialog and retry get_gps.
     */
    public static final int REQUEST_FINE_LOCATION_PERMISSION = 102;
    /**
     * Request code for the ACTIVITY_RECOGNITION prompt used on Android 10 and later. Its result
     * leads straight into the Google Fit permission request.
     */
    public static final int REQUEST_FINE_ACTIVITY_RECOGNITION = 104;
    private static final int REQUEST_CODE_PERMISSION = 133;
    private static final int REQUEST_ACCESS_PERMISSION = 134;
    /**
     * Request code passed to GoogleSignIn.requestPermissions. A RESULT_OK with this code in
     * onActivityResult reruns openFitness.
     */
    private static final int REQUEST_OAUTH_REQUEST_CODE = 0x1001;
    /**
     * Root view kept for the fragment's lifetime, so onCreateView inflates and binds the layout
     * only on the first call and reuses it afterwards.
     */
    public View view;
    @BindView(R.id.new_bell_right)
    ImageButton newBellRight;
    @BindView(R.id.home_top_layout)
    RelativeLayout homeTopLayout;
    @BindView(R.id.city)
    ImageView city;
    @BindView(R.id.relative_layout_step_button)
    RelativeLayout stepButtonRelativeLayout;
    @BindView(R.id.linear_layout_main_button_walking)
    LinearLayout mainButtonWalking;
    @BindView(R.id.txt_total_step_count)
    TextView totalStepCountTextView;
    @BindView(R.id.txt_today_step_count)
    TextView todayStepCountTextView;
    @BindView(R.id.txt_today_step_calorie)
    TextView txt_today_step_calorie;
    @BindView(R.id.txt_today_step_km)
    TextView txt_today_step_km;
    @BindView(R.id.relative_layout_point_button)
    RelativeLayout pointButtonLinearLayout;
    @BindView(R.id.star_info_image_view)
    ImageView starInfoImageView;
    @BindView(R.id.linear_layout_main_button_travel)
    LinearLayout mainButtonTravel;
    @BindView(R.id.linear_layout_main_button_greenbox)
    LinearLayout mainButtonGreenbox;
    @BindView(R.id.linear_layout_main_button_postmall)
    LinearLayout mainButtonPostmall;

    @BindView(R.id.linear_layout_main_button_group_buy)
    LinearLayout mainButtonGroupBuy;
    @BindView(R.id.linear_layout_main_button_shopping)
    LinearLayout mainButtonShopping;
    @BindView(R.id.linear_layout_main_button_nft)
    LinearLayout mainButtonNFT;
    @BindView(R.id.linear_layout_main_button_star)
    LinearLayout mainButtonStar;
    @BindView(R.id.linear_layout_main_button_story_list)
    LinearLayout mainButtonStoryList;


    @BindView(R.id.sticky_scrollview)
    MyScrollview stickyScrollview;
    @BindView(R.id.new_home_banner)
    Banner homeBanner;
    @BindView(R.id.member_center)
    ImageButton memberCenter;
    @BindView(R.id.navigation_bar)
    LinearLayout navigationBar;
    @BindView(R.id.main_linear_layout)
    LinearLayout mainLinearLayout;
    @BindView(R.id.ad_cancel_button)
    ImageButton ad_cancel_button;
    @BindView(R.id.ad_linear_layout)
    LinearLayout ad_linear_layout;
    @BindView(R.id.ad_image_view)
    ImageView ad_image_view;
    @BindView(R.id.level_cancel_button)
    ImageButton level_cancel_button;
    @BindView(R.id.level_confim_button)
    ImageButton level_confim_button;
    @BindView(R.id.level_linear_layout)
    LinearLayout level_linear_layout;
    @BindView(R.id.level_image_view)
    ImageView level_image_view;
    @BindView(R.id.ESGList_list)
    RecyclerView ESGList;
    @BindView(R.id.partner_list)
    RecyclerView partnerList;
    @BindView(R.id.touch_me)
    ImageView touch_me;


    private SubjectsShopAdapter subjectsShopAdapter;
    /**
     * Pager index read from the fragment_index argument. It stays -1 when the fragment is created
     * without arguments.
     */
    private int mCurIndex = -1;
    /**
     * Set once the view is inflated and bound. lazyLoad needs this and the base class's isVisible
     * before it runs Load.
     */
    private boolean isPrepared;
    /**
     * Makes Load run at most once. Later lazyLoad calls only refresh the bell icon.
     */
    private boolean mHasLoadedOnce;
    /**
     * Guard for get_gps. It is false while a location request is running and is set back to true
     * on each exit path, so a call made during a request returns without doing anything.
     */
    private Boolean avoid_twice_flag = true;
    /**
     * Per-day step samples that dumpDataSet collects and updateSteps uploads. printData creates a
     * new list before each fill.
     */
    private ArrayList<DailyHealth> dailyHealthsArray;
    private ArrayList<Store> new_stores, arrayList;
    private ArrayList<String> new_ids_array, select_array;
    private int page = 0;
    private int page_number = 100;
    private ScreenSize screenSize;
    private ImageView main_splash, main_logo;
    private boolean scroll_enable = true;
    private boolean map_btn_falg = true;
    /**
     * Set in onDestroy. The background bulletin and permission requests check it and skip their
     * work after the fragment is destroyed.
     */
    private boolean stop_api_flag = false;
    private Tracker mTracker;
    private NearShopAdapter nearShopAdapter;
    private TopicShopAdapter topicShopAdapter;
    private FragmentPagerAdapter mPagerAdapter;
    private int before_tab = 0;
    private int last_tab = 0;
    private int sum_y = 0;
    private int max_y = 0;
    /**
     * True once the store data sync has finished, failed or been skipped. It gates the travel
     * button and, together with permission_flag, the database copy in update_db.
     */
    private boolean update_flag = false;
    /**
     * True once the update_permission request has returned, whether it succeeded or failed.
     * update_db needs it together with update_flag.
     */
    private boolean permission_flag = false;
    private boolean gps_flag = false;
    private boolean new_flag = false;
    private int stick_scroll = 0;
    private int close_avoid = 0;
    private AB_Preference ab_preference;
    private SqlliteOpenHelper sqlliteOpenHelper;
    private ApiService apiService;
    private Context mcontext;
    /**
     * Longitude and latitude sent with open events. get_gps first copies them from the user's
     * cached location and then overwrites them with a fresh fix when one arrives.
     */
    private double now_lng, now_lat;
    /**
     * Result intent from TravelActivity. onVisible reopens TravelActivity when this is non-null
     * and then clears it.
     */
    private Intent travelData;
    private User user;
    private SqlliteWriteHelper sqlliteWriteHelper;
    private NewShopAdapter newShopAdapter;
    private HashMap<String, String> hashMap;
    private int max_store_number;
    /**
     * The installed versionName, and the timestamp sent to data_update as the point to fetch
     * changes from.
     */
    private String _sVersion, update_time;
    /**
     * Flags that openStepCountURL reads after a Fit sync. isOpenFitWeb decides whether a page
     * opens at all, and the other two pick which one. All three are cleared once a page opens.
     */
    private boolean isOpenFitWeb = false, isExchangeURL = false, isStepCountURL = false;
    /**
     * Today's step count, written by dumpDataSet and shown by setHomeData.
     */
    private Integer todayStep = 0;
    /**
     * Kilometres per step: 10,000 steps give 7 km.
     */
    private double stepWidth = 0.0007;
    /**
     * Kilocalories per step: 10,000 steps give 300.
     */
    private double stepCalorie = 0.03;
    /**
     * Last parsed banner response. Banner clicks use it, and so does the banner host lookup that
     * runs after get_banner finishes.
     */
    Banner_response banner_response;
    /**
     * Receiver for the in-app broadcast. It is registered in onCreate and unregistered in
     * onDestroy.
     */
    private MyBroadcastReceiver myBroadcastReceiver;

    /**
     * ADUrl is the command or URL of the pop-up ad. It is set only when the ad request returns a
     * non-empty URL with a true status, and onViewClicked dispatches on it when the ad image is
     * tapped.
     */
    private String ADUrl, encryp_time;
    String TAG = "Newhome_";

    /**
     * One-second timer built in Load. It is started when the slide_down animation ends.
     */
    CountDownTimer two_sec;


    public NewHomeFragment() {

    }

    /**
     * Puts the pager index in the arguments Bundle so it survives fragment recreation.
     * onCreateView reads it back into mCurIndex.
     */
    public static NewHomeFragment newInstance(int fragmentIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_index", fragmentIndex);
        NewHomeFragment fragment = new NewHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Routes results from activities that this fragment started. Detail and bulletin screens lead
     * to IdanFragmentActivity, a travel result switches tabs, and a Fit sign-in retries the step
     * sync.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Shop detail (DetailTag) and any screen opened with request code 8974, such as bulletins,
        // banners and web events, send the user to IdanFragmentActivity when they finish with
        // RESULT_OK.
        if (requestCode == GeneralUtils.DetailTag) {
            if (resultCode == Activity.RESULT_OK)
                go_to_iden_tab();
        } else if (requestCode == 8974) {
            if (resultCode == Activity.RESULT_OK)
                go_to_iden_tab();
        } else if (resultCode == GeneralUtils.TravelTag) {
            travelData = data;
            go_to_tab(4, data);
        }
        // This check runs on its own, outside the chain above, so a successful Fit permission
        // grant reruns openFitness to start the step sync.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_OAUTH_REQUEST_CODE) {
            openFitness();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is created and registered before any view exists, so a broadcast can arrive
        // before Load has set user or apiService.
        myBroadcastReceiver = new MyBroadcastReceiver();
        // Listens only on the local broadcast manager for this action. The matching unregister is
        // in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(myBroadcastReceiver, new IntentFilter("com.cheerlife.BROADCAST_ACTION"));
    }


    /**
     * Inflates and binds the layout on the first call and reuses the same view afterwards. It then
     * refreshes the step counters, records open events and starts the ad and ESG requests each
     * time the view is created.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // view survives onDestroyView, so inflation, argument reading and lazyLoad happen only the
        // first time.
        if (view == null) {


            view = inflater.inflate(R.layout.newhome_fragment, container, false);
            Bundle bundle = getArguments();
            // Without arguments mCurIndex keeps its initial value of -1.
            if (bundle != null) mCurIndex = bundle.getInt("fragment_index");


            // Binds the @BindView fields before lazyLoad, because Load and init_ui write to those
            // views straight away.
            ButterKnife.bind(this, view);

            isPrepared = true;

            // Runs Load only if the base class already reports the fragment as visible. Otherwise
            // Load waits for a later lazyLoad call.
            lazyLoad();
        }
        // A reused view may still be attached to its previous container. A View can have only one
        // parent, so it must be detached before the new container adds it.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // Binds the fields again on every call so they point at the reused view after a new
        // onCreateView.
        ButterKnife.bind(this, view);
        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.new_tab_color));
        // The four calls below read user, apiService, mcontext and _sVersion, which Load assigns.
        // They rely on lazyLoad having run Load by this point.
        setHomeData();

        // Records one open event per login organisation, using whatever location get_gps has
        // stored so far.
        openEvent();


        // Starts the ad and level-card requests, then the ESG list request. Both are asynchronous,
        // so their views fill in later.
        setAD();
        setESGList();

        return view;
    }

    /**
     * Formats a numeric string with thousands separators and no decimals, so "1234567" becomes
     * "1,234,567". A string that is not a number makes Double.parseDouble throw
     * NumberFormatException.
     */
    public String setNumberFormat(String str) {
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        return decimalFormat.format(Double.parseDouble(str));
    }

    /**
     * Fetches the pop-up ad and the level-card setting. On every ad outcome, the splash and logo
     * images that Load found in the activity are stopped and hidden, so the home screen shows even
     * when no ad does.
     */
    public void setAD() {
        apiService.getADUrl(user.getMobile(), new ApiService.ADListener() {
            @Override
            public void Success(String url, String imageUrl, Boolean status) {
                // The ad is shown only for a non-empty URL with a true status. ADUrl is stored
                // before the image loads, so a tap on the ad works as soon as it appears.
                if (!url.equals("") && status) {
                    ADUrl = url;
                    // Bypasses Picasso's memory and disk caches, so each load fetches the ad image
                    // from the network.
                    Picasso.get().load(imageUrl).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE).into(ad_image_view, new Callback() {
                        @Override
                        public void onSuccess() {
                            DisplayMetrics dm = new DisplayMetrics();
                            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                            int screenWidth = dm.widthPixels;
                            int screenHeight = dm.heightPixels;

                            // Sizes the ad to the screen width minus 70 px, with a 6:5 aspect
                            // ratio, centred vertically. For a 1080x1920 screen: width 1010,
                            // height 1212, top margin (1920-1212)/2 = 354.
                            int width = screenWidth - 70;
                            int height = (int) (width * 1.2);
                            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(ad_image_view.getLayoutParams());
                            // 35 px on each side matches the 70 px taken off the width, so the
                            // image is centred horizontally.
                            marginParams.setMargins(35, (screenHeight - height) / 2, 35, 0);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
                            layoutParams.height = height;
                            layoutParams.width = width;
                            ad_image_view.setLayoutParams(layoutParams);
                            ad_linear_layout.setVisibility(View.VISIBLE);
                            // Animations are cleared before hiding. A running animation could
                            // otherwise keep drawing the splash after it is set to GONE.
                            main_splash.clearAnimation();
                            main_logo.clearAnimation();
                            main_splash.setVisibility(View.GONE);
                            main_logo.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            ad_linear_layout.setVisibility(View.GONE);
                            main_splash.clearAnimation();
                            main_logo.clearAnimation();
                            main_splash.setVisibility(View.GONE);
                            main_logo.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // No ad to show: only the splash and logo are removed.
                    main_splash.clearAnimation();
                    main_logo.clearAnimation();
                    main_splash.setVisibility(View.GONE);
                    main_logo.setVisibility(View.GONE);
                }
            }

            @Override
            public void Fail(int code) {
                ABLog.e("getADUrl", code + "取得ADUrl失敗");
                main_splash.clearAnimation();
                main_logo.clearAnimation();
                main_splash.setVisibility(View.GONE);
                main_logo.setVisibility(View.GONE);
            }
        });
        // Second, independent request: the server settings decide whether the level card pops up.
        apiService.information_show(user.getAccess_token(), new ApiService.StringListener() {
            @Override
            public void Success(String information) {
                if (GeneralUtils.isDebug())
                    Log.e("setting", information);
                Gson gson = new Gson();

                SettingData settingData = gson.fromJson(information, SettingData.class);
                ab_preference = new AB_Preference(getContext());
                // apiService.isLevel turns the settings into a status, and only 1 means the card
                // applies.
                int status = apiService.isLevel(settingData);

                if (status == 1) {
                    // The card stays hidden once the user has dismissed or confirmed it, because
                    // the level buttons save levelCardIsShow as true.
                    if (!ab_preference.getBooleanValue("levelCardIsShow", false)) {
                        level_linear_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any other status resets the saved value, so the card can show again the next
                    // time the status comes back as 1.
                    ab_preference.putBooleanData("levelCardIsShow", false);
                }

            }

            @Override
            public void Fail(int code) {
                if (GeneralUtils.isDebug())
                    Log.e("setting", "fail:" + code);
                // Code 0 from this request is passed to Token_fail in the base class.
                if (code == 0)
                    Token_fail();
            }
        });
    }

    /**
     * Loads the ESG list into a two-column grid. Each item logs a click and opens its URL in
     * BannerWebviewActivity.
     */
    public void setESGList() {
        ESGList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ESGList.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is off so the outer sticky scroll view handles scrolling and the grid
        // is laid out at full height.
        ESGList.setNestedScrollingEnabled(false);
        apiService.getESGList(new ApiService.ESGListListener() {
            @Override
            public void Success(ArrayList<ESGList_data> array) {
                // The adapter is built in the success callback, so the grid stays empty when the
                // request fails.
                ESGListRecyclerViewAdapter adapter = new ESGListRecyclerViewAdapter(array);
                adapter.setOnItemClickListener(new ESGListRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(RecyclerView.ViewHolder viewHolder, int position) {
                        // The location parts of the record fall back to 0.0 when the user has no
                        // cached location. The same pattern repeats in every record in this class.
                        Behavior_record behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click",
                                "New Home Page", "ESGList", "Android", user.getNow_version(), user.getLocation() == null ? 0.0 :
                                user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude());
                        insert_behavior_json(behavior_record);
                        // Uses the tapped item's own url from the list the adapter was built with.
                        start_intent(new Intent(getActivity(), BannerWebviewActivity.class).putExtra("url", array.get(position).url).putExtra("title", "ESG行動報"), R.anim.fade_in, R.anim.fade_out);
                    }
                });
                ESGList.setAdapter(adapter);
            }

            @Override
            public void Fail(int code) {
                ABLog.e("getESGList", code + "失敗");
            }
        });
    }

    /**
     * Shows today's steps, with calories and distance derived from them, then asks the server for
     * the total step count and point balance. It also starts the first Fit sync on the first run.
     */
    public void setHomeData() {
        // todayStep starts at 0, so the counters show 0 until dumpDataSet reports a data point for
        // today.
        todayStepCountTextView.setText(setNumberFormat(todayStep.toString()));
        DecimalFormat df = new DecimalFormat("#,###.#");
        df.setMaximumFractionDigits(1);

        // Example with 12,345 steps: 12,345 × 0.03 = 370.35 kcal, shown as "370"; 12,345 × 0.0007
        // = 8.6415 km, shown as "8.6" with one decimal.
        double calorie = todayStep * stepCalorie;
        double km = todayStep * stepWidth;
        DecimalFormat cf = new DecimalFormat("#,###");
        txt_today_step_calorie.setText(cf.format(calorie) + " 大卡");
        txt_today_step_km.setText(df.format(km) + " 公里");
        // The server total also drives the city picture through changeCityImage, which needs s to
        // parse as an int.
        apiService.getStepTotal(user.getMobile(), new ApiService.StringListener() {
            @Override
            public void Success(String s) {
                ABLog.i(TAG, "總步數：" + s);
                totalStepCountTextView.setText(setNumberFormat(s));
                changeCityImage(s);
            }

            @Override
            public void Fail(int code) {
                ABLog.e("updateStepCount", code + "取得總步數失敗");
            }
        });
        // The point balance is only logged, not shown.
        apiService.getStepPoint(user.getMobile(), new ApiService.StringListener() {
            @Override
            public void Success(String s) {
                ABLog.i(TAG, "點數：" + s);
            }

            @Override
            public void Fail(int code) {
                ABLog.e("updateStepCount", code + "取得總步數失敗");
            }
        });
        // The firstTime preference defaults to true, so openFitness runs on the very first home
        // display only. It is saved as false right after.
        ab_preference = new AB_Preference(getContext());
        if (ab_preference.getBooleanValue("firstTime", true)) {
            openFitness();
            ab_preference.putBooleanData("firstTime", false);
        }
    }

    /**
     * Picks one of 17 city pictures from the total step count and fades it in. s must be an
     * integer string, or Integer.valueOf throws NumberFormatException.
     */
    private void changeCityImage(String s) {
        Integer i = Integer.valueOf(s);
        // Each picture stage covers 128,000 steps, and the stages wrap after 17. Example: 300,000
        // steps gives 300000/128000 = 2, so stage (2 % 17) + 1 = 3; 2,304,000 steps gives 18, so
        // stage 2.
        i = i / 128000;
        int stage = (i % 17) + 1;
        Double d = (new Double(i)/new Double(17));
        // The picture comes from the server's media path. city_icon_1 shows while it loads and if
        // the load fails.
        Picasso.get()
                .load(GeneralUtils.getServer_url() + "media/pic/cityImage" + stage + ".png")
                .placeholder(R.drawable.city_icon_1)
                .error(R.drawable.city_icon_1)
                .into(city);
        // The fade starts straight away, in parallel with Picasso's asynchronous load.
        fadeInAndShowImage(city, s);
    }

    /**
     * Fades the image out instantly (duration 0). When that ends, it calls changeCityImage with
     * the same step string, which reloads the picture and fades it back in.
     */
    private void fadeOutAndHideImage(final ImageView img, final String s) {

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(0);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                changeCityImage(s);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });

        img.startAnimation(fadeOut);

    }

    /**
     * Fades the image from transparent to opaque over 1.3 s with an accelerating curve. The
     * listener callbacks are empty.
     */
    private void fadeInAndShowImage(final ImageView img, final String s) {
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        fadeIn.setDuration(1300);

        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });

        img.startAnimation(fadeIn);

    }

    /**
     * Called by the base class. It runs Load once, the first time the view is ready and the
     * fragment is visible, and on any later call only refreshes the bulletin bell.
     */
    @Override
    protected void lazyLoad() {
        // All three conditions must hold. If the view is not yet bound or the tab is hidden,
        // nothing loads and a later call retries.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            Load();
            mHasLoadedOnce = true;
            return;
        }
        if (mHasLoadedOnce) check_red_circle();

    }

    /**
     * One-time setup. It gets the user, sizes the UI and fills the fixed lists, decides the update
     * timestamp, starts the data sync, location, permission prompts and banner, then handles any
     * pending deep-link host once the banner has loaded.
     */
    private void Load() {
        // user must be set first, because init_ui and fake_data read it.
        user = User.getsInstance(getActivity());

        ABLog.e("speed", "start");
        init_ui();
        fake_data();


        // Singleton database helper. update_db later resets the singleton and fetches a fresh
        // instance after copying the database file.
        sqlliteOpenHelper = SqlliteOpenHelper.getInstance(getActivity());

        select_array = new ArrayList<>();
        hashMap = new HashMap<>();
        mcontext = getActivity();

        // apiService is still null here. check_red_circle creates its own instance when needed,
        // and the assignment below replaces it.
        check_red_circle();

        // The splash and logo live in the activity layout, not in this fragment, so they are
        // looked up through getActivity. setAD hides them later.
        main_splash = (ImageView) getActivity().findViewById(R.id.home_splash);
        main_logo = (ImageView) getActivity().findViewById(R.id.home_logo);

        // The tab listener keeps before_tab as the last tapped tab, so a second tap on tab 0 while
        // already on it scrolls the home page to the top.
        SmartTabLayout tablayout = (SmartTabLayout) getActivity().findViewById(R.id.smart_tab);
        tablayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {

                // Tapping the home tab again scrolls back to the top
                if (position == 0 && before_tab == position) {
                    stickyScrollview.setFocusable(true);
                    stickyScrollview.smoothScrollTo(0, 0);
                }

                before_tab = position;
            }
        });


        ABLog.e("local", user.getLocal_version() + "?");

        update_time = "";


        // The pattern must match both User.LOCAL_UPDATE and the stored update time. A
        // ParseException leaves update_time as "" and skips the version bookkeeping below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            _sVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            Date d1 = sdf.parse(User.LOCAL_UPDATE);
            Date d2 = sdf.parse(user.getUpdate_time());

            // After a fresh install or an app update, changes are fetched from the fixed
            // User.LOCAL_UPDATE point, and the new version is remembered.
            if (user.getLocal_version().equals("") || !user.getLocal_version().equals(_sVersion)) {
                update_time = User.LOCAL_UPDATE;
                user.setLocal_version(_sVersion);
            } else {
                // On the same version, the later of the two timestamps is used, so the sync never
                // asks for changes from before either point.
                if (d1.getTime() >= d2.getTime()) {
                    update_time = User.LOCAL_UPDATE;
                } else {
                    update_time = user.getUpdate_time();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        ABLog.e("local", user.getLocal_version() + "?" + update_time);

        ABLog.w("data_update" + update_time + ":" + EncryptUtils.XOREncrypt(String.valueOf(GeneralUtils.get_timestamp()), GeneralUtils.get_encrypt()));

        // The data_update call below, and setHomeData, setAD and setESGList in onCreateView, use
        // this instance.
        apiService = new ApiService();
        GeneralUtils.isDebug();
        ABLog.e("speed", "update_data");
        new Thread(new Runnable() {
            @Override
            public void run() {

            }
        }).start();
        // Location is requested before the data sync, and get_gps runs its own permission check.
        get_gps();

        // Once update_db has copied the database, db_update is true and the whole sync is skipped
        // on later loads.
        if (!user.isDb_update()) {
            // The first argument is a timestamp XOR-encrypted with GeneralUtils' key and then
            // Base64-encoded, sent with the chosen update_time.
            apiService.data_update(EncryptUtils.base64Encode(EncryptUtils.XOREncrypt(String.valueOf(GeneralUtils.get_timestamp()), GeneralUtils.get_encrypt())), update_time, new ApiService.StringListener() {
                @Override
                public void Success(String response) {
                    ABLog.e("speed", "update_data_end");

                    // Parsing and inserting run on a new thread so that large change lists do not
                    // block the thread that delivered the response.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();

                            Update_response update_response = gson.fromJson(response, Update_response.class);
                            ABLog.e("update_response", update_response.getStore_change() + "");
                            ABLog.e("update", gson.toJson(update_response.getContract_abstract_change()));

                            // Total number of rows to insert, used to turn progress into a
                            // percentage. With zero rows neither loop runs, so the division is
                            // never reached.
                            int count_sum = update_response.getStore_change().size() + update_response.getContract_abstract_change().size();
                            float now_position = 0.0f;
                            Event_count event_count = new Event_count();

                            try {
                                // Any transaction left open by an earlier sync is closed first, so
                                // the beginTransaction below does not nest inside it.
                                if (sqlliteOpenHelper.getWritableDatabase().inTransaction())
                                    sqlliteOpenHelper.getWritableDatabase().endTransaction();

                                sqlliteOpenHelper.getWritableDatabase().beginTransaction();

                                for (Store store : update_response.getStore_change()) {

                                    sqlliteOpenHelper.insert(store);
                                    now_position++;
                                    // Posts progress after each insert through EventBus. Example
                                    // with 3 stores and 1 contract: 25, 50, 75, then 100. The same
                                    // Event_count object is reused for each post.
                                    event_count.setPercent((now_position / count_sum) * 100);
                                    EventBus.getDefault().post(event_count);
                                }

                                for (Contract_abstract contract_abstract : update_response.getContract_abstract_change()) {

                                    sqlliteOpenHelper.insert(contract_abstract);
                                    now_position++;
                                    event_count.setPercent((now_position / count_sum) * 100);
                                    EventBus.getDefault().post(event_count);
                                }


                                // Marking the transaction successful before ending it commits
                                // every insert together. Without this call, endTransaction would
                                // roll them all back.
                                sqlliteOpenHelper.getWritableDatabase().setTransactionSuccessful();
                                sqlliteOpenHelper.getWritableDatabase().endTransaction();
                                ABLog.e("update", "end");
                                // Recording today's date moves the next sync's starting point
                                // forward.
                                user.setUpdate_time(GeneralUtils.get_date());

                                // update_flag is set before update_permission starts, so update_db
                                // can proceed once the permission request also sets
                                // permission_flag.
                                update_flag = true;
                                update_permission();
                                // This call copies the database only if the permission request has
                                // already set permission_flag. Otherwise the permission callback's
                                // own update_db does the copy.
                                update_db();


                            } catch (Exception e) {
                                // On any failure the transaction is ended without
                                // setTransactionSuccessful, so the inserts are rolled back.
                                // update_flag is still set so the app does not wait for a sync
                                // that will not finish.
                                if (sqlliteOpenHelper.getWritableDatabase().inTransaction())
                                    sqlliteOpenHelper.getWritableDatabase().endTransaction();
                                update_flag = true;
                                update_permission();
                            }
                        }
                    }).start();
                }

                @Override
                public void Fail(int code) {
                    // A failed request also counts as finished, so the travel button and the
                    // permission refresh are not blocked.
                    update_flag = true;
                    ABLog.e("update", "end" + code);
                    update_permission();
                }
            });
        } else {
            // Sync already done on an earlier load: only the permission refresh runs.
            update_flag = true;
            update_permission();
        }


        final Animation slide_up = new TranslateAnimation(0, 0, 250, 0);
        slide_up.setDuration(600);
        slide_up.setFillAfter(true);
        slide_up.setInterpolator(new AccelerateDecelerateInterpolator());
        slide_up.setRepeatCount(0);
        slide_up.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        two_sec = new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
            }
        };

        // Animation that slides a view down by 250 px over 600 ms and keeps the end position. When
        // it ends, map_btn_falg is set and two_sec starts.
        final Animation slide_down = new TranslateAnimation(0, 0, 0, 250);
        slide_down.setDuration(600);
        slide_down.setFillAfter(true);
        slide_down.setInterpolator(new AccelerateDecelerateInterpolator());
        slide_down.setRepeatCount(0);
        slide_down.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                map_btn_falg = true;
                two_sec.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        stickyScrollview.stopNestedScroll();


        // From API 23, location is a runtime permission. Without fine location both location
        // permissions are requested, and the dialog waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(mcontext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION_PERMISSION);
            } else {
                // Permission already granted, or an older API level: the location confirmation
                // dialog can show straight away.
                show_loc_dialog();
            }
        } else {
            show_loc_dialog();
        }


        // A pending launch command on the user object is turned into either a host for the banner
        // handler below or a bulletin screen opened right away.
        if (user != null && user.getBundle_cmd() != null && !user.getBundle_cmd().equals("")) {

            // Without a bundle id, a command starting with "http" becomes the newOpenWeb host,
            // which opens user.getBundle_url(). Any other command is used as the host name itself.
            if (user.getBundle_id() == null)
                if (user.getBundle_cmd().startsWith("http")) {
                    user.setHost("newOpenWeb");
                } else
                    user.setHost(user.getBundle_cmd());
            else {
                // Request code 8974 sends the user to IdanFragmentActivity when the bulletin
                // returns RESULT_OK.
                start_intent(new Intent(getActivity(), BulletinActivity.class).putExtra("id", user.getBundle_id()).putExtra("cmd", user.getBundle_cmd()), 8974, R.anim.slide_right_to_left, R.anim.fade_out);

            }
        }

        // A pending push id is logged once as a notification open, then cleared so the next Load
        // does not log it again.
        if (user != null && user.getPush_id() != null && !user.getPush_id().equals("")) {
            Behavior_record behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "chick",
                    "New Home Page", "notification_alert", "Android", user.getNow_version(), "", user.getLocation() == null ? 0.0 :
                    user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude(), user.getPush_id());
            insert_push_json(behavior_record);
            user.setPush_id("");
        }
        // The host dispatch waits for the banner request, because the banner case looks up links
        // in banner_response. If the banner request fails, onFinish is never called and the host
        // stays pending.
        get_banner(new BannerFisnishListener() {
            @Override
            public void onFinish() {
                // Each case consumes user.getHost(), and the host is reset to "" after the switch,
                // so a deep link runs once.
                if (!user.getHost().equals("")) {
                    switch (user.getHost()) {
                        case "travel":
                            start_intent(new Intent(getActivity(), TravelActivity.class), GeneralUtils.TravelTag, R.anim.fade_in, R.anim.fade_out);
                            break;
                        case "foodcar":
                            // Any non-zero food-car value allows this link, while the food-car
                            // button in onViewClicked needs exactly 1.
                            if (user.getFood_car() != 0) {
                                start_intent(new Intent(getActivity(), BannerWebviewActivity.class)
                                                .putExtra("url", GeneralUtils.getFood_car_url())
                                                .putExtra("title", "美食車"),
                                        R.anim.fade_in, R.anim.fade_out);
                            } else {
                                // The no-permission dialog waits one second, which gives the
                                // screen time to settle before it pops up.
                                new CountDownTimer(1000, 1000) {
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    public void onFinish() {
                                        new PopDialog(mcontext, "", getString(R.string.no_foodcar_permission), getString(R.string.confirm), "", new PopDialog.onBtnClickListener() {
                                            @Override
                                            public void onSure() {

                                            }

                                            @Override
                                            public void onExit() {

                                            }
                                        }).show();
                                    }
                                }.start();
                            }
                            break;
                        case "store":
                            ABLog.e("test open_store", user.getPath() + "?");
                            // user.getPath() is taken as a numeric store id. openStore swallows a
                            // bad id and opens nothing.
                            openStore(user.getPath().toString());
                            break;
                        case "personal":
                            go_to_tab(5);
                            break;
                        case "specialStore":
                            go_to_tab(1);
                            break;
                        case "ticket":
                            ABLog.e("pop", user.getPath());
                            // The ticket path is saved both on the user and in SecretData, keyed
                            // jumpCard and cardHolderAction, before switching to
                            // IdanFragmentActivity.
                            user.setPop_card(user.getPath());
                            SecretData secretData = new SecretData(mcontext);
                            secretData.save("jumpCard", user.getPath());
                            secretData.save("cardHolderAction", "newTicket");
                            go_to_iden_tab();
                            break;
                        // Opens the deep-linked banner only if its link matches one of the loaded
                        // banners. A path with no match shows a one-second delayed dialog instead.
                        case "banner":
                            String url = null;
                            boolean is_error = true;
                            ABLog.e("test open", user.getPath() + "?");
                            for (Banner_data banner_data : banner_response.getData()) {
                                if (banner_data.getLink().equals(user.getPath())) {
                                    is_error = false;
                                    // The phone is added as another query parameter or as the
                                    // first one. Example: "x?a=1" becomes "x?a=1&phone=<mobile>",
                                    // and "x" becomes "x?phone=<mobile>".
                                    if (user.getPath().contains("?"))
                                        url = user.getPath() + "&phone=" + user.getMobile();
                                    else
                                        url = user.getPath() + "?phone=" + user.getMobile();

                                    start_intent(new Intent(getActivity(), BannerWebviewActivity.class).putExtra("url", url), 8974, R.anim.fade_in, R.anim.fade_out);
                                    // This break leaves only the for loop. is_error is already
                                    // false, so no dialog follows.
                                    break;
                                }
                            }
                            if (is_error) {
                                new CountDownTimer(1000, 1000) {
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    public void onFinish() {
                                        new PopDialog(mcontext, "", getString(R.string.no_bulletin_permission), getString(R.string.confirm), "", new PopDialog.onBtnClickListener() {
                                            @Override
                                            public void onSure() {

                                            }

                                            @Override
                                            public void onExit() {

                                            }
                                        }).show();
                                    }
                                }.start();
                            }
                            break;
                        case "postmall":
                            ABLog.e("open postmall", user.getPath() + "?");
                            start_intent(new Intent(getActivity(), BannerWebviewActivity.class)
                                            .putExtra("url", GeneralUtils.getPostMallURL() + "?phone=" + user.getUser_unit())
                                            .putExtra("title", "i郵購"),
                                    R.anim.fade_in, R.anim.fade_out);
                            break;
                        case "groupmall":
                            ABLog.e("open groupmall", user.getPath() + "?");
                            start_intent(new Intent(getActivity(), BannerWebviewActivity.class)
                                            .putExtra("url", GeneralUtils.getGroupMallURL() + "?phone=" + user.getMobile())
                                            .putExtra("title", "團購中心"),
                                    R.anim.fade_in, R.anim.fade_out);
                            break;
                        case "techlife":
                            ABLog.e("open techlife", user.getPath() + "?");
                            start_intent(new Intent(getActivity(), BannerWebviewActivity.class)
                                            .putExtra("url", GeneralUtils.getTechlifeURL())
                                            .putExtra("title", "玩食風尚"),
                                    R.anim.fade_in, R.anim.fade_out);
                            break;
                        case "cartshop":
                            ABLog.e("open cartshop", user.getPath() + "?");
                            start_intent(new Intent(getActivity(), BannerWebviewActivity.class)
                                            .putExtra("url", GeneralUtils.getCartShopURL() + "?phone=" + user.getMobile())
                                            .putExtra("title", "商店街 Shopping street"),
                                    R.anim.fade_in, R.anim.fade_out);
                            break;
                        // Sets the flags so that, after the Fit sync, openStepCountURL opens the
                        // exchange page. isStepCountURL is not reset here, so a leftover true
                        // value would take priority.
                        case "exchange":
                            ABLog.e("open exchange", user.getPath() + "?");
                            isExchangeURL = true;
                            isOpenFitWeb = true;
                            openFitness();
                            break;
                        case "redgreen":
                            ABLog.e("open redgreen", user.getPath() + "?");
                            start_intent(new Intent(getActivity(), BannerWebviewActivity.class)
                                            .putExtra("url", GeneralUtils.getRedgreen() + "?phone=" + user.getMobile())
                                            .putExtra("title", "紅配綠健康自由選"),
                                    R.anim.fade_in, R.anim.fade_out);
                            break;
                        case "shopping":
                            ABLog.e("open shopping", user.getPath() + "?");
                            start_intent(new Intent(getActivity(), BannerWebviewActivity.class)
                                            .putExtra("url", GeneralUtils.getShopping() + "?phone=" + user.getMobile())
                                            .putExtra("title", "嘉年華商城 ESG Shopping Mall"),
                                    R.anim.fade_in, R.anim.fade_out);
                            break;
                        // Makes openStepCountURL open the step-count page after the sync.
                        // isExchangeURL is cleared so that page wins either way.
                        case "health":
                            ABLog.e("open health", user.getPath() + "?");
                            isOpenFitWeb = true;
                            isExchangeURL = false;
                            isStepCountURL = true;
                            openFitness();
                            break;
                        // url was declared in the banner case and is reused here. The same ? or &
                        // rule adds the phone.
                        case "openweb":
                            ABLog.e("test open", user.getPath() + "?");
                            if (user.getPath().contains("?"))
                                url = user.getPath() + "&phone=" + user.getMobile();
                            else
                                url = user.getPath() + "?phone=" + user.getMobile();

                            start_intent(new Intent(getActivity(), BannerWebviewActivity.class).putExtra("url", url).putExtra("title", "活動"), 8974, R.anim.fade_in, R.anim.fade_out);
                            break;
                        // Uses the bundle URL saved with the launch command, not user.getPath().
                        case "newOpenWeb":
                            ABLog.e("open newOpenWeb", user.getBundle_url() + "?");
                            if (user.getBundle_url().contains("?"))
                                url = user.getBundle_url() + "&phone=" + user.getMobile();
                            else
                                url = user.getBundle_url() + "?phone=" + user.getMobile();

                            start_intent(new Intent(getActivity(), BannerWebviewActivity.class).putExtra("url", url).putExtra("title", "活動"), R.anim.fade_in, R.anim.fade_out);
                            break;
                        // The bulletin id comes from the path, and the original bundle command is
                        // passed along.
                        case "bulletin":
                            ABLog.e("test open", user.getPath());
                            start_intent(new Intent(getActivity(), BulletinActivity.class).putExtra("id", user.getPath()).putExtra("cmd", user.getBundle_cmd()), 8974, R.anim.slide_right_to_left, R.anim.fade_out);
                            break;
                    }
                    // Clears the host after any case, including unknown hosts, so the next Load
                    // starts clean.
                    user.setHost("");

                }
            }
        });

        ab_preference = new AB_Preference(getContext());

        if (ab_preference.getLongValue("healthStartTime") == 0)
            starInfoImageView.setImageResource(R.drawable.star_info_1);
        else
            starInfoImageView.setImageResource(R.drawable.star_info_1);
    }


    /**
     * Shows a one-time notice with the user's login organisations when MainActivity marks them as
     * default. The exit button opens pager tab 5.
     */
    private void show_loc_dialog() {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity.getIs_default() == 1 && user.isShow_loc_dialog()) {
            String loc = "";
            // Builds one string, each item name_abs-memo, joined by the fixed separator. Two
            // organisations A (memo m1) and B (memo m2) give "A-m1" + separator + "B-m2".
            for (Login_org login_org : mainActivity.getLogin_orgs()) {
                if (mainActivity.getLogin_orgs().indexOf(login_org) == 0) {
                    loc = login_org.getName_abs() + "-" + login_org.getMemo();
                } else {
                    loc = loc + "以及" + login_org.getName_abs() + "-" + login_org.getMemo();
                }
            }
            show_dialog("系統公告", getString(R.string.system_info_top) + loc + getString(R.string.system_info_bottom), "地點正確", "前往更改", new PopDialog.onBtnClickListener() {
                @Override
                public void onSure() {

                }

                @Override
                public void onExit() {
                    go_to_tab(5);
                }
            });
            // Cleared right after showing, so the notice appears at most once per flag.
            user.setShow_loc_dialog(false);
        }
    }

    /**
     * Reloads the bulletin list on a background thread. If its tickets differ from the last saved
     * copy, it marks a new message and switches the bell icon.
     */
    private void check_red_circle() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Skipped after onDestroy. The flag is checked again in the callback in case the
                // fragment is destroyed while the request is running.
                if (!stop_api_flag) {
                    // Load assigns apiService after its first call here, so this call may have to
                    // create its own instance.
                    if (apiService == null)
                        apiService = new ApiService();
                    apiService.bulletin_show(user.getAccess_token(), new ApiService.StringListener() {
                        @Override
                        public void Success(String response) {
                            if (!stop_api_flag) {
                                ABLog.e("bulletin", response);
                                Gson gson = new Gson();
                                Bulletin bulletin = gson.fromJson(response, Bulletin.class);
                                // Changes are detected by comparing the tickets' JSON with the
                                // copy saved last time. Any difference, including the first run
                                // when nothing is saved, sets have_message.
                                if (!gson.toJson(bulletin.getTickets()).equals(user.getBulletin_string())) {
                                    user.setHave_message(true);
                                }
                                // The current tickets become the new baseline, so the same list
                                // does not flag a message twice.
                                user.setBulletin_string(gson.toJson(bulletin.getTickets()));
                                // btn_selector_new_bell is used when there is an unread message
                                // and btn_selector_new_bell_on when there is not, the same mapping
                                // as in init_ui and the bell tap.
                                if (user.isHave_message())
                                    newBellRight.setImageResource(R.drawable.btn_selector_new_bell);
                                else
                                    newBellRight.setImageResource(R.drawable.btn_selector_new_bell_on);
                            }

                        }

                        @Override
                        public void Fail(int code) {
                            ABLog.e("bulletin_status", code + "");


                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Builds the fixed content the home page needs without server data: two blank entries for the
     * near-shop and topic adapters, and a two-item partner list whose taps open the entry's URL.
     */
    private void fake_data() {
        ABLog.e("fake data", "init");
        // Skipped when the fragment is detached, because every step below needs the activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Store> fake_array = new ArrayList<>();
                    fake_array.add(new Store());
                    fake_array.add(new Store());
                    nearShopAdapter = new NearShopAdapter(getActivity(), fake_array);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                }
            });

            ArrayList<Topic> topic_array = new ArrayList<>();
            topic_array.add(new Topic());
            topic_array.add(new Topic());
            topicShopAdapter = new TopicShopAdapter(getActivity(), topic_array);
            LinearLayoutManager topic_linearLayoutManager = new LinearLayoutManager(getActivity());
            topic_linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            List<Partner_data> partnerDataList = new ArrayList<>();
            // The post-mall entry passes the user unit as phone, and the step entry passes the
            // mobile number.
            partnerDataList.add(new Partner_data("i郵購", GeneralUtils.getPostMallURL() + "?phone=" + user.getUser_unit(), "default", 1));
            partnerDataList.add(new Partner_data("走路換星幣", GeneralUtils.getStepCountURL() + "?phone=" + user.getMobile(), "family_banner", 1));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            partnerList.setLayoutManager(linearLayoutManager);
            partnerList.setItemAnimator(new DefaultItemAnimator());
            // Nested scrolling is off so the outer scroll view scrolls and the list shows all its
            // items.
            partnerList.setNestedScrollingEnabled(false);
            PartnerRecyclerViewAdapter adapter = new PartnerRecyclerViewAdapter(partnerDataList);
            adapter.setOnItemClickListener(new PartnerRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onClick(RecyclerView.ViewHolder viewHolder, int position) {
                    // Whichever entry is tapped, the record is labelled postmall_button. The
                    // opened URL and title come from the tapped entry.
                    Behavior_record behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click",
                            "New Home Page", "postmall_button", "Android", user.getNow_version(), user.getLocation() == null ? 0.0 :
                            user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude());
                    insert_behavior_json(behavior_record);
                    start_intent(new Intent(getActivity(), BannerWebviewActivity.class).putExtra("url", partnerDataList.get(position).url).putExtra("title", partnerDataList.get(position).name), R.anim.fade_in, R.anim.fade_out);
                }
            });
            partnerList.setAdapter(adapter);

        }
    }

    /**
     * Reads the MIME type of a file through MediaMetadataRetriever. It returns "text/plain" for a
     * null path or when setDataSource fails, and may return null when the file has no MIME
     * metadata.
     */
    public static String getMimeType(String url) {

        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        String mimeType = "text/plain";
        // A null path skips the lookup, and the default is returned.
        if (url != null) {
            try {
                metaRetriever.setDataSource(url);
                // extractMetadata can return null. shareFile falls back to text/plain in that
                // case.
                mimeType = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (RuntimeException ignored) {

            }
        }
        // The retriever is released in all cases, and any error from release is ignored.
        try {
            metaRetriever.release();
        } catch (Exception ignored) {
        }
        return mimeType;
    }

    /**
     * Moves a file to the root of external storage and offers it to other apps through the system
     * share sheet, using a FileProvider content URI.
     */
    public static void shareFile(final Activity activity, File mFile) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dexter's check() only starts the permission flow and returns at once, and both
            // listeners are empty, so the move and share below run without waiting for the user's
            // answer.
            Dexter.withActivity(activity)
                    .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        }
                    }).check();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.withActivity(activity)
                    .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        }
                    }).check();
        }


        // A missing file is only logged, and nothing is shared.
        if (mFile.exists()) {

            // The MIME type is read before the move, while the file is still at its old path.
            String mime = getMimeType(mFile.getPath());
            FileUtils.moveFile(mFile, new File(Environment.getExternalStorageDirectory() + "/" + mFile.getName()));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The authority string must match a FileProvider declared in the manifest, otherwise
            // getUriForFile throws IllegalArgumentException.
            Uri videoURI = FileProvider.getUriForFile(activity, "com.velbevel.cheerlife.fileprovider", new File(Environment.getExternalStorageDirectory() + "/" + mFile.getName()));
            intent.putExtra(Intent.EXTRA_STREAM, videoURI);
            // Grant temporary read permission to the content URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Uses text/plain when the metadata gave no MIME type.
            intent.setType(mime != null ? mime : "text/plain");
            activity.startActivity(Intent.createChooser(intent, "Share"));
        } else {
            ABLog.e("????", "not exit");
        }
    }

    /**
     * Handles the two runtime-permission prompts this fragment starts: location, and
     * physical-activity recognition for step data.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        ABLog.e("gps", requestCode + "");

        if (requestCode == REQUEST_FINE_LOCATION_PERMISSION) {
            // Checks only the first result. That is coarse location when Load asked and fine
            // location when get_gps asked, because the two request the permissions in opposite
            // order.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ABLog.e("gps", "no_y");
                // With permission granted, the deferred location dialog shows and a location fix
                // is tried again.
                show_loc_dialog();
                get_gps();
            } else {

                // On denial, the base class's Dismiss_dialog is called and no location is read.
                Dismiss_dialog();
                ABLog.e("gps", "no_r");
            }
        } else if (requestCode == REQUEST_FINE_ACTIVITY_RECOGNITION) {
            // After the activity-recognition prompt, Google Fit read access to step deltas is
            // requested whatever the user chose. The result comes back to this fragment's
            // onActivityResult with REQUEST_OAUTH_REQUEST_CODE.
            FitnessOptions fitnessOptions = FitnessOptions.builder()
                    .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                    .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                    .build();
            GoogleSignIn.requestPermissions(
                    this,
                    REQUEST_OAUTH_REQUEST_CODE,
                    GoogleSignIn.getLastSignedInAccount(getActivity()),
                    fitnessOptions);
        }
    }

    /**
     * Gets one location fix and stores it in now_lat, now_lng and the user. If no fix arrives
     * within five seconds, it uses the last known location instead. avoid_twice_flag keeps only
     * one request running at a time.
     */
    public void get_gps() {
        ABLog.e("get_gps" + avoid_twice_flag);


        if (avoid_twice_flag) {
            // Cleared at the start, and set back to true on each way out: permission request, fix,
            // timeout, no provider or exception.
            avoid_twice_flag = false;

            // The cached location goes in first, so now_lng and now_lat hold something even if no
            // fix arrives.
            if (user.getLocation() != null) {
                now_lng = user.getLocation().getLongitude();
                now_lat = user.getLocation().getLatitude();
            }
            if (Build.VERSION.SDK_INT >= 23) {
                // Without permission, get_gps asks for it and ends. onRequestPermissionsResult
                // calls get_gps again once permission is granted.
                if (ContextCompat.checkSelfPermission((Activity) getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_FINE_LOCATION_PERMISSION);
                    avoid_twice_flag = true;
                } else {
                    try {
                        // A fix is tried only if a GPS or network provider is available. Otherwise
                        // the base class's no-GPS dialog shows.
                        boolean is_gps = SmartLocation.with(mcontext).location().state().isGpsAvailable();
                        boolean is_net = SmartLocation.with(mcontext).location().state().isNetworkAvailable();
                        if (is_gps || is_net) {

                            // Falls back to the last known location if no fix arrives within 5 seconds
                            final CountDownTimer five_sec = new CountDownTimer(5000, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    // Timeout path: stops the pending fix request and uses the
                                    // last known location if there is one. With none, the earlier
                                    // values stay.
                                    SmartLocation.with(mcontext).location().stop();

                                    Location loc = SmartLocation.with(mcontext).location().getLastLocation();
                                    if (loc != null) {
                                        now_lng = loc.getLongitude();
                                        now_lat = loc.getLatitude();
                                        user.setLocation(loc);
                                    }
                                    ABLog.e("gps_m", "fail");
                                    avoid_twice_flag = true;
                                }
                            }.start();

                            // A fix that arrives within the five seconds cancels the timeout, so
                            // its onFinish never overwrites the fresh location.
                            SmartLocation.with(mcontext).location().oneFix()
                                    .start(new OnLocationUpdatedListener() {
                                        @Override
                                        public void onLocationUpdated(Location location) {
                                            now_lat = location.getLatitude();
                                            now_lng = location.getLongitude();

                                            ABLog.e("gps_m", now_lat + ":" + now_lng);
                                            user.setLocation(location);
                                            // Cancelling here means the timeout's fallback only
                                            // runs when the fix is late.
                                            five_sec.cancel();

                                            avoid_twice_flag = true;
                                        }
                                    });

                        } else {
                            showNoGpsDialog();
                            avoid_twice_flag = true;
                        }
                    } catch (Exception e) {
                        avoid_twice_flag = true;
                    }
                }
            } else {
                // Below API 23 location needs no runtime prompt, so this branch goes straight to
                // the provider check.
                try {
                    boolean is_gps = SmartLocation.with(mcontext).location().state().isGpsAvailable();
                    boolean is_net = SmartLocation.with(mcontext).location().state().isNetworkAvailable();
                    if (is_gps || is_net) {

                        final CountDownTimer five_sec = new CountDownTimer(5000, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                SmartLocation.with(mcontext).location().stop();

                                Location loc = SmartLocation.with(mcontext).location().getLastLocation();
                                if (loc != null) {
                                    now_lng = loc.getLongitude();
                                    now_lat = loc.getLatitude();
                                    user.setLocation(loc);
                                }
                                ABLog.e("gps_m", "fail");
                                avoid_twice_flag = true;
                            }
                        }.start();

                        // This branch names LocationGooglePlayServicesProvider explicitly, while
                        // the API 23 branch uses SmartLocation's default provider.
                        SmartLocation.with(mcontext).location(new LocationGooglePlayServicesProvider()).oneFix()
                                .start(new OnLocationUpdatedListener() {
                                    @Override
                                    public void onLocationUpdated(Location location) {
                                        now_lat = location.getLatitude();
                                        now_lng = location.getLongitude();

                                        ABLog.e("gps_m", now_lat + ":" + now_lng);
                                        user.setLocation(location);
                                        five_sec.cancel();

                                        avoid_twice_flag = true;
                                    }
                                });

                    } else {
                        showNoGpsDialog();
                        avoid_twice_flag = true;
                    }
                } catch (Exception e) {
                    avoid_twice_flag = true;
                }


            }
        }
    }


    /**
     * Sets up the home banner carousel and loads its images. It wires each banner's tap to a click
     * report and a web view, then calls finishListener so Load can handle a pending deep-link
     * host.
     */
    private void get_banner(final BannerFisnishListener finishListener) {
        List<String> images = new ArrayList<>();
        homeBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        GlideImageLoader imageLoader = new GlideImageLoader();
        imageLoader.isRoundImage = false;
        homeBanner.setImageLoader(imageLoader);
        homeBanner.isAutoPlay(true);
        // Auto-play moves to the next image every 5,000 ms.
        homeBanner.setDelayTime(5000);
        homeBanner.setIndicatorGravity(BannerConfig.CENTER);


        apiService.get_banner(user.getAccess_token(), new ApiService.StringListener() {
            @Override
            public void Success(String response) {
                ABLog.e("banner123", response);

                Gson gson = new Gson();
                banner_response = gson.fromJson(response, Banner_response.class);
                // Images are added only when the response status is 1. Any other status leaves the
                // carousel empty, but the listener and onFinish still run.
                if (banner_response.getStatus() == 1) {
                    for (Banner_data banner_data : banner_response.getData()) {
                        images.add(banner_data.getBanner());
                    }
                }
                // The images list was created in the enclosing method, and the callback fills it
                // before handing it to the banner.
                homeBanner.setImages(images);
                homeBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {


                        // Every tap reports the banner's bulletin id to the server, or "" when it
                        // has none. This happens even when the banner has no link.
                        apiService.click_banner(user.getAccess_token(), banner_response.getData().get(position).getBulletin() == null ? ""
                                : banner_response.getData().get(position).getBulletin(), new ApiService.StringListener() {
                            @Override
                            public void Success(String response) {
                                ABLog.e("banner_t", response);
                            }

                            @Override
                            public void Fail(int code) {

                            }
                        });

                        // Only banners with a non-empty link open a page. Others just send the
                        // click report.
                        if (banner_response.getData().get(position) != null && !banner_response.getData().get(position).getLink().equals("")) {
                            Behavior_record behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click", "New Home Page", "banner",
                                    "Android", User.getsInstance(AccountKitController.getApplicationContext()).getNow_version(), banner_response.getData().get(position).getLink(), User.getsInstance(AccountKitController.getApplicationContext()).getLocation() == null ? 0.0 :
                                    User.getsInstance(AccountKitController.getApplicationContext()).getLocation().getLongitude(), User.getsInstance(AccountKitController.getApplicationContext()).getLocation() == null ? 0.0 : User.getsInstance(AccountKitController.getApplicationContext()).getLocation().getLatitude());
                            insert_behavior_json(behavior_record);
                            String url = "";
                            // Adds the phone with & or ? depending on whether the link already has
                            // a query. "x?a=1" becomes "x?a=1&phone=<mobile>".
                            if (banner_response.getData().get(position).getLink().contains("?"))
                                url = banner_response.getData().get(position).getLink() + "&phone=" + user.getMobile();
                            else
                                url = banner_response.getData().get(position).getLink() + "?phone=" + user.getMobile();
                            // Request code 8974 sends the user to IdanFragmentActivity when the
                            // page returns RESULT_OK.
                            start_intent(new Intent(getActivity(), BannerWebviewActivity.class).putExtra("url", url), 8974, R.anim.fade_in, R.anim.fade_out);

                        }
                    }
                });

                // The carousel starts only after its images and listener are set.
                homeBanner.start();


                // Called only on success. A failed request never triggers the host dispatch in
                // Load.
                finishListener.onFinish();
            }

            @Override
            public void Fail(int code) {

            }
        });

    }

    /**
     * Records one open event for each of MainActivity's login organisations, using the
     * organisation's name_abs as the page. No organisations means no event is recorded.
     */
    public void openEvent() {
        MainActivity mainActivity = (MainActivity) getActivity();
        String nowPage;
        if (mainActivity.login_orgs.size() > 0) {
            for (Login_org login_org : mainActivity.login_orgs) {
                nowPage = login_org.getName_abs();
                ABLog.e(nowPage);
                // Each event carries the app version and the location that Load and get_gps have
                // stored so far. The stored open JSON comes from the base class through
                // get_open_json.
                insert_open_json(get_open_json(mcontext), new Open_record(GeneralUtils.get_hhmmss(), "Android", _sVersion, now_lng, now_lat, nowPage));
            }
        }
    }


    /**
     * Sizes the header and banner to the screen, offsets the layout below the status bar, sets the
     * bell icon and records scroll positions as behaviour events.
     */
    private void init_ui() {

        screenSize = ScreenSizeHelper.getScreenSize(getActivity());
        // The header takes 1/3.6 of the screen height. On a 1920 px screen that is (int) 533.3 =
        // 533 px.
        homeTopLayout.getLayoutParams().height = (int) (screenSize.getHeight() / 3.6);

        int screenWidth = screenSize.getWidth();
        ViewGroup.LayoutParams layoutParams = homeBanner.getLayoutParams();

        ABLog.e("screenWidth:" + screenWidth);
        layoutParams.width = screenWidth;
        ABLog.e("screenWidth:" + (layoutParams.width - 24) * 0.48311);
        // The banner height keeps a fixed ratio of the width minus 24 px. For 1080 px: (1080 - 24)
        // × 0.48311 = 510.2, so 510 px.
        layoutParams.height = (int) ((layoutParams.width - 24) * 0.48311);

        homeBanner.setLayoutParams(layoutParams);

        // The status bar height comes from the platform's status_bar_height dimension. If the
        // resource is missing (id 0), no margins are changed.
        int resourceId = AccountKitController.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int top_pading = 0;
        if (resourceId > 0) {
            top_pading = AccountKitController.getApplicationContext().getResources().getDimensionPixelSize(resourceId);

            RelativeLayout.LayoutParams navigationParams = (RelativeLayout.LayoutParams) navigationBar.getLayoutParams();
            navigationParams.setMargins(0, top_pading, 0, 0);
            navigationBar.setLayoutParams(navigationParams);

            FrameLayout.LayoutParams mainLayoutParams = (FrameLayout.LayoutParams) mainLinearLayout.getLayoutParams();
            // The content sits below both the status bar and a 40 dp bar. Example: a 63 px status
            // bar at 2.625 density gives 63 + 105 = 168 px.
            mainLayoutParams.setMargins(0, top_pading + (int) ScreenSizeHelper.convertDpToPixel(40f, getContext()), 0, 0);
            mainLinearLayout.setLayoutParams(mainLayoutParams);
        }

        // The layout params are replaced with full width and wrap-content height inside the parent
        // RelativeLayout.
        RelativeLayout.LayoutParams mloutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        stickyScrollview.setLayoutParams(mloutParams);
        if (user.isHave_message())
            newBellRight.setImageResource(R.drawable.btn_selector_new_bell);
        else
            newBellRight.setImageResource(R.drawable.btn_selector_new_bell_on);

        stickyScrollview.setOnScrollListener(new MyScrollview.OnScrollListener() {
            @Override
            public void onScroll(int scrollX, int scrollY, int oldX, int oldY) {
                // Scrolling to the very top logs move_top. Other scroll events log move_down or
                // move_up, with the signed change in position as the value.
                if (scrollY == 0) {
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_top",
                            "Home Page", "main_scroll", "Android", user.getNow_version(), user.getLocation() == null ? 0.0:
                            user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude()));
                } else {

                    // Example: from 300 to 420 logs move_down with "120", and from 420 to 300 logs
                    // move_up with "-120". A zero change logs nothing.
                    if (scrollY - oldY > 0) {
                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_down",
                                "Home Page", "main_scroll", "Android", user.getNow_version(), String.valueOf(scrollY-oldY), user.getLocation() == null ? 0.0:
                                user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude()));
                    } else if (scrollY - oldY < 0) {
                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_up",
                                "Home Page", "main_scroll", "Android", user.getNow_version(), String.valueOf(scrollY-oldY), user.getLocation() == null ? 0.0:
                                user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude()));
                    }
                }
            }

            // MyScrollview calls this when the bottom is reached. It is logged as move_bottom.
            @Override
            public void onScrollToBottom() {
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_bottom",
                        "Home Page", "main_scroll", "Android", user.getNow_version(), user.getLocation() == null ? 0.0:
                        user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude()));
            }
        });


        // Span ranges over the tab label: characters 0 to 4 use the first size and colour, and
        // characters 4 to 7 use the second. The string resource must be at least 7 characters long
        // or setSpan throws IndexOutOfBoundsException.
        int spTextSize = 0, enNumSize = 0, chNumSize = 0;
        String spNumStr = getString(R.string.home_fast_tab5);
        chNumSize = 7;
        spTextSize = 4;
        enNumSize = 4;
        SpannableString spannableString = new SpannableString(spNumStr);
        // Characters [0, 4) at 10 sp.
        spannableString.setSpan(new AbsoluteSizeSpan((int) ScreenSizeHelper.convertSpToPixel(10, getActivity())), 0, enNumSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Characters [4, 7), since 7 - 4 + 4 = 7, at 13 sp.
        spannableString.setSpan(new AbsoluteSizeSpan((int) ScreenSizeHelper.convertSpToPixel(13, getActivity())), enNumSize, chNumSize - spTextSize + enNumSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_penguin_txt_en)), 0, enNumSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_penguin_txt)), enNumSize, chNumSize - spTextSize + enNumSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    /**
     * Cancels the network requests that are still running when the view is torn down. view itself
     * is kept so the next onCreateView can reuse it.
     */
    @Override
    public void onDestroyView() {


        super.onDestroyView();

        // apiService is null if Load never ran.
        if (apiService != null)
            apiService.cancel();


        ABLog.e("close", update_flag + ":" + gps_flag + ":" + new_flag);
        // This branch only logs, when the update, GPS and new flags are all true.
        if (update_flag && gps_flag && new_flag) {
            ABLog.e("close", "??");
        }


    }

    /**
     * Cancels requests, stops the background bulletin and permission work, and unregisters the
     * broadcast receiver added in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ABLog.e("home_destroy");
        if (apiService != null) {
            apiService.cancel();
            // stop_api_flag is set only when apiService exists. Without it, the background tasks
            // have nothing running to stop.
            stop_api_flag = true;
        }
        // Pairs with the registerReceiver call in onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(myBroadcastReceiver);
    }

    /**
     * Restarts the Fit sync when the app-wide step broadcast arrives, but only if Fit permissions
     * are already held. It never prompts.
     */
    final class MyBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Checks the action again, even though the filter already limits deliveries to it.
            if(intent!=null && "com.cheerlife.BROADCAST_ACTION".equals(intent.getAction())) {
                FitnessOptions fitnessOptions = FitnessOptions.builder()
                        .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                        .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                        .build();
                // Needs the same two step data types that openFitness asks for. Without them, the
                // broadcast is ignored.
                if (GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(getActivity()), fitnessOptions)) {
                    openFitness();
                }
            }
        }
    }

    /**
     * Reloads which stores and contracts the user may see and writes that visibility into the
     * database. Success or failure, it then sets permission_flag and tries update_db.
     */
    private void update_permission() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Skipped after onDestroy, so no database write starts on a destroyed fragment.
                if (!stop_api_flag) {
                    ABLog.e("speed", "update_permission");
                    apiService.update_permission(user.getAccess_token(), new ApiService.StringListener() {
                        @Override
                        public void Success(String response) {
                            ABLog.e("permisson", response);
                            ABLog.e("speed", "update_permission_end");
                            Gson gson = new Gson();
                            Update_response update_response = gson.fromJson(response, Update_response.class);
                            // With or without a previously saved permission, the new visibility
                            // lists are written to the database. The saved values are only logged
                            // first.
                            if (user.getPermission_user() != null && user.getPermission_contract() != null) {
                                ABLog.e("permission_test", user.getPermission_user() + "/" + user.getPermission_contract());
                                ABLog.e("getUser_visible", update_response.getUser_visible().toString() + "/" + update_response.getUser_visible().toString());

                                sqlliteOpenHelper.update_store_visible(update_response.getUser_visible());
                                sqlliteOpenHelper.update_contract_visible(update_response.getContract_abstract_visible());
                            } else {
                                sqlliteOpenHelper.update_store_visible(update_response.getUser_visible());
                                sqlliteOpenHelper.update_contract_visible(update_response.getContract_abstract_visible());
                            }

                            permission_flag = true;
                            // The lists are kept on the user as strings after the database update.
                            user.setPermission_user(update_response.getUser_visible().toString());
                            user.setPermission_contract(update_response.getContract_abstract_visible().toString());

                            // Copies the database if update_flag is also set, which it always is
                            // by the time update_permission runs from Load.
                            update_db();


                        }


                        @Override
                        public void Fail(int code) {
                            // Code 0 is passed to the base class's Token_fail.
                            if (code == 0)
                                Token_fail();

                            // A failure still counts as finished, so the database copy is not held
                            // back forever.
                            permission_flag = true;
                            update_db();

                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Once both the data sync and the permission refresh have finished, this copies the working
     * database file over the live one and reopens the helper. It then asks any Shop_empty_fragment
     * to reload.
     */
    private void update_db() {

        // Called from both background tasks. Nothing happens until both flags are set, and
        // whichever finishes second does the copy.
        if (permission_flag && update_flag) {
            // Tells EventBus listeners that progress is 100% before the copy begins.
            EventBus.getDefault().post(new Event_count(100f));

            // No activity means no data directory, so the copy waits for a later call.
            if (getActivity() != null) {

                // Copy the freshly written database over the one in use
                if (GeneralUtils.isRd_flag()) {
                    FileUtils.copyFile(new File(getActivity().getApplicationInfo().dataDir + "/databases/kupenguin_RD_w.sqlite")
                            , new File(getActivity().getApplicationInfo().dataDir + "/databases/kupenguin_RD.sqlite"));
                } else if (GeneralUtils.isLite())
                    FileUtils.copyFile(new File(getActivity().getApplicationInfo().dataDir + "/databases/kupenguin_test_w.sqlite")
                            , new File(getActivity().getApplicationInfo().dataDir + "/databases/kupenguin_test.sqlite"));
                else
                    FileUtils.copyFile(new File(getActivity().getApplicationInfo().dataDir + "/databases/kupenguin2_w.sqlite")
                            , new File(getActivity().getApplicationInfo().dataDir + "/databases/kupenguin2.sqlite"));

                // Clearing the singleton makes the next getInstance open the copied file, not the
                // old handle.
                SqlliteOpenHelper.setInstance(null);

                // Saved so later Loads skip data_update until something resets this flag.
                user.setDb_update(true);
                sqlliteOpenHelper = SqlliteOpenHelper.getInstance(mcontext);
                Activity hostActivity = getActivity();
                // Fragment lookups and force_load have to run on the UI thread, and this method
                // can be reached from a background thread.
                if (hostActivity != null)
                    hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have gone between posting and running, so it is checked
                        // again.
                        if (getActivity() == null)
                            return;
                        // Fragments are matched by simple class name, so only instances of
                        // Shop_empty_fragment are cast and reloaded.
                        for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
                            if (fragment != null)
                                if (fragment.getClass() != null)
                                    if (fragment.getClass().getSimpleName().equals("Shop_empty_fragment"))
                                        ((Shop_empty_fragment) fragment).force_load();
                        }
                    }
                });
            }
        }
    }

    public void update_page() {
    }

    /**
     * Handles the home screen's buttons. Most cases record a Behavior_record and then open a web
     * page, another activity, another tab, or the Fit sync whose flags choose the page shown
     * afterwards.
     */
    @OnClick({R.id.new_bell_right, R.id.linear_layout_main_button_shopping, R.id.linear_layout_main_button_nft
            , R.id.linear_layout_main_button_star, R.id.linear_layout_main_button_group_buy,
            R.id.linear_layout_main_button_story_list, R.id.fast_tab8_layout, R.id.member_center, R.id.linear_layout_main_button_greenbox
            , R.id.linear_layout_main_button_travel, R.id.ad_cancel_button, R.id.ad_linear_layout
            , R.id.ad_image_view, R.id.level_cancel_button, R.id.level_confim_button, R.id.linear_layout_main_button_postmall, R.id.touch_me, R.id.relative_layout_step_button
            , R.id.relative_layout_point_button, R.id.linear_layout_main_button_walking, R.id.linear_layout_main_button_food_car
    })
    public void onViewClicked(View view) {
        Behavior_record behavior_record;
        switch (view.getId()) {
            case R.id.member_center:
                behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click", "New Home Page", "member_button", "Android", user.getNow_version(), user.getLocation() == null ? 0.0 :
                        user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude());
                insert_behavior_json(behavior_record);
                go_to_tab(5);
                break;
            case R.id.linear_layout_main_button_story_list:
                behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click", "New Home Page", "store_button", "Android", user.getNow_version(), user.getLocation() == null ? 0.0 :
                        user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude());
                insert_behavior_json(behavior_record);
                go_to_tab(1);
                break;
            // The fast_tab8 layout and the group-buy button both open the group mall.
            case R.id.fast_tab8_layout:
            case R.id.linear_layout_main_button_group_buy:
                open_line_jo();
                break;
            case R.id.linear_layout_main_button_walking:
            case R.id.relative_layout_point_button:
                // isOpenFitWeb is false, so these buttons only sync and upload steps. No page
                // opens afterwards.
                isOpenFitWeb = false;
                Show_Short_Toast("取得步數");
                behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click", "New Home Page", "stepCount_button",
                        "Android", User.getsInstance(AccountKitController.getApplicationContext()).getNow_version(), User.getsInstance(AccountKitController.getApplicationContext()).getLocation() == null ? 0.0 :
                        User.getsInstance(AccountKitController.getApplicationContext()).getLocation().getLongitude(), User.getsInstance(AccountKitController.getApplicationContext()).getLocation() == null ? 0.0 : User.getsInstance(AccountKitController.getApplicationContext()).getLocation().getLatitude());
                insert_behavior_json(behavior_record);
                openFitness();
                break;
            case R.id.relative_layout_step_button:
                // After the sync, the step-count page opens, because isStepCountURL comes first in
                // openStepCountURL.
                isStepCountURL = true;
                isOpenFitWeb = true;
                behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click",
                        "New Home Page", "main_button_walking_url_button", "Android", User.getsInstance(AccountKitController.getApplicationContext()).getNow_version(), User.getsInstance(AccountKitController.getApplicationContext()).getLocation() == null ? 0.0 :
                        User.getsInstance(AccountKitController.getApplicationContext()).getLocation().getLongitude(), User.getsInstance(AccountKitController.getApplicationContext()).getLocation() == null ? 0.0 : User.getsInstance(AccountKitController.getApplicationContext()).getLocation().getLatitude());
                insert_behavior_json(behavior_record);
                openFitness();
                break;
            case R.id.linear_layout_main_button_travel:
                // Travel needs the store data sync to be finished. Before that, a dialog with
                // empty handlers is shown instead.
                if (update_flag) {
                    behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click", "New Home Page", "travel_button", "Android", user.getNow_version(), user.getLocation() == null ? 0.0 :
                            user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude());
                    insert_behavior_json(behavior_record);
                    start_intent(new Intent(getActivity(), TravelActivity.class), GeneralUtils.TravelTag, R.anim.fade_in, R.anim.fade_out);
                } else
                    show_dialog("", "特約商家努力更新中\n請稍後再試", "再試一次", "取消", new PopDialog.onBtnClickListener() {
                        @Override
                        public void onSure() {

                        }

                        @Override
                        public void onExit() {
                        }
                    });
                break;
            case R.id.linear_layout_main_button_nft:
                behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click", "New Home Page", "ESG行動卡", "Android", user.getNow_version(), user.getLocation() == null ? 0.0 :
                        user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude());
                insert_behavior_json(behavior_record);
                start_intent(new Intent(getActivity(), BannerWebviewActivity.class)
                                .putExtra("url", GeneralUtils.getShoppingMoneyURL() + "?phone=" + user.getMobile())
                                .putExtra("title", "ESG行動卡"),
                        R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.touch_me:
                // isExchangeURL is left as it is. It is normally false, because openStepCountURL
                // clears it, so the point page opens after the sync.
                isStepCountURL = false;
                isOpenFitWeb = true;
                behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click",
                        "New Home Page", "star_url_button", "Android", User.getsInstance(AccountKitController.getApplicationContext()).getNow_version(), User.getsInstance(AccountKitController.getApplicationContext()).getLocation() == null ? 0.0 :
                        User.getsInstance(AccountKitController.getApplicationContext()).getLocation().getLongitude(), User.getsInstance(AccountKitController.getApplicationContext()).getLocation() == null ? 0.0 : User.getsInstance(AccountKitController.getApplicationContext()).getLocation().getLatitude());
                insert_behavior_json(behavior_record);
                openFitness();
                break;
            case R.id.linear_layout_main_button_star:
                // With isStepCountURL false and isExchangeURL true, openStepCountURL opens the
                // exchange page.
                isStepCountURL = false;
                isOpenFitWeb = true;
                isExchangeURL = true;
                behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click",
                        "New Home Page", "main_button_exchange_url_button", "Android", User.getsInstance(AccountKitController.getApplicationContext()).getNow_version(), User.getsInstance(AccountKitController.getApplicationContext()).getLocation() == null ? 0.0 :
                        User.getsInstance(AccountKitController.getApplicationContext()).getLocation().getLongitude(), User.getsInstance(AccountKitController.getApplicationContext()).getLocation() == null ? 0.0 : User.getsInstance(AccountKitController.getApplicationContext()).getLocation().getLatitude());
                insert_behavior_json(behavior_record);
                openFitness();
                break;
            case R.id.linear_layout_main_button_food_car:
                // Only a food-car value of exactly 1 opens the page. Any other value shows the
                // no-permission dialog at once.
                if (user.getFood_car() == 1) {
                    open_foodcar();
                } else
                    new PopDialog(mcontext, "", getString(R.string.no_foodcar_permission), getString(R.string.confirm), "", new PopDialog.onBtnClickListener() {
                        @Override
                        public void onSure() {

                        }

                        @Override
                        public void onExit() {

                        }
                    }).show();
                break;
            case R.id.linear_layout_main_button_greenbox:
                behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click", "New Home Page", "greenbox", "Android", user.getNow_version(), user.getLocation() == null ? 0.0 :
                        user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude());
                insert_behavior_json(behavior_record);
                start_intent(new Intent(getActivity(), BannerWebviewActivity.class)
                                .putExtra("url", GeneralUtils.getGreenboxURL())
                                .putExtra("title", "好食綠盒子"),
                        R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.linear_layout_main_button_postmall:
                open_postmall();
                break;
            case R.id.linear_layout_main_button_shopping:

                behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click", "New Home Page", "shopping", "Android", user.getNow_version(), user.getLocation() == null ? 0.0 :
                        user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude());
                insert_behavior_json(behavior_record);
                start_intent(new Intent(getActivity(), BannerWebviewActivity.class)
                                .putExtra("url", GeneralUtils.getShopping() + "?phone=" + user.getMobile())
                                .putExtra("title", "嘉年華商城 ESG Shopping Mall"),
                        R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.new_bell_right:
                behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Home Page", "notice_button", "Android", user.getNow_version(), user.getLocation() == null ? 0.0 :
                        user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude());
                insert_behavior_json(behavior_record);
                // Clears the unread mark and switches to the no-message icon before opening the
                // bulletins. check_red_circle sets the mark again if the tickets change.
                user.setHave_message(false);
                newBellRight.setImageResource(R.drawable.btn_selector_new_bell_on);
                // Request code 8974 sends the user to IdanFragmentActivity when the bulletin
                // screen returns RESULT_OK.
                start_intent(new Intent(getActivity(), BulletinActivity.class), 8974, R.anim.slide_right_to_left, R.anim.fade_out);
                break;
            // Opens whatever the ad's URL or command points to. Known keywords map to fixed pages,
            // http links open with the phone added, and store commands open a shop.
            case R.id.ad_image_view:
                behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click", "New Home Page", "AD_show_button", "Android", user.getNow_version(), ADUrl == null ? "" : ADUrl, user.getLocation() == null ? 0.0 :
                        user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude());
                insert_behavior_json(behavior_record);
                // A null ADUrl means the ad request never succeeded, so the tap only records the
                // click.
                if (ADUrl != null)
                    switch (ADUrl) {
                        // An empty ADUrl does nothing beyond the click record.
                        case "":
                            break;
                        case "groupmall":
                            ABLog.e("AD open groupmall");
                            start_intent(new Intent(getActivity(), BannerWebviewActivity.class)
                                            .putExtra("url", GeneralUtils.getGroupMallURL() + "?phone=" + user.getMobile())
                                            .putExtra("title", "團購中心"),
                                    R.anim.fade_in, R.anim.fade_out);
                            break;
                        case "foodcar":
                            if (user.getFood_car() != 0) {
                                ABLog.e("AD open foodcar");
                                start_intent(new Intent(getActivity(), BannerWebviewActivity.class)
                                                .putExtra("url", GeneralUtils.getFood_car_url())
                                                .putExtra("title", "美食車"),
                                        R.anim.fade_in, R.anim.fade_out);
                            } else
                                new CountDownTimer(1000, 1000) {
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    public void onFinish() {
                                        new PopDialog(mcontext, "", getString(R.string.no_foodcar_permission), getString(R.string.confirm), "", new PopDialog.onBtnClickListener() {
                                            @Override
                                            public void onSure() {

                                            }

                                            @Override
                                            public void onExit() {

                                            }
                                        }).show();
                                    }
                                }.start();
                            break;
                        case "health":
                            ABLog.e("AD open health");
                            start_intent(new Intent(getActivity(), BannerWebviewActivity.class)
                                            .putExtra("url", GeneralUtils.getStepCountURL() + "?phone=" + user.getMobile())
                                            .putExtra("title", "走路換星幣"),
                                    R.anim.fade_in, R.anim.fade_out);
                            break;
                        case "exchange":
                            ABLog.e("AD open exchange");
                            start_intent(new Intent(getActivity(), BannerWebviewActivity.class)
                                            .putExtra("url", GeneralUtils.getExchangeURL() + "?phone=" + user.getMobile())
                                            .putExtra("title", "走路換星幣"),
                                    R.anim.fade_in, R.anim.fade_out);
                            break;
                        // The redGreen keyword opens the shopping mall URL with the shopping
                        // title.
                        case "redGreen":
                            ABLog.e("AD open redgreen");
                            start_intent(new Intent(getActivity(), BannerWebviewActivity.class)
                                            .putExtra("url", GeneralUtils.getShopping() + "?phone=" + user.getMobile())
                                            .putExtra("title", "嘉年華商城 ESG Shopping Mall"),
                                    R.anim.fade_in, R.anim.fade_out);
                            break;
                        case "postmall":
                            ABLog.e("AD open postmall");
                            start_intent(new Intent(getActivity(), BannerWebviewActivity.class)
                                            .putExtra("url", GeneralUtils.getPostMallURL() + "?phone=" + user.getUser_unit())
                                            .putExtra("title", "i郵購"),
                                    R.anim.fade_in, R.anim.fade_out);
                            break;
                        case "cartshop":
                            ABLog.e("AD open cartshop");
                            start_intent(new Intent(getActivity(), BannerWebviewActivity.class)
                                            .putExtra("url", GeneralUtils.getCartShopURL() + "?phone=" + user.getMobile())
                                            .putExtra("title", "商店街 Shopping street"),
                                    R.anim.fade_in, R.anim.fade_out);
                            break;
                        // Same rule as the travel button: the page opens only after the data sync
                        // has finished, otherwise a notice shows.
                        case "travel":
                            MainActivity mainActivity = (MainActivity) getActivity();
                            if (update_flag)
                                start_intent(new Intent(getActivity(), TravelActivity.class), GeneralUtils.TravelTag, R.anim.fade_in, R.anim.fade_out);
                            else
                                show_dialog("", "特約店家正在更新中\n請稍後再試", "確定", "", new PopDialog.onBtnClickListener() {
                                    @Override
                                    public void onSure() {

                                    }

                                    @Override
                                    public void onExit() {
                                    }
                                });
                            break;
                        case "specialStore":
                            go_to_tab(1);
                            break;
                        // Anything that is not a keyword: a value containing "http" opens as a web
                        // page, and a value containing "store&" opens a shop. Anything else is
                        // ignored.
                        default:
                            // Adds the phone with & or ? depending on whether the link already has
                            // a query, as in the banner and deep-link code.
                            if (ADUrl.contains("http")) {
                                String url = "";
                                if (ADUrl.contains("?"))
                                    url = ADUrl + "&phone=" + user.getMobile();
                                else
                                    url = ADUrl + "?phone=" + user.getMobile();
                                ABLog.e("AD open web" + url);
                                start_intent(new Intent(getActivity(), BannerWebviewActivity.class).putExtra("url", url).putExtra("title", "活動"), R.anim.fade_in, R.anim.fade_out);
                            } else if (ADUrl.contains("store&")) {
                                behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click", "New Home Page", "AD_button", "Android", user.getNow_version(), user.getLocation() == null ? 0.0 :
                                        user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude());
                                insert_behavior_json(behavior_record);
                                // Wrap the command in a URL only to read its storeid parameter
                                Uri link = Uri.parse("https://www.app.example/?kuCmd=" + ADUrl);
                                // Putting the command inside a query turns its own & parts into
                                // separate parameters. "store&storeid=42" yields storeid "42".
                                // getQueryParameter returns null when storeid is missing, and
                                // openStore then opens nothing.
                                String storeId = link.getQueryParameter("storeid");
                                openStore(storeId);
                            }
                            break;

                    }
                break;
            // Tapping the close button or the dark backdrop fades the ad out over 500 ms, then
            // hides it and records the cancel.
            case R.id.ad_cancel_button:
            case R.id.ad_linear_layout:
                Animation fadeout = new AlphaAnimation(1, 0);
                fadeout.setDuration(500);
                fadeout.setRepeatCount(0);
                fadeout.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The layout is hidden only after the fade ends. Hiding it earlier would
                        // cut the animation short.
                        ad_linear_layout.setVisibility(View.GONE);
                        Behavior_record behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click", "New Home Page", "AD_cancel_button", "Android", User.getsInstance(AccountKitController.getApplicationContext()).getNow_version(), User.getsInstance(AccountKitController.getApplicationContext()).getLocation() == null ? 0.0 :
                                User.getsInstance(AccountKitController.getApplicationContext()).getLocation().getLongitude(), User.getsInstance(AccountKitController.getApplicationContext()).getLocation() == null ? 0.0 : User.getsInstance(AccountKitController.getApplicationContext()).getLocation().getLatitude());
                        insert_behavior_json(behavior_record);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ad_linear_layout.startAnimation(fadeout);
                break;
            case R.id.level_cancel_button:
                // Saved before the fade, so setAD does not show the card again while the level
                // status stays 1.
                ab_preference.putBooleanData("levelCardIsShow", true);
                Animation levelfade = new AlphaAnimation(1, 0);
                levelfade.setDuration(500);
                levelfade.setRepeatCount(0);
                levelfade.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        level_linear_layout.setVisibility(View.GONE);
                        Behavior_record behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click", "New Home Page", "AD_cancel_button", "Android", User.getsInstance(AccountKitController.getApplicationContext()).getNow_version(), User.getsInstance(AccountKitController.getApplicationContext()).getLocation() == null ? 0.0 :
                                User.getsInstance(AccountKitController.getApplicationContext()).getLocation().getLongitude(), User.getsInstance(AccountKitController.getApplicationContext()).getLocation() == null ? 0.0 : User.getsInstance(AccountKitController.getApplicationContext()).getLocation().getLatitude());
                        insert_behavior_json(behavior_record);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                level_linear_layout.startAnimation(levelfade);
                break;
            // Confirming also saves the card as seen, then opens the level page in an external
            // viewer.
            case R.id.level_confim_button:
                ab_preference.putBooleanData("levelCardIsShow", true);
                behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click",
                        "Personal Page", "reset_button_confirm", "Android", user.getNow_version(), user.getLocation() == null ? 0.0 :
                        user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude());
                insert_behavior_json(behavior_record);
                // The mobile number goes in the mobile query parameter, not phone.
                Uri uri = Uri.parse(GeneralUtils.getLevelURL() + "?mobile=" + user.getMobile());
                Intent levelIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(levelIntent);
                // Ends the app process right after startActivity, so nothing after this runs and
                // the home screen does not come back until the app is started again.
                System.exit(0);
                break;

        }
    }

    /**
     * Opens the shop detail screen for a store id given as text. A null, blank or non-numeric id
     * throws inside the try, and the exception is ignored, so nothing opens.
     */
    void openStore(String storeId) {
        // MainActivity.clickProgressBar is called while building this log message, so it runs
        // every time openStore does.
        ABLog.e("AD open 進度" + ((MainActivity) getActivity()).clickProgressBar());
        ABLog.e("AD open 特約商家內頁" + storeId);
        try {
            Store store = new Store();
            // Surrounding whitespace is trimmed first, so " 42 " becomes 42.
            store.setId(Integer.valueOf(storeId.trim()));
            user.setStore(store);
            // X and Y are 0 because there is no tapped view to animate from. A RESULT_OK from the
            // detail screen opens IdanFragmentActivity.
            start_intent(new Intent(getActivity(), ShopDetailActivity.class).putExtra("X", 0).putExtra("Y", 0).putExtra("eventPage", "Home Page").putExtra("eventCategory", "AD"), GeneralUtils.DetailTag, R.anim.fade_in, R.anim.fade_out);
        } catch (Exception e) {

        }
    }

    /**
     * Records the food-car tap and opens the food-car page. It does not check permission itself,
     * because onViewClicked does that first.
     */
    private void open_foodcar() {
        Behavior_record behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click",
                "New Home Page", "foodcar_button", "Android", User.getsInstance(AccountKitController.getApplicationContext()).getNow_version(), User.getsInstance(AccountKitController.getApplicationContext()).getLocation() == null ? 0.0 :
                User.getsInstance(AccountKitController.getApplicationContext()).getLocation().getLongitude(), User.getsInstance(AccountKitController.getApplicationContext()).getLocation() == null ? 0.0 : User.getsInstance(AccountKitController.getApplicationContext()).getLocation().getLatitude());
        insert_behavior_json(behavior_record);
        start_intent(new Intent(getActivity(), BannerWebviewActivity.class)
                        .putExtra("url", GeneralUtils.getFood_car_url())
                        .putExtra("title", "美食車"),
                R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Records the post-mall tap and opens the post-mall page, with the user unit as the phone
     * parameter.
     */
    private void open_postmall() {
        Behavior_record behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click",
                "New Home Page", "postmall_button", "Android", User.getsInstance(AccountKitController.getApplicationContext()).getNow_version(), User.getsInstance(AccountKitController.getApplicationContext()).getLocation() == null ? 0.0 :
                User.getsInstance(AccountKitController.getApplicationContext()).getLocation().getLongitude(), User.getsInstance(AccountKitController.getApplicationContext()).getLocation() == null ? 0.0 : User.getsInstance(AccountKitController.getApplicationContext()).getLocation().getLatitude());
        insert_behavior_json(behavior_record);
        start_intent(new Intent(getActivity(), BannerWebviewActivity.class)
                        .putExtra("url", GeneralUtils.getPostMallURL() + "?phone=" + user.getUser_unit())
                        .putExtra("title", "i郵購"),
                R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Opens IdanFragmentActivity. The activity results, the ticket deep link and the bulletin
     * returns all end here.
     */
    private void go_to_iden_tab() {
        start_intent(new Intent(getActivity(), IdanFragmentActivity.class), R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Switches MainActivity's pager straight to the given page, with no smooth scroll. The pager
     * is looked up each time from the activity layout.
     */
    private void go_to_tab(int position) {
        MyViewPager pager = (MyViewPager) getActivity().findViewById(R.id.viewpager);
        pager.setCurrentItem(position, false);
    }

    private void go_to_tab(int position, Intent data) {
        MyViewPager pager = (MyViewPager) getActivity().findViewById(R.id.viewpager);
        // The intent is put on the pager before switching, so it is there when the target page is
        // shown.
        pager.data = data;
        pager.setCurrentItem(position, false);
    }

    /**
     * Shows a toast, then after 1.5 s records the tap and opens the fixed external link with
     * ACTION_VIEW.
     */
    private void open_line_wish() {
        Show_Short_Toast("即將前往 Line APP");
        // Total time 1,500 ms with a 1,000 ms tick. Only onFinish does anything.
        new CountDownTimer(1500, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                Behavior_record behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click",
                        "New Home Page", "wishStar_button", "Android", user.getNow_version(), user.getLocation() == null ? 0.0 :
                        user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude());
                insert_behavior_json(behavior_record);
                Uri uri = Uri.parse("http://line.me/ti/p/%40example");
                Intent toKupenguin = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(toKupenguin);
            }
        }.start();
    }

    /**
     * Records the group-mall tap and opens the group mall page with the mobile number as phone.
     */
    private void open_line_jo() {
        Behavior_record behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click",
                "New Home Page", "groupmall_button", "Android", user.getNow_version(), user.getLocation() == null ? 0.0 :
                user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude());
        insert_behavior_json(behavior_record);
        ABLog.e("open GroupMall", user.getPath() + "?");
        start_intent(new Intent(getActivity(), BannerWebviewActivity.class)
                        .putExtra("url", GeneralUtils.getGroupMallURL() + "?phone=" + user.getMobile())
                        .putExtra("title", "團購中心"),
                R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Same flow as open_line_wish, but the record's page is Home Page instead of New Home Page.
     */
    private void open_service() {
        Show_Short_Toast("即將前往 Line APP");
        new CountDownTimer(1500, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                Behavior_record behavior_record = new Behavior_record(GeneralUtils.get_hhmmss(), "click",
                        "Home Page", "wishStar_button", "Android", user.getNow_version(), user.getLocation() == null ? 0.0 :
                        user.getLocation().getLongitude(), user.getLocation() == null ? 0.0 : user.getLocation().getLatitude());
                insert_behavior_json(behavior_record);
                Uri uri = Uri.parse("http://line.me/ti/p/%40example");
                Intent toKupenguin = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(toKupenguin);
            }
        }.start();
    }


    /**
     * Opens the detail screen for a tapped store. The item's position in the window is passed as X
     * and Y, and the store is set on the user first.
     */
    private void open_detail(RecyclerView.ViewHolder viewHolder, int position, ArrayList<Store> store_array) {
        int[] location = new int[2];
        // getLocationInWindow writes the item's left and top edges, in pixels relative to the
        // window, into the two-element array.
        viewHolder.itemView.getLocationInWindow(location);

        float x = location[0];
        float y = location[1];
        user.setStore(store_array.get(position));
        start_intent(new Intent(getActivity(), ShopDetailActivity.class).putExtra("X", (int) x).putExtra("Y", (int) y).putExtra("eventPage", "Home Page").putExtra("eventCategory", "CheerLifeViewController"),
                GeneralUtils.DetailTag, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Entry point of the step sync. It asks for Google Fit permissions if they are missing.
     * Otherwise it makes sure a sync start time exists and calls subscribe, which leads to the
     * read, upload and optional page.
     */
    private void openFitness() {
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .build();
        // Without read access to step deltas, the user is asked first. The sync then resumes
        // through onActivityResult or the broadcast receiver.
        if (!GoogleSignIn.hasPermissions(
                GoogleSignIn.getLastSignedInAccount(getActivity()),
                fitnessOptions)) {

            ABLog.e("詢問是否要開啟授權");

            show_dialog("開啟步數授權", "需要您提供步數來參加活動喔", "開啟授權", "取消", new PopDialog.onBtnClickListener() {
                @Override
                public void onSure() {
                    // On Android 10 and later the runtime ACTIVITY_RECOGNITION permission comes
                    // first. onRequestPermissionsResult then starts the Fit request.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        requestPermissions(new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, REQUEST_FINE_ACTIVITY_RECOGNITION);
                    } else  GoogleSignIn.requestPermissions(getActivity(), REQUEST_OAUTH_REQUEST_CODE, GoogleSignIn.getLastSignedInAccount(getActivity()), fitnessOptions);
                }

                @Override
                public void onExit() {
                    ABLog.e("t", "失敗");
                }
            });


        } else {
            ab_preference = new AB_Preference(getContext());
            // The start time is saved only on the first successful check. After that, updateSteps
            // moves it forward after each upload.
            if (ab_preference.getLongValue("healthStartTime") == 0) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                // Non-production builds start four weeks back so there is history to read.
                // Production builds start now.
                if (GeneralUtils.isPro() == false) {
                    cal.add(Calendar.WEEK_OF_YEAR, -4);
                }
                long startTime = cal.getTimeInMillis();
                ab_preference.putLongData("healthStartTime", startTime);
            }
            subscribe();
        }
    }

    /**
     * Subscribes the account to recorded step counts. On success it reads the step history. On
     * failure it disables Fit, signs out of Google, and still calls openStepCountURL so a pending
     * page opens.
     */
    public void subscribe() {
        // To create a subscription, invoke the Recording API. As soon as the subscription is
        // active, fitness data will start recording.
        Fitness.getRecordingClient(getActivity(), GoogleSignIn.getLastSignedInAccount(getActivity()))
                .subscribe(DataType.AGGREGATE_STEP_COUNT_DELTA)
                .addOnCompleteListener(
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                // A completed but unsuccessful task is only logged. The failure
                                // listener below handles the error path.
                                if (task.isSuccessful()) {
                                    ABLog.i(TAG, "Successfully subscribed!");
                                    readAggregateData();
                                } else {
                                    Log.w(TAG, "There was a problem subscribing.", task.getException());
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(TAG, "onFailure()", e);
                        // Disables Fit for the account and signs out, so the next openFitness call
                        // finds no permissions and asks again.
                        Fitness.getConfigClient(getActivity(), GoogleSignIn.getLastSignedInAccount(getActivity()))
                                .disableFit();
                        GoogleSignInOptions gso = new GoogleSignInOptions
                                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestIdToken(getString(R.string.default_web_client_id))
                                .requestEmail()
                                .build();
                        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
                        googleSignInClient.signOut()
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {

                                    }
                                });
                        // Opens the page chosen by the flags even though no steps were uploaded.
                        openStepCountURL();


                    }
                });
    }
    /**
     * Calorie counterpart of subscribe. On success it reads daily calorie buckets through
     * readAggregateDataCALORIES, and failures are only logged.
     */
    public void subscribeCALORIES() {
        // To create a subscription, invoke the Recording API. As soon as the subscription is
        // active, fitness data will start recording.
        Fitness.getRecordingClient(getActivity(), GoogleSignIn.getLastSignedInAccount(getActivity()))
                .subscribe(DataType.AGGREGATE_CALORIES_EXPENDED)
                .addOnCompleteListener(
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {
                                    ABLog.i(TAG, "Successfully subscribed!");
                                    readAggregateDataCALORIES();
                                } else {
                                    Log.w(TAG, "There was a problem subscribing.", task.getException());
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(TAG, "onFailure()", e);
                    }
                });
    }

    /**
     * Restarts the new-shop adapter's animation when returning to the fragment, if that adapter
     * exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (newShopAdapter != null)
            newShopAdapter.start_animation();
        ABLog.e("res", "res");
    }

    /**
     * Each start reruns the Fit sync once a start time has been saved, that is once the first sync
     * has passed the permission check. This keeps today's steps current.
     */
    @Override
    public void onStart() {
        super.onStart();

        ab_preference = new AB_Preference(getContext());
        // An unset time, which reads as 0, means openFitness has never got past the permission
        // check. No prompt is shown from onStart in that case.
        if (ab_preference.getLongValue("healthStartTime") != 0)
            openFitness();


    }

    /**
     * When the tab becomes visible again with a stored travel result, TravelActivity reopens
     * without animation, and the result is cleared so this happens only once.
     */
    @Override
    protected void onVisible() {
        super.onVisible();

        if (travelData != null) {
            start_intent(new Intent(getActivity(), TravelActivity.class), GeneralUtils.TravelTag, 0, 0);
            travelData = null;
        }
    }


    /**
     * Builds the URL of the first picture in a comma-separated list. "a.jpg,b.jpg" gives Pic_url +
     * "media/pic/a.jpg". A null list or an empty first entry, as in "" or ",b.jpg", gives "".
     */
    private String first_pic(String pics) {
        if (pics != null) {
            String[] pic_array = pics.split(",");
            // split always returns at least one element, so index 0 is always present.
            if (pic_array[0].length() > 0) {
                return ApiService.Pic_url + "media/pic/" + pic_array[0];
            }
        }
        return "";
    }

    /**
     * The saved sync start time in epoch milliseconds, or 0 if it was never set.
     */
    private long getDefaultHealthStartTime() {
        return ab_preference.getLongValue("healthStartTime");
    }

    /**
     * Reads the step history from the saved start time to the end of today, in one bucket per day,
     * and passes it to printData. If the read fails, the flagged page opens anyway.
     */
    private void readAggregateData() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // The end time is 23:59:59 today, so today's partial bucket is included.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        long endTime = cal.getTimeInMillis();

        // The start time comes from openFitness or from the last successful upload.
        long startTime = getDefaultHealthStartTime();

        DateFormat dateFormat = DateFormat.getInstance();
        ABLog.i(TAG, "Range Start: " + dateFormat.format(startTime));
        ABLog.i(TAG, "Range End: " + dateFormat.format(endTime));

        DataReadRequest readRequest =
                new DataReadRequest.Builder()
                        .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
                        // One bucket per day
                        .bucketByTime(1, TimeUnit.DAYS)
                        .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                        .build();

        Fitness.getHistoryClient(getActivity(), GoogleSignIn.getLastSignedInAccount(getActivity()))
                .readData(readRequest)
                .addOnSuccessListener(new OnSuccessListener<DataReadResponse>() {
                    @Override
                    public void onSuccess(DataReadResponse response) {
                        response.toString();
                        Log.d("TAG_F", "onSuccess: 1 " + response.toString());
                        Log.d("TAG_F", "onSuccess: 1 " + response.getStatus());
                        Log.d("TAG_F", "onSuccess: 1 " + response.getDataSet(DataType.TYPE_STEP_COUNT_DELTA));
                        // This log line reads the first bucket, so it assumes the response has at
                        // least one.
                        Log.d("TAG_F", "onSuccess: 1 " + response.getBuckets().get(0));
                        Log.d("TAG_F", "onSuccess: 1 " + response.getBuckets().get(0).getDataSets().size());
                        printData(response);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Even without data, the flow still ends in openStepCountURL.
                        Log.d("TAG_F", "onFailure: 1 " + e.getMessage());
                        openStepCountURL();
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<DataReadResponse>() {
                    @Override
                    public void onComplete(@NonNull Task<DataReadResponse> task) {
                        Log.d("TAG_F", "onComplete: 1 ");
                    }
                });
    }

    /**
     * Same read as readAggregateData, but for calories over the same range. The result also goes
     * to printData, and a failure is only logged.
     */
    private void readAggregateDataCALORIES() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        long endTime = cal.getTimeInMillis();
        ABLog.i(TAG, getDefaultHealthStartTime() + "");
        // Uses the same start time as the step read, so both cover the same days.
        long startTime = getDefaultHealthStartTime();

        DateFormat dateFormat = DateFormat.getDateInstance();
        ABLog.i(TAG, "Range Start: " + dateFormat.format(startTime));
        ABLog.i(TAG, "Range End: " + dateFormat.format(endTime));

        DataReadRequest readRequest =
                new DataReadRequest.Builder()
                        .aggregate(DataType.TYPE_CALORIES_EXPENDED, DataType.AGGREGATE_CALORIES_EXPENDED)
                        // One bucket per day
                        .bucketByTime(1, TimeUnit.DAYS)
                        .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                        .build();

        Fitness.getHistoryClient(getActivity(), GoogleSignIn.getLastSignedInAccount(getActivity()))
                .readData(readRequest)
                .addOnSuccessListener(new OnSuccessListener<DataReadResponse>() {
                    @Override
                    public void onSuccess(DataReadResponse response) {
                        response.toString();
                        Log.d("TAG_F", "onSuccess: 1 " + response.toString());
                        Log.d("TAG_F", "onSuccess: 1 " + response.getStatus());
                        Log.d("TAG_F", "onSuccess: 1 " + response.getDataSet(DataType.TYPE_STEP_COUNT_DELTA));
                        Log.d("TAG_F", "onSuccess: 1 " + response.getBuckets().get(0));
                        Log.d("TAG_F", "onSuccess: 1 " + response.getBuckets().get(0).getDataSets().size());
                        printData(response);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("TAG_F", "onFailure: 1 " + e.getMessage());
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<DataReadResponse>() {
                    @Override
                    public void onComplete(@NonNull Task<DataReadResponse> task) {
                        Log.d("TAG_F", "onComplete: 1 ");
                    }
                });
    }


    /**
     * Turns a Fit read result into dailyHealthsArray and uploads it. Data comes as buckets when
     * aggregation was requested, otherwise as plain data sets.
     */
    public void printData(DataReadResponse dataReadResult) {
        // If the DataReadRequest object specified aggregated data, dataReadResult will be returned
        // as buckets containing DataSets, instead of just DataSets.
        if (dataReadResult.getBuckets().size() > 0) {
            ABLog.i(TAG, "Number of returned buckets of DataSets is: "
                    + dataReadResult.getBuckets().size());
            // The list is recreated before each fill, so an upload never repeats samples from an
            // earlier sync.
            dailyHealthsArray = new ArrayList<>();
            for (Bucket bucket : dataReadResult.getBuckets()) {
                List<DataSet> dataSets = bucket.getDataSets();
                for (DataSet dataSet : dataSets) {
                    dumpDataSet(dataSet);
                }
            }
            ABLog.i(TAG, dailyHealthsArray.size() + "");
            updateSteps();
        } else if (dataReadResult.getDataSets().size() > 0) {
            ABLog.i(TAG, "Number of returned DataSets is: "
                    + dataReadResult.getDataSets().size());
            dailyHealthsArray = new ArrayList<>();
            for (DataSet dataSet : dataReadResult.getDataSets()) {
                dumpDataSet(dataSet);
            }
            ABLog.i(TAG, dailyHealthsArray.size() + "");
            updateSteps();
        }
    }

    /**
     * Uploads dailyHealthsArray for the user's mobile number. On success it moves the next sync's
     * start time forward. Success or failure, it then opens the flagged page.
     */
    private void updateSteps() {
        apiService.updateStepCount(user.getMobile(), dailyHealthsArray, new ApiService.StringListener() {
            @Override
            public void Success(String s) {
                ABLog.i(TAG, "上傳步數成功，轉跳Web" + s);
                // The new start is midnight two days ago, so each later sync reads three days: two
                // days ago, yesterday and today. Late data for those days is therefore uploaded
                // again.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DATE, -2);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                long todayStartTime = cal.getTimeInMillis();
                ab_preference.putLongData("healthStartTime", todayStartTime);
                openStepCountURL();
            }

            @Override
            public void Fail(int code) {
                // On failure the start time stays the same, so the next sync reads and uploads the
                // same range again.
                ABLog.e("updateStepCount", code + "");
                openStepCountURL();
            }
        });
    }

    /**
     * Opens the step-related web page after a sync only when isOpenFitWeb is set. The step-count
     * URL comes first, then exchange, then the point page.
     */
    private void openStepCountURL() {
        if (isOpenFitWeb) {
            String url = "";
            // The order sets priority: if both step-count and exchange are set, the step-count
            // page opens.
            if (isStepCountURL) {
                url = GeneralUtils.getStepCountURL() + "?phone=" + user.getMobile();
            } else if (isExchangeURL) {
                url = GeneralUtils.getExchangeURL() + "?phone=" + user.getMobile();
            } else
                url = GeneralUtils.getPointURL() + "?phone=" + user.getMobile();
            Log.e("test", GeneralUtils.getStepCountURL() + "?phone=" + user.getMobile());
            start_intent(new Intent(getActivity(), BannerWebviewActivity.class)
                            .putExtra("url", url)
                            .putExtra("title", "走路換星幣"),
                    R.anim.fade_in, R.anim.fade_out);
            // All three flags are cleared after a page opens, so later background syncs, from
            // onStart or the broadcast, do not open pages.
            isOpenFitWeb = false;
            isExchangeURL = false;
            isStepCountURL = false;
        }

    }

    /**
     * Adds each step data point to dailyHealthsArray with its day label. Points from sources in
     * GeneralUtils.removeStepTypeArray are left out, and a point dated today also refreshes the
     * home counters.
     */
    private void dumpDataSet(DataSet dataSet) {
        DateFormat dateFormat = DateFormat.getInstance();

        // The digits 0 are not pattern letters, so the label is the day followed by a fixed
        // midnight time, the same text for every point on that day.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd 00:00:00");

        // The label lets continue in the inner loop skip straight to the next data point.
        dataPoints:
        for (DataPoint dataPoint : dataSet.getDataPoints()) {
            // The source's stream identifier is matched against the excluded-source list below.
            String originalDataSourceIdentifier = dataPoint.getOriginalDataSource().getStreamIdentifier();

            String dateInfo = "\nData point:" +
                    "\nType: " + dataPoint.getDataType().getName() +
                    "\n開始時間: " + dateFormat.format(dataPoint.getStartTime(TimeUnit.MILLISECONDS)) +
                    "\n結束時間: " + dateFormat.format(dataPoint.getEndTime(TimeUnit.MILLISECONDS)) +
                    "\n寫入方式： " + originalDataSourceIdentifier;
            // The label is taken from the point's start time, and daily buckets start at midnight.
            String dailySteptime = df.format(dataPoint.getStartTime(TimeUnit.MILLISECONDS));
            ABLog.i(TAG, dailySteptime);

            // Data points from the listed sources are only logged, not counted
            for (String removeType : GeneralUtils.removeStepTypeArray) {
                // A source that contains any listed entry has its step value logged only, and the
                // point is skipped without adding it.
                if (originalDataSourceIdentifier.contains(removeType)) {
                    for (Field field : dataPoint.getDataType().getFields()) {
                        if (field.getName().equals("steps")) {
                            DailyHealth dailyHealth = new DailyHealth(dataPoint.getValue(field).asInt(), dailySteptime);
                            dateInfo = dateInfo
                                    + "\n 寫入時間：" + dailyHealth.getDate()
                                    + "\n步數：" + dailyHealth.getStep();
                        }
                    }
                    ABLog.i(TAG, dateInfo);
                    ABLog.i(TAG, "因有使用者自行輸入資料，忽略此資料");
                    // Moves on to the next data point, so an excluded point is never counted, even
                    // if several entries match.
                    continue dataPoints;
                }
            }

            for (Field field : dataPoint.getDataType().getFields()) {
                // Only the field named steps is used. Other fields of the data type are ignored.
                if (field.getName().equals("steps")) {
                    DailyHealth dailyHealth = new DailyHealth(dataPoint.getValue(field).asInt(), dailySteptime);
                    dailyHealthsArray.add(dailyHealth);
                    ABLog.i(TAG, dateFormat.format(dataPoint.getStartTime(TimeUnit.MILLISECONDS)));
                    // DateUtils.isToday compares against the device's current day, so only today's
                    // bucket updates the counters.
                    if (DateUtils.isToday(dataPoint.getStartTime(TimeUnit.MILLISECONDS))) {
                        ABLog.i(TAG, "今天步數：" + dailyHealth.getStep());
                        todayStep = dailyHealth.getStep();
                        // setHomeData repeats its server requests for the total steps and points
                        // each time a point for today is found.
                        setHomeData();
                    }
                    dateInfo = dateInfo
                            + "\n寫入時間：" + dailyHealth.getDate()
                            + "\n步數：" + dailyHealth.getStep();
                    ABLog.i(TAG, dateInfo);
                }
            }
        }
    }

    /**
     * Callback that get_banner calls after a successful banner load. Load uses it to start the
     * pending deep-link dispatch.
     */
    interface BannerFisnishListener {
        void onFinish();
    }

}
