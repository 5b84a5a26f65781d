/*
 * Hosts the app's main screen: a six-page pager of fragments with a custom tab strip, a download
 * progress bar driven by EventBus events, and a shake detector on the accelerometer. onCreate
 * binds the views and calls init. init restores the user's location and login data from the
 * launching intent, builds the pager and tabs, registers for events and sensor updates, and starts
 * a remote config fetch that fills two shared lists in GeneralUtils. A strong enough shake opens
 * ShakeActivity for request 9090, logs a behavior record to preferences, and blocks further shakes
 * until that activity returns RESULT_OK.
 */
package com.velbevel.cheerlife.Views;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.velbevel.cheerlife.IdanTicket.SecretData;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.Event_count;
import com.velbevel.cheerlife.Model.Login_org;
import com.velbevel.cheerlife.Model.Login_response;
import com.velbevel.cheerlife.Model.ScreenSize;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.AB_Preference;
import com.velbevel.cheerlife.Utils.BackHandlerHelper;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.MyViewPager;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.velbevel.cheerlife.Views.Fragment.CardIdentifyFragment;
import com.velbevel.cheerlife.Views.Fragment.HomeFragment;
import com.velbevel.cheerlife.Views.Fragment.NewHomeFragment;
import com.velbevel.cheerlife.Views.Fragment.SearchFragment;
import com.velbevel.cheerlife.Views.Fragment.SettingFramentV2;
import com.velbevel.cheerlife.Views.Fragment.ShopFragment;
import com.velbevel.cheerlife.Views.Fragment.Shop_empty_fragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends FragmentActivity
{

    public String TAG = "MainActivity";
    /**
     * Assigned only in onCreate, so getIns returns the most recently created activity, or null
     * before the first one.
     */
    private static MainActivity ins ;

    /**
     * Read by the fragments through getLogin_orgs; it starts from the stored user's list and is
     * replaced when the intent carries a login response.
     */
    public ArrayList<Login_org> login_orgs;
    private ScreenSize screenSize;

    @BindView(R.id.viewpager)
    public MyViewPager viewpager;
    @BindView(R.id.smart_tab)
    SmartTabLayout smartTab;
    /**
     * Page index before the latest selection; onPageSelected passes it to switch_tab so the old
     * tab icon can be re-enabled.
     */
    private int last_tab = 0;
    public FragmentPagerAdapter mPagerAdapter;

    private AB_Preference ab_preference;

    /**
     * Taken from the login response; stays 0 when the intent carries no response.
     */
    public int is_default;
    private User user;

    /**
     * Gate for the shake detector: cleared when a shake opens the shake screen, and set again only
     * two seconds after that screen returns RESULT_OK for request 9090.
     */
    private boolean able_to_open = true ;

    @BindView(R.id.number_progress_bar)
    NumberProgressBar numberProgressBar;
    private EventBus eventBus;

    public static MainActivity getIns()
    {
        return ins;
    }

    private static final int REQUEST_CODE_PERMISSION = 133;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        ButterKnife.bind(this);
        // Assigned after ButterKnife.bind, so anyone reaching the activity through getIns finds
        // its bound views already set.
        ins = this ;


        init();


    }

    private void init()

    {
        // Read first because the tab views created later take their sizes from it.
        screenSize = ScreenSizeHelper.getScreenSize(this);
        // A missing lat or lng extra becomes 0.0, so the user always gets a location, at 0,0 when
        // nothing was passed.
        Location location = new Location("");
        location.setLatitude(getIntent().getDoubleExtra("lat" , 0.0));
        location.setLongitude(getIntent().getDoubleExtra("lng" , 0.0));

        user = User.getsInstance(MainActivity.this);
        user.setLocation(location);
        // A start without the login answer (the ticket notice) keeps the companies of the sign-in.
        login_orgs = user.getLoginOrgs();

        // Registered here and unregistered in onDestroy; without it onEvent would never receive
        // progress updates.
        eventBus = EventBus.getDefault();
        eventBus.register(this);


        // Parsed only when the extra is present and non-empty; otherwise is_default stays 0 and
        // the stored organizations remain.
        if(getIntent().getStringExtra("response") != null && ! getIntent().getStringExtra("response").equals(""))
        {

            Gson gson=new Gson();

            ABLog.e("login_r" ,getIntent().getStringExtra("response")) ;
            Login_response login_response = gson.fromJson(getIntent().getStringExtra("response") , Login_response.class );

            is_default = login_response.getIs_default();
            login_orgs = login_response.getDefault_org_place();
            user.setUser_unit(login_response.getUser_unit());
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            // Analytics events after this point are tied to the user unit from the response.
            firebaseAnalytics.setUserId(login_response.getUser_unit());

            user.setFood_car(login_response.getUsing_foodcar());
            user.setAddjoin(login_response.getAddjoin());
            user.setLoginOrgs(login_response.getDefault_org_place());
        }

        // The adapter must exist before it is attached on the next line; the mode argument does
        // not change the page count, which is six.
        setAdapter(0);
        viewpager.setAdapter(mPagerAdapter);
        // With six pages, a limit of five means every page is within reach of page 0, so all six
        // fragments are created at start and update_db can find them in the fragment manager.
        viewpager.setOffscreenPageLimit(5);
        viewpager.setDisableScroll(true);
        // The custom tab provider is set before setViewPager, because the strip builds its tab
        // views from the adapter when the pager is attached.
        set_tab_layoutParamas(smartTab, LayoutInflater.from(this));
        smartTab.setViewPager(viewpager);
        // Hidden at start because page 0 is shown first, and switch_tab keeps the strip hidden on
        // pages 0 and 3.
        smartTab.setVisibility(View.GONE);




        ab_preference = new AB_Preference(this) ;
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position)
            {
                // switch_tab needs the previous page, so last_tab is updated only after it runs.
                switch_tab(last_tab ,position);
                last_tab = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Makes the status bar transparent and lets content draw under it; the bar setup is
        // destroyed again in onDestroy.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarAlpha(0)
                .transparentStatusBar()
                .init();

        //震動測試
        mSensorManager = (SensorManager) getSystemService(this.SENSOR_SERVICE);
        //建立SensorManager實體
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        //取得加速度感應器 Sensor.TYPE_ACCELEROMETER，感應物理性質
        mSensorManager.registerListener(SensorListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
        //註冊當手機感應物理資訊異動時，可以呼叫，方法mSensorLisner，mSendor的初始資訊，SensorManager.SENSOR_DELAY_GAME(以遊戲模式)資訊更新


        Bundle bundle = getIntent().getExtras();

        // A launch with action toCardHolder stores its cmd under cardHolderAction, then opens
        // IdanFragmentActivity after a two-second delay.
        if (bundle != null && bundle.getString("action") != null && bundle.getString("action").equals("toCardHolder"))
        {
            SecretData secretData = new SecretData(this);
            secretData.save("cardHolderAction", bundle.getString("cmd"));
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    startActivity(new Intent(MainActivity.this, IdanFragmentActivity.class));
                }
            }, 2000);
        }

        // 使用FirebaseRemoteConfig
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Fetched values are reused for at least 3600 seconds, so a fetch within an hour of the
        // last one returns the cached values.
        FirebaseRemoteConfigSettings mFirebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(mFirebaseRemoteConfigSettings);
        // Defaults from the XML resource apply until a fetch succeeds, so getExternalURL has
        // values to read even if the fetch fails.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Log.d(TAG, "Config params updated: " + updated);


                            mFirebaseRemoteConfig.activate();
                        }
                        // Runs on success and failure alike, so the lists are rebuilt from
                        // fetched, cached or default values.
                        getExternalURL();
                    }
                });
    }

    /**
     * Reads two remote config strings, each expected to hold a JSON array, and copies their items
     * as strings into the shared lists GeneralUtils.externalURLArray and
     * GeneralUtils.removeStepTypeArray.
     */
    private void getExternalURL()
    {
        String externalURL = mFirebaseRemoteConfig.getString(EXTERNAL_URL_KEY);
        String removeStepTypeString = mFirebaseRemoteConfig.getString(REMOVE_STEP_TYPE_KEY);

        ABLog.e(TAG , externalURL);
        ABLog.e(TAG , removeStepTypeString);

        try
        {
            // Both strings are parsed before either list is replaced, so malformed JSON in either
            // one leaves the previous lists as they were.
            JSONArray externalURLArray = new JSONArray(externalURL);
            JSONArray removeStepTypeArray = new JSONArray(removeStepTypeString);

            ABLog.e(TAG , externalURLArray + "");
            ABLog.e(TAG , removeStepTypeArray + "");

            // New lists replace the old ones instead of being appended to, so a second call does
            // not duplicate entries.
            GeneralUtils.externalURLArray = new ArrayList<>();
            GeneralUtils.removeStepTypeArray = new ArrayList<>();

            for (int index = 0; index < externalURLArray.length(); index++)
            {
                GeneralUtils.externalURLArray.add(externalURLArray.getString(index));
            }

            for (int index = 0; index < removeStepTypeArray.length(); index++)
            {
                GeneralUtils.removeStepTypeArray.add(removeStepTypeArray.getString(index));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(Event_count event_count)
    {
        ABLog.e("???????", event_count.getPercent() + "");
        numberProgressBar.setProgress(event_count.getPercent());
        // At 100 the bar stays visible until the 2.5-second timer finishes and hides it; the
        // one-second tick does nothing.
        if(event_count.getPercent() == 100)
        {
            //下載結束
            new CountDownTimer(2500, 1000)
            {

                @Override
                public void onTick(long millisUntilFinished)
                {

                }

                @Override
                public void onFinish()
                {
                    numberProgressBar.setVisibility(View.GONE);
                }
            }.start();
        }
        else if(event_count.getPercent() > 0)
        {

            // Any value from 1 to 99 shows the bar; 0 or below leaves its visibility unchanged.
            numberProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the progress last set by onEvent.
     */
    public int clickProgressBar()
    {


        return numberProgressBar.getProgress() ;
    }



    /**
     * Shake speed from the latest accepted sample, in the scaled units compared with
     * SPEED_SHRESHOLD.
     */
    private double mSpeed;
    /**
     * 搖動的判斷距離
     */
    private static final int SPEED_SHRESHOLD = 3000;
    /**
     * 每次檢測的時間間距
     */
    private static final int UPTATE_INTERVAL_TIME = 70;
    /**
     * 傳感器管理器
     */
    private SensorManager mSensorManager;
    /**
     * 傳感器
     */
    private Sensor mSensor;

    /**
     * 重力感應監聽器
     */
    private SensorEventListener SensorListener = new SensorEventListener() {
        /**
         * 傳感器精度改變時的回調，略過
         */
        public void onAccuracyChanged(Sensor arg0, int arg1) {
        }

        // Samples arriving less than 70 ms after the last accepted one are dropped. The speed is
        // the length of the change in acceleration, divided by the elapsed milliseconds, times
        // 10000. For example, a change of 25 over 70 ms gives about 3571 and opens the shake
        // screen, while 20 over 70 ms gives about 2857 and does not. On the first sample
        // mLastUpdateTime is 0, so the interval is the whole epoch time and the speed stays near
        // zero.
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // 現在檢測時間
            long currentUpdateTime = System.currentTimeMillis();
            // 兩次檢測的時間間隔
            long timeInterval = currentUpdateTime - mLastUpdateTime;
            // 判斷是否達到了檢測時間間隔
            if (timeInterval < UPTATE_INTERVAL_TIME) return;
            // 現在的時間變成last時間
            mLastUpdateTime = currentUpdateTime;

            // sensorEvent獲取的感應資料
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            float z = sensorEvent.values[2];



            // 獲取三個方向值
            float deltaX = x - mLastX;
            float deltaY = y - mLastY;
            float deltaZ = z - mLastZ;

            mLastX = x;
            mLastY = y;
            mLastZ = z;
            mSpeed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
                    / timeInterval * 10000;




            // 達到速度閥值，發出提示
            if (mSpeed >= SPEED_SHRESHOLD && able_to_open) {

                //重力感測成功，轉至搖搖鈴頁面
                startActivityForResult(new Intent(MainActivity.this, ShakeActivity.class)
                .putExtra("mode", 0).putStringArrayListExtra("badge" , null), 9090);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // The listener is removed so no samples arrive while the shake screen is open.
                // onResume registers it again when this activity returns, but able_to_open still
                // blocks a reopen until the result arrives.
                mSensorManager.unregisterListener(SensorListener);
                able_to_open = false ;
                Log.d("TAG", "搖一搖中..");
                // The stored list is read before the new record is built, and insert_behavior_json
                // writes the whole list back under BEHAVIOR_record.
                ArrayList<Behavior_record> data = get_behavior_json();
                // Longitude and latitude fall back to 0 when the user has no location.
                Behavior_record behavior_record = new Behavior_record(GeneralUtils.get_hhmmss() , "shake", "Home Page"
                        , "openOrganization_shake", "Android", user.getNow_version(),
                        user.getLocation() == null ? 0 : user.getLocation().getLongitude(),
                        user.getLocation() == null ? 0 : user.getLocation().getLatitude());
                insert_behavior_json(data, behavior_record);
            }

        }
    };

    /**
     * Last accepted reading on each axis; each starts at 0 until the first sample is taken.
     */
    private float mLastZ;

    private float mLastY;

    private float mLastX;

    //調時間
    private long mLastUpdateTime;

    /**
     * Sensor updates stop while the activity is paused and are registered again in onResume, so
     * shakes are detected only while it is in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(SensorListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSensorManager != null) {
            mSensorManager.registerListener(SensorListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
        }


    }

    /**
     * Request GeneralUtils.MapTag with RESULT_OK moves to page 2 without animation. Request 9090,
     * the shake screen, re-enables shake detection two seconds after a RESULT_OK. Any other result
     * for 9090 leaves able_to_open false, so shakes stay ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == GeneralUtils.MapTag )
        {
            if(resultCode == RESULT_OK)
            {
                viewpager.setCurrentItem(2 , false);
            }
        }
        else if(requestCode == 9090)
        {
            if(resultCode == RESULT_OK)
            {
                new CountDownTimer(2000 , 1000)
                {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish()
                    {
                        able_to_open = true ;
                    }
                }.start();

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering progress events to a destroyed activity.
        eventBus.unregister(this);

        ImmersionBar.with(this).destroy();  //必须调用该方法，防止内存泄漏

    }

    /**
     * Walks every fragment the manager holds and calls its refresh method, matching by simple
     * class name; fragments of other classes are skipped, and so is a subclass with another name.
     */
    public void update_db()
    {
        for(Fragment fragment : getSupportFragmentManager().getFragments())
        {
            if(fragment != null && fragment.getClass() != null)
            {


                if (fragment.getClass().getSimpleName().equals("Shop_empty_fragment"))
                {
                    ((Shop_empty_fragment)fragment).force_load();
                }
                else if(fragment.getClass().getSimpleName().equals("NewHomeFragment"))
                {
                    ((NewHomeFragment)fragment).update_page();
                }

            }

            //將所有fragment 找出來　並調用 更新函式
        }
    }


    /*new tab_layout*/
    private void switch_tab(int lastTab, int newTab)
    {
        // The icon's enabled state marks the selection: the new tab's icon is disabled and the
        // previous one re-enabled. The strip is hidden on pages 0 and 3 and shown on the others.
        ImageView last_img = (ImageView) smartTab.getTabAt(lastTab).findViewById(R.id.tab_icon);
        ImageView now_img = (ImageView) smartTab.getTabAt(newTab).findViewById(R.id.tab_icon);
        last_img.setEnabled(true);
        now_img.setEnabled(false);
        if (newTab == 3 || newTab == 0){
            smartTab.setVisibility(View.GONE);
        }
        else {
            smartTab.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Each tab is sized from the screen. On a 1080 by 1920 screen, a tab is 180 by 174 pixels
     * (width / 6 and height / 11, using integer division) and its icon is 108 by 108 (width / 10).
     * Position 0 starts with its icon disabled, matching the page shown first. Positions past 5
     * keep the layout's own icon and text.
     */
    private void set_tab_layoutParamas(SmartTabLayout smartTabLayout, LayoutInflater inflater) {
        smartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter)
            {

                RelativeLayout tab_item = (RelativeLayout) inflater.inflate(R.layout.tabview, container, false);

                RelativeLayout tab_layout = (RelativeLayout) tab_item.findViewById(R.id.tab_layout);

                ImageView tab_icon = (ImageView) tab_item.findViewById(R.id.tab_icon);
                TextView tab_text = (TextView) tab_item.findViewById(R.id.tab_text);

                tab_layout.setBackgroundColor(getResources().getColor(R.color.new_tab_color));



                int tab_layout_w = screenSize.getWidth() / 6;
                int tab_layout_h = screenSize.getHeight() / 11;

                //設置tab_icon 的img size 設定 以 w 為基準
                tab_icon.getLayoutParams().width = (int) (screenSize.getWidth()/10);
                tab_icon.getLayoutParams().height = (int) (screenSize.getWidth()/ 10) ;


                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tab_layout_w, tab_layout_h);

                switch (position)
                {
                    case 0:
                        tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.home_tab));tab_icon.setEnabled(false);
                        tab_text.setText(R.string.tab01);

                        tab_layout.setLayoutParams(layoutParams);
                        break;
                    case 1:
                        tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.cheerlife_tab));
                        tab_text.setText(R.string.tab01);
                        tab_layout.setLayoutParams(layoutParams);
                        break;
                    case 2:
                        tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.shop_tab));
                        tab_text.setText(R.string.tab02);
                        tab_layout.setLayoutParams(layoutParams);
                        break;
                    case 3:
                        tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.id_tab));
                        tab_text.setText(R.string.tab03);
                        tab_layout.setLayoutParams(layoutParams);
                        break;
                    case 4:
                        tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.search_tab));
                        tab_text.setText(R.string.tab04);
                        tab_layout.setLayoutParams(layoutParams);
                        break;
                    case 5:
                        tab_icon.setImageDrawable(getResources().getDrawable(R.drawable.setting_tab));
                        tab_text.setText(R.string.tab05);
                        tab_layout.setLayoutParams(layoutParams);
                        break;
                    default:break;

                }
                return tab_item;
            }
        });
    }

    /**
     * Builds the adapter that creates one fragment per page, each through newInstance(1); getItem
     * returns null outside 0 to 5, a range the fixed count of 6 never leaves.
     */
    private void setAdapter(final int mode) {
        mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                if (mode == 1) {
                }
                return 6;
            }

            @Override
            public Fragment getItem(int pos)
            {
                switch (pos)
                {
                    case 0:
                        return NewHomeFragment.newInstance(1);
                    case 1:
                        return HomeFragment.newInstance(1);
                    case 2:
                        return ShopFragment.newInstance(1);
                    case 3:
                        return CardIdentifyFragment.newInstance(1);
                    case 4:
                        return SearchFragment.newInstance(1);
                    case 5:
                        return SettingFramentV2.newInstance(1);
                }
                return null;
            }
        };
    }

    /**
     * Back goes first to BackHandlerHelper. If that does not consume it and the pager is off page
     * 0, the pager returns to page 0. Only on page 0 does the activity close, with a fade.
     */
    @Override
    public void onBackPressed() {
        if (BackHandlerHelper.handleBackPress(this)) {
        } else if (viewpager.getCurrentItem() != 0) {
            viewpager.setCurrentItem(0);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }




    public ArrayList<Login_org> getLogin_orgs() {
        return login_orgs;
    }

    public int getIs_default() {
        return is_default;
    }
    public static final int REQUEST_FINE_LOCATION_PERMISSION = 102;

    /**
     * Appends the record to the list from get_behavior_json and stores the whole list as JSON,
     * replacing the previous value.
     */
    private void insert_behavior_json(ArrayList<Behavior_record> data, Behavior_record behavior_record) {

        data.add(behavior_record);
        Gson gson = new Gson();
        String json = gson.toJson(data);
        ab_preference.putStringData("BEHAVIOR_record", json);

    }

    /**
     * A missing stored value makes Gson return null, which becomes an empty list so the caller can
     * append to it.
     */
    private ArrayList<Behavior_record> get_behavior_json() {
        ab_preference = new AB_Preference(this);
        Type listType = new TypeToken<ArrayList<Behavior_record>>() {
        }.getType();

        ArrayList<Behavior_record> data = new Gson().fromJson(
                ab_preference.getStringValue("BEHAVIOR_record"), listType);

        return data == null ? new ArrayList<Behavior_record>() : data;
    }

    /**
     * Set in init; getExternalURL reads it only after fetchAndActivate has completed.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private static final String EXTERNAL_URL_KEY = "externalURL";
    private static final String REMOVE_STEP_TYPE_KEY = "removeStepTypeAndroid";
    Tracker mTracker;

}
