/*
 * Hosts the store page: a top bar with a city selector, a seven-page pager of Shop_empty_fragment
 * instances under custom tabs, and a floating map button. The root view is inflated once and
 * reused across onCreateView calls, and lazyLoad builds the UI only after the view exists, the
 * inherited isVisible flag is set and nothing has loaded yet. A new city choice arrives either
 * from CityActivity through onActivityResult or from the shared User instance in onVisible. Either
 * path rewrites the city label and calls force_load on every Shop_empty_fragment held by the
 * activity's fragment manager. Tab changes and button clicks each log a Behavior_record through
 * insert_behavior_json.
 */
package com.velbevel.cheerlife.Views.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.accountkit.internal.AccountKitController;
import com.velbevel.cheerlife.CallBack.FragmentBackHandler;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.ScreenSize;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseFragment;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.BackHandlerHelper;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.MyViewPager;
import com.velbevel.cheerlife.Utils.ScreenSizeHelper;
import com.velbevel.cheerlife.Views.CityActivity;
import com.velbevel.cheerlife.Views.MapActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

/**
 * Implements FragmentBackHandler so back presses reaching this fragment are routed through
 * BackHandlerHelper.
 */
public class ShopFragment extends BaseFragment implements FragmentBackHandler {

    @BindView(R.id.home_map_btn)
    ImageView homeMapBtn;
    @BindView(R.id.home_top_bar_layout)
    RelativeLayout homeTopBarLayout;
    @BindView(R.id.shop_city_btn)
    TextView shopCityBtn;
    @BindView(R.id.shop_smart_tab)
    SmartTabLayout shopSmartTab;
    @BindView(R.id.shop_view)
    MyViewPager shopView;
    @BindView(R.id.home_map_layout)
    CardView homeMapLayout;
    private ApiService apiService;
    /**
     * mHasLoadedOnce limits lazyLoad to a single run, and isPrepared becomes true once the view is
     * inflated and bound.
     */
    private boolean mHasLoadedOnce, isPrepared;
    /**
     * Cached root view, kept across onCreateView calls so the layout, pager and tabs are built
     * only once.
     */
    public View view;
    private static final String INDEX = "fragment_index";
    /**
     * Page index read from the arguments; it stays -1 when no arguments were passed.
     */
    private int mCurIndex = -1;
    private ScreenSize screenSize;
    /**
     * Position of the previously selected page, which switch_tab uses to re-enable that tab's
     * icon; it starts at 0 to match the pager's first page.
     */
    private int last_tab = 0;
    /**
     * Most recent list of cities returned by CityActivity.
     */
    private ArrayList<String> select_array;
    private FragmentPagerAdapter mPagerAdapter;
    private User user;
    private String city_name;

