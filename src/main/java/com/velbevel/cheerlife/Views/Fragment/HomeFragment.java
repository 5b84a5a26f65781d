/*
 * Builds and drives the app's home screen. The first visible load sizes the layout and puts
 * placeholder rows in the horizontal lists. It then fills the new-store tiles and list from the
 * local SQLite store database, and loads the banners, topics, subjects, settings and bulletin
 * state from ApiService. After the banners arrive, it routes to a pending deep link held on the
 * User singleton. Two flags, update_flag and permission_flag, gate update_db. update_db swaps the
 * freshly written database file in, reopens SqlliteOpenHelper and rebuilds the lists. A separate
 * step-count path runs from a quick tile: openFitness → subscribe → readAggregateData →
 * printData/dumpDataSet → updateSteps. That path uploads daily steps and then opens a web page.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.Location;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chauthai.overscroll.RecyclerViewBouncy;
import com.facebook.accountkit.internal.AccountKitController;
import com.github.nitrico.stickyscrollview.StickyScrollView;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.velbevel.cheerlife.Adapter.NearShopAdapter;
import com.velbevel.cheerlife.Adapter.NewShopAdapter;
import com.velbevel.cheerlife.Adapter.SubjectsShopAdapter;
import com.velbevel.cheerlife.Adapter.TopicShopAdapter;
import com.velbevel.cheerlife.IdanTicket.SecretData;
import com.velbevel.cheerlife.Model.Banner_data;
import com.velbevel.cheerlife.Model.Banner_response;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.Bulletin;
import com.velbevel.cheerlife.Model.DailyHealth;
import com.velbevel.cheerlife.Model.Event_count;
import com.velbevel.cheerlife.Model.Login_org;
import com.velbevel.cheerlife.Model.ScreenSize;
import com.velbevel.cheerlife.Model.SettingData;
import com.velbevel.cheerlife.Model.Store;
import com.velbevel.cheerlife.Model.Store_record;
import com.velbevel.cheerlife.Model.Subjects_response;
import com.velbevel.cheerlife.Model.Topic;
import com.velbevel.cheerlife.Model.Topic_response;
import com.velbevel.cheerlife.Model.Update_response;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseFragment;
import com.velbevel.cheerlife.SuperClass.OnHorizontalScrollListener;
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
import com.velbevel.cheerlife.Views.CalendarActivity;
import com.velbevel.cheerlife.Views.CommentActivity;
import com.velbevel.cheerlife.Views.IdanFragmentActivity;
import com.velbevel.cheerlife.Views.MainActivity;
import com.velbevel.cheerlife.Views.MapActivity;
import com.velbevel.cheerlife.Views.ShopDetailActivity;
import com.velbevel.cheerlife.Views.TopicListActivity;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * The root view is inflated once and cached in the view field, so every ButterKnife binding below
 * points into the same hierarchy for the fragment's life. Most work starts from lazyLoad, which
 * runs Load once the fragment is both prepared and visible.
 */
public class HomeFragment extends BaseFragment {
    /**
     * Assigned only inside Load to the hosting activity; dialogs, location calls and update_db use
     * it, so they rely on Load having run first.
     */
    private Context mcontext;
    /**
     * Cached root view; onCreateView reuses it on later calls instead of inflating again,
     * detaching it from any previous parent first.
     */
    public View view;

    /**
     * Image carousel; its style, loader, autoplay and five-second delay are set in get_banner
     * before images arrive.
     */
    @BindView(R.id.home_banner)
    Banner homeBanner;

    /**
     * Top bell button; clicking it clears the unread flag on User and hides both red dots before
     * opening the bulletin list.
     */
    @BindView(R.id.bell)
    RelativeLayout bell;
    /**
     * Unread-message dot, shown when User.isHave_message() is true; check_red_circle sets it,
     * init_ui sets it on first layout, and bell clicks hide it.
     */
    @BindView(R.id.red_circle)
    ImageView redCircle;

    @BindView(R.id.home_top_layout)
    RelativeLayout homeTopLayout;
    @BindView(R.id.home_top_bar_layout)
    RelativeLayout homeTopBarLayout;
    /**
     * Passed to stickyScrollview.setZoomView in init_ui, so this layout is the part the custom
     * scroll view zooms.
     */
    @BindView(R.id.home_zoom)
    LinearLayout homeZoom;
    /**
     * Click opens open_line_wish; in debug builds a long press also shares the main database file.
     */
    @BindView(R.id.wish_icon)
    ImageView wishIcon;

    /**
     * Quick-access tiles; the numbering has no 4, and all tile clicks go through onViewClicked,
     * where each layout id picks its action.
     */
    @BindView(R.id.fast_tab0_txt)
    TextView fastTab0Txt;
    @BindView(R.id.fast_tab1_img)
    ImageView fastTab1Img;
    @BindView(R.id.fast_tab1_txt)
    TextView fastTab1Txt;
    @BindView(R.id.fast_tab2_img)
    ImageView fastTab2Img;
    @BindView(R.id.fast_tab2_txt)
    TextView fastTab2Txt;
    @BindView(R.id.fast_tab3_img)
    ImageView fastTab3Img;
    @BindView(R.id.fast_tab3_txt)
    TextView fastTab3Txt;
    @BindView(R.id.fast_tab5_img)
    ImageView fastTab5Img;
    @BindView(R.id.fast_tab5_txt)
    TextView fastTab5Txt;
    @BindView(R.id.fast_tab6_img)
    ImageView fastTab6Img;
    @BindView(R.id.fast_tab6_txt)
    TextView fastTab6Txt;
    @BindView(R.id.fast_tab7_img)
    ImageView fastTab7Img;
    @BindView(R.id.fast_tab7_txt)
    TextView fastTab7Txt;
    @BindView(R.id.fast_tab8_img)
    ImageView fastTab8Img;
    @BindView(R.id.fast_tab8_txt)
    TextView fastTab8Txt;

    @BindView(R.id.fast_tab9_img)
    ImageView fastTab9Img;
    @BindView(R.id.fast_tab9_txt)
    TextView fastTab9Txt;

    @BindView(R.id.fast_tab0_layout)
    LinearLayout fastTab0Layout;
    @BindView(R.id.fast_tab1_layout)
    LinearLayout fastTab1Layout;
    @BindView(R.id.fast_tab2_layout)
    LinearLayout fastTab2Layout;

    @BindView(R.id.fast_tab3_layout)
    LinearLayout fastTab3Layout;
    @BindView(R.id.fast_tab5_layout)
    LinearLayout fastTab5Layout;
    @BindView(R.id.fast_tab6_layout)
    LinearLayout fastTab6Layout;
    @BindView(R.id.fast_tab7_layout)
    LinearLayout fastTab7Layout;
    @BindView(R.id.fast_tab8_layout)
    LinearLayout fastTab8Layout;

    @BindView(R.id.fast_tab9_layout)
    LinearLayout fastTab9Layout;

    /**
     * Two picture slots on tile 0 for the first two newest stores that have pictures;
     * set_new_adapter loads them with Picasso.
     */
    @BindView(R.id.fast_tab0_img0)
    CircularImageView fastTab0Img0;
    @BindView(R.id.fast_tab0_img1)
    CircularImageView fastTab0Img1;
    /**
     * Category icons over the tile-0 pictures; they are loaded only when a picture falls back to a
     * random stock image.
     */
    @BindView(R.id.fast_tab0_icon0)
    ImageView fastTab0Icon0;
    @BindView(R.id.fast_tab0_icon1)
    ImageView fastTab0Icon1;

    /**
     * Shows the first two characters of the first nearby store's city, set in set_adapter.
     */
    @BindView(R.id.near_shop_city)
    TextView nearShopCity;
    /**
     * Listed in onViewClicked together with fast_tab9_layout; both switch the main pager to page
     * 2.
     */
    @BindView(R.id.near_more_layout)
    RelativeLayout nearMoreLayout;

    /**
     * Horizontal list of the newest stores; fake_data fills it with two empty placeholders, and
     * set_adapter later supplies real rows.
     */
    @BindView(R.id.home_near_shop_list)
    RecyclerViewBouncy homeNearShopList;
    @BindView(R.id.home_stick_bulletin)
    ImageView homeStickBulletin;
    /**
     * Custom scroll view wrapping the whole page; Load adds a sticky-scroll listener for the
     * header and map button, and init_ui adds a listener that logs scroll behavior.
     */
    @BindView(R.id.sticky_scrollview)
    MyScrollview stickyScrollview;

    /**
     * Store tab strip; init_ui moves it down by a screen-height-based top margin.
     */
    @BindView(R.id.home_shop_smart_tab)
    SmartTabLayout homeShopSmartTab;

    @BindView(R.id.home_bulletin)
    ImageView homeBulletin;

    /**
     * Bell copy inside the sticky header; its click also records a behavior event before opening
     * bulletins.
     */
    @BindView(R.id.stick_bell)
    RelativeLayout stickBell;
    @BindView(R.id.stick_img)
    ImageView stickImg;
    @BindView(R.id.stick_above)
    TextView stickAbove;
    @BindView(R.id.stick_red_circle)
    ImageView stickRedCircle;

    /**
     * Sticky header, made visible only once its on-screen top reaches y ≤ 0 while scrolling.
     */
    @BindView(R.id.stick_hearder)
    RelativeLayout stickHearder;
    @BindView(R.id.stick_line)
    View stickLine;
    /**
     * Given a height of one eighth of the screen height in init_ui.
     */
    @BindView(R.id.top_cheer)
    RelativeLayout topCheer;

    /**
     * Horizontal topic list; it starts with two placeholder Topic rows, and topic_and_like swaps
     * in server topics.
     */
    @BindView(R.id.home_topic_shop_list)
    RecyclerViewBouncy homeTopicShopList;

    /**
     * Vertical list of subject rows, each a title with its stores, built in topic_and_like.
     */
    @BindView(R.id.subject_list)
    RecyclerView subjectList;
    /**
     * Calendar block; Load sizes its icon and text and then hides the whole block.
     */
    @BindView(R.id.home_cal_layout)
    RelativeLayout homeCalLayout;
    @BindView(R.id.home_calendar)
    ImageView homeCalendar;
    @BindView(R.id.home_calendar_txt)
    TextView homeCalendarTxt;
    /**
     * Floating map button card; it slides out while the page scrolls and slides back one second
     * after scrolling stops.
     */
    @BindView(R.id.home_map_layout)
    CardView homeMapLayout;

    @BindView(R.id.home_map_btn)
    ImageView homeMapBtn;

    @BindView(R.id.subjects_layout)
    LinearLayout subjectsLayout;

    /**
     * Level card controls; the card replaces the map button when apiService.isLevel(settingData)
     * returns 1.
     */
    @BindView(R.id.level_confim_button)
    ImageButton level_confim_button;
    @BindView(R.id.level_cancel_button)
    ImageButton level_cancel_button;
    @BindView(R.id.level_image_view)
    ImageView level_image_view;
    @BindView(R.id.level_linear_layout)
    LinearLayout level_linear_layout;

