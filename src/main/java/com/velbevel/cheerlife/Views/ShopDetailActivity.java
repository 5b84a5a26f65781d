/*
 * Shows one store's detail page: a cover image that grows out from the point the user tapped, the
 * name and category, coupon cards in a pager with one radio button per contract key, a map in a
 * WebView, and address, phone and link actions. onCreate first fills the header from the store
 * cached in User, then calls store_detail and rebuilds the page from the response. That callback
 * parses the contract JSON into detail_cards, detail_badge and radioButtons, then calls
 * set_fragment_adapter and click_coupon, and pager swipes and button taps stay in step through the
 * key each button carries as its tag. A shake seen by the accelerometer listener, or a tap on the
 * coupon view, opens ShakeActivity with request code 9090, and onActivityResult re-arms the shake
 * two seconds after a successful return. Most user actions are appended to a JSON list in
 * preferences on a background thread, and some are also logged to Firebase Analytics.
 */
package com.velbevel.cheerlife.Views;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.nitrico.stickyscrollview.StickyScrollView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbevel.cheerlife.Adapter.StoreDetailAdapter;
import com.velbevel.cheerlife.Model.Artist;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.Login_org;
import com.velbevel.cheerlife.Model.ScreenSize;
import com.velbevel.cheerlife.Model.Store;
import com.velbevel.cheerlife.Model.StoreDetailModel;
import com.velbevel.cheerlife.Model.Store_detail;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseFragmentActivity;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.AB_Preference;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.MyScrollview;
import com.velbevel.cheerlife.Utils.MyViewPager;
import com.velbevel.cheerlife.Utils.ReverseInterpolator;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.velbevel.cheerlife.Views.Fragment.CardViewPagerFragment;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailActivity extends BaseFragmentActivity {
    /**
     * Each view below is looked up by its layout id when ButterKnife binds; the ids must exist in
     * shop_detail_layout or binding fails.
     */
    @BindView(R.id.detail_cover)
    ImageView detailCover;
    @BindView(R.id.detail_cover_white)
    View detailCoverWhite;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.shop_tag)
    TextView shopTag;
    @BindView(R.id.shop_time)
    TextView shopTime;
    @BindView(R.id.detail_coupon)
    TextView detailCoupon;
    @BindView(R.id.detail_companies_layout)
    LinearLayout detailCompaniesLayout;
    @BindView(R.id.detail_recycle)
    RecyclerView detailRecycle;
    @BindView(R.id.detail_recycle_diver)
    View detailRecycleDiver;
    @BindView(R.id.detail_room_detail)
    TextView detailRoomDetail;
    @BindView(R.id.detail_room_remark)
    TextView detailRoomRemark;
    @BindView(R.id.detail_locate_show)
    LinearLayout detailLocateShow;
    @BindView(R.id.detail_location)
    ImageButton detailLocation;
    @BindView(R.id.detail_phone_show)
    RelativeLayout detailPhoneShow;
    @BindView(R.id.detail_phone)
    ImageButton detailPhone;
    @BindView(R.id.detail_comment_show)
    LinearLayout detailCommentShow;
    @BindView(R.id.detail_word)
    ImageButton detailWord;
    @BindView(R.id.detail_locate_textview)
    TextView detailLocateTextview;
    @BindView(R.id.detail_phone_textview)
    TextView detailPhoneTextview;
    @BindView(R.id.detail_comment_textview)
    TextView detailCommentTextview;
    @BindView(R.id.detail_sticky_scrollview)
    MyScrollview detailStickyScrollview;
    @BindView(R.id.detail_web)
    WebView detailWeb;
    @BindView(R.id.stick_top_layout)
    LinearLayout stickTopLayout;
    @BindView(R.id.stick_top_txt)
    TextView stickTopTxt;
    @BindView(R.id.stick_top_love)
    ImageView stickTopLove;
    @BindView(R.id.stick_top_close)
    ImageView stickTopClose;
    @BindView(R.id.detail_cover_layout)
    RelativeLayout detailCoverLayout;
    @BindView(R.id.info_layout)
    LinearLayout infoLayout;
    @BindView(R.id.detail_else_layout)
    LinearLayout detailElseLayout;
    @BindView(R.id.detail_car)
    ImageButton detailCar;
    @BindView(R.id.detail_room_others)
    TextView detailRoomOthers;
    @BindView(R.id.detail_viewpager)
    MyViewPager detailViewpager;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ScreenSize screenSize;
    /**
     * Entry animation of the cover (scale, move and fade together), built and started in
     * animation_setting.
     */
    AnimationSet animationSet;
    /**
     * 450 ms fade used twice: as a child of loaded_animationSet and as the coupon view's own
     * animation in finish_load_animation.
     */
    AlphaAnimation alphaAnimation1;
    AnimationSet loaded_animationSet;
    /**
     * Entry animations last second = 750 ms; the exit animations built in
     * reverse_animation_setting use reverse_second = 150 ms.
     */
    long second = 750;
    long reverse_second = 150;
    /**
     * Exit animation for infoLayout, built in reverse_animation_setting and applied in
     * onBackPressed.
     */
    ScaleAnimation re_myAnimation_Scale1;
    AlphaAnimation re_alphaAnimation;
    AnimationSet reverse_animationSet;
    /**
     * Tap point from the launching intent, shifted by 5dp; it places the cover and sets the
     * offsets of the entry and exit moves.
     */
    int x, y;
    /**
     * These four lists are replaced with new ones on each click_coupon call, so a reload never
     * keeps rows from the previous key.
     */
    private ArrayList<Artist> artistArrayList;
    private ArrayList<String> room_details;
    private ArrayList<String> room_orgin;
    private ArrayList<StoreDetailModel> storeDetailModels;
    /**
     * Taken from User in onCreate; the detail callback overwrites its latitude and longitude, and
     * getLat/getLng read them for the map page.
     */
    private Store store;
    private AB_Preference ab_preference;
    /**
     * Contract keys that get a pager card, in the order the JSON iterator returned them;
     * detail_badge holds the badge for the same index. The list is also sent to ShakeActivity as
     * the badge extra.
     */
    private ArrayList<String> detail_cards;
    private ArrayList<String> detail_badge;
    /**
     * Tracks whether the sticky top bar is shown, so its visibility is changed only when the
     * scroll position crosses the threshold.
     */
    private boolean stick_show_flag = false;
    /**
     * Touch-down point in the map WebView, compared with the touch-up point to tell a tap from a
     * drag.
     */
    private float startX;
    private float startY;
    /**
     * A touch counts as a tap only if it moves at most 200 px on each axis.
     */
    private int CLICK_ACTION_THRESHHOLD = 200;
    /**
     * cover_with is the screen width; cover_height is half that times 0.72 and sizes the info
     * block, the white strip and the sticky-bar threshold.
     */
    int cover_with;
    int cover_height;
    double img_rate = 0.0;
    private User user;
    private String eventPage;
    private String eventCategory;
    /**
     * The other text of the key shown last; the car button opens it as a URI.
     */
    private String otherString;
    /**
     * One button per contract key in key order, including hidden ones; the checked listener walks
     * this list to uncheck the rest.
     */
    private ArrayList<RadioButton> radioButtons;
    FragmentPagerAdapter fragmentPagerAdapter;
    private ApiService apiService;

    // 從搖一搖頁面返回後，延遲兩秒再允許開啟
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return for request 9090 schedules the reset. For any other result
        // able_to_open keeps its value, so after a page opened by a shake it stays false.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9090) {
            if (resultCode == RESULT_OK) {
                // The ticks do nothing; only onFinish matters, which runs after 2000 ms.
                new CountDownTimer(2000, 1000) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        able_to_open = true;
                    }
                }.start();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, which finds the bound views inside it.
        setContentView(R.layout.shop_detail_layout);

        ButterKnife.bind(this);

        // Screen size is read once; every size the page computes comes from its width or height.
        screenSize = ScreenSizeHelper.getScreenSize(this);

        ab_preference = new AB_Preference(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        user = User.getsInstance(this);
        apiService = new ApiService();
        cover_with = screenSize.getWidth();
        // Example: width 1080 gives 1080 / 2 * 0.72 = 388.8, cast to 388.
        cover_height = (int) (screenSize.getWidth() / 2.0F * 0.72);

        eventPage = getIntent().getStringExtra("eventPage");
        eventCategory = getIntent().getStringExtra("eventCategory");
        if (getIntent().getIntExtra("X", 0) < 50) {
            x = getIntent().getIntExtra("X", 0);
        } else if (getIntent().getIntExtra("X", 0) < (screenSize.getWidth()) / 2.0F) {
            x = (int) (getIntent().getIntExtra("X", 0) - ScreenSizeHelper.convertDpToPixel(5, this));
        } else {
            x = getIntent().getIntExtra("X", 0);
        }
        // The final x and y are the intent's X and Y minus 5dp each; a missing extra gives 0 minus
        // 5dp. Example: X = 300 at a density where 5dp is 15 px gives x = 285.
        x = (int) (getIntent().getIntExtra("X", 0) - ScreenSizeHelper.convertDpToPixel(5, this));
        y = (int) (getIntent().getIntExtra("Y", 0) - ScreenSizeHelper.convertDpToPixel(5, this));
        // The cover starts at the tap point before the entry animation moves it.
        detailCover.setX(x);
        detailCover.setY(y);
        getIntent().getIntExtra("index", 0);
        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) detailCover.getLayoutParams();
        // The cover is half the screen wide and 0.7 of the screen width tall; for 1080 that is 540
        // by 756.
        coverParams.width = cover_with / 2;
        coverParams.height = (int) (cover_with * 0.7);
        detailCover.setLayoutParams(coverParams);
        // With nested scrolling off, the list moves with the outer sticky scroll view instead of
        // scrolling on its own.
        detailRecycle.setNestedScrollingEnabled(false);
        artistArrayList = new ArrayList<>();
        storeDetailModels = new ArrayList<>();
        room_details = new ArrayList<>();
        room_orgin = new ArrayList<>();
        detail_cards = new ArrayList<>();
        detail_badge = new ArrayList<>();
        radioButtons = new ArrayList<>();
        // performClick runs the detail_location branch of onclick, which also writes an
        // address_button behavior record each time the page opens.
        detailLocation.performClick();//set defalt selection to detailLocation
        RelativeLayout.LayoutParams set_info = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        // Top margin is 0.72 of cover_height and side margins are 30dp; with cover_height 388 the
        // top margin is 279 px.
        set_info.setMargins((int) ScreenSizeHelper.convertDpToPixel(30, this), (int) (cover_height * 0.72), (int) ScreenSizeHelper.convertDpToPixel(30, this), 0);
        // With cover_height 388 the minimum height is 516 px, and the white strip below is 139 px.
        infoLayout.setMinimumHeight((int) (cover_height * 1.33));
        detailCoverWhite.getLayoutParams().height = (int) (cover_height * 0.36);
        // The page shows whatever store User holds. When it is null, only a toast appears and no
        // request is sent, but the animations, map and listeners below are still set up.
        store = user.getStore();

        if (store != null) {

            detailLocateTextview.setText(store.getAddress());
            shopName.setText(store.getName());
            // Category and minor category are joined with a middle dot; the detail response may
            // replace this text.
            shopTag.setText(store.getCategory() + "‧" + store.getMinorcategory());
            stickTopTxt.setText(store.getName());
            int[] defalt_pic_list = {R.drawable.cate_pic01, R.drawable.cate_pic02, R.drawable.cate_pic03
                    , R.drawable.cate_pic04, R.drawable.cate_pic05, R.drawable.cate_pic06};
            //隨機取一張圖
            int pic_order_ = (int) (Math.random() * 6);
            ABLog.d("pic", first_pic(store.getPics()));
            // first_pic returns an empty string when pics is null or its first entry is empty;
            // then one of the six bundled pictures is used. Math.random() * 6 cast to int gives 0
            // to 5, so the index stays in range.
            if (first_pic(store.getPics()).equals("")) {
                Picasso.get().load(defalt_pic_list[pic_order_])
                        .placeholder(R.drawable.shop_loading)
                        .error(R.drawable.shop_empty)
                        .into(detailCover);
            } else {
                // A remote cover is center-cropped to the screen width by 0.7 of that width, the
                // same size the layout gave the view.
                Picasso.get().load(first_pic(store.getPics()))
                        .placeholder(R.drawable.shop_loading)
                        .centerCrop()
                        .resize(cover_with, (int) (cover_with * 0.7))
                        .error(R.drawable.shop_empty)
                        .into(detailCover);
            }


            // The cached values set above stay on screen until this callback replaces them with
            // the response.
            apiService.store_detail(user.getAccess_token(), store.getId(), new ApiService.StringListener() {
                @Override
                public void Success(String s) {
                    ABLog.e("kk??", s);
                    Store_detail store1 = new Gson().fromJson(s, Store_detail.class);
                    detailLocateTextview.setText(store1.getAddress());
                    shopName.setText(store1.getName());
                    // Two or more categories show the first two joined with a dot, one shows just
                    // that one, and an empty list leaves the tag set from the cache.
                    if (store1.getCategory().size() > 1) {
                        shopTag.setText(store1.getCategory().get(0) + "‧" + store1.getCategory().get(1));
                    } else if (store1.getCategory().size() > 0) {
                        shopTag.setText(store1.getCategory().get(0));

                    }
                    stickTopTxt.setText(store1.getName());
                    int[] defalt_pic_list = {R.drawable.cate_pic01, R.drawable.cate_pic02, R.drawable.cate_pic03
                            , R.drawable.cate_pic04, R.drawable.cate_pic05, R.drawable.cate_pic06};
                    //隨機取一張圖
                    int pic_order_ = (int) (Math.random() * 6);
                    // A non-empty list whose first entry is empty gets a random bundled picture; a
                    // first entry with text is loaded as a URL; an empty list leaves the cover set
                    // from the cache.
                    if (store1.getPic().size() > 0 && store1.getPic().get(0).equals("")) {
                        Picasso.get().load(defalt_pic_list[pic_order_])
                                .placeholder(R.drawable.shop_loading)
                                .error(R.drawable.shop_empty)
                                .into(detailCover);
                    } else {
                        if (store1.getPic().size() > 0)
                            Picasso.get().load(store1.getPic().get(0))
                                    .placeholder(R.drawable.shop_loading)
                                    .centerCrop()
                                    .resize(cover_with, (int) (cover_with * 0.7))
                                    .error(R.drawable.shop_empty)
                                    .into(detailCover);
                    }
                    // The response location is ordered longitude then latitude: index 1 goes to
                    // latitude and index 0 to longitude. init_map then reloads the map page, whose
                    // getLat and getLng calls now return these values.
                    store.setLatitude(store1.getLocation().get(1));
                    store.setLongitude(store1.getLocation().get(0));
                    init_map();
                    //data
                    if (store1.getContract().size() != 0) {
                        shopTime.setText(store1.getBussiness_time());
                        detailPhoneTextview.setText(store1.getPhone());
                        detailCommentTextview.setText(store1.getLink());

                        try {
                            // Each top-level key names one coupon source. Its value must be an
                            // object with string fields contract and badge; otherwise
                            // JSONException jumps to the catch below, which hides the coupon area.
                            JSONObject jsonObject = new JSONObject(store1.getContract().toString());

                            Iterator<String> keys = jsonObject.keys();
                            while (keys.hasNext()) {
                                final String key = keys.next();
                                ABLog.e("key", key);
                                JSONObject jsonObject1;
                                jsonObject1 = jsonObject.getJSONObject(key);
                                String content = jsonObject1.getString("contract").toString();//顯示折數
                                // A card is kept unless its contract text equals the marker
                                // string. When the store has only one contract key, that card is
                                // kept even if it carries the marker, so the pager is never left
                                // with nothing. The badge is kept with its card, so both lists
                                // share the pager's index.
                                if (!content.equals("已過期") || jsonObject.length() <= 1) {
                                    detail_cards.add(key);
                                    detail_badge.add(jsonObject1.getString("badge"));
                                }
                                // Every key gets a button, even when its card was dropped above;
                                // those buttons are hidden further down.
                                final RadioButton relationship_button = new RadioButton(getApplication());
                                // The tag holds the key; the selection loop, onPageSelected and
                                // click_coupon all find a button's card through it.
                                relationship_button.setTag(key);

                                //android 4.4 以下無法hide radiobutton小圈圈的解決方式
                                if (Build.VERSION.SDK_INT <= 19) {
                                    try {
                                        Field field = relationship_button.getClass().getSuperclass()
                                                .getDeclaredField("mButtonDrawable");
                                        field.setAccessible(true);
                                        field.set(relationship_button, null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The one key singled out here shows the marker text in a
                                // transparent color on a 16 by 16 px round background; the checked
                                // listener recognizes this button by that marker text.
                                if (key.equals("CheerLife")) {
                                    relationship_button.setText("非");
                                    relationship_button.setTextColor(getResources().getColor(R.color.transparent));
                                    relationship_button.setWidth(16);
                                    relationship_button.setHeight(16);
                                    relationship_button.setButtonDrawable(null);
                                    relationship_button.setBackground(getResources()
                                            .getDrawable(R.drawable.radio_bg));
                                } else {
                                    // Other keys show their own key as grey text on the orange
                                    // line background.
                                    relationship_button.setText(key);
                                    relationship_button.setButtonDrawable(null);
                                    relationship_button.setBackground(getResources()
                                            .getDrawable(R.drawable.orange_line));
                                    relationship_button.setTextColor(getResources().getColor(R.color.detail_grey));
                                }
                                relationship_button.setTextSize(17);
                                // The buttons sit in a LinearLayout, not a RadioGroup, so nothing
                                // else keeps only one checked; this listener unchecks every other
                                // button in radioButtons when one is checked.
                                relationship_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    public void onCheckedChanged(CompoundButton buttonView,
                                                                 boolean isChecked) {
                                        if (isChecked) {
                                            for (RadioButton other : radioButtons) {
                                                if (other != relationship_button)
                                                    other.setChecked(false);
                                            }
                                            // The marker button's look comes only from its
                                            // background, so only the other buttons change color
                                            // and background with their checked state.
                                            if (!relationship_button.getText().toString().equals("非")) {
                                                relationship_button.setTextColor(getResources()
                                                        .getColor(R.color.detail_orange));
                                                relationship_button.setBackground(getResources()
                                                        .getDrawable(R.drawable.orange_line));
                                            }
                                        } else {
                                            if (!relationship_button.getText().toString().equals("非")) {
                                                relationship_button.setTextColor(getResources()
                                                        .getColor(R.color.detail_grey));
                                                relationship_button.setBackground(null);
                                            }
                                        }
                                    }
                                });
                                // RadioGroup.LayoutParams extends LinearLayout.LayoutParams, so
                                // the LinearLayout parent accepts it; the 25 px right margin
                                // spaces the buttons.
                                RadioGroup.LayoutParams layoutParams1 = new RadioGroup.LayoutParams(
                                        RadioGroup.LayoutParams.WRAP_CONTENT,
                                        RadioGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams1.setMargins(0, 0, 25, 0);
                                relationship_button.setLayoutParams(layoutParams1);
                                relationship_button.setPadding(15, 3, 15, 3);
                                detailCompaniesLayout.addView(relationship_button);
                                relationship_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each tap writes a changeCompany_button record with the
                                        // user's current location, or 0 for both coordinates when
                                        // there is none.
                                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss()
                                                , "click", "Store Detail Page"
                                                , "changeCompany_button", "Android"
                                                , User.getsInstance(getApplicationContext()).getNow_version()
                                                , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLongitude()
                                                , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLatitude()));
                                        // A tap reloads the coupon details for this key and moves
                                        // the pager to the key's index in detail_cards.
                                        click_coupon("", jsonObject, key, false);
                                        detailViewpager.setCurrentItem(detail_cards.indexOf(key));
                                    }
                                });
                                // The button is checked before it is added to radioButtons, so the
                                // listener unchecks all earlier ones; after the loop only the last
                                // button is checked.
                                relationship_button.setChecked(true);
                                radioButtons.add(relationship_button);
                                // This is the negation of the test that kept the card, so the
                                // visible buttons are exactly the ones with a card.
                                if (content.equals("已過期") && jsonObject.length() > 1) {
                                    relationship_button.setVisibility(View.GONE);
                                }
                            }
                            // The initial selection is the last button that has a card, clamped
                            // to 0; the pager goes to that card. Passing first=true plays the
                            // load animation once.
                            int selection = radioButtons.size() - 1;
                            // Example: keys A, B, C with C's card dropped: selection starts at 2,
                            // C is not in detail_cards so it drops to 1, B is, so B is chosen.
                            // Index 0 is never tested.
                            while (selection > 0 && !detail_cards.contains(radioButtons.get(selection).getTag().toString())) {
                                selection--;
                            }
                            if (selection < 0) {
                                selection = 0;
                            }
                            // Checking it here unchecks the other buttons through their listener.
                            radioButtons.get(selection).setChecked(true);

                            // The adapter is set only after detail_cards and detail_badge are
                            // complete, so getCount sees the final size; setCurrentItem below
                            // needs an adapter.
                            set_fragment_adapter();
                            click_coupon("", jsonObject, radioButtons.get(selection).getTag().toString(), true);
                            // When the index differs from the current page, onPageSelected fires
                            // and clicks the matching button, which reloads the same details and
                            // writes a changeCompany_button record.
                            detailViewpager.setCurrentItem(detail_cards.indexOf(radioButtons.get(selection).getTag().toString()));
                        } catch (JSONException e) {
                            // On malformed contract JSON the whole coupon area is hidden, but the
                            // load animation still runs so the rest of the page appears.
                            e.printStackTrace();
                            detailRoomDetail.setText("");
                            detailRecycleDiver.setVisibility(View.GONE);
                            detailCompaniesLayout.setVisibility(View.GONE);
                            detailViewpager.setVisibility(View.GONE);
                            finish_load_animation();
                        }

                    } else {
                        Toast.makeText(ShopDetailActivity.this, "店家不存在或異常發生", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void Fail(int code) {
                    ABLog.e("kk?", code + "");
                    // Code 0 calls Token_fail from the base class, -1 shows the same toast as a
                    // missing store, and any other code is ignored.
                    if (code == 0) {
                        Token_fail();
                    } else if (code == -1) {
                        Toast.makeText(ShopDetailActivity.this, "店家不存在或異常發生", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(ShopDetailActivity.this, "店家不存在或異常發生", Toast.LENGTH_SHORT).show();
        }

        // Both animation builders read x and y, so they must run after those are computed; the
        // exit set is built now so onBackPressed can start it at any time.
        animation_setting();
        reverse_animation_setting();
        resize_ui();
        // This first load of the map uses the cached store's coordinates; the detail callback
        // calls init_map again after updating them.
        init_map();
        detailStickyScrollview.addOnStickyScrollViewListener(new StickyScrollView.OnStickyScrollViewListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Example: cover_height 388 puts the threshold at 822.56 px of scroll; the flag
                // means visibility is set only on the crossing, not on every scroll event.
                if (t > cover_height * 2.12) {
                    if (!stick_show_flag) {
                        stickTopLayout.setVisibility(View.VISIBLE);
                        stick_show_flag = true;
                    }
                } else {
                    if (stick_show_flag) {
                        stickTopLayout.setVisibility(View.GONE);
                        stick_show_flag = false;
                    }
                }
            }
        });
        detailStickyScrollview.setOnScrollListener(new MyScrollview.OnScrollListener() {

            @Override
            public void onScroll(int nowX, int nowY, int oldX, int oldY) {
                // Each scroll event writes a record on its own thread: position 0 writes move_top;
                // otherwise a positive change writes move_down and a negative one move_up, with
                // the change as text. A change of 0 away from the top writes nothing.
                if (nowY == 0) {
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss()
                            , "move_top", "Store Detail Page"
                            , "main_scroll", "Android"
                            , User.getsInstance(getApplicationContext()).getNow_version()
                            , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLongitude()
                            , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLatitude()));
                } else {
                    int diff = nowY - oldY;
                    if (diff > 0) {
                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss()
                                , "move_down", "Store Detail Page"
                                , "main_scroll", "Android"
                                , User.getsInstance(getApplicationContext()).getNow_version()
                                , String.valueOf(diff)
                                , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLongitude()
                                , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLatitude()));
                    } else if (diff < 0) {
                        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss()
                                , "move_up", "Store Detail Page"
                                , "main_scroll", "Android"
                                , User.getsInstance(getApplicationContext()).getNow_version()
                                , String.valueOf(diff)
                                , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLongitude()
                                , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLatitude()));
                    }
                }
            }

            @Override
            public void onScrollToBottom() {
                // Reaching the bottom writes move_bottom with no scroll amount.
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss()
                        , "move_bottom", "Store Detail Page"
                        , "main_scroll", "Android"
                        , User.getsInstance(getApplicationContext()).getNow_version()
                        , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLongitude()
                        , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLatitude()));
            }
        });

        //sensor
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // SENSOR_DELAY_GAME delivers samples often; onSensorChanged itself drops any that arrive
        // within 70 ms of the last one it used.
        mSensorManager.registerListener(SensorListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause() {
        // 解除注册加速度传感器
        super.onPause();
        // Unregistering on pause stops shake detection while another activity, such as
        // ShakeActivity, is in front.
        if (mSensorManager != null)
            mSensorManager.unregisterListener(SensorListener);
    }

    // 在显示的时候注册加速度传感器
    @Override
    protected void onResume() {
        super.onResume();
        // Re-registering here restarts detection after ShakeActivity returns; able_to_open still
        // keeps the page from opening until the two-second timer runs.
        if (mSensorManager != null)
            mSensorManager.registerListener(SensorListener, mSensor, SensorManager.SENSOR_DELAY_GAME);

    }

    /**
     * Fills the coupon detail area for one key of contractJson; the key's object needs string
     * fields contract, remarks and other. When contract itself parses as a JSON object, each entry
     * becomes one StoreDetailModel row; when it is plain text, parsing throws and the catch shows
     * that text instead. The isOK argument is overwritten before use, so callers pass an empty
     * string. first = true plays the load animation once.
     */
    private void click_coupon(String isOK, JSONObject contractJson, String key, boolean first) {
        try {
            JSONObject jsonObject = contractJson.getJSONObject(key);
            isOK = jsonObject.getString("contract");

            // Plain-text contract values make this line throw, which sends control to the catch
            // with the four lists unchanged.
            JSONObject companyjson = new JSONObject(jsonObject.getString("contract"));
            storeDetailModels = new ArrayList<>();
            room_details = new ArrayList<>();
            room_orgin = new ArrayList<>();
            detailRoomDetail.setText("");
            // Remarks and other are shown as text; web URLs in both views become tappable through
            // LinkMovementMethod.
            detailRoomRemark.setText(jsonObject.getString("remarks"));

            ABLog.e("other_test", jsonObject.getString("other"));
            detailRoomOthers.setText(jsonObject.getString("other"));
            //點車子進網頁
            otherString = jsonObject.getString("other");
            detailRoomRemark.setAutoLinkMask(Linkify.WEB_URLS);
            detailRoomOthers.setAutoLinkMask(Linkify.WEB_URLS);

            detailRoomRemark.setMovementMethod(LinkMovementMethod.getInstance());
            detailRoomOthers.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString other_spannableString = new SpannableString(jsonObject.getString("other"));

            // The car button replaces the other text only when some app can open the text as a URI
            // and the text contains the fixed host string; otherwise the text itself is shown.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(other_spannableString.toString()));
            if (intent.resolveActivity(getPackageManager()) != null && other_spannableString.toString().contains("products.shop.example")) {
                detailCar.setVisibility(View.VISIBLE);
                detailRoomOthers.setVisibility(View.GONE);
            } else {
                detailRoomOthers.setText(other_spannableString);
                detailCar.setVisibility(View.GONE);
                detailRoomOthers.setVisibility(View.VISIBLE);
            }
            ABLog.e("click_coupon_detail", jsonObject.toString());
            Iterator<String> keys = companyjson.keys();
            while (keys.hasNext()) {
                final String key1 = keys.next();
                ABLog.e("kk1", key1);
                JSONObject jsonObject1;
                jsonObject1 = companyjson.getJSONObject(key1);
                Iterator<String> keys1 = jsonObject1.keys();
                // Each entry gets its own Artist list, passed into its StoreDetailModel.
                artistArrayList = new ArrayList<>();
                while (keys1.hasNext()) {
                    String key2 = keys1.next();
                    ABLog.e("kk2", key2 + ":" + jsonObject1.getString(key2));
                    // Example: entry A = {"detail":"d","original":"o","x":"1"} yields room_details
                    // ["d"], room_orgin ["o"] and a row A with Artist(x, 1). Both room lists
                    // collect across all entries, so they line up with the rows only when every
                    // entry has both fields.
                    if (!key2.equals("original") && !key2.equals("detail")) {
                        artistArrayList.add(new Artist(key2, jsonObject1.getString(key2)));
                    } else {
                        if (key2.equals("detail"))
                            room_details.add(jsonObject1.getString(key2));
                        else
                            room_orgin.add(jsonObject1.getString(key2));
                    }
                }
                storeDetailModels.add(new StoreDetailModel(key1, artistArrayList));
            }
            //prepare recycleview
            RecyclerView.LayoutManager layoutManager;
            // A new layout manager and adapter are set on each call, so the list shows only the
            // rows of the key just chosen.
            layoutManager = new LinearLayoutManager(this);
            StoreDetailAdapter detailAdapter = new StoreDetailAdapter(storeDetailModels, room_details, room_orgin);
            detailRecycle.setLayoutManager(layoutManager);
            detailRecycle.setAdapter(detailAdapter);
            if (first) {
                finish_load_animation();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The fallback repeats the remarks and other handling; if the key lookup fails here
            // too, only the stack trace is printed.
            try {
                JSONObject jsonObject = contractJson.getJSONObject(key);
                isOK = jsonObject.getString("contract");
                detailRoomRemark.setText(jsonObject.getString("remarks"));
                //點車子進網頁
                ABLog.e("other_test", jsonObject.getString("other"));
                otherString = jsonObject.getString("other");
                detailRoomRemark.setAutoLinkMask(Linkify.WEB_URLS);
                detailRoomRemark.setMovementMethod(LinkMovementMethod.getInstance());
                detailRoomOthers.setAutoLinkMask(Linkify.WEB_URLS);
                detailRoomOthers.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableString other_spannableString = new SpannableString(jsonObject.getString("other"));

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(other_spannableString.toString()));
                if (intent.resolveActivity(getPackageManager()) != null && other_spannableString.toString().contains("products.shop.example")) {
                    detailCar.setVisibility(View.VISIBLE);
                    detailRoomOthers.setVisibility(View.GONE);
                } else {
                    detailRoomOthers.setText(other_spannableString);
                    detailCar.setVisibility(View.GONE);
                    detailRoomOthers.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }

            // Shows the raw contract text. Example: contract "abc" cannot be parsed as an object,
            // so "abc" appears here; if the key lookup itself failed, the empty string the caller
            // passed is shown.
            detailRoomDetail.setText(isOK);
            if (first)
                finish_load_animation();
        }
    }

    /**
     * Sets up the WebView and reloads the bundled map page on each call; the page can call getLat
     * and getLng because this activity is exposed to its script as AndroidFunction. Each call also
     * replaces the touch listener.
     */
    private void init_map() {
        // Images load automatically only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            detailWeb.getSettings().setLoadsImagesAutomatically(true);
        } else {
            detailWeb.getSettings().setLoadsImagesAutomatically(false);
        }
        detailWeb.getSettings().setJavaScriptEnabled(true);
        detailWeb.addJavascriptInterface(this, "AndroidFunction");
        // With LOAD_NO_CACHE the page is read fresh on each load, so a reload after new
        // coordinates does not reuse stale content.
        detailWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        detailWeb.getSettings().setDatabaseEnabled(true);
        detailWeb.getSettings().setDomStorageEnabled(true);

        detailWeb.loadUrl("file:///android_asset/tw1.html");

        // The listener always returns true, so the WebView itself never gets the touches; a tap
        // opens navigation instead of interacting with the map.
        detailWeb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float endX = event.getX();
                        float endY = event.getY();
                        // Example: down at (100, 100) and up at (150, 320) moves 220 px
                        // vertically, which is over 200, so no navigation starts.
                        if (isAClick(startX, endX, startY, endY)) {
                            insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss()
                                    , "click", "Store Detail Page"
                                    , "map_button", "Android"
                                    , User.getsInstance(getApplicationContext()).getNow_version()
                                    , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLongitude()
                                    , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLatitude()));
                            storeEvent(shopName.getText().toString(), "address_button", eventPage, eventCategory);
                            //原生進google map
                            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + store.getAddress());
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            startActivity(mapIntent);
                        }
                        break;
                    }
                }
                return true;
            }

            // Returns false when either axis moved more than CLICK_ACTION_THRESHHOLD pixels, true
            // otherwise.
            private boolean isAClick(float startX, float endX, float startY, float endY) {
                float differenceX = Math.abs(startX - endX);
                float differenceY = Math.abs(startY - endY);
                if (differenceX > CLICK_ACTION_THRESHHOLD || differenceY > CLICK_ACTION_THRESHHOLD) {
                    return false;
                }
                return true;
            }

        });
    }

    /**
     * Makes the lower section and the coupon view visible, then slides the section up 250 px while
     * fading it in and fades the coupon in, over 450 ms each.
     */
    private void finish_load_animation() {
        detailElseLayout.setVisibility(View.VISIBLE);
        detailCoupon.setVisibility(View.VISIBLE);
        detailElseLayout.setAnimation(loaded_animationSet);
        loaded_animationSet.start();
        detailCoupon.setAnimation(alphaAnimation1);
        alphaAnimation1.start();
    }

    /**
     * One ButterKnife handler for all ten bound views; the switch picks the branch by view id.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.detail_location, R.id.detail_comment_textview,
            R.id.detail_phone, R.id.detail_word, R.id.detail_coupon, R.id.detail_locate_show, R.id.detail_phone_show,
            R.id.detail_comment_show, R.id.stick_top_close, R.id.detail_car})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.detail_car:
                if (otherString != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(otherString));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {

                        Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + otherString));

                        try {
                            startActivity(i2);

                        } catch (ActivityNotFoundException anfe2) {

                            Intent i3 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + otherString));

                            try {
                                startActivity(i3);

                            } catch (ActivityNotFoundException anfe3) {
                                Toast.makeText(ShopDetailActivity.this, "網址錯誤", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            case R.id.stick_top_close:
                // Closing goes through onBackPressed so the exit animation plays before the
                // activity finishes.
                ShopDetailActivity.this.onBackPressed();
                break;
            case R.id.detail_locate_show:
                // An empty address does nothing; otherwise a record and a Firebase event are
                // written and the address is copied.
                if (detailLocateTextview.getText().length() > 0) {

                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss()
                            , "click", "Store Detail Page"
                            , "copyAddress_button", "Android"
                            , User.getsInstance(this).getNow_version()
                            , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLongitude()
                            , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLatitude()));
                    storeEvent(shopName.getText().toString(), "address_button", eventPage, eventCategory);
                    copyToClipboard(detailLocateTextview.getText().toString());
                }

                break;
            case R.id.detail_comment_show:
                // Opens the link with the same three tries as the car button, without a Firebase
                // event; the text view branch below adds a webLink_button event before trying.
                if (detailCommentTextview.getText().length() > 0) {
                    Intent inn = new Intent(Intent.ACTION_VIEW, Uri.parse(detailCommentTextview.getText().toString()));
                    try {
                        startActivity(inn);

                    } catch (ActivityNotFoundException anfe) {

                        Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + detailCommentTextview.getText().toString()));

                        try {
                            startActivity(i2);

                        } catch (ActivityNotFoundException anfe2) {

                            Intent i3 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + detailCommentTextview.getText().toString()));

                            try {
                                startActivity(i3);

                            } catch (ActivityNotFoundException anfe3) {
                                Toast.makeText(ShopDetailActivity.this, "網址錯誤", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            case R.id.detail_comment_textview:
                if (detailCommentTextview.getText().length() > 0) {
                    Intent inn = new Intent(Intent.ACTION_VIEW, Uri.parse(detailCommentTextview.getText().toString()));
                    storeEvent(shopName.getText().toString(), "webLink_button", eventPage, eventCategory);
                    try {
                        startActivity(inn);

                    } catch (ActivityNotFoundException anfe) {

                        Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + detailCommentTextview.getText().toString()));

                        try {
                            startActivity(i2);

                        } catch (ActivityNotFoundException anfe2) {

                            Intent i3 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + detailCommentTextview.getText().toString()));

                            try {
                                startActivity(i3);

                            } catch (ActivityNotFoundException anfe3) {
                                Toast.makeText(ShopDetailActivity.this, "網址錯誤", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            case R.id.detail_phone_show:
                if (detailPhoneTextview.getText().length() > 0) {

                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss()
                            , "click", "Store Detail Page"
                            , "callPhone_button", "Android"
                            , User.getsInstance(this).getNow_version()
                            , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLongitude()
                            , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLatitude()));

                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detailPhoneTextview.getText().toString()));
                    storeEvent(shopName.getText().toString(), "phone_button", eventPage, eventCategory);
                    startActivity(intent);
                }
                break;
            case R.id.detail_location:
                // The three tab buttons switch which of the three panels is visible and which
                // button is selected; the address and phone tabs write a record, the link tab
                // writes none.
                detailLocateShow.setVisibility(View.VISIBLE);
                detailPhoneShow.setVisibility(View.GONE);
                detailCommentShow.setVisibility(View.GONE);

                detailLocation.setSelected(true);
                detailPhone.setSelected(false);
                detailWord.setSelected(false);

                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss()
                        , "click", "Store Detail Page"
                        , "address_button", "Android"
                        , User.getsInstance(this).getNow_version()
                        , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLongitude()
                        , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLatitude()));
                break;
            case R.id.detail_phone:
                detailLocateShow.setVisibility(View.GONE);
                detailPhoneShow.setVisibility(View.VISIBLE);
                detailCommentShow.setVisibility(View.GONE);
                detailLocation.setSelected(false);
                detailPhone.setSelected(true);
                detailWord.setSelected(false);
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss()
                        , "click", "Store Detail Page"
                        , "phone_button", "Android"
                        , User.getsInstance(this).getNow_version()
                        , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLongitude()
                        , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLatitude()));
                break;
            case R.id.detail_word:
                detailLocateShow.setVisibility(View.GONE);
                detailPhoneShow.setVisibility(View.GONE);
                detailCommentShow.setVisibility(View.VISIBLE);
                detailLocation.setSelected(false);
                detailPhone.setSelected(false);
                detailWord.setSelected(true);
                break;
            case R.id.detail_coupon:
                // isFastClick filters rapid repeats. This path opens ShakeActivity with the same
                // extras as a shake but does not change able_to_open or unregister the sensor.
                if (!GeneralUtils.isFastClick()) {
                    storeEvent(shopName.getText().toString(), "useOrg_button", eventPage, eventCategory);
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss()
                            , "click", "Store Detail Page"
                            , "useOrg_button", "Android"
                            , User.getsInstance(this.getApplicationContext()).getNow_version()
                            , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLongitude()
                            , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLatitude()));

                    Intent mIntent = new Intent(ShopDetailActivity.this, ShakeActivity.class).putExtra("mode", 1).putStringArrayListExtra("badge", detail_cards);
                    startActivityForResult(mIntent, 9090);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);//轉頁面動畫
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the cover's entry set: scale from 1 to 2 about its top-left, a move by twice the tap
     * offset backward, and a fade from 0.3 to 1, all over 750 ms and kept at their end state.
     * Example: a 540 px wide cover ends 1080 px wide. The set starts right away.
     */
    private void animation_setting() {
        Animation myAnimation_Translate;
        if (x > 50) {
            myAnimation_Translate = new TranslateAnimation(0, x * -2, 0, y * -2);
        } else if (x >= 0 && x >= 50) {
            myAnimation_Translate = new TranslateAnimation(0, 0, 0, y * -2);

        } else {
            myAnimation_Translate = new TranslateAnimation(0, x
                    * -2, 0, y * -2);

        }
        myAnimation_Translate.setDuration(second);
        myAnimation_Translate.setFillAfter(true);
        myAnimation_Translate.setInterpolator(new AccelerateDecelerateInterpolator());
        myAnimation_Translate.setRepeatCount(0);
        ScaleAnimation myAnimation_Scale1 = new ScaleAnimation(1, 2, 1, 2);
        myAnimation_Scale1.setDuration(second);
        myAnimation_Scale1.setInterpolator(new AccelerateDecelerateInterpolator());

        myAnimation_Scale1.setRepeatCount(0);
        myAnimation_Scale1.setFillAfter(true);
        AlphaAnimation myAnimation_Alpha = new AlphaAnimation(0.3f, 1);
        myAnimation_Alpha.setDuration(second);  //持續時間
        myAnimation_Alpha.setInterpolator(new AccelerateDecelerateInterpolator()); //漸變效果 accelerate
        myAnimation_Alpha.setRepeatCount(0);
        myAnimation_Alpha.setFillAfter(true);
        animationSet = new AnimationSet(false);
        animationSet.setFillAfter(true);
        animationSet.setRepeatCount(0);
        animationSet.addAnimation(myAnimation_Scale1);
        animationSet.addAnimation(myAnimation_Translate);
        animationSet.addAnimation(myAnimation_Alpha);
        detailCover.setAnimation(animationSet);
        animationSet.start();

        // The coupon fade and the 250 px upward slide both last 450 ms; they are only built here
        // and run later from finish_load_animation.
        alphaAnimation1 = new AlphaAnimation(0.3f, 1);
        alphaAnimation1.setDuration(450);  //持續時間
        alphaAnimation1.setInterpolator(new AccelerateDecelerateInterpolator()); //漸變效果 accelerate
        alphaAnimation1.setRepeatCount(0);
        alphaAnimation1.setFillAfter(true);
        Animation myAnimation_Translate3 = new TranslateAnimation(0, 0, 250, 0);
        myAnimation_Translate3.setDuration(450);
        myAnimation_Translate3.setFillAfter(true);
        myAnimation_Translate3.setInterpolator(new AccelerateDecelerateInterpolator());
        myAnimation_Translate3.setRepeatCount(0);
        loaded_animationSet = new AnimationSet(false);
        loaded_animationSet.setFillAfter(true);
        loaded_animationSet.setRepeatCount(0);
        loaded_animationSet.addAnimation(myAnimation_Translate3);
        loaded_animationSet.addAnimation(alphaAnimation1);
        // infoLayout grows vertically from 0 to full height, pivoting on its bottom center, over
        // 750 ms; with fillAfter false it ends at its normal layout size.
        ScaleAnimation myAnimation_Scale = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1);
        myAnimation_Scale.setDuration(second);
        myAnimation_Scale.setInterpolator(new AccelerateDecelerateInterpolator());
        myAnimation_Scale.setRepeatCount(0);
        myAnimation_Scale.setFillAfter(false);
        infoLayout.setAnimation(myAnimation_Scale);
        myAnimation_Scale.start();
    }

    /**
     * Builds the exit animations with the same shapes as the entry ones but lasting 150 ms; each
     * uses ReverseInterpolator, the last interpolator set on it.
     */
    private void reverse_animation_setting() {
        Animation re_myAnimation_Translate;
        if (x > 50) {
            re_myAnimation_Translate = new TranslateAnimation(0, x * -2, 0, y * -2);
        } else if (x >= 0 && x >= 50) {
            re_myAnimation_Translate = new TranslateAnimation(0, 0, 0, y * -2);

        } else {
            re_myAnimation_Translate = new TranslateAnimation(0, x
                    * -2, 0, y * -2);
        }
        re_myAnimation_Translate.setDuration(reverse_second);
        re_myAnimation_Translate.setFillAfter(true);
        re_myAnimation_Translate.setInterpolator(new AccelerateDecelerateInterpolator());
        re_myAnimation_Translate.setInterpolator(new ReverseInterpolator());
        re_myAnimation_Translate.setRepeatCount(0);

        ScaleAnimation re_myAnimation_Scale = new ScaleAnimation(1, 2, 1, 2);
        re_myAnimation_Scale.setDuration(reverse_second);
        re_myAnimation_Scale.setInterpolator(new AccelerateDecelerateInterpolator());
        re_myAnimation_Scale.setInterpolator(new ReverseInterpolator());
        re_myAnimation_Scale.setRepeatCount(0);
        re_myAnimation_Scale.setFillAfter(true);
        // One fade object is set on the coupon view, the lower section and the scroll view in
        // onBackPressed.
        re_alphaAnimation = new AlphaAnimation(0.1f, 1);
        re_alphaAnimation.setDuration(reverse_second);  //持續時間
        re_alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator()); //漸變效果 accelerate
        re_alphaAnimation.setInterpolator(new ReverseInterpolator());
        re_alphaAnimation.setRepeatCount(0);
        re_alphaAnimation.setFillAfter(true);
        reverse_animationSet = new AnimationSet(false);
        reverse_animationSet.setFillAfter(true);
        reverse_animationSet.setRepeatCount(0);
        reverse_animationSet.addAnimation(re_myAnimation_Scale);
        reverse_animationSet.addAnimation(re_myAnimation_Translate);
        reverse_animationSet.addAnimation(re_alphaAnimation);
        // The activity finishes only when this set ends; onBackPressed never calls super, so back
        // press closes the page through this listener alone.
        reverse_animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ShopDetailActivity.this.finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The infoLayout exit lasts half of reverse_second, 75 ms.
        re_myAnimation_Scale1 = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1);
        re_myAnimation_Scale1.setDuration(reverse_second / 2);
        re_myAnimation_Scale1.setInterpolator(new AccelerateDecelerateInterpolator());

        re_myAnimation_Scale1.setInterpolator(new ReverseInterpolator());

        re_myAnimation_Scale1.setRepeatCount(0);
        re_myAnimation_Scale1.setFillAfter(true);

    }


    /**
     * Example: a 1920 px tall screen gives the map 640 px and the coupon view 1920 / 4 / 3 = 160
     * px.
     */
    private void resize_ui() {
        detailWeb.getLayoutParams().height = screenSize.getHeight() / 3;
        detailCoupon.getLayoutParams().height = screenSize.getHeight() / 4 / 3;

    }

    /**
     * Clears each view's entry animation and sets its exit animation, starts the cover's exit set
     * whose end finishes the activity, and writes a back_button record.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        detailCover.clearAnimation();
        detailCover.setAnimation(reverse_animationSet);
        infoLayout.clearAnimation();
        infoLayout.setAnimation(re_myAnimation_Scale1);
        detailCoupon.clearAnimation();
        detailCoupon.setAnimation(re_alphaAnimation);
        detailElseLayout.clearAnimation();
        detailElseLayout.setAnimation(re_alphaAnimation);
        detailStickyScrollview.clearAnimation();
        detailStickyScrollview.setAnimation(re_alphaAnimation);

        reverse_animationSet.start();
        insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss()
                , "back", "Store Detail Page"
                , "back_button", "Android"
                , User.getsInstance(this).getNow_version()
                , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLongitude()
                , User.getsInstance(getApplicationContext()).getLocation() == null ? 0 : User.getsInstance(getApplicationContext()).getLocation().getLatitude()));
    }

    /**
     * Called from the map page's JavaScript. It returns 0 when there is no store.
     */
    @JavascriptInterface
    public double getLat() {
        if (store == null)
            return 0;

        // Before the detail response arrives this is the cached store's latitude; afterwards it is
        // location[1] from the response.
        return store.getLatitude();        //將該屬性傳遞到js中

    }

    @JavascriptInterface
    public double getLng() {
        if (store == null)
            return 0;

        return store.getLongitude();        //將該屬性傳遞到js中

    }

    /**
     * Takes the first comma-separated name and prefixes the media path. Example: "a.jpg,b.jpg"
     * gives Pic_url + "media/pic/a.jpg"; "" and ",b.jpg" both give "" because their first entry is
     * empty.
     */
    private String first_pic(String pics) {
        String url = "";
        if (pics != null) {
            String[] photo_pic = pics.split(",");
            if (photo_pic.length > 0 && photo_pic[0].length() > 0)
                url = ApiService.Pic_url + "media/pic/" + photo_pic[0];
        }
        return url;
    }

    /**
     * Below API 11 the text-only ClipboardManager is used; otherwise a plain-text ClipData is set
     * as the primary clip. Both paths show the same toast.
     */
    private void copyToClipboard(String text) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                    getSystemService(ShopDetailActivity.this.CLIPBOARD_SERVICE);
            clipboard.setText(text);
            ABLog.e("version", "1 version");
            Toast.makeText(ShopDetailActivity.this, "複製到剪貼簿", Toast.LENGTH_LONG).show();
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(ShopDetailActivity.this.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("text label", text);
            clipboard.setPrimaryClip(clip);
            ABLog.e("version", "2 version");
            Toast.makeText(ShopDetailActivity.this, "複製到剪貼簿", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Runs once per detail response. getItem builds each card fragment from its position and the
     * shared detail_cards and detail_badge lists, so those lists must not change after this call.
     */
    private void set_fragment_adapter() {
        detailViewpager.setDisableUpDownScroll(true);
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return CardViewPagerFragment.newInstance(position, detail_cards, detail_badge);
            }

            @Override
            public int getCount() {
                return detail_cards.size();
            }
        };
        detailViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ABLog.d("page:" + position);
                // Swiping to a page clicks the button whose tag equals that page's key, which
                // checks it, reloads the details and writes a changeCompany_button record.
                for (RadioButton button : radioButtons) {
                    if (button.getTag().equals(detail_cards.get(position)))
                        button.performClick();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        detailViewpager.setAdapter(fragmentPagerAdapter);
    }

    ///////////////////////////////////////////////behavior////////////////////////////////////////
    private ArrayList<Behavior_record> get_behavior_json() {
        ab_preference = new AB_Preference(ShopDetailActivity.this);
        Type type = new TypeToken<ArrayList<Behavior_record>>() {
        }.getType();
        ArrayList<Behavior_record> data = new Gson().fromJson(ab_preference.getStringValue("BEHAVIOR_record"), type);
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * Each record gets its own thread; locking on AB_Preference.class keeps one read-append-write
     * sequence from interleaving with another that locks the same class. The stored list only
     * grows here.
     */
    private void insert_behavior_json(final Behavior_record Behavior_record) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (AB_Preference.class) {
                    ArrayList<Behavior_record> data = get_behavior_json();
                    data.add(Behavior_record);
                    ABLog.e("behavior", new Gson().toJson(Behavior_record));
                    String str = new Gson().toJson(data);
                    ab_preference.putStringData("BEHAVIOR_record", str);
                }
            }
        }).start();
    }

    //////Firebase events///////////
    protected void storeEvent(final String shopname, final String action, final String page, final String category) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Login_org org : user.getLoginOrgs()) {
                    String company = org.getName_abs();
                    ABLog.e(company);
                    Bundle bundle = new Bundle();
                    bundle.putString("storename", shopname);
                    bundle.putString("action", action);
                    bundle.putString("page", page);
                    bundle.putString("category", category);
                    bundle.putString("company", company);
                    Log.e("Stores", bundle.toString());
                    mFirebaseAnalytics.logEvent("Stores", bundle);
                }

            }
        }).start();
    }
    ///////////////////////////shake to open /////////////////////////////
    // 速度阈值，当摇晃速度达到这值后产生作用
    private static final int SPEED_SHRESHOLD = 3000;
    // 两次检测的时间间隔
    private static final int UPTATE_INTERVAL_TIME = 70;
    // 是否允許開啟搖一搖頁面
    private boolean able_to_open = true;
    // 传感器管理器
    private SensorManager mSensorManager;
    // 传感器
    private Sensor mSensor;
    // 重力感应器感应获得变化数据
    private float mLastX;
    /**
     * mLastX, mLastY and mLastZ start at 0. For the first sample, mLastUpdateTime is also 0, so
     * the interval is the whole epoch time in milliseconds and the computed speed is near 0, well
     * below the threshold.
     */
    private float mLastY;
    private float mLastZ;
    // 上次检测时间
    private long mLastUpdateTime;
    /**
     * Last computed shake speed: change in acceleration per millisecond, times 10000.
     */
    private double mSpeed;

    //动作感应
    private SensorEventListener SensorListener = new SensorEventListener() {

        // Runs on each accelerometer sample; it compares the sample with the last one it used and
        // opens the shake page when the change is fast enough.
        public void onSensorChanged(SensorEvent event) {
            // 现在检测时间
            long currentUpdateTime = System.currentTimeMillis();
            // 两次检测的时间间隔
            long timeInterval = currentUpdateTime - mLastUpdateTime;

            // 判断是否达到了检测时间间隔
            if (timeInterval < UPTATE_INTERVAL_TIME) {
                // Samples that come too soon are dropped without updating the stored time or
                // values, so the next sample is compared with an older one.
                return;
            }

            // 现在的时间变成last时间
            mLastUpdateTime = currentUpdateTime;

            // 获得x,y,z坐标
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // 获得x,y,z的变化值
            float deltaX = x - mLastX;
            float deltaY = y - mLastY;
            float deltaZ = z - mLastZ;

            // 将现在的坐标变成last坐标
            mLastX = x;
            mLastY = y;
            mLastZ = z;

            // Example: a change of (6, 8, 0) has length 10; over 100 ms that gives 10 / 100 *
            // 10000 = 1000, below 3000. A length of 21 over 70 ms gives exactly 3000 and counts.
            mSpeed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
                    * deltaZ)
                    / timeInterval * 10000;

            // 若小于阀值return
            if (mSpeed < SPEED_SHRESHOLD) {
                return;
            }
            // 达到速度阀值，發生晃動
            if (mSpeed >= SPEED_SHRESHOLD && able_to_open) {
                // Opening the page also unregisters the listener and clears able_to_open; onResume
                // registers the listener again, and onActivityResult sets able_to_open back to
                // true.
                Intent mIntent = new Intent(ShopDetailActivity.this, ShakeActivity.class).putExtra("mode", 1).putStringArrayListExtra("badge", detail_cards);
                startActivityForResult(mIntent, 9090);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);//轉頁面動畫
                mSensorManager.unregisterListener(SensorListener);
                able_to_open = false;
                Log.d("TAG", "搖一搖中..");
            }

        }

        // Accuracy changes are ignored.
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
}