    /**
     * Puts the index in the arguments Bundle so it survives recreation by the framework;
     * onCreateView reads it back into mCurIndex.
     */
    public static ShopFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt(INDEX, index);
        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 87 is the same request code the city button passes to startActivityForResult, so
            // only results from CityActivity are handled here.
            case 87:
            // When no Intent comes back, the label and pages stay as they are.
            if (data == null) {
                break;
            }
            select_array = data.getStringArrayListExtra("city");
            String city_str = "";
            ABLog.e(select_array.size() + "");
            // Joins the cities with '、', adding the separator after every entry except the last,
            // so ['A','B','C'] becomes 'A、B、C'. convert_array splits on the same character, which
            // lets the label turn back into a list when the picker opens again.
            for (String city : select_array) {
                if (select_array.indexOf(city) != select_array.size() - 1) {
                    city_str += city + "、";
                } else {
                    city_str += city;
                }
            }
            shopCityBtn.setText(city_str);
            // Every Shop_empty_fragment in the activity's fragment manager is told to reload,
            // matched by simple class name; setAdapter registers the pages with that manager.
            for(Fragment fragment : getActivity().getSupportFragmentManager().getFragments()){
                if(fragment != null && fragment.getClass()!=null && fragment.getClass().getSimpleName().equals("Shop_empty_fragment")){
                    ((Shop_empty_fragment)fragment).force_load();
                }
            }
            break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, binds and tries to load; later calls reuse the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.shop_fragment, container, false);
            Bundle args = getArguments();
            if (args != null) {
                mCurIndex = args.getInt(INDEX);
            }
            ButterKnife.bind(this, view);
            isPrepared = true;
            // If the inherited isVisible flag is still false, this returns without building the
            // UI.
            lazyLoad();
        }
        // A reused view may still be attached to the container from an earlier call, and Android
        // refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Binding again on every call points the fields at the reused view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void lazyLoad() {
        // All three conditions must hold: the view is ready, the fragment is visible and it has
        // not loaded yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        Load();
        mHasLoadedOnce = true;
    }

    private void Load() {
        init_ui();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        Log.e("shop_empt", "vis" + user.isShop_change()+ "/" + mHasLoadedOnce);
        // When the shared User marks a city change and the UI already exists, the label takes the
        // user's city. The flag is then cleared so the reload happens only once, and every
        // Shop_empty_fragment is force-loaded.
        if(user.isShop_change() && mHasLoadedOnce){

            shopCityBtn.setText(user.getCity());
            user.setShop_change(false);
            for(Fragment fragment : getActivity().getSupportFragmentManager().getFragments()){
                if(fragment != null && fragment.getClass()!=null && fragment.getClass().getSimpleName().equals("Shop_empty_fragment")){
                    ((Shop_empty_fragment)fragment).force_load();
                }
            }
        }
    }

    private void init_ui() {
        screenSize = ScreenSizeHelper.getScreenSize(getActivity());
        // The top bar is one fourteenth of the screen height, so a 1920 px screen gives 137 px.
        homeTopBarLayout.getLayoutParams().height = screenSize.getHeight() / 14;

        // The label shows the user's city only when the shared flag is set; otherwise it keeps the
        // text from the layout.
        user = User.getsInstance(getActivity());
        if(user.isShop_change()){
            shopCityBtn.setText(user.getCity());
        }


        int statusBarHeight = 0;
        // Looks up the platform status_bar_height dimension through the AccountKit application
        // context and, if it exists, pushes the city button down by that many pixels. The cast to
        // LinearLayout.LayoutParams requires the button to sit inside a LinearLayout.
        int resourceId = AccountKitController.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = AccountKitController.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) shopCityBtn.getLayoutParams();
            lp.setMargins(0, statusBarHeight, 0, 0);
            shopCityBtn.setLayoutParams(lp);
        }

        RelativeLayout.LayoutParams init_lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The pager gets a bottom margin of one eleventh of the screen height, 174 px on a 1920 px
        // screen.
        init_lp.setMargins(0, 0, 0, screenSize.getHeight() / 11);
        shopView.setLayoutParams(init_lp);

        // The adapter has to exist before it is set on the pager and before the tab layout
        // attaches to the pager.
        setAdapter(0);
        // With a limit of 6 and 7 pages, every page stays alive beside the current one instead of
        // being torn down.
        shopView.setOffscreenPageLimit(6);
        shopView.setAdapter(mPagerAdapter);
        // The custom tab provider must be installed before setViewPager, because that call builds
        // the tabs from the adapter.
        set_tab_layoutParamas(shopSmartTab, LayoutInflater.from(getActivity()));
        shopSmartTab.setViewPager(shopView);

        RelativeLayout.LayoutParams home_map_lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The map card sits above the bottom edge by a tenth of the screen height plus 10 dp in
        // pixels; on a 1920 px screen the first part is 192 px.
        home_map_lp.setMargins(0, 0, 0, (screenSize.getHeight() / 10 + (int) ScreenSizeHelper.convertDpToPixel(10, getActivity())));
        home_map_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        home_map_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        homeMapLayout.setLayoutParams(home_map_lp);

        shopView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Re-enables the old tab's icon and disables the new one; last_tab moves only
                // afterwards.
                switch_tab(last_tab, position);
                last_tab = position;
                // Each page position logs a click record with its category label, the app version
                // and the user's longitude and latitude, both 0 when no location is known.
                switch (position) {
                    case 0:
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"click", "Store Page", "美食_category_button", "Android", User.getsInstance(getActivity()).getNow_version(), User.getsInstance(getActivity()).getLocation()==null ? 0 : User.getsInstance(getActivity()).getLocation().getLongitude(), User.getsInstance(getActivity()).getLocation()==null ? 0 : User.getsInstance(getActivity()).getLocation().getLatitude()));

                    break;
                    case 1:
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"click", "Store Page", "住宿_category_button", "Android", User.getsInstance(getActivity()).getNow_version(), User.getsInstance(getActivity()).getLocation()==null ? 0 : User.getsInstance(getActivity()).getLocation().getLongitude(), User.getsInstance(getActivity()).getLocation()==null ? 0 : User.getsInstance(getActivity()).getLocation().getLatitude()));

                    break;
                    case 2:
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"click", "Store Page", "生活購物_category_button", "Android", User.getsInstance(getActivity()).getNow_version(), User.getsInstance(getActivity()).getLocation()==null ? 0 : User.getsInstance(getActivity()).getLocation().getLongitude(), User.getsInstance(getActivity()).getLocation()==null ? 0 : User.getsInstance(getActivity()).getLocation().getLatitude()));

                    break;
                    case 3:
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"click", "Store Page", "觀光旅遊_category_button", "Android", User.getsInstance(getActivity()).getNow_version(), User.getsInstance(getActivity()).getLocation()==null ? 0 : User.getsInstance(getActivity()).getLocation().getLongitude(), User.getsInstance(getActivity()).getLocation()==null ? 0 : User.getsInstance(getActivity()).getLocation().getLatitude()));

                    break;
                    case 4:
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"click", "Store Page", "醫美舒壓_category_button", "Android", User.getsInstance(getActivity()).getNow_version(), User.getsInstance(getActivity()).getLocation()==null ? 0 : User.getsInstance(getActivity()).getLocation().getLongitude(), User.getsInstance(getActivity()).getLocation()==null ? 0 : User.getsInstance(getActivity()).getLocation().getLatitude()));

                    break;
                    case 5:
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"click", "Store Page", "育幼進修_category_button", "Android", User.getsInstance(getActivity()).getNow_version(), User.getsInstance(getActivity()).getLocation()==null ? 0 : User.getsInstance(getActivity()).getLocation().getLongitude(), User.getsInstance(getActivity()).getLocation()==null ? 0 : User.getsInstance(getActivity()).getLocation().getLatitude()));

                    break;
                    case 6:
                    insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"click", "Store Page", "休閒娛樂_category_button", "Android", User.getsInstance(getActivity()).getNow_version(), User.getsInstance(getActivity()).getLocation()==null ? 0 : User.getsInstance(getActivity()).getLocation().getLongitude(), User.getsInstance(getActivity()).getLocation()==null ? 0 : User.getsInstance(getActivity()).getLocation().getLatitude()));

                    break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @OnClick({R.id.shop_city_btn, R.id.home_map_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_city_btn:
                // Passes the current label split back into a list so CityActivity starts from the
                // present selection; the result comes back to onActivityResult under request code
                // 87.
                startActivityForResult(new Intent(getActivity(), CityActivity.class).putStringArrayListExtra("city", convert_array(shopCityBtn.getText().toString())), 87);
                // The transition override follows the start call, which is where Android applies
                // it.
                getActivity().overridePendingTransition(R.anim.slide_left_to_right, R.anim.fade_out);

                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"click", "Store Page", "city_button", "Android", User.getsInstance(getActivity()).getNow_version(), User.getsInstance(getActivity()).getLocation()==null ? 0 : User.getsInstance(getActivity()).getLocation().getLongitude(), User.getsInstance(getActivity()).getLocation()==null ? 0 : User.getsInstance(getActivity()).getLocation().getLatitude()));
                break;
            case R.id.home_map_layout:
                // This request starts from the activity rather than the fragment, so its result
                // goes to the activity's onActivityResult under GeneralUtils.MapTag, not to this
                // class.
                getActivity().startActivityForResult(new Intent(getActivity(), MapActivity.class), GeneralUtils.MapTag);
                getActivity().overridePendingTransition(R.anim.slide_left_to_right, R.anim.fade_out);

                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(),"click", "Store Page", "map_button", "Android", User.getsInstance(getActivity()).getNow_version(), User.getsInstance(getActivity()).getLocation()==null ? 0 : User.getsInstance(getActivity()).getLocation().getLongitude(), User.getsInstance(getActivity()).getLocation()==null ? 0 : User.getsInstance(getActivity()).getLocation().getLatitude()));

                break;
        }
    }

    private void switch_tab(int last_pos, int now_pos) {
        // getTabAt returns the custom views built in set_tab_layoutParamas, and the enabled state
        // of their tab_icon marks which tab is current.
        ImageView last_img = shopSmartTab.getTabAt(last_pos).findViewById(R.id.tab_icon);
        ImageView now_img = shopSmartTab.getTabAt(now_pos).findViewById(R.id.tab_icon);
        last_img.setEnabled(true);
        now_img.setEnabled(false);
    }


    @Override
    public boolean onBackPressed() {
        // Delegates to BackHandlerHelper and passes its boolean up to say whether the press was
        // handled.
        return BackHandlerHelper.handleBackPress(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setAdapter(int count) {
        // Pages are registered with the activity's fragment manager rather than a child manager,
        // which is why onActivityResult and onVisible look for them there.
        mPagerAdapter = new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position n maps to Shop_empty_fragment.newInstance(n) for n from 0 to 6, and
                // getCount keeps positions inside that range.
                switch (position) {
                    case 0:
                    return Shop_empty_fragment.newInstance(0);
                    case 1:
                    return Shop_empty_fragment.newInstance(1);
                    case 2:
                    return Shop_empty_fragment.newInstance(2);
                    case 3:
                    return Shop_empty_fragment.newInstance(3);
                    case 4:
                    return Shop_empty_fragment.newInstance(4);
                    case 5:
                    return Shop_empty_fragment.newInstance(5);
                    case 6:
                    return Shop_empty_fragment.newInstance(6);
                }
                return null;
            }

            @Override
            public int getCount() {
                if (count == 1) {
                }
                // Always seven pages, matching the seven tabs and the seven logged categories.
                return 7;
            }
        };
    }

    private void set_tab_layoutParamas(SmartTabLayout tabLayout, final LayoutInflater layoutInflater) {
        tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup viewGroup, int position, PagerAdapter pagerAdapter) {
                // Each tab is inflated from shop_tabview with its icon hidden and its text at 15
                // sp.
                View customView = layoutInflater.inflate(R.layout.shop_tabview, viewGroup, false);
                RelativeLayout tab_layout = customView.findViewById(R.id.tab_layout);
                ImageView tab_img = customView.findViewById(R.id.tab_icon);
                TextView tab_text = customView.findViewById(R.id.tab_text);
                tab_img.setVisibility(View.GONE);
                tab_text.setTextSize(15);

                // Tabs are screen width divided by 4.1 wide and an eleventh of the height tall, so
                // 1080x1920 gives 263x174 px; the first tab is narrowed by a factor of 1.3 to 202
                // px.
                int temp_width = (int) (screenSize.getWidth() / 4.1);
                int temp_height = screenSize.getHeight() / 11;
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                        temp_width, temp_height);

                switch (position) {
                    case 0:
                    tab_text.setText("美食");
                    param.width = (int) (temp_width / 1.3);
                    tab_layout.setLayoutParams(param);
                    break;
                    case 1:
                    tab_text.setText(R.string.s_tab02);
                    tab_layout.setLayoutParams(param);
                    break;
                    case 2:
                    tab_text.setText(R.string.s_tab03);
                    tab_layout.setLayoutParams(param);
                    break;
                    case 3:
                    tab_text.setText(R.string.s_tab04);
                    tab_layout.setLayoutParams(param);
                    break;
                    case 4:
                    tab_text.setText(R.string.s_tab05);
                    tab_layout.setLayoutParams(param);
                    break;
                    case 5:
                    tab_text.setText(R.string.s_tab06);
                    tab_layout.setLayoutParams(param);
                    break;
                    case 6:
                    tab_text.setText(R.string.s_tab07);
                    tab_layout.setLayoutParams(param);
                    break;
                }
                return customView;
            }
        });
    }

    private ArrayList<String> convert_array(String city) {
        // Splits on '、', the separator that onActivityResult joins with; an empty label still
        // gives a one-element list holding an empty string.
        String[] array = city.split("、");
        ArrayList<String> string_array = new ArrayList<>();
        for (String country : array) {
            string_array.add(country);
        }
        return string_array;
    }
}