    /**
     * nearShopAdapter is created first by fake_data, so set_adapter usually takes its update
     * branch instead of creating a new adapter.
     */
    private NearShopAdapter nearShopAdapter;
    private NewShopAdapter newShopAdapter;
    private TopicShopAdapter topicShopAdapter;
    /**
     * Created on the first subjects_show success; later successes only replace its store lists.
     */
    private SubjectsShopAdapter subjectsShopAdapter;

    /**
     * REQUEST_FINE_LOCATION_PERMISSION is used both by Load and get_gps and is matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PERMISSION = 133;
    public static final int REQUEST_FINE_LOCATION_PERMISSION = 102;
    private static final int REQUEST_ACCESS_PERMISSION = 134;
    /**
     * Request code for the Google Fit permission screen; onActivityResult continues with subscribe
     * on RESULT_OK.
     */
    private static final int REQUEST_OAUTH_REQUEST_CODE = 4097;

    /**
     * Holds a single string, the bracketed sid list of up to ten newest stores such as
     * "[15,14,13]". set_adapter and the tile-0 click read index 0, and it stays null until
     * set_new_adapter runs.
     */
    private ArrayList<String> new_ids_array;
    private int sum_y = 0;
    private int max_y = 0;

    private ArrayList<String> select_array;
    private HashMap<String, String> hashMap;
    private int max_store_number;
    private ApiService apiService;
    private String encryp_time;
    /**
     * new_stores collects the newest stores for the tile pictures. arrayList holds the rows shown
     * in the nearby list, and its click handler reads from it by position.
     */
    private ArrayList<Store> new_stores;
    private ArrayList<Store> arrayList;
    /**
     * Last tab position clicked in the activity's tab bar; a second click on tab 0 scrolls this
     * page to the top.
     */
    private int before_tab = 0;
    private User user;

    /**
     * Lets only one location lookup run at a time. get_gps clears it on entry. Each exit path sets
     * it back to true: a fix arrives, the timer finishes, permission is requested, no provider is
     * on, or an exception is thrown.
     */
    private Boolean avoid_twice_flag = true;
    private int page = 0;
    private int page_number = 100;
    private boolean scroll_enable = true;
    private boolean map_btn_falg = true;
    /**
     * Set in onDestroy; background threads check it before calling the API, and the bulletin
     * callback checks it before touching views.
     */
    private boolean stop_api_flag = false;
    private int last_tab = 0;
    /**
     * update_flag and permission_flag must both be true before update_db does anything. Load sets
     * update_flag before update_permission starts, and update_permission sets permission_flag on
     * both success and failure.
     */
    private boolean update_flag = false;
    private boolean permission_flag = false;
    /**
     * gps_flag is set after set_adapter's worker finishes, and new_flag after set_new_adapter. The
     * shown code only logs them in onDestroyView.
     */
    private boolean gps_flag = false;
    private boolean new_flag = false;
    /**
     * Toggle shared by the topic and nearby lists' scroll listeners, so only every other scroll
     * callback is recorded. At 0 a callback records and sets it to 1; the next resets it to 0
     * without recording.
     */
    private int stick_scroll = 0;
    private int close_avoid = 0;

    private SqlliteOpenHelper sqlliteOpenHelper;
    private SqlliteWriteHelper sqlliteWriteHelper;
    /**
     * Screen size read in init_ui; fake_data, Load and set_adapter size views from it, so init_ui
     * must run before them.
     */
    private ScreenSize screenSize;
    /**
     * Latest banner response; the banner click handler and the "banner" deep-link check index into
     * its data list.
     */
    Banner_response banner_response;
    private String _sVersion;
    /**
     * Timestamp chosen in Load from User.LOCAL_UPDATE or the user's saved update time; left "" if
     * date parsing fails.
     */
    private String update_time;
    /**
     * Set by the step tile; updateSteps opens the step web page only while it is true, then clears
     * it.
     */
    private boolean isOpenFitWeb = false;

    /**
     * Created in the information_show success and in openFitness; the level buttons and
     * updateSteps write through it, so those paths need one of the creations first.
     */
    private AB_Preference ab_preference;
    private SettingData settingData;
    /**
     * isPrepared is set after the view is bound, and mHasLoadedOnce after Load, so Load runs at
     * most once per fragment instance.
     */
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    /**
     * Page index from the "fragment_index" argument; -1 when no arguments were supplied.
     */
    private int mCurIndex = -1;
    private FragmentPagerAdapter mPagerAdapter;
    private Tracker mTracker;
    private ImageView main_splash;
    /**
     * One-second countdown whose finish slides the map button back in. Scrolling while the button
     * is hidden cancels and restarts it, so the button returns one second after the last scroll.
     */
    CountDownTimer two_sec;
    String TAG = "HomeFragment";

    /**
     * Stores the page index under "fragment_index", which onCreateView reads back into mCurIndex.
     */
    public static HomeFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt("fragment_index", index);

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GeneralUtils.DetailTag) {
            if (resultCode == Activity.RESULT_OK) {
                go_to_iden_tab();
            }
        } else if (requestCode == 8974) {
            if (resultCode == Activity.RESULT_OK) {
                go_to_iden_tab();
            }
        }

        // Independent of the chain above: RESULT_OK for REQUEST_OAUTH_REQUEST_CODE means Fit
        // access was granted, so the step flow continues with subscribe.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_OAUTH_REQUEST_CODE) {
                subscribe();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.home_fragment, container, false);
            Bundle args = getArguments();
            if (args != null) {
                mCurIndex = args.getInt("fragment_index");
            }
            ButterKnife.bind(this, view);

            // Marks the view as ready before lazyLoad so its isPrepared check can pass; loading
            // still waits for isVisible.
            isPrepared = true;
            lazyLoad();
        }

        // A view can have only one parent, so the cached view is removed from its old container
        // before being returned for re-attachment.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // Binds again on every call so the bound fields always point at the returned view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void lazyLoad() {
        // apiService and settingData are null until Load and the settings response have run, so
        // early calls skip the visibility switch.
        if (apiService != null) {
            if (settingData != null) {
                if (apiService.isLevel(settingData) == 1) {
                    level_linear_layout.setVisibility(View.VISIBLE);
                    homeMapLayout.setVisibility(View.GONE);
                } else {
                    homeMapLayout.setVisibility(View.VISIBLE);
                    level_linear_layout.setVisibility(View.GONE);
                }
            }
        }

        // Load needs the view bound (isPrepared), the page visible, and no earlier load; after
        // that only check_red_circle runs on each call.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            Load();
            mHasLoadedOnce = true;
        } else if (mHasLoadedOnce) {
            check_red_circle();
        }
    }

    /**
     * One-time setup. user is read first because init_ui uses it, and init_ui runs before
     * fake_data because fake_data sizes lists from screenSize. Network and database work is then
     * started on background threads.
     */
    private void Load() {
        user = User.getsInstance(getActivity());
        ABLog.e("speed", "start");
        init_ui();
        fake_data();

        // Shared singleton helper; update_db later drops and reopens it after replacing the
        // database file.
        sqlliteOpenHelper = SqlliteOpenHelper.getInstance(getActivity());

        select_array = new ArrayList<>();
        hashMap = new HashMap<>();
        mcontext = getActivity();
        check_red_circle();

        // Splash image owned by the activity; set_new_adapter hides it once the newest-store tiles
        // are filled.
        main_splash = (ImageView) getActivity().findViewById(R.id.home_splash);

        SmartTabLayout smartTabLayout = (SmartTabLayout) getActivity().findViewById(R.id.smart_tab);
        smartTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // Clicking tab 0 while already on it scrolls this page back to the top; any click
                // updates before_tab.
                if (position == 0) {
                    if (before_tab == position) {
                        stickyScrollview.setFocusable(true);
                        stickyScrollview.smoothScrollTo(0, 0);
                    }
                }
                before_tab = position;
            }
        });


        // Sizes come from screen width; a 1080 px wide screen gives a 56×72 px icon and a 60 px
        // tall date text through integer division.
        homeCalendar.getLayoutParams().width = (screenSize.getWidth() / 19);
        homeCalendar.getLayoutParams().height = (screenSize.getWidth() / 15);
        homeCalendarTxt.getLayoutParams().height = (screenSize.getWidth() / 18);
        // The calendar block is hidden right after its click listener is set, so the listener
        // fires only if something shows the block again.
        homeCalLayout.setVisibility(View.GONE);
        homeCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), CalendarActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_left_to_right, R.anim.fade_out);
            }
        });
        homeCalendarTxt.setText(GeneralUtils.get_day());

        ABLog.e("local", user.getLocal_version() + "?");
        update_time = "";
        // Both dates below must match "yyyy-MM-dd HH:mm"; a parse failure lands in the catch
        // before any version check, leaving update_time "" and the stored version unchanged.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            _sVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            Date localUpdate = format.parse(User.LOCAL_UPDATE);
            Date userUpdate = format.parse(user.getUpdate_time());
            // A first run (empty stored version) or an app version change resets update_time to
            // User.LOCAL_UPDATE and saves the new version name.
            if (user.getLocal_version().equals("") || !user.getLocal_version().equals(_sVersion)) {
                update_time = User.LOCAL_UPDATE;
                user.setLocal_version(_sVersion);
            } else {
                // Same version: the later of the built-in and saved update times wins, and a tie
                // goes to User.LOCAL_UPDATE.
                if (localUpdate.getTime() >= userUpdate.getTime()) {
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
        wishIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_line_wish();
            }
        });
        // Long press shares the main database file only in debug builds. Returning false leaves
        // the press unconsumed, so the click action can still run on release.
        wishIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (GeneralUtils.isDebug()) {
                    shareFile(getActivity(), new File(getActivity().getApplicationInfo().dataDir + "/databases/kupenguin2.sqlite"));
                }
                return false;
            }
        });
        ABLog.w("data_update" + update_time + ":" + EncryptUtils.XOREncrypt(String.valueOf(GeneralUtils.get_timestamp()), GeneralUtils.get_encrypt()));
        // Fresh API client used by all later requests in Load; onDestroyView and onDestroy cancel
        // it.
        apiService = new ApiService();
        GeneralUtils.isDebug();

        ABLog.e("speed", "update_data");
        // set_new_adapter only creates its lists on this thread, then posts the database read and
        // tile loading to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                set_new_adapter();
            }
        }).start();

        get_gps();
        // update_flag is set before update_permission starts, so update_db can proceed as soon as
        // the permission response (or failure) sets permission_flag.
        update_flag = true;
        update_permission();

        homeMapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started on the activity with GeneralUtils.MapTag, so the result goes to the
                // activity rather than to this fragment's onActivityResult.
                getActivity().startActivityForResult(new Intent(getActivity(), MapActivity.class), GeneralUtils.MapTag);
                getActivity().overridePendingTransition(R.anim.slide_left_to_right, R.anim.fade_out);
                // Logs a map click; the longitude and latitude default to 0 when User has no
                // stored location.
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Home Page", "map_button", "Android", user.getNow_version(), user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
            }
        });

        //動畫
        final Animation mapSlideIn = new TranslateAnimation(0, 0, 250, 0);
        mapSlideIn.setDuration(600);
        mapSlideIn.setFillAfter(true);
        mapSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        mapSlideIn.setRepeatCount(0);
        mapSlideIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                homeMapLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        two_sec = new CountDownTimer(1000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                homeMapLayout.startAnimation(mapSlideIn);

            }
        };
        // Mirror slide-down; at its end the card is hidden, map_btn_falg is released and the
        // one-second timer is started for the return.
        final Animation mapSlideOut = new TranslateAnimation(0, 0, 0, 250);
        mapSlideOut.setDuration(600);
        mapSlideOut.setFillAfter(true);
        mapSlideOut.setInterpolator(new AccelerateDecelerateInterpolator());
        mapSlideOut.setRepeatCount(0);
        mapSlideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                homeMapLayout.setVisibility(View.GONE);
                map_btn_falg = true;
                two_sec.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Runs on every scroll. It shows the sticky header once its top passes the screen top, and
        // it drives the map button's hide and return.
        stickyScrollview.addOnStickyScrollViewListener(new StickyScrollView.OnStickyScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                int[] location = new int[2];
                stickHearder.getLocationOnScreen(location);
                int x1 = location[0];
                int y1 = location[1];
                //stickHearder 隱藏顯示
                if (y1 <= 0) {
                    stickHearder.setVisibility(View.VISIBLE);
                    stickLine.setVisibility(View.VISIBLE);
                } else if (y1 > 0) {
                    stickHearder.setVisibility(View.GONE);
                    stickLine.setVisibility(View.INVISIBLE);
                }

                //導航彈出隱藏
                if (homeMapLayout.getVisibility() == View.VISIBLE && map_btn_falg) {
                    map_btn_falg = false;
                    homeMapLayout.startAnimation(mapSlideOut);
                } else if (homeMapLayout.getVisibility() == View.GONE && map_btn_falg) {
                    two_sec.cancel();
                    two_sec.start();
                }
            }
        });
        stickyScrollview.stopNestedScroll();

        // On Android 6 and later, a missing fine-location permission starts the system request,
        // and onRequestPermissionsResult then shows the location dialog. Otherwise the dialog is
        // shown now.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mcontext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION_PERMISSION);
            } else {
                show_loc_dialog();
            }
        } else {
            show_loc_dialog();
        }
        topic_and_like();

        // A bulletin id and command stored on User (both non-null and non-empty) open
        // BulletinActivity with request code 8974.
        if (user != null) {
            if (user.getBundle_id() != null) {
                if (user.getBundle_cmd() != null) {
                    if (!user.getBundle_id().equals("") && !user.getBundle_cmd().equals("")) {
                        start_intent(new Intent(getActivity(), BulletinActivity.class).
                                putExtra("id", user.getBundle_id())
                                .putExtra("cmd", user.getBundle_cmd()), 8974, R.anim.slide_right_to_left, R.anim.fade_out);
                    }
                }
            }
        }

        // The deep-link switch runs in the banner callback because the "banner" case searches
        // banner_response. get_banner's failure path never calls onFinish, so no routing happens
        // when the banner request fails.
        get_banner(new BannerFisnishListener() {
            @Override
            public void onFinish() {
                if (!user.getHost().equals("")) {
                    switch (user.getHost()) {
                        case "banner":
                            boolean flag = true;
                            ABLog.e("test open", user.getPath() + "?");
                            // Opens the first banner whose link equals the stored path. The mobile
                            // is added with "&" when the path already has a query, so "p" becomes
                            // "p?phone=…" and "p?a=1" becomes "p?a=1&phone=…".
                            for (Banner_data data : banner_response.getData()) {
                                if (data.getLink().equals(user.getPath())) {
                                    String url;
                                    if (user.getPath().contains("?")) {
                                        url = user.getPath() + "&phone=" + user.getMobile();
                                    } else {
                                        url = user.getPath() + "?phone=" + user.getMobile();
                                    }
                                    start_intent(new Intent(getActivity(), BannerWebviewActivity.class).
                                            putExtra("url", url), 8974, R.anim.fade_in, R.anim.fade_out);
                                    flag = false;
                                    break;
                                }
                            }
                            // No banner matched: after one second a dialog reports the missing
                            // bulletin permission; both buttons just close it.
                            if (flag) {
                                new CountDownTimer(1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    @Override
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
                        case "home":
                            break;
                        // Saves the path as the card to jump to, with action "newTicket", in both
                        // User and SecretData, then opens IdanFragmentActivity.
                        case "ticket":
                            ABLog.e("pop", user.getPath());
                            user.setPop_card(user.getPath());
                            SecretData secretData = new SecretData(mcontext);
                            secretData.save("jumpCard", user.getPath());
                            secretData.save("cardHolderAction", "newTicket");
                            go_to_iden_tab();
                            break;

                        case "bulletin":
                            ABLog.e("test open", user.getPath());
                            start_intent(new Intent(getActivity(), BulletinActivity.class).
                                    putExtra("id", user.getPath()).
                                    putExtra("cmd", user.getBundle_cmd()), 8974, R.anim.slide_right_to_left, R.anim.fade_out);
                            break;
                        case "personal":
                            // Switches the main pager to page 5 without animation.
                            go_to_tab(5);
                            break;
                        case "store":
                            ABLog.e("test open_store", user.getPath() + "?");
                            //開啟店家頁
                            try {
                                Store store = new Store();
                                store.setId(Integer.valueOf(user.getPath().toString().trim()));
                                user.setStore(store);

                                start_intent(new Intent(getActivity(), ShopDetailActivity.class).
                                        putExtra("X", 0).
                                        putExtra("Y", 0).
                                        putExtra("eventPage", "Home Page").
                                        putExtra("eventCategory", "CheerLifeViewController"), GeneralUtils.DetailTag, R.anim.fade_in, R.anim.fade_out);
                            } catch (Exception e) {

                            }
                            break;

                        case "openweb":
                            ABLog.e("test open", user.getPath() + "?");
                            // Opens the stored path as-is in the web activity, with no phone
                            // parameter added.
                            start_intent(new Intent(getActivity(), BannerWebviewActivity.class).
                                    putExtra("url", user.getPath()), 8974, R.anim.fade_in, R.anim.fade_out);
                            break;

                        case "foodcar":
                            // Any non-zero food-car value opens the food-car page; 0 shows a
                            // permission dialog after one second instead.
                            if (user.getFood_car() != 0) {
                                start_intent(new Intent(getActivity(), BannerWebviewActivity.class).
                                        putExtra("url", GeneralUtils.getFood_car_url()), R.anim.fade_in, R.anim.fade_out);
                            } else {
                                new CountDownTimer(1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    @Override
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
                    }
                }

            }
        });

        // Loads the settings that open_line_wish and lazyLoad depend on. Level 1 shows the level
        // card in place of the map button; any other level stores levelCardIsShow as false.
        apiService.information_show(user.getAccess_token(), new ApiService.StringListener() {
            @Override
            public void Success(String json) {
                if (GeneralUtils.isDebug())
                    Log.e("setting", json);

                Gson gson = new Gson();
                settingData = gson.fromJson(json, SettingData.class);
                ab_preference = new AB_Preference(getContext());
                if (apiService.isLevel(settingData) == 1) {
                    level_linear_layout.setVisibility(View.VISIBLE);
                    homeMapLayout.setVisibility(View.GONE);
                } else {
                    ab_preference.putBooleanData("levelCardIsShow", false);
                }
            }

            @Override
            public void Fail(int error) {
                if (GeneralUtils.isDebug())
                    Log.e("setting", "fail:" + error);
                // Error code 0 is treated as an expired login and passed to Token_fail; other
                // failures are only logged in debug builds.
                if (error == 0) {
                    Token_fail();
                }
            }
        });
    }

    /**
     * Shows the location notice once, and only when the activity reports is_default == 1 and User
     * still has the flag set. Clearing the flag afterwards keeps it from showing again.
     */
    private void show_loc_dialog() {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity.getIs_default() == 1) {
            if (user.isShow_loc_dialog()) {

                String orgs = "";
                // Builds the organisation text: the first entry gives "abs-memo" and each later
                // one adds "以及abs-memo", e.g. "A-m1以及B-m2".
                for (Login_org data : activity.getLogin_orgs()) {
                    if (activity.getLogin_orgs().indexOf(data) == 0) {
                        orgs = data.getName_abs() + "-" + data.getMemo();
                    } else {
                        orgs += ("以及" + data.getName_abs() + "-" + data.getMemo());
                    }
                }

                show_dialog("系統公告", getString(R.string.system_info_top) + orgs + getString(R.string.system_info_bottom), "地點正確", "前往更改", new PopDialog.onBtnClickListener() {
                    @Override
                    public void onSure() {
                    }

                    @Override
                    public void onExit() {
                        // The change-location button switches the main activity's pager to page 4.
                        activity.viewpager.setCurrentItem(4);
                    }
                });
                user.setShow_loc_dialog(false);
            }
        }
    }

    /**
     * Checks for new bulletins on a background thread. Any change in the tickets' JSON since the
     * last check sets the unread flag. This method never clears it; the bell clicks do.
     */
    private void check_red_circle() {
        Thread thread_check_red = new Thread(new Runnable() {
            public void run() {
                // stop_api_flag is set by onDestroy, so a destroyed fragment neither starts the
                // request nor updates views in its callback.
                if (stop_api_flag) {

                } else {
                    if (apiService == null) {
                        apiService = new ApiService();
                    }
                    apiService.bulletin_show(user.getAccess_token(), new ApiService.StringListener() {
                        @Override
                        public void Success(String json_string) {
                            if (stop_api_flag) {

                            } else {
                                ABLog.e("bulletin", json_string);
                                Gson gson = new Gson();
                                Bulletin bulletin = gson.fromJson(json_string, Bulletin.class);

                                String all_message = gson.toJson(bulletin.getTickets());

                                // Compares the whole tickets array as JSON, so any added, removed
                                // or edited ticket marks a message as unread.
                                if (!all_message.equals(user.getBulletin_string()))
                                    user.setHave_message(true);

                                user.setBulletin_string(all_message);

                                if (user.isHave_message()) {
                                    redCircle.setVisibility(View.VISIBLE);
                                    stickRedCircle.setVisibility(View.VISIBLE);
                                } else {
                                    redCircle.setVisibility(View.GONE);
                                    stickRedCircle.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void Fail(int error) {
                            ABLog.e("bulletin_status", "" + error);
                        }
                    });
                }
            }
        });
        thread_check_red.start();
    }


    /**
     * Puts two empty Store and two empty Topic rows in the horizontal lists so they have height
     * and layout before real data arrives.
     */
    private void fake_data() {
        ABLog.e("fake data", "init");
        if (getActivity() != null) {
            // When called on the main thread, as from Load, runOnUiThread runs this block at once,
            // before the topic list is set up below.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Store> fake = new ArrayList<>();
                    fake.add(new Store());
                    fake.add(new Store());
                    nearShopAdapter = new NearShopAdapter(getActivity(), fake);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    homeNearShopList.setLayoutManager(layoutManager);
                    homeNearShopList.setItemAnimator(new DefaultItemAnimator());
                    // Keeps the list at least width/2.3 tall; a 1080 px wide screen gives 469 px.
                    homeNearShopList.setMinimumHeight((int) (screenSize.getWidth() / 2.3));
                    homeNearShopList.setAdapter(nearShopAdapter);
                    homeNearShopList.setNestedScrollingEnabled(false);
                }
            });
            ArrayList<Topic> topics = new ArrayList<>();
            topics.add(new Topic());
            topics.add(new Topic());
            topicShopAdapter = new TopicShopAdapter(getActivity(), topics);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            homeTopicShopList.setLayoutManager(layoutManager);
            homeTopicShopList.setItemAnimator(new DefaultItemAnimator());
            homeTopicShopList.setAdapter(topicShopAdapter);
            homeTopicShopList.setNestedScrollingEnabled(false);
            // Logs horizontal drags on the topic list as behavior records with the drag distance;
            // close_avoid halves how many are logged.
            homeTopicShopList.addOnScrollListener(new OnHorizontalScrollListener() {
                @Override
                public void onScrolledUp(int dx) {
                    super.onScrolledUp(dx);
                    if (close_avoid == 0) {
                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_left", "Home Page", "topic_Scroll", "Android", user.getNow_version(), dx + "", user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                        close_avoid++;
                    } else {
                        close_avoid = 0;
                    }

                }

                @Override
                public void onScrolledDown(int dy) {
                    super.onScrolledDown(dy);
                    if (close_avoid == 0) {
                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_right", "Home Page", "topic_Scroll", "Android", user.getNow_version(), dy + "", user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                        close_avoid++;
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
            });
        }
    }

    /**
     * Fetches the store and contract visibility lists on a background thread. It writes them into
     * the database being prepared and then lets update_db swap that database in.
     */
    private void update_permission() {
        Thread thread_permission = new Thread(new Runnable() {
            public void run() {
                if (stop_api_flag) {

                } else {
                    ABLog.e("speed", "update_permission");
                    apiService.update_permission(user.getAccess_token(), new ApiService.StringListener() {
                        @Override
                        public void Success(String json_string) {
                            ABLog.e("permisson", json_string);
                            ABLog.e("speed", "update_permission_end");
                            Gson gson = new Gson();
                            Update_response update_response = gson.fromJson(json_string, Update_response.class);
                            // Both branches write the same two visibility lists; the first only
                            // logs the previously stored values as well.
                            if (user.getPermission_user() != null && user.getPermission_contract() != null) {
                                ABLog.e("permission_test",user.getPermission_user() + "/" + user.getPermission_contract());
                                ABLog.e("getUser_visible",update_response.getUser_visible().toString() + "/" + update_response.getUser_visible().toString());
                                sqlliteOpenHelper.update_store_visible(update_response.getUser_visible());
                                sqlliteOpenHelper.update_contract_visible(update_response.getContract_abstract_visible());
                            } else {
                                sqlliteOpenHelper.update_store_visible(update_response.getUser_visible());
                                sqlliteOpenHelper.update_contract_visible(update_response.getContract_abstract_visible());
                            }
                            // permission_flag is set on success and on failure alike, so update_db
                            // always gets its chance once this request ends.
                            permission_flag = true;
                            user.setPermission_user(update_response.getUser_visible().toString());
                            user.setPermission_contract(update_response.getContract_abstract_visible().toString());
                            update_db();
                        }

                        @Override
                        public void Fail(int error) {
                            if (error == 0) {
                                Token_fail();
                            }

                            permission_flag = true;
                            update_db();//即使失敗也更新
                        }
                    });
                }
            }
        });
        thread_permission.start();
    }

    /**
     * Asks MediaMetadataRetriever for the file's MIME type. It returns "text/plain" when the URL
     * is null or the retriever throws a RuntimeException, and it can return null when no type is
     * found, which shareFile handles.
     */
    public static String getMimeType(String url) {
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        String mime = "text/plain";
        if (url != null) {
            try {
                metaRetriever.setDataSource(url);
                mime = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (RuntimeException ex) {
            }
        }
        // The retriever is released in every case; errors from release are ignored.
        try {
            metaRetriever.release();
        } catch (Exception ex) {
        }
        return mime;
    }

    /**
     * Copies a file to the external storage root under the same name and offers it through the
     * system share sheet, with a FileProvider content URI and read permission granted. The
     * permission requests do not wait for an answer, so the copy runs right away.
     */
    public static void shareFile(Activity activity, File url) {

        if (Build.VERSION.SDK_INT >= 23) {
            Dexter.withActivity(activity)
                    .withPermissions(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {

                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                }
            }).check();
        }

        if (Build.VERSION.SDK_INT >= 23) {
            Dexter.withActivity(activity)
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    ).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {

                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                }
            }).check();
        }

        // A missing source file only logs; nothing is copied or shared.
        if (url.exists()) {
            String mime = getMimeType(url.getPath());

            FileUtils.copyFile(url, new File(Environment.getExternalStorageDirectory() + "/" + url.getName()));

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.velbevel.cheerlife.fileprovider", new File(Environment.getExternalStorageDirectory() + "/" + url.getName())));

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Falls back to "text/plain" when getMimeType returns null.
            intent.setType(mime != null ? mime : "text/plain");
            activity.startActivity(Intent.createChooser(intent, "Share"));
        } else {
            ABLog.e("????", "not exit");
        }
    }

    /**
     * Swaps in the freshly written database once both the update and the permission steps are
     * done. It copies the "_w" file over the live file and drops the singleton helper so the next
     * getInstance opens the new file, then rebuilds the lists.
     */
    private void update_db() {
        if (permission_flag && update_flag) {
            // Posts progress 100 on EventBus before the file work starts.
            EventBus.getDefault().post(new Event_count(100f));
            if (getActivity() != null) {
                // The file pair depends on the build: RD, lite, or the main database; each copies
                // its "_w" file over the file the helper reads.
                if (GeneralUtils.isRd_flag()) {
                    FileUtils.copyFile(new File(getActivity().getApplicationInfo().dataDir + "/databases/kupenguin_RD_w.sqlite"), new File(getActivity().getApplicationInfo().dataDir + "/databases/kupenguin_RD.sqlite"));
                } else {
                    if (GeneralUtils.isLite()) {
                        FileUtils.copyFile(new File(getActivity().getApplicationInfo().dataDir + "/databases/kupenguin_test_w.sqlite"), new File(getActivity().getApplicationInfo().dataDir + "/databases/kupenguin_test.sqlite"));
                    } else {
                        FileUtils.copyFile(new File(getActivity().getApplicationInfo().dataDir + "/databases/kupenguin2_w.sqlite"), new File(getActivity().getApplicationInfo().dataDir + "/databases/kupenguin2.sqlite"));
                    }
                }

                SqlliteOpenHelper.setInstance(null);
                //重新引用
                user.setDb_update(true);
                sqlliteOpenHelper = SqlliteOpenHelper.getInstance(mcontext);
                set_new_adapter();

                // The fragment list is read on the calling thread; each Shop_empty_fragment found
                // is then told to reload on the main thread.
                final List<Fragment> all_fragemnt = getActivity().getSupportFragmentManager().getFragments();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (Fragment temp : all_fragemnt) {
                            if (temp != null && temp.getClass() != null) {
                                // Matched by simple class name before casting, so only instances
                                // of Shop_empty_fragment are force-loaded.
                                if (temp.getClass().getSimpleName().equals("Shop_empty_fragment")) {
                                    ((Shop_empty_fragment) temp).force_load();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ABLog.e("gps", "" + requestCode);
        if (requestCode == REQUEST_FINE_LOCATION_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted
                ABLog.e("gps", "no_y");
                show_loc_dialog();
                get_gps();
            } else {
                // permission denied
                Dismiss_dialog();
                ABLog.e("gps", "no_r");
            }
        }
    }

    /**
     * Last known longitude and latitude, 0 until a fix or stored location exists; store-click
     * records use them.
     */
    private double now_lng;
    private double now_lat;

    /**
     * Gets one location fix and stores it on User. It starts from User's stored location, asks for
     * permission when it is missing, and otherwise races a one-time fix against a five-second
     * timer. Whichever finishes first wins.
     */
    public void get_gps() {
        ABLog.e("get_gps" + avoid_twice_flag);
        // Calls made while a lookup is running do nothing, because avoid_twice_flag stays false
        // until that lookup ends.
        if (avoid_twice_flag) {
            avoid_twice_flag = false;
            now_lng = user.getLocation() == null ? 0 : user.getLocation().getLongitude();
            now_lat = user.getLocation() == null ? 0 : user.getLocation().getLatitude();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission((Activity) getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // The flag is reset at once because the lookup only restarts when
                    // onRequestPermissionsResult calls get_gps again.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_FINE_LOCATION_PERMISSION);
                    avoid_twice_flag = true;
                } else {
                    try {
                        boolean isGpsProviderEnabled = SmartLocation.with(mcontext).location().state().isGpsAvailable();
                        boolean isNetworkProviderEnabled = SmartLocation.with(mcontext).location().state().isNetworkAvailable();
                        // Either GPS or network location must be on; with neither, a dialog asks
                        // to turn location on and the lookup ends.
                        if (isGpsProviderEnabled || isNetworkProviderEnabled) {
                            final CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                }

                                // After five seconds without a fix, updates are stopped and the
                                // last known location, if any, is used. The "fail" log appears
                                // even when a last location is found.
                                public void onFinish() {
                                    SmartLocation.with(mcontext).location().stop();
                                    Location location = SmartLocation.with(mcontext).location().getLastLocation();
                                    if (location != null) {
                                        now_lng = location.getLongitude();
                                        now_lat = location.getLatitude();
                                        user.setLocation(location);
                                    }
                                    ABLog.e("gps_m", "fail");
                                    avoid_twice_flag = true;
                                }
                            }.start();

                            // A fix cancels the timeout so the last-location fallback does not
                            // overwrite it.
                            SmartLocation.with(mcontext).location().oneFix().start(new OnLocationUpdatedListener() {
                                @Override
                                public void onLocationUpdated(Location location) {
                                    now_lat = location.getLatitude();
                                    now_lng = location.getLongitude();
                                    ABLog.e("gps_m", now_lat + ":" + now_lng);
                                    user.setLocation(location);
                                    countDownTimer.cancel();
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
                try {
                    boolean isGpsProviderEnabled = SmartLocation.with(mcontext).location().state().isGpsAvailable();
                    boolean isNetworkProviderEnabled = SmartLocation.with(mcontext).location().state().isNetworkAvailable();
                    if (isGpsProviderEnabled || isNetworkProviderEnabled) {
                        final CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                SmartLocation.with(mcontext).location().stop();
                                Location location = SmartLocation.with(mcontext).location().getLastLocation();
                                if (location != null) {
                                    now_lng = location.getLongitude();
                                    now_lat = location.getLatitude();
                                    user.setLocation(location);
                                }
                                ABLog.e("gps_m", "fail");
                                avoid_twice_flag = true;
                            }
                        }.start();

                        // Before Android 6, the fix is requested through the Google Play services
                        // location provider explicitly.
                        SmartLocation.with(mcontext).location(new LocationGooglePlayServicesProvider()).oneFix().start(new OnLocationUpdatedListener() {
                            @Override
                            public void onLocationUpdated(Location location) {
                                now_lat = location.getLatitude();
                                now_lng = location.getLongitude();
                                ABLog.e("gps_m", now_lat + ":" + now_lng);
                                user.setLocation(location);
                                countDownTimer.cancel();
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
     * Callback that get_banner calls after the banner images are set, so the caller can use
     * banner_response.
     */
    interface BannerFisnishListener {
        void onFinish();
    }

    /**
     * Configures the carousel, then loads banners. Images are added only when the response status
     * is 1; otherwise the carousel gets an empty list. Clicks report the banner and open its link
     * with the mobile added.
     */
    private void get_banner(final BannerFisnishListener bannerFisnishListener) {
        final List<String> list_path = new ArrayList<>();
        //顯示樣式
        homeBanner.setBannerStyle(1);
        //加載方式
        homeBanner.setImageLoader(new GlideImageLoader());
        //設置輪播間隔時間
        homeBanner.isAutoPlay(true);
        // Autoplay switches banners every 5000 ms.
        homeBanner.setDelayTime(5000);
        //設置指示器位置（當banner模式中有指示器時）
        homeBanner.setIndicatorGravity(6);

        apiService.get_banner(user.getAccess_token(), new ApiService.StringListener() {
            @Override
            public void Success(String json_string) {
                ABLog.e("banner123", json_string);
                Gson gson = new Gson();
                banner_response = gson.fromJson(json_string, Banner_response.class);
                if (banner_response.getStatus() == 1) {
                    for (Banner_data data : banner_response.getData()) {
                        list_path.add(data.getBanner());
                    }
                }
                homeBanner.setImages(list_path);
                homeBanner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Reports every click with the banner's bulletin id, or "" when it has
                        // none; the reply is only logged.
                        apiService.click_banner(user.getAccess_token(), banner_response.getData().get(position).getBulletin() == null ? "" : banner_response.getData().get(position).getBulletin(), new ApiService.StringListener() {
                            @Override
                            public void Success(String json) {
                                ABLog.e("banner_t", json);
                            }

                            @Override
                            public void Fail(int error) {

                            }
                        });
                        if (banner_response.getData().get(position) != null) {
                            // Banners with an empty link are reported but open nothing; others log
                            // a behavior record and open the link with "?phone=" or "&phone="
                            // added, as in the deep-link case.
                            if (!banner_response.getData().get(position).getLink().equals("")) {
                                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Home Page", "banner", "Android", "banner", user.getNow_version(), user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));

                                String url;
                                if (banner_response.getData().get(position).getLink().contains("?")) {
                                    url = banner_response.getData().get(position).getLink() + "&phone=" + user.getMobile();
                                } else {
                                    url = banner_response.getData().get(position).getLink() + "?phone=" + user.getMobile();
                                }

                                start_intent(new Intent(getActivity(), BannerWebviewActivity.class).
                                        putExtra("url", url), 8974, R.anim.fade_in, R.anim.fade_out);
                            }
                        }
                    }
                });
                //開始輪播
                homeBanner.start();
                bannerFisnishListener.onFinish();
            }

            @Override
            public void Fail(int error) {

            }
        });
    }

    /**
     * Collects up to ten rows from the end of the new-store query into new_stores. It builds their
     * sid list string, fills the two tile-0 pictures, hides the splash and hands the sid list to
     * set_adapter. The cursor work runs on the main thread.
     */
    private void set_new_adapter() {
        new_stores = new ArrayList<>();
        new_ids_array = new ArrayList<>();
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ABLog.e("home", "set_new_adapter");
                    sqlliteOpenHelper.getWritableDatabase().beginTransaction();
                    Cursor cursor = sqlliteOpenHelper.get_new_store();
                    // Walks from the last row backwards. With 15 rows, i runs from 15 down to 6
                    // and keeps those ten rows; at i = 5 the test 5 > 5 fails, so the bracket is
                    // closed and the loop stops.
                    cursor.moveToLast();
                    Log.e("e", cursor.getCount() + "");

                    String sql_string = "[";
                    for (int i = cursor.getCount(); i > 0; i--) {
                        if (i > cursor.getCount() - 10) {
                            new_stores.add(new Store(cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("logo")), cursor.getString(cursor.getColumnIndex("pic")), cursor.getString(cursor.getColumnIndex("category")), cursor.getString(cursor.getColumnIndex("minorcategory")), cursor.getString(cursor.getColumnIndex("unitnumber")), cursor.getString(cursor.getColumnIndex("address")), cursor.getString(cursor.getColumnIndex("city")), cursor.getInt(cursor.getColumnIndex("sid")), cursor.getInt(cursor.getColumnIndex("favorate")), cursor.getDouble(cursor.getColumnIndex("latitude")), cursor.getDouble(cursor.getColumnIndex("longitude")), cursor.getString(cursor.getColumnIndex("company")), cursor.getString(cursor.getColumnIndex("abstract")), cursor.getInt(cursor.getColumnIndex("type"))));
                            // The first row kept (i equal to the count) is written without a
                            // leading comma, so 3 rows give "[c,b,a]" once i reaches 1 and the
                            // closing bracket is added.
                            if (i != cursor.getCount()) {
                                sql_string += ("," + cursor.getInt(cursor.getColumnIndex("sid")));
                            } else {
                                sql_string += cursor.getInt(cursor.getColumnIndex("sid"));
                            }
                            // Closes the list when ten or fewer rows exist and the walk reaches
                            // the first row; with zero rows the loop never runs and the string
                            // stays "[".
                            if (i == 1) {
                                sql_string += "]";
                            }
                            if (GeneralUtils.isDebug()) {
                                String str = "";
                                for (int j = 0; j < cursor.getColumnCount(); j++) {
                                    str += (cursor.getColumnName(j) + ":" + cursor.getString(j) + ",");
                                }

                                ABLog.e("new_store", str);
                            }
                        } else {
                            sql_string += "]";
                            break;
                        }
                        cursor.moveToPrevious();
                    }
                    cursor.close();
                    sqlliteOpenHelper.getWritableDatabase().endTransaction();

                    boolean have_one = false;
                    boolean have_two = false;
                    // The first two stores with a non-empty picture list fill slots 0 and 1; a
                    // failed load falls back to one of six stock images and shows the store's
                    // category icon.
                    for (Store store : new_stores) {
                        if (!store.getPics().equals("")) {
                            if (!have_one) {
                                ABLog.e("pic1", store.getPics() + "/" + first_pic(store.getPics()));
                                Picasso.get().load(first_pic(store.getPics())).fit().centerCrop().placeholder(R.drawable.shop_loading).into(fastTab0Img0, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        // Math.random() * 6 truncated gives an index from 0 to 5
                                        // into GeneralUtils.pic.
                                        int res = (int) (Math.random() * 6);
                                        Picasso.get().load(GeneralUtils.pic[res]).fit().centerCrop().placeholder(R.drawable.shop_loading).error(R.drawable.empty).into(fastTab0Img0);
                                        int image_res = get_icon_id(store.getCategory());
                                        Picasso.get().load(image_res).placeholder(image_res).centerInside().fit().into(fastTab0Icon0);
                                    }
                                });
                                have_one = true;
                            } else if (!have_two) {
                                Picasso.get().load(first_pic(store.getPics())).fit().centerCrop().placeholder(R.drawable.shop_loading).into(fastTab0Img1, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        int res = (int) (Math.random() * 6);
                                        Picasso.get().load(GeneralUtils.pic[res]).fit().centerCrop().placeholder(R.drawable.shop_loading).error(R.drawable.empty).into(fastTab0Img1);
                                        int image_res = get_icon_id(store.getCategory());
                                        Picasso.get().load(image_res).placeholder(image_res).centerInside().fit().into(fastTab0Icon1);
                                    }
                                });
                                have_two = true;
                            }
                        }

                        if (have_one && have_two) {
                            break;
                        }
                    }
                    // With fewer than two pictured stores: slot 0 gets a stock image for store 0
                    // if nothing was pictured, and slot 1 gets one for store 1 whenever at least
                    // two stores exist.
                    if (!have_two && new_stores.size() > 0) {
                        if (!have_one) {
                            int res = (int) (Math.random() * 6);
                            Picasso.get().load(GeneralUtils.pic[res]).fit().centerCrop().placeholder(R.drawable.shop_loading).error(R.drawable.empty).into(fastTab0Img0);
                            int image_res = get_icon_id(new_stores.get(0).getCategory());
                            Picasso.get().load(image_res).placeholder(image_res).centerInside().fit().into(fastTab0Icon0);
                        }
                        if (new_stores.size() > 1) {
                            int res = (int) (Math.random() * 6);
                            Picasso.get().load(GeneralUtils.pic[res]).fit().centerCrop().placeholder(R.drawable.shop_loading).error(R.drawable.empty).into(fastTab0Img1);
                            int image_res = get_icon_id(new_stores.get(1).getCategory());
                            Picasso.get().load(image_res).placeholder(image_res).centerInside().fit().into(fastTab0Icon1);
                        }
                    }
                    // The sid list string is the only entry; set_adapter and the tile-0 click read
                    // it at index 0.
                    new_ids_array.add(sql_string);
                    ABLog.e("ids_new", sql_string);
                    main_splash.setVisibility(View.GONE);
                    // the list of the newest ids exists from here on
                    new_flag = true;
                    set_adapter();
                }
            });
    }

    /**
     * Loads up to ten stores for the newest sid list on a worker thread. It then shows them in the
     * nearby list on the main thread, sets the city label and rebinds the click and scroll
     * listeners.
     */
    private void set_adapter() {
        ABLog.w("set_adapter");
        // Read on the calling thread before the worker starts, so the worker uses the list that
        // was current when set_adapter was called.
        final String new_ids = new_ids_array.get(0);
        Thread set_adapter_thread = new Thread(new Runnable() {
            public void run() {
                ArrayList<Store> temps = new ArrayList<>();
                Log.e("array", new_ids);
                sqlliteOpenHelper.getWritableDatabase().beginTransaction();
                Cursor cursor = sqlliteOpenHelper.get_store_by_id(new_ids);
                cursor.moveToFirst();
                for (int i = 0; i < 10 && i < cursor.getCount(); i++) {
                    Log.e("pic:", cursor.getString(cursor.getColumnIndex("pic")));
                    temps.add(new Store(cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("logo")), cursor.getString(cursor.getColumnIndex("pic")), cursor.getString(cursor.getColumnIndex("category")), cursor.getString(cursor.getColumnIndex("minorcategory")), cursor.getString(cursor.getColumnIndex("unitnumber")), cursor.getString(cursor.getColumnIndex("address")), cursor.getString(cursor.getColumnIndex("city")), cursor.getInt(cursor.getColumnIndex("sid")), cursor.getInt(cursor.getColumnIndex("favorate")), cursor.getDouble(cursor.getColumnIndex("latitude")), cursor.getDouble(cursor.getColumnIndex("longitude")), cursor.getString(cursor.getColumnIndex("company")), cursor.getString(cursor.getColumnIndex("abstract")), cursor.getInt(cursor.getColumnIndex("type"))));
                    cursor.moveToNext();
                }
                cursor.close();
                arrayList = temps;
                sqlliteOpenHelper.getWritableDatabase().endTransaction();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (arrayList.size() > 0) {
                                // Takes the first two characters of the first store's city, so the
                                // city value must have at least two characters; the same text is
                                // saved on User.
                                String city = arrayList.get(0).getCity().substring(0, 2);
                                nearShopCity.setText(city);
                                user.setCity(city);
                            }

                            // Creates the adapter only if fake_data has not already done so;
                            // otherwise only the store list is replaced.
                            if (nearShopAdapter == null) {
                                nearShopAdapter = new NearShopAdapter(getActivity(), arrayList);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                homeNearShopList.setLayoutManager(layoutManager);
                                homeNearShopList.setItemAnimator(new DefaultItemAnimator());
                                homeNearShopList.setMinimumHeight((int) (screenSize.getWidth() / 2.3));
                                homeNearShopList.setAdapter(nearShopAdapter);
                                homeNearShopList.setNestedScrollingEnabled(false);
                            } else {
                                nearShopAdapter.setStoreArrayList(arrayList);
                            }
                            nearShopAdapter.setOnItemClickListener(new NearShopAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(RecyclerView.ViewHolder v, int position) {
                                    // Records a store visit with the fragment's last coordinates,
                                    // then opens the detail screen animated from the tapped item.
                                    insert_store_json(get_store_json(getActivity()), new Store_record(GeneralUtils.get_hhmmss(), "Home Page", now_lng, now_lat, arrayList.get(position).getId()));
                                    open_detail(v, position, arrayList, "新進特約");
                                }
                            });

                            // Old scroll listeners are removed first so repeated set_adapter
                            // calls, for example from update_db, do not stack duplicate loggers.
                            homeNearShopList.clearOnScrollListeners();
                            homeNearShopList.addOnScrollListener(new OnHorizontalScrollListener() {
                                @Override
                                public void onScrolledUp(int dx) {
                                    super.onScrolledUp(dx);
                                    if (close_avoid == 0) {
                                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_left", "Home Page", "close_Scroll", "Android", user.getNow_version(), dx + "", user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                                        close_avoid++;
                                    } else {
                                        close_avoid = 0;
                                    }

                                }

                                @Override
                                public void onScrolledDown(int dy) {
                                    super.onScrolledDown(dy);
                                    if (close_avoid == 0) {
                                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_right", "Home Page", "close_Scroll", "Android", user.getNow_version(), dy + "", user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                                        close_avoid++;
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
                            });
                        }
                    });
                }
                // Set after the UI work is posted, whether or not an activity was attached.
                gps_flag = true;
            }
        });
        set_adapter_thread.start();
    }

    /**
     * Sizes the page from the screen and wires the main scroll logger. On a 1080×1920 screen it
     * gives a 533 px top area, a 137 px top bar, a 240 px cheer row, a 174 px bottom scroll margin
     * and a 270 px topic list.
     */
    private void init_ui() {
        screenSize = ScreenSizeHelper.getScreenSize(getActivity());
        //ui 大小
        homeTopLayout.getLayoutParams().height = (int) (screenSize.getHeight() / 3.6);
        homeTopBarLayout.getLayoutParams().height = screenSize.getHeight() / 14;
        topCheer.getLayoutParams().height = screenSize.getHeight() / 8;


        // Reads the platform's status_bar_height dimension; when found, the scroll view gets that
        // top margin so content starts below the status bar.
        int resourceId = AccountKitController.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            int heightResId = AccountKitController.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, heightResId, 0, screenSize.getHeight() / 11);
            stickyScrollview.setLayoutParams(params);
        }

        homeTopicShopList.getLayoutParams().height = (int) (ScreenSizeHelper.getScreenSize(getActivity()).getWidth() / 4f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) homeShopSmartTab.getLayoutParams();
        // Tab strip top margin is height/13 − 20 px, 127 px on a 1920 px tall screen.
        params.setMargins(0, screenSize.getHeight() / 13 - 20, 0, 0);
        homeShopSmartTab.setLayoutParams(params);

        if (user.isHave_message()) {
            redCircle.setVisibility(View.VISIBLE);
        } else {
            redCircle.setVisibility(View.GONE);
        }

        // Without food-car access (value 0), tile 1 shows the service icon and label instead.
        if (user.getFood_car() == 0) {
            fastTab1Img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.service));
            fastTab1Txt.setText(getString(R.string.home_fast_tab4));
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Map button sits centred at the bottom, height/11 plus 10 dp above the edge, above the
        // bottom bar area.
        layoutParams.setMargins(0, 0, 0, screenSize.getHeight() / 11 + (int) ScreenSizeHelper.convertDpToPixel(10, getActivity()));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        homeMapLayout.setLayoutParams(layoutParams);

        stickyScrollview.setZoomView(homeZoom);

        stickyScrollview.setOnScrollListener(new MyScrollview.OnScrollListener() {
            @Override
            public void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Logs "move_top" when the page reaches the top, otherwise "move_down" or
                // "move_up" with the signed distance; a zero change logs nothing.
                if (scrollY == 0) {
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_top", "Home Page", "main_scroll", "Android", user.getNow_version(), user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                } else {
                    int dis = scrollY - oldScrollY;
                    if (dis > 0) {
                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_down", "Home Page", "main_scroll", "Android", user.getNow_version(), String.valueOf(dis), user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                    } else if (dis < 0) {
                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_up", "Home Page", "main_scroll", "Android", user.getNow_version(), String.valueOf(dis), user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                    }
                }
            }

            @Override
            public void onScrollToBottom() {
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "move_bottom", "Home Page", "main_scroll", "Android", user.getNow_version(), user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
            }
        });

        Typeface type = Typeface.createFromAsset(view.getContext().getAssets(), "newfont.ttf");
        fastTab5Txt.setTypeface(type);

        String txt = getString(R.string.home_fast_tab5);
        SpannableString spannableString = new SpannableString(txt);
        AbsoluteSizeSpan sizeSpan_1 = new AbsoluteSizeSpan((int) ScreenSizeHelper.convertSpToPixel(10, getActivity()));
        AbsoluteSizeSpan sizeSpan_2 = new AbsoluteSizeSpan((int) ScreenSizeHelper.convertSpToPixel(13, getActivity()));

        // The tile-5 label needs at least seven characters: characters 0–3 get 10 sp and one
        // color, characters 4–6 get 13 sp and another; a shorter string makes setSpan throw.
        spannableString.setSpan(sizeSpan_1, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeSpan_2, 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_penguin_txt_en)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_penguin_txt)), 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        fastTab5Txt.setText(spannableString);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (apiService != null) {
            apiService.cancel();
        }
        ABLog.e("close", update_flag + ":" + gps_flag + ":" + new_flag);
        if (update_flag && gps_flag && new_flag) {
            ABLog.e("close", "??");
        }
    }

    @OnClick({R.id.bell, R.id.home_bulletin, R.id.level_cancel_button, R.id.level_confim_button, R.id.stick_bell, R.id.textView4, R.id.fast_tab2_layout, R.id.fast_tab1_layout, R.id.fast_tab3_layout, R.id.fast_tab0_layout, R.id.fast_tab5_layout, R.id.fast_tab6_layout, R.id.fast_tab7_layout, R.id.fast_tab8_layout, R.id.near_more_layout, R.id.fast_tab9_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fast_tab0_layout:
                // new_ids_array is null until set_new_adapter runs, so an early tap on tile 0 does
                // nothing.
                if (new_ids_array != null) {
                    start_intent(new Intent(getActivity(), TopicListActivity.class).putExtra("topic", getString(R.string.home_fast_tab0)).putExtra("ids", new_ids_array.get(0)).putExtra("mode", "sub"), GeneralUtils.DetailTag, R.anim.fade_in, R.anim.fade_out);
                }
                break;
            case R.id.fast_tab1_layout:
                // Food-car value 1 opens the food-car page; anything else offers calling or
                // messaging support, the second opening CommentActivity.
                if (user.getFood_car() == 1) {
                    open_foodcar();
                } else {
                    new PopDialog(mcontext, "是否聯絡客服?", "", " 撥打客服專線", "文字聯絡客服", new PopDialog.onBtnClickListener() {
                        @Override
                        public void onSure() {
                            //撥打客服電話
                            Intent myIntentDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:02-00000000"));
                            startActivity(myIntentDial);
                        }

                        @Override
                        public void onExit() {
                            //導流com_page
                            start_intent(new Intent(mcontext, CommentActivity.class), R.anim.slide_in_up, R.anim.fade_out);
                        }
                    }).show();
                }
                break;
            case R.id.fast_tab8_layout:
            case R.id.fast_tab5_layout:
                open_line_jo();
                break;
            case R.id.fast_tab2_layout:
            case R.id.textView4:
                open_line_wish();
                break;

            case R.id.fast_tab3_layout:
                start_intent(new Intent(getActivity(), IdanFragmentActivity.class), R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.fast_tab6_layout:
                Log.e(TAG, user.getMobile());
                // Marks that the step page should open after a successful upload, then starts the
                // Fit permission/subscribe flow, requesting access if needed.
                isOpenFitWeb = true;
                openFitness(true);
                break;
            case R.id.fast_tab7_layout:
                open_postmall();
                break;
            // The top bell clears the dots and opens bulletins without a behavior record, unlike
            // the sticky bell and the bulletin icon below.
            case R.id.bell:
                user.setHave_message(false);
                redCircle.setVisibility(View.GONE);
                stickRedCircle.setVisibility(View.GONE);
                start_intent(new Intent(getActivity(), BulletinActivity.class), 8974, R.anim.slide_right_to_left, R.anim.fade_out);
                break;
            case R.id.stick_bell:
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Home Page", "notice_button", "Android", user.getNow_version(), user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                user.setHave_message(false);
                redCircle.setVisibility(View.GONE);
                stickRedCircle.setVisibility(View.GONE);
                start_intent(new Intent(getActivity(), BulletinActivity.class), 8974, R.anim.slide_right_to_left, R.anim.fade_out);
                break;
            case R.id.home_bulletin:
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Home Page", "notice_button", "Android", user.getNow_version(), user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                user.setHave_message(false);
                redCircle.setVisibility(View.GONE);
                stickRedCircle.setVisibility(View.GONE);
                start_intent(new Intent(getActivity(), BulletinActivity.class), 8974, R.anim.slide_right_to_left, R.anim.fade_out);
                break;
            case R.id.near_more_layout:
            case R.id.fast_tab9_layout:
                go_to_tab(2);
                break;
            case R.id.level_cancel_button:
                // Stores levelCardIsShow, fades the card out over 500 ms, then hides it and shows
                // the map button; ab_preference must already exist from the settings response.
                ab_preference.putBooleanData("levelCardIsShow", true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(500);
                alphaAnimation.setRepeatCount(0);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        level_linear_layout.setVisibility(View.GONE);
                        homeMapLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                level_linear_layout.startAnimation(alphaAnimation);
                break;
            case R.id.level_confim_button:
                ab_preference.putBooleanData("levelCardIsShow", true);
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Personal Page", "reset_button_confirm", "Android", user.getNow_version(), user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                // Opens the level page with the mobile number in a browser, then System.exit(0)
                // ends the app process right after the start request.
                Uri uri = Uri.parse(GeneralUtils.getLevelURL() + "?mobile=" + user.getMobile());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                System.exit(0);
                break;
        }
    }

    /**
     * Does nothing until settings have loaded. A pay level below 3 only shows a toast; otherwise
     * it shows a toast, waits 1.5 s, logs the click and opens an external link.
     */
    private void open_line_wish() {
        if (settingData == null)
            return;
        if (settingData.getOrgPayLevel() < 3) {
            Show_Short_Toast("此功能為進階會員可使用\n請洽貴公司福委");
        } else {
            Show_Short_Toast("即將前往 Line APP");
            new CountDownTimer(1500, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Home Page", "wishStar_button", "Android", user.getNow_version(), user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                    String url = "http://line.me/ti/p/%40exampleacct1";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }.start();
        }
    }

    /**
     * Same delayed external-link flow as open_line_wish but with no level check and a different
     * link and event name.
     */
    private void open_line_jo() {
        Show_Short_Toast("即將前往 Line APP");
        new CountDownTimer(1500, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Home Page", "jo_button", "Android", user.getNow_version(), user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                String url = "http://line.me/ti/p/%40exampleacct2";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }.start();
    }

    /**
     * Same steps and link as open_line_wish, but it skips the settings and level checks.
     */
    private void open_service() {
        Show_Short_Toast("即將前往 Line APP");
        new CountDownTimer(1500, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Home Page", "wishStar_button", "Android", user.getNow_version(), user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                String url = "http://line.me/ti/p/%40exampleacct1";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }.start();
    }

    private void open_foodcar() {
        start_intent(new Intent(getActivity(), BannerWebviewActivity.class).
                putExtra("url", GeneralUtils.getFood_car_url()), R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Always appends "?phone=", so the post-mall URL from GeneralUtils must have no query string
     * of its own.
     */
    private void open_postmall() {
        start_intent(new Intent(getActivity(), BannerWebviewActivity.class).
                putExtra("url", GeneralUtils.getPostMallURL() + "?phone=" + user.getMobile()), R.anim.fade_in, R.anim.fade_out);
    }

    private void go_to_iden_tab() {
        start_intent(new Intent(getActivity(), IdanFragmentActivity.class), R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Switches the main activity's MyViewPager to the given page without a smooth scroll.
     */
    private void go_to_tab(int index) {
        MyViewPager viewPager = (MyViewPager) getActivity().findViewById(R.id.viewpager);
        viewPager.setCurrentItem(index, false);
    }

    /**
     * Checks read access to step counts for the last signed-in account. If access is missing it
     * may request it, and onActivityResult then calls subscribe. If granted, it sets a first start
     * time when none is stored and subscribes.
     */
    private void openFitness(Boolean requestIfMissing) {
        FitnessOptions fitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .build();
        if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(getActivity()), fitnessOptions)) {
            if (requestIfMissing) {
                GoogleSignIn.requestPermissions(this, REQUEST_OAUTH_REQUEST_CODE, GoogleSignIn.getLastSignedInAccount(getActivity()), fitnessOptions);
            }
        } else {
            ab_preference = new AB_Preference(getContext());
            // first read starts four weeks back outside of production builds
            if (ab_preference.getLongValue("healthStartTime") == 0L) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                if (!GeneralUtils.isPro()) {
                    calendar.add(Calendar.WEEK_OF_YEAR, -4);
                }
                long startTime = calendar.getTimeInMillis();
                ab_preference.putLongData("healthStartTime", startTime);
            }
            subscribe();
        }
    }

    /**
     * Subscribes the account to step recording; only a successful subscription goes on to
     * readAggregateData, and failures are only logged.
     */
    public void subscribe() {
        Fitness.getRecordingClient(getActivity(), GoogleSignIn.getLastSignedInAccount(getActivity()))
                .subscribe(DataType.AGGREGATE_STEP_COUNT_DELTA)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.i(TAG, "Successfully subscribed!");
                            readAggregateData();
                        } else {
                            Log.w(TAG, "There was a problem subscribing.", task.getException());
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(TAG, "onFailure()", e);
                    }
                });
    }

    /**
     * Same flow for calories expended, continuing with readAggregateDataCALORIES.
     */
    public void subscribeCALORIES() {
        Fitness.getRecordingClient(getActivity(), GoogleSignIn.getLastSignedInAccount(getActivity()))
                .subscribe(DataType.AGGREGATE_CALORIES_EXPENDED)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.i(TAG, "Successfully subscribed!");
                            readAggregateDataCALORIES();
                        } else {
                            Log.w(TAG, "There was a problem subscribing.", task.getException());
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(TAG, "onFailure()", e);
                    }
                });
    }

    /**
     * Passes the tapped item's window position as X/Y so the detail screen can animate from it,
     * and stores the chosen store on User for that screen.
     */
    private void open_detail(RecyclerView.ViewHolder v, int position, ArrayList<Store> arrayList, String s) {
        int[] view_pos = new int[2];
        v.itemView.getLocationInWindow(view_pos);
        int x = view_pos[0];
        int y = view_pos[1];
        user.setStore(arrayList.get(position));
        start_intent(new Intent(getActivity(), ShopDetailActivity.class).
                putExtra("X", x).
                putExtra("Y", y).
                putExtra("eventPage", "Home Page").
                putExtra("eventCategory", s), GeneralUtils.DetailTag, R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Loads topics and subjects on a background thread. Topics replace the topic list rows.
     * Subjects are turned into parallel lists of titles, id strings, company names and stores for
     * the subject list.
     */
    public void topic_and_like() {
        Thread thread_userlike = new Thread(new Runnable() {
            public void run() {
                if (stop_api_flag) {

                } else {
                    apiService.topic_show(user.getAccess_token(), new ApiService.StringListener() {
                        @Override
                        public void Success(String json_string) {
                            ABLog.e("topic", json_string);
                            Gson gson = new Gson();
                            final Topic_response topic_response = gson.fromJson(json_string, Topic_response.class);
                            final ArrayList<Topic> top = topic_response.getShow_topics();

                            topicShopAdapter.setTopics(top);
                            topicShopAdapter.setOnItemClickListener(new TopicShopAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(RecyclerView.ViewHolder v, int position) {
                                    // Uses the fragment's startActivityForResult with DetailTag,
                                    // so a RESULT_OK comes back to this fragment's
                                    // onActivityResult.
                                    startActivityForResult(new Intent(getActivity(), TopicListActivity.class).
                                            putExtra("topic", top.get(position).getTitle()).
                                            putExtra("ids", top.get(position).getStores().toString()).
                                            putExtra("mode", "topic").
                                            putExtra("pic", top.get(position).getPic()), GeneralUtils.DetailTag);
                                }
                            });

                        }

                        @Override
                        public void Fail(int error) {
                            // On failure the topic header and list are hidden.
                            ABLog.e(error + "");
                            stickAbove.setVisibility(View.GONE);
                            homeTopicShopList.setVisibility(View.GONE);
                        }
                    });

                    apiService.subjects_show(user.getAccess_token(), new ApiService.StringListener() {
                        @Override
                        public void Success(String json_string) {
                            ABLog.e("sub", json_string);
                            Gson gson = new Gson();
                            Subjects_response subjects_response = gson.fromJson(json_string, Subjects_response.class);
                            // Four parallel lists, one entry per row: string_array holds titles,
                            // ids_array id strings, string_2array company names and
                            // final_store_array store lists; clicks index them by row position.
                            final ArrayList<String> string_array = new ArrayList<>();
                            final ArrayList<String> ids_array = new ArrayList<>();
                            final ArrayList<ArrayList<String>> string_2array = new ArrayList<>();
                            final ArrayList<ArrayList<Store>> final_store_array = new ArrayList<>();
                            if (subjects_response.getShow_org_stores() != null) {
                                // Organisation rows come first. Empty id lists are skipped, and
                                // the title joins the ids, so ["3","7"] becomes "3,7優惠", with an
                                // ids string like "[s1,s2]" built from the matched store sids.
                                for (ArrayList<String> org_ids : subjects_response.getShow_org_stores()) {
                                    if (org_ids.size() > 0) {
                                        String org_ids_str = "";
                                        for (String org_id : org_ids) {
                                            if (org_ids.indexOf(org_id) == 0)
                                                org_ids_str += org_id;
                                            else org_ids_str += ("," + org_id);
                                        }

                                        string_array.add(org_ids_str + "優惠");
                                        ArrayList<Store> temp = new ArrayList<>();
                                        ArrayList<String> temp_string = new ArrayList<>();


                                        sqlliteOpenHelper.getWritableDatabase().beginTransaction();
                                        Cursor cursor = sqlliteOpenHelper.get_subject_stores(org_ids);
                                        cursor.moveToFirst();
                                        String sql_string = "[";
                                        for (int i = 0; i < cursor.getCount(); i++) {
                                            if (GeneralUtils.isDebug()) {
                                                String str = "";
                                                for (int j = 0; j < cursor.getColumnCount(); j++) {
                                                    str += (cursor.getColumnName(j) + ":" + cursor.getString(j) + ",");
                                                }

                                                ABLog.e("yog", str);
                                            }
                                            temp.add(new Store(cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("logo")), cursor.getString(cursor.getColumnIndex("pic")), cursor.getString(cursor.getColumnIndex("category")), cursor.getString(cursor.getColumnIndex("minorcategory")), cursor.getString(cursor.getColumnIndex("unitnumber")), cursor.getString(cursor.getColumnIndex("address")), cursor.getString(cursor.getColumnIndex("city")), cursor.getInt(cursor.getColumnIndex("sid")), cursor.getInt(cursor.getColumnIndex("favorate")), cursor.getDouble(cursor.getColumnIndex("latitude")), cursor.getDouble(cursor.getColumnIndex("longitude")), cursor.getString(cursor.getColumnIndex("company")), cursor.getString(cursor.getColumnIndex("abstract")), cursor.getInt(cursor.getColumnIndex("type"))));
                                            temp_string.add(cursor.getString(cursor.getColumnIndex("company")));
                                            if (i == 0) {
                                                sql_string += cursor.getInt(cursor.getColumnIndex("sid"));
                                            } else {
                                                sql_string += ("," + cursor.getInt(cursor.getColumnIndex("sid")));
                                            }
                                            cursor.moveToNext();
                                        }
                                        cursor.close();
                                        sql_string += "]";
                                        sqlliteOpenHelper.getWritableDatabase().endTransaction();
                                        final_store_array.add(temp);
                                        ids_array.add(sql_string);
                                        string_2array.add(temp_string);
                                    }
                                }
                            }
                            // Each key in a subject object adds one title and its JSON id list;
                            // the object then adds one store row, queried with the last id string
                            // added.
                            for (JsonObject jsonObject : subjects_response.getShow_subjects()) {
                                for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                                    string_array.add(entry.getKey());
                                    ids_array.add(jsonObject.get(entry.getKey()).toString());
                                    ABLog.e("ids", jsonObject.get(entry.getKey()).toString());
                                }
                                ArrayList<Store> temp = new ArrayList<>();
                                ArrayList<String> temp_string = new ArrayList<>();
                                sqlliteOpenHelper.getWritableDatabase().beginTransaction();
                                Cursor cursor = sqlliteOpenHelper.get_store_by_id(ids_array.get(ids_array.size() - 1));
                                cursor.moveToFirst();
                                for (int i = 0; i < cursor.getCount(); i++) {
                                    temp.add(new Store(cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("logo")), cursor.getString(cursor.getColumnIndex("pic")), cursor.getString(cursor.getColumnIndex("category")), cursor.getString(cursor.getColumnIndex("minorcategory")), cursor.getString(cursor.getColumnIndex("unitnumber")), cursor.getString(cursor.getColumnIndex("address")), cursor.getString(cursor.getColumnIndex("city")), cursor.getInt(cursor.getColumnIndex("sid")), cursor.getInt(cursor.getColumnIndex("favorate")), cursor.getDouble(cursor.getColumnIndex("latitude")), cursor.getDouble(cursor.getColumnIndex("longitude")), cursor.getString(cursor.getColumnIndex("company")), cursor.getString(cursor.getColumnIndex("abstract")), cursor.getInt(cursor.getColumnIndex("type"))));
                                    temp_string.add(cursor.getString(cursor.getColumnIndex("company")));
                                    cursor.moveToNext();
                                }
                                cursor.close();
                                sqlliteOpenHelper.getWritableDatabase().endTransaction();
                                final_store_array.add(temp);
                                string_2array.add(temp_string);
                            }


                            // The adapter is created once; later calls only replace its store
                            // lists, not its titles.
                            if (subjectsShopAdapter == null) {

                                subjectsShopAdapter = new SubjectsShopAdapter(getActivity(), final_store_array, string_array, string_2array);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                subjectList.setLayoutManager(layoutManager);
                                subjectList.setItemAnimator(new DefaultItemAnimator());
                                subjectList.setAdapter(subjectsShopAdapter);
                                subjectList.setNestedScrollingEnabled(false);
                            } else {
                                subjectsShopAdapter.setStoreArrayList(final_store_array);
                            }

                            subjectsShopAdapter.setOnItemClickListener(new SubjectsShopAdapter.OnItemClickListener() {
                                @Override
                                public void onClick(RecyclerView.ViewHolder v, int position, int position_inside) {
                                    // Records the store visit, then opens details for the tapped
                                    // store, passing the row's title as the event category.
                                    insert_store_json(get_store_json(getActivity()), new Store_record(GeneralUtils.get_hhmmss(), "Home Page", now_lng, now_lat, final_store_array.get(position).get(position_inside).getId()));
                                    open_detail(v, position_inside, final_store_array.get(position), subjectsShopAdapter.getStrings().get(position));
                                }
                            });

                            subjectsShopAdapter.setOnMoreItemClickListener(new SubjectsShopAdapter.OnItmeMoreClickListener() {
                                @Override
                                public void onClick(RecyclerView.ViewHolder v, int position) {
                                    // "More" logs an event named after the row title and opens the
                                    // full list for that row's id string in "sub" mode.
                                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "click", "Home Page", string_array.get(position) + "_moreSubject_button", "Android", user.getNow_version(), user.getLocation() == null ? 0 : user.getLocation().getLongitude(), user.getLocation() == null ? 0 : user.getLocation().getLatitude()));
                                    start_intent(new Intent(getActivity(), TopicListActivity.class).putExtra("topic", string_array.get(position)).putExtra("ids", ids_array.get(position)).
                                            putExtra("mode", "sub"), GeneralUtils.DetailTag, R.anim.fade_in, R.anim.fade_out);
                                }
                            });
                        }

                        @Override
                        public void Fail(int error) {
                            ABLog.e("sub", error + "");
                        }
                    });
                }
            }
        });
        thread_userlike.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (newShopAdapter != null)
            newShopAdapter.start_animation();
        ABLog.e("res", "res");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ABLog.e("home_destroy");
        if (apiService != null) {
            apiService.cancel();
            // stop_api_flag is set only when apiService exists, that is, only after
            // check_red_circle or Load has created one.
            stop_api_flag = true;
        }
        if (sqlliteOpenHelper != null) {
            if (sqlliteOpenHelper.getReadableDatabase().inTransaction()) {
                sqlliteOpenHelper.getReadableDatabase().endTransaction();
            }
            if (sqlliteOpenHelper.getWritableDatabase().inTransaction()) {
                sqlliteOpenHelper.getWritableDatabase().endTransaction();
            }
            sqlliteOpenHelper.close();
        }
    }

    /**
     * Public refresh: rebuilds the newest-store tiles and list, and reloads topics and subjects.
     */
    public void update_page() {
        set_new_adapter();
        topic_and_like();
    }

    /**
     * Builds the URL of the first picture in a comma-separated list: "a.jpg,b.jpg" gives Pic_url +
     * "media/pic/a.jpg". Null, or an empty first entry such as ",b.jpg", gives "".
     */
    private String first_pic(String str) {
        if (str != null) {
            String[] pics = str.split(",");
            if (pics.length > 0 && pics[0].length() > 0) {
                return ApiService.Pic_url + "media/pic/" + pics[0];
            }
        }
        return "";
    }

    /**
     * Returns the stored start of the step-read range, the value openFitness and updateSteps keep
     * under "healthStartTime".
     */
    private long getDefaultHealthStartTime() {
        long spStartTime = ab_preference.getLongValue("healthStartTime");
        return spStartTime;
    }

    /**
     * Reads daily step totals from the stored start time up to 23:59:59 today, one bucket per day,
     * and passes the response to printData.
     */
    private void readAggregateData() {
        // range ends at the last second of today
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        long endTime = calendar.getTimeInMillis();

        long startTime = getDefaultHealthStartTime();

        DateFormat dateFormat = DateFormat.getInstance();
        Log.i(TAG, "Range Start: " + dateFormat.format(startTime));
        Log.i(TAG, "Range End: " + dateFormat.format(endTime));

        DataReadRequest readRequest =
                new DataReadRequest.Builder()
                        // daily step totals
                        .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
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
                        Log.d("TAG_F", "onSuccess: 1 " + String.valueOf(response.getBuckets().get(0)));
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
     * Same daily read for calories expended; it shares printData with the step read.
     */
    private void readAggregateDataCALORIES() {
        // range ends at the last second of today
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        long endTime = calendar.getTimeInMillis();

        long startTime = getDefaultHealthStartTime();

        DateFormat dateFormat = DateFormat.getDateInstance();
        Log.i(TAG, "Range Start: " + dateFormat.format(startTime));
        Log.i(TAG, "Range End: " + dateFormat.format(endTime));

        DataReadRequest readRequest =
                new DataReadRequest.Builder()
                        // daily calorie totals
                        .aggregate(DataType.TYPE_CALORIES_EXPENDED, DataType.AGGREGATE_CALORIES_EXPENDED)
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
                        Log.d("TAG_F", "onSuccess: 1 " + String.valueOf(response.getBuckets().get(0)));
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

    private ArrayList<DailyHealth> dailyHealthsArray;

    /**
     * Rebuilds dailyHealthsArray from the bucketed data sets, or from the plain data sets when
     * there are no buckets, then uploads it. A response with neither uploads nothing.
     */
    public void printData(DataReadResponse dataReadResult) {
        if (dataReadResult.getBuckets().size() > 0) {
            Log.i(TAG, "Number of returned buckets of DataSets is: "
                    + dataReadResult.getBuckets().size());

            dailyHealthsArray = new ArrayList<>();
            for (Bucket bucket : dataReadResult.getBuckets()) {
                List<DataSet> dataSets = bucket.getDataSets();
                for (DataSet dataSet : dataSets) {
                    dumpDataSet(dataSet);
                }
            }
            Log.i(TAG, dailyHealthsArray.size() + "");
            updateSteps();
        } else if (dataReadResult.getDataSets().size() > 0) {
            Log.i(TAG, "Number of returned DataSets is: "
                    + dataReadResult.getDataSets().size());

            dailyHealthsArray = new ArrayList<>();
            for (DataSet dataSet : dataReadResult.getDataSets()) {
                dumpDataSet(dataSet);
            }
            Log.i(TAG, dailyHealthsArray.size() + "");

            updateSteps();
        }
    }

    /**
     * Uploads the daily step list for the user's mobile. On success it moves the start time to
     * midnight two days back, so an upload at 15:00 on day D makes the next read start at 00:00:00
     * on day D−2. The last days are therefore sent again.
     */
    private void updateSteps() {
        //傳到APi更新
        apiService.updateStepCount(user.getMobile(), dailyHealthsArray, new ApiService.StringListener() {
            @Override
            public void Success(String response) {
                Log.i(TAG, "上傳步數成功，轉跳Web" + response);

                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -2);

                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long HealthStartTime = calendar.getTimeInMillis();
                ab_preference.putLongData("healthStartTime", HealthStartTime);


                //前往步數頁面
                if (isOpenFitWeb) {
                    Log.e("test", GeneralUtils.getStepCountURL() + "?phone=" + user.getMobile());
                    start_intent(new Intent(getActivity(), BannerWebviewActivity.class).
                            putExtra("url", GeneralUtils.getStepCountURL() + "?phone=" + user.getMobile()), R.anim.fade_in, R.anim.fade_out);
                    isOpenFitWeb = false;
                }
            }

            @Override
            public void Fail(int error) {
                ABLog.e("updateStepCount", error + "");
            }
        });

    }

    /**
     * Turns each data point's "steps" field into a DailyHealth entry with its start time formatted
     * in the default locale's short date-time style. Points whose source stream id contains
     * "user_input" are logged but left out of the upload.
     */
    private void dumpDataSet(DataSet dataSet) {
        DateFormat dateFormat = DateFormat.getInstance();

        for (DataPoint dp : dataSet.getDataPoints()) {
            String streamIdentifier = dp.getOriginalDataSource().getStreamIdentifier();

            String str = "\nData point:" +
                    "\nType: " + dp.getDataType().getName() +
                    "\n開始時間: " + dateFormat.format(dp.getStartTime(TimeUnit.MILLISECONDS)) +
                    "\n結束時間: " + dateFormat.format(dp.getEndTime(TimeUnit.MILLISECONDS)) +
                    "\n寫入方式： " + streamIdentifier;

            if (streamIdentifier.contains("user_input")) {
                for (Field field : dp.getDataType().getFields()) {

                    if (field.getName().equals("steps")) {

                        DailyHealth dailyHealth = new DailyHealth(dp.getValue(field).asInt(), dateFormat.format(dp.getStartTime(TimeUnit.MILLISECONDS)));
                        str += "\n" +
                                " 寫入時間：" + dailyHealth.getDate() + "\n" +
                                "步數：" + dailyHealth.getStep();
                    }
                }

                Log.i(TAG, str);
                Log.i(TAG, "因有使用者自行輸入資料，忽略此資料");
            } else {
                for (Field field : dp.getDataType().getFields()) {

                    if (field.getName().equals("steps")) {

                        DailyHealth dailyHealth = new DailyHealth(dp.getValue(field).asInt(), dateFormat.format(dp.getStartTime(TimeUnit.MILLISECONDS)));
                        dailyHealthsArray.add(dailyHealth);
                        str += "\n" +
                                "寫入時間：" + dailyHealth.getDate() + "\n" +
                                "步數：" + dailyHealth.getStep();

                        Log.i(TAG, str);
                    }
                }
            }
        }
    }

}
