/*
 * Exercises the store features of the main screen under Robolectric against the local server: shop
 * pages by category and city, search with filters and history, the map page and its store cards,
 * store detail, and the store database update at start. Most tests sign in through
 * TestApp.startSignedIn or startAfter, wait until User reports the store update done, then open a
 * tab and read list rows with names and row, which scroll so that rows not yet shown get bound.
 * Activities the app starts are launched by hand with next and started, and results are passed
 * back with returnTo. The web pages' scripts do not run, so pageLoads and direct calls to
 * MapActivity's bridge methods play their part. Two tests query SqlliteOpenHelper directly, and
 * each test begins and ends with TestApp.newProcess.
 */
package com.velbevel.cheerlife;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.SuperClass.MyLoadingMoreFooter;
import com.velbevel.cheerlife.Utils.AB_Preference;
import com.velbevel.cheerlife.Utils.SqlliteOpenHelper;
import com.velbevel.cheerlife.Views.BigIdentifyActivity;
import com.velbevel.cheerlife.Views.CatoActivity;
import com.velbevel.cheerlife.Views.CityActivity;
import com.velbevel.cheerlife.Views.MainActivity;
import com.velbevel.cheerlife.Views.MapActivity;
import com.velbevel.cheerlife.Views.ShopDetailActivity;
import com.velbevel.cheerlife.Views.SplashActivity;
import com.velbevel.cheerlife.Views.Fragment.MapViewpagerFragment;
import com.velbevel.cheerlife.Views.Fragment.SearchFragment;
import com.velbevel.cheerlife.Views.Fragment.SettingFramentV2;
import com.velbevel.cheerlife.Views.Fragment.ShopFragment;
import com.velbevel.cheerlife.Views.Fragment.Shop_empty_fragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubserver.Db;
import stubserver.Json;

/** Stores, from the app's start, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class StoreJobsTest {
    /**
     * The one mobile every signed-in test uses.
     */
    private static final String MOBILE = "0912000001";

    @Before
    public void setUp() {
        TestApp.newProcess();
        // Granted after newProcess, so the store pages and the map can take the locations gpsFix
        // delivers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        TestApp.newProcess();
    }

    /** The app's start for a member of 範例科技, until the store database update has finished. */
    private MainActivity start() {
        return start(2, "台北辦公室");
    }

    /** The same for a member of company org (seed ids) at work place. */
    private MainActivity start(int org, String place) {
        MainActivity main = TestApp.startSignedIn(MOBILE, org, place);
        // Waits up to 10 s for isDb_update, then lets the looper run 300 ms more so lists built
        // from the finished data get drawn.
        assertTrue("store update finished", TestApp.waitUntil(() -> User.getsInstance(main).isDb_update(), 10000));
        TestApp.settle(300);
        return main;
    }

    private static Map<String, Object> store(int id) {
        return TestApp.server.db.byId("stores", id);
    }

    /** A store the server's editors add, with one offer of the company (updated after the shipped data). */
    private static void addStore(int id, String name, String category, String city, double lat, double lng, String company, String abs) {
        // The record is built as JSON text and parsed; name, category, city and the rest are
        // spliced in as they are, so they must not contain quotes. It is appended to the seed's
        // stores list under the Db lock.
        synchronized (TestApp.server.db) {
            ((List<Object>) TestApp.server.db.seed.get("stores")).add(Json.parse("{\"id\": " + id + ", \"name\": \"" + name
                    + "\", \"logo\": \"\", \"pics\": \"\", \"category\": \"" + category + "\", \"minorcategory\": \"新店\", \"unit_number\": \"\","
                    + " \"address\": \"" + city + "某路" + id + "號\", \"city\": \"" + city + "\", \"latitude\": " + lat + ", \"longitude\": " + lng
                    + ", \"badge\": false, \"phone\": \"\", \"link\": \"\", \"bussiness_time\": \"\", \"updated\": \"2024-06-01 10:00\","
                    + " \"contracts\": [{\"company\": \"" + company + "\", \"type\": 1, \"abs\": \"" + abs + "\", \"contract\": \"\", \"remarks\": \"\", \"other\": \"\"}]}"));
        }
    }

    /** The app's start as in TestApp.startSignedIn, with the server's data changed first. */
    private static MainActivity startAfter(Runnable serverChange) {
        TestApp.startServer();
        TestApp.signIn(MOBILE, 2, "台北辦公室");
        // serverChange runs after sign-in and before the splash launch, so the first store update
        // already sees the change.
        serverChange.run();
        Activity splash = TestApp.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        MainActivity main = next(splash, MainActivity.class);
        assertTrue("store update finished", TestApp.waitUntil(() -> User.getsInstance(main).isDb_update(), 10000));
        TestApp.settle(300);
        return main;
    }

    /**
     * Tab positions as these tests use them: 2 is the store page, 4 search and 5 settings.
     */
    private static void openTab(MainActivity main, int tab) {
        ((SmartTabLayout) main.findViewById(R.id.smart_tab)).getTabAt(tab).performClick();
        TestApp.settle(300);
    }

    private static View tab(MainActivity main, Class<? extends Fragment> cls) {
        // Returns the root view of the first fragment of that class the activity's fragment
        // manager holds, or null if there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return f.getView();
        return null;
    }

    private static Shop_empty_fragment shopPage(MainActivity main, int index) {
        // Shop pages share one class, so a page is found by its fragment_index argument, which is
        // also its position on shop_smart_tab, as tab 6 and page 6 show.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof Shop_empty_fragment && f.getArguments().getInt("fragment_index") == index) return (Shop_empty_fragment) f;
        return null;
    }

    /** The store names a list shows, in order (rows of cato_shop / search_store). */
    private static List<String> names(RecyclerView list, int nameId) {
        List<String> l = new ArrayList<>();
        RecyclerView.Adapter<?> a = list.getAdapter();
        // A row off screen has no view holder, so scrolling to it and settling binds it. A row
        // whose holder or name view is still missing is left out, so the result can be shorter
        // than the item count: the footer that loadMorePaging counts is one such row.
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h == null) {
                list.scrollToPosition(i);
                TestApp.settle(50);
                h = list.findViewHolderForAdapterPosition(i);
            }
            TextView t = h == null ? null : h.itemView.findViewById(nameId);
            if (t != null) l.add(t.getText().toString());
        }
        return l;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Fails the test when the row is not bound within 3000 ms, instead of returning null.
        list.scrollToPosition(position);
        assertTrue(TestApp.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 3000));
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The first view under root showing exactly this text. */
    private static View withText(View root, String text) {
        // Searches depth first, children in order, and the view's whole text must match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** A tap on the view; the looper then runs, as between two real taps (ButterKnife drops a second click in one frame). */
    private static void tap(View v) {
        v.performClick();
        TestApp.settle(100);
    }

    private static void click(Activity a, String text) {
        // Finds the view by the text it shows anywhere in the window, such as a city name on
        // CityActivity, and fails if none shows it.
        View v = withText(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
        TestApp.settle(100);
    }

    /** Launches the activity of this class that from has started (as Android would), passing over any other intents. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        return TestApp.launch(cls, started(from, cls));
    }

    /** The intent of the next activity of this class that from has started, passing over any other intents. */
    private static Intent started(Activity from, Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        TestApp.waitUntil(() -> {
            // Intents for other classes are taken off the queue and dropped while looking; after
            // 10 s without a match the test fails.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return (found[0] = i) != null;
            return false;
        }, 10000);
        assertNotNull(cls.getSimpleName() + " not started", found[0]);
        return found[0];
    }

    /** Hands a finished activity's result to the one that started it, as Android does. */
    private static void returnTo(Activity parent, Activity child) {
        // The child must already be finishing after setting its result; the looper then runs so
        // the parent's result handling is done before the test reads it.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        TestApp.settle(300);
    }

    /** A location fix from the device's GPS, delivered to whoever listens for one. */
    private static void gpsFix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The location is delivered through the shadow LocationManager to the listeners registered
        // with it.
        shadowOf(lm).simulateLocation(l);
    }

    /**
     * Plays tw.html's part on loading (its script does not run here): the entries nearest the map's centre
     * (the activity's getLat/getLng) go to the pager through set_map_view_list, as the page's send() does.
     */
    private static void pageLoads(MapActivity map) throws Exception {
        JSONArray rows = new JSONArray(map.getAllData());
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) list.add(rows.getJSONObject(i));
        double lat = map.getLat(), lng = map.getLng();
        // Squared distance in approximate kilometres, taking 111 per degree of latitude and 104
        // per degree of longitude: 0.01° north and 0.01° east gives 1.11² + 1.04² ≈ 2.31. Only the
        // order matters, so no square root is taken.
        list.sort(Comparator.comparingDouble(r -> Math.pow((r.optDouble("latitude") - lat) * 111, 2)
                + Math.pow((r.optDouble("longitude") - lng) * 104, 2)));
        map.set_map_view_list(new JSONArray(list).toString(), list.size());
        // An empty list reports no store with show_store(3); otherwise show_store(2) is called.
        map.set_no_store(list.isEmpty());
        map.show_store(list.isEmpty() ? 3 : 2);
        WebView web = map.findViewById(R.id.ww);
        // The page load is finished by hand, so the activity's WebViewClient runs its
        // onPageFinished work.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        TestApp.settle(300);
    }

    private static MapViewpagerFragment mapCard(MapActivity map, int index) {
        // Map cards are told apart by their fragment_index argument, which is their pager
        // position.
        for (Fragment f : map.getSupportFragmentManager().getFragments())
            if (f instanceof MapViewpagerFragment && f.getArguments().getInt("fragment_index") == index) return (MapViewpagerFragment) f;
        return null;
    }

    @Test
    public void loadMoreFooterTakesEitherProgressStyle() {
        MyLoadingMoreFooter footer = new MyLoadingMoreFooter(RuntimeEnvironment.getApplication());
        // Both styles are set in turn; after the second call the footer's first child holds an
        // AVLoadingIndicatorView.
        footer.setProgressStyle(-1);
        footer.setProgressStyle(0);
        assertTrue(((ViewGroup) footer.getChildAt(0)).getChildAt(0) instanceof AVLoadingIndicatorView);
    }

    @Test
    public void storePageLeftBeforeItsLocationFix() {
        MainActivity main = start();
        User.getsInstance(main).setLocation(null);  // no fix yet: the page asks for one
        openTab(main, 2);
        Shop_empty_fragment food = shopPage(main, 0);
        // Removing the first shop page before any location arrives checks that a late location for
        // a detached page does not end the activity.
        food.getFragmentManager().beginTransaction().remove(food).commitNow();
        gpsFix(24.80, 120.99);
        TestApp.settle(300);
        assertFalse(main.isFinishing());
    }

    @Test
    public void storeListByCategoryAndCity() {
        MainActivity main = start();
        gpsFix(24.80, 120.99);          // in Hsinchu
        TestApp.settle(200);
        openTab(main, 2);
        RecyclerView food = shopPage(main, 0).getView().findViewById(R.id.shop_empty_layout);
        assertTrue(TestApp.waitUntil(() -> food.getAdapter() != null, 3000));
        // With the location in Hsinchu, 山嵐麵包坊 is listed first, and 晨光咖啡 shows twice, once for each
        // of its offers.
        assertEquals(Arrays.asList("山嵐麵包坊", "晨光咖啡", "晨光咖啡"), names(food, R.id.cato_shop_name));
        assertEquals("烘焙", ((TextView) row(food, 0).itemView.findViewById(R.id.cato_shop_tag)).getText().toString());
        assertEquals("咖啡•需實體識別證", ((TextView) row(food, 1).itemView.findViewById(R.id.cato_shop_tag)).getText().toString());

        // Picking 台北 and 新北 on CityActivity and finishing it sends the choice back; the button
        // then shows the cities joined by 、 and the list drops the Hsinchu store.
        main.findViewById(R.id.shop_city_btn).performClick();
        CityActivity city = next(main, CityActivity.class);
        click(city, "台北");
        click(city, "新北");
        city.findViewById(R.id.city_finish).performClick();
        returnTo(main, city);
        assertEquals("台北、新北", ((TextView) main.findViewById(R.id.shop_city_btn)).getText().toString());
        assertTrue(TestApp.waitUntil(() -> names(food, R.id.cato_shop_name).equals(Arrays.asList("晨光咖啡", "晨光咖啡")), 3000));
        ((SmartTabLayout) main.findViewById(R.id.shop_smart_tab)).getTabAt(6).performClick();
        // The city choice also holds on another category's page, here page 6.
        RecyclerView fun = shopPage(main, 6).getView().findViewById(R.id.shop_empty_layout);
        assertTrue(TestApp.waitUntil(() -> names(fun, R.id.cato_shop_name).equals(Arrays.asList("星光影城", "星光影城")), 3000));
    }

    @Test
    public void searchWithFiltersAndHistory() {
        MainActivity main = start();
        openTab(main, 4);
        // Focusing the search box brings up the input_focus overlay, whose focus_edit field takes
        // the typing.
        main.findViewById(R.id.infocus_edit).requestFocus();
        TestApp.settle(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.input_focus).getVisibility());
        EditText edit = main.findViewById(R.id.focus_edit);
        RecyclerView list = main.findViewById(R.id.search_list);
        edit.setText("路");
        assertTrue(TestApp.waitUntil(() -> names(list, R.id.search_store_name).equals(
                Arrays.asList("晨光咖啡", "山嵐麵包坊", "城市書店", "港灣遊船")), 3000));

        // The filter keeps stores in any picked city that have any picked category, and both
        // choices show on the search screen.
        main.findViewById(R.id.filter_layout).performClick();
        CatoActivity filter = next(main, CatoActivity.class);
        click(filter, "新竹");
        click(filter, "台北");
        click(filter, "美食餐飲");
        filter.findViewById(R.id.cato_finish).performClick();
        returnTo(main, filter);
        assertEquals("新竹、台北", ((TextView) main.findViewById(R.id.filter_city_txt)).getText().toString());
        assertEquals("美食餐飲", ((TextView) main.findViewById(R.id.filter_cato_txt)).getText().toString());
        assertEquals(Arrays.asList("晨光咖啡", "山嵐麵包坊"), names(list, R.id.search_store_name));

        main.findViewById(R.id.input_cancel).performClick();
        TestApp.settle(200);
        // Cancelling saves the word in the keywords preference under hist_word and lists it in the
        // history, which subList(1, 2) reads at its second position.
        assertTrue(new AB_Preference(main).getStringValue("keywords").contains("\"hist_word\":\"路\""));
        assertEquals(Arrays.asList("路"), names(list, R.id.search_word_title).subList(1, 2));

        // a cancel while a search still waits to run keeps the history
        main.findViewById(R.id.infocus_edit).requestFocus();
        TestApp.settle(100);
        edit.setText("咖");
        main.findViewById(R.id.input_cancel).performClick();
        // 700 ms passes while the cancelled search would have been waiting, and the result list
        // stays empty.
        TestApp.settle(700);
        assertEquals(Arrays.asList(), names(list, R.id.search_store_name));
        assertTrue(names(list, R.id.search_word_title).contains("路"));
    }

    @Test
    public void mapWithStoreCards() throws Exception {
        MainActivity main = start();
        openTab(main, 2);
        tab(main, ShopFragment.class).findViewById(R.id.home_map_layout).performClick();
        MapActivity map = next(main, MapActivity.class);
        WebView web = map.findViewById(R.id.ww);
        gpsFix(25.0445, 121.5150);          // by 城市書店
        TestApp.settle(200);
        // The map loads tw.html from the assets, whose script does not run here, so pageLoads
        // hands the nearest stores to the pager.
        assertEquals("file:///android_asset/tw.html", shadowOf(web).getLastLoadedUrl());
        pageLoads(map);

        View card = mapCard(map, 0).getView();
        assertEquals("城市書店", ((TextView) card.findViewById(R.id.map_store_name)).getText().toString());
        // The first card is the nearest store, and the activity asks the page to mark it with
        // click_bubble(0).
        assertEquals("95折", ((TextView) card.findViewById(R.id.map_store_abs)).getText().toString());
        assertEquals("javascript:click_bubble(0);", shadowOf(web).getLastEvaluatedJavascript());
        map.show_store(0);                  // the page has put up the bubble
        TestApp.settle(100);
        assertEquals(View.VISIBLE, map.findViewById(R.id.map_viewpager).getVisibility());

        // Opening a card starts ShopDetailActivity, and the server logs the opening with page=Map
        // Page.
        card.findViewById(R.id.map_store_layout).performClick();
        ShopDetailActivity detail = next(map, ShopDetailActivity.class);
        assertTrue(TestApp.waitUntil(() -> "城市書店".equals(((TextView) detail.findViewById(R.id.shop_name)).getText().toString()), 3000));
        assertTrue(TestApp.waitUntil(() -> String.valueOf(TestApp.server.db.log.get("store_open")).contains("page=Map Page"), 3000));

        // the map's records join those stored before (the store page's map button) instead of replacing them
        AB_Preference prefs = new AB_Preference(map);
        map.findViewById(R.id.map_input).requestFocus();
        assertTrue(TestApp.waitUntil(() -> prefs.getStringValue("BEHAVIOR_record").contains("\"search_button\""), 3000));
        assertTrue(prefs.getStringValue("BEHAVIOR_record").contains("\"map_button\""));
    }

    @Test
    public void storeDetail() {
        // Signed in as a member of org 3 at 總行, whose 住宿休憩 page lists two stores.
        MainActivity main = start(3, "總行");
        openTab(main, 2);
        ((SmartTabLayout) main.findViewById(R.id.shop_smart_tab)).getTabAt(1).performClick();
        RecyclerView stay = shopPage(main, 1).getView().findViewById(R.id.shop_empty_layout);
        assertTrue(TestApp.waitUntil(() -> names(stay, R.id.cato_shop_name).equals(Arrays.asList("海灣旅店", "海風民宿")), 3000));
        row(stay, 0).itemView.performClick();
        ShopDetailActivity detail = next(main, ShopDetailActivity.class);
        RecyclerView offers = detail.findViewById(R.id.detail_recycle);
        assertTrue(TestApp.waitUntil(() -> offers.getAdapter() != null, 3000));
        // The opening is logged with the store's id and page=Store Page.
        assertTrue(String.valueOf(TestApp.server.db.log.get("store_open")).contains("store_id=3, page=Store Page"));
        assertEquals("住宿休憩‧飯店", ((TextView) detail.findViewById(R.id.shop_tag)).getText().toString());
        assertEquals("範例銀行", ((TextView) withText(detail.findViewById(R.id.detail_companies_layout), "範例銀行")).getText().toString());
        assertEquals("需事先訂房", ((TextView) detail.findViewById(R.id.detail_room_remark)).getText().toString());

        // the offer per company: price row, opened for its day prices
        View group = row(offers, 0).itemView;
        assertEquals("範例銀行", ((TextView) group.findViewById(R.id.title_item_title)).getText().toString());
        assertEquals("住宿8折", ((TextView) group.findViewById(R.id.title_item_origin)).getText().toString());
        assertEquals("3000 TWD", ((TextView) group.findViewById(R.id.title_origin)).getText().toString());
        // Tapping the company row expands it, and row 2 then holds the 假日 price of 9折.
        tap(group);
        assertEquals("假日", ((TextView) row(offers, 2).itemView.findViewById(R.id.content_item_title)).getText().toString());
        assertEquals("9折", ((TextView) row(offers, 2).itemView.findViewById(R.id.content_item_price)).getText().toString());

        // the store's place on the map page, which the page reads through getLat/getLng
        assertEquals("file:///android_asset/tw1.html", shadowOf((WebView) detail.findViewById(R.id.detail_web)).getLastLoadedUrl());
        // The map page reads the store's coordinates through these getters.
        assertEquals(24.859, detail.getLat(), 1e-9);
        assertEquals(121.824, detail.getLng(), 1e-9);

        // copy the address, call, open the web link, navigate from the map
        String address = "宜蘭縣頭城鎮濱海路100號";
        // Copying the address puts it on the clipboard; the phone and web rows are tapped first,
        // then their show views, which start the dial and browser intents.
        tap(detail.findViewById(R.id.detail_locate_show));
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address, clip.getPrimaryClip().getItemAt(0).getText().toString());
        tap(detail.findViewById(R.id.detail_phone));
        tap(detail.findViewById(R.id.detail_phone_show));
        assertEquals("tel:03-977-3333", shadowOf(detail).getNextStartedActivity().getDataString());
        tap(detail.findViewById(R.id.detail_word));
        tap(detail.findViewById(R.id.detail_comment_show));
        assertEquals(System.getProperty("cheerlife.server") + "web/store3", shadowOf(detail).getNextStartedActivity().getDataString());
        View map = detail.findViewById(R.id.detail_web);
        // A press and release 50 ms apart, moving 2 and 1 pixels, counts as a tap on the map and
        // starts navigation to the address.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 12, 11, 0));
        assertEquals("google.navigation:q=" + address, shadowOf(detail).getNextStartedActivity().getDataString());

        // the accepted company's card, enlarged
        View card = detail.findViewById(R.id.card_viewpager);
        // The card shows the accepted company; tapping it opens BigIdentifyActivity with the
        // company's badge picture, and launching it with that intent checks it opens.
        assertEquals("範例銀行", ((TextView) card.findViewById(R.id.cardpager_name)).getText().toString());
        tap(card);
        Intent big = shadowOf(detail).getNextStartedActivity();
        assertEquals(BigIdentifyActivity.class.getName(), big.getComponent().getClassName());
        assertTrue(big.getStringExtra("pic_url").endsWith("/media/pic/badge3.png"));
        TestApp.launch(BigIdentifyActivity.class, big);
    }

    /** A member of 範例科技 and 範例銀行 at 海灣旅店, where 範例科技's offer has expired: 範例銀行's offer is the one shown. */
    @Test
    public void storeDetailOpensOnTheCompanyWithAnOffer() {
        // The join runs in startAfter's serverChange, before the first store update, so the member
        // holds both companies from the start.
        MainActivity main = startAfter(() -> TestApp.server.db.join(TestApp.server.db.userByMobile(MOBILE, false), 3, "activated", "總行"));
        openTab(main, 2);
        ((SmartTabLayout) main.findViewById(R.id.shop_smart_tab)).getTabAt(1).performClick();
        RecyclerView stay = shopPage(main, 1).getView().findViewById(R.id.shop_empty_layout);
        assertTrue(TestApp.waitUntil(() -> names(stay, R.id.cato_shop_name).contains("海灣旅店"), 3000));
        row(stay, names(stay, R.id.cato_shop_name).indexOf("海灣旅店")).itemView.performClick();
        ShopDetailActivity detail = next(main, ShopDetailActivity.class);
        RecyclerView offers = detail.findViewById(R.id.detail_recycle);
        assertTrue(TestApp.waitUntil(() -> offers.getAdapter() != null, 3000));
        assertEquals("範例銀行", ((TextView) row(offers, 0).itemView.findViewById(R.id.title_item_title)).getText().toString());
        // 範例銀行's radio button is the one checked, and the room detail does not read 已過期.
        assertTrue(((RadioButton) withText(detail.findViewById(R.id.detail_companies_layout), "範例銀行")).isChecked());
        assertNotEquals("已過期", ((TextView) detail.findViewById(R.id.detail_room_detail)).getText().toString());
    }

    @Test
    public void storeDatabaseUpdateAtStart() {
        TestApp.startServer();
        TestApp.signIn(MOBILE, 2, "台北辦公室");
        addStore(11, "晨曦早午餐", "美食餐飲", "台北市", 25.0790, 121.5760, "範例科技", "85");    // by the member's office
        Activity splash = TestApp.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Intent toMain = started(splash, MainActivity.class);
        MainActivity main;
        RecyclerView food;
        synchronized (TestApp.server.db) {      // the server holds its answers: the update is still under way
            main = TestApp.launch(MainActivity.class, toMain);
            openTab(main, 2);
            food = shopPage(main, 0).getView().findViewById(R.id.shop_empty_layout);
            assertTrue(TestApp.waitUntil(() -> food.getAdapter() != null, 3000));
            // Before the update is done, the list is the data already on the phone, without 晨曦早午餐.
            assertEquals(Arrays.asList("晨光咖啡", "晨光咖啡", "山嵐麵包坊"), names(food, R.id.cato_shop_name));
        }
        NumberProgressBar bar = main.findViewById(R.id.number_progress_bar);
        // The waits run in order: the bar reaches 100 while visible, then the new store tops the
        // list, then the bar is hidden.
        assertTrue(TestApp.waitUntil(() -> bar.getProgress() == 100 && bar.getVisibility() == View.VISIBLE, 10000));
        assertTrue(TestApp.waitUntil(() -> names(food, R.id.cato_shop_name).equals(
                Arrays.asList("晨曦早午餐", "晨光咖啡", "晨光咖啡", "山嵐麵包坊")), 5000));
        assertTrue(TestApp.waitUntil(() -> bar.getVisibility() == View.GONE, 5000));
    }

    @Test
    public void resetRowDownloadsStoreDataAgain() {
        MainActivity main = start();
        synchronized (TestApp.server.db) {      // a change dated before the phone's last update
            store(2).put("name", "山嵐麵包坊二館");
            // Ten days before now, 10 × 86400000 ms, so an update that only asks for later changes
            // would not pick it up.
            store(2).put("updated", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 10 * 86400000L)));
        }
        openTab(main, 5);
        tap(tab(main, SettingFramentV2.class).findViewById(R.id.setting_reset_layout));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        tap(ask.findViewById(R.id.app_cancel));     // "關閉" would end the process; the user opens the app again

        // After the reset, the next start downloads the store data again, so even the back-dated
        // name reaches the list.
        TestApp.newProcess();
        Activity splash = TestApp.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        MainActivity again = next(splash, MainActivity.class);
        assertTrue(TestApp.waitUntil(() -> User.getsInstance(again).isDb_update(), 10000));
        openTab(again, 2);
        RecyclerView food = shopPage(again, 0).getView().findViewById(R.id.shop_empty_layout);
        assertTrue(TestApp.waitUntil(() -> names(food, R.id.cato_shop_name).contains("山嵐麵包坊二館"), 3000));
    }

    /**
     * Reads the named id column of every row in order and closes the cursor, which is used up
     * afterwards.
     */
    private static List<Integer> ids(Cursor c, String idColumn) {
        List<Integer> l = new ArrayList<>();
        while (c.moveToNext()) l.add(c.getInt(c.getColumnIndex(idColumn)));
        c.close();
        return l;
    }

    private static ArrayList<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** The shop pages' query on the shipped store database: category, then cities (prefixes, 全台 or 臨近 alone = all, 離島 = the islands). */
    @Test
    public void categoryAndCityFilters() {
        SqlliteOpenHelper db = SqlliteOpenHelper.getInstance(RuntimeEnvironment.getApplication());
        double lat = 25.0797, lng = 121.5767;
        // From a point in Taipei, 全台 and 臨近 give every 美食餐飲 row, store 1 twice for its two offers,
        // with the Hsinchu store 2 last.
        assertEquals(Arrays.asList(1, 1, 2), ids(db.store_get_cato_list("美食餐飲", list("全台"), lat, lng, 20), "sid"));
        assertEquals(Arrays.asList(1, 1, 2), ids(db.store_get_cato_list("美食餐飲", list("臨近"), lat, lng, 20), "sid"));
        assertEquals(Arrays.asList(2), ids(db.store_get_cato_list("美食餐飲", list("新竹"), lat, lng, 20), "sid"));
        assertEquals(Arrays.asList(9), ids(db.store_get_cato_list("住宿休憩", list("離島"), lat, lng, 20), "sid"));
        assertEquals(Arrays.asList(3, 9), ids(db.store_get_cato_list("住宿休憩", list("宜蘭", "離島"), lat, lng, 20), "sid"));
        assertEquals(Arrays.asList(4, 4, 1, 1), ids(db.store_get_cato_list("", list("台北"), 25.0440, 121.5140, 20), "sid"));
        // The last argument caps the rows: 20 gives all four, 2 gives only store 4's two.
        assertEquals(Arrays.asList(4, 4), ids(db.store_get_cato_list("", list("台北"), 25.0440, 121.5140, 2), "sid"));
        // the search's filters: any of the cities, any of the categories
        assertEquals(Arrays.asList(7, 5), ids(db.store_search("", list("高雄", "台南"), list("觀光旅遊", "育幼進修")), "id"));
        assertEquals(Arrays.asList(9), ids(db.store_search("", list("離島"), list()), "id"));
    }

    /** Keyword search: name or address contains the words; hidden stores never match; filters bind both. */
    @Test
    public void keywordMatching() {
        SqlliteOpenHelper db = SqlliteOpenHelper.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList(1), ids(db.store_search("咖啡"), "id"));
        assertEquals(Arrays.asList(3), ids(db.store_search("濱海路"), "id"));
        assertEquals(Arrays.asList(), ids(db.store_search("茶館"), "id"));
        // The category list narrows a keyword match: 路 with 住宿休憩 gives stores 3 and 9.
        assertEquals(Arrays.asList(3, 9), ids(db.store_search("路", list(), list("住宿休憩")), "id"));
        assertEquals(Arrays.asList(3), ids(db.store_search("海", list("宜蘭"), list()), "id"));
        assertEquals(Arrays.asList(5), ids(db.store_search("高雄", list("高雄"), list("觀光旅遊")), "id"));
    }

    /** The shop page asks for 20 rows, then 20 more each time the list is scrolled to its end, until fewer come back. */
    @Test
    public void loadMorePaging() {
        MainActivity main = startAfter(() -> {
            // Twenty more food stores in Taipei, each 0.001° further north; with the three rows
            // already there this makes 23.
            for (int i = 0; i < 20; i++) addStore(20 + i, "分店" + i, "美食餐飲", "台北市", 25.08 + i * 0.001, 121.58, "範例科技", "9");
        });
        openTab(main, 2);
        XRecyclerView food = shopPage(main, 0).getView().findViewById(R.id.shop_empty_layout);
        assertTrue(TestApp.waitUntil(() -> food.getAdapter() != null, 3000));
        // The first request brings 20 rows.
        assertEquals(20, names(food, R.id.cato_shop_name).size());
        food.scrollToPosition(0);
        TestApp.settle(100);
        food.fling(0, 10000);               // a swipe up to the end of the list
        assertTrue(TestApp.waitUntil(() -> food.getAdapter().getItemCount() == 23 + 1, 5000));     // and the footer
        TestApp.settle(1600);
        // The last request brings the three remaining rows, fewer than 20, so the footer says
        // there is nothing more.
        assertEquals(23, names(food, R.id.cato_shop_name).size());
        assertNotNull(withText(food.getFootView(), "沒有了拉"));        // the footer: nothing more to load
    }

    /** The map page and the store cards pick the same store: selection from either side, and from the name search. */
    @Test
    public void mapBridgeSelectsStores() throws Exception {
        MainActivity main = start();
        openTab(main, 4);
        tab(main, SearchFragment.class).findViewById(R.id.home_map_btn).performClick();
        MapActivity map = next(main, MapActivity.class);
        WebView web = map.findViewById(R.id.ww);
        gpsFix(25.0445, 121.5150);
        TestApp.settle(200);
        pageLoads(map);
        ViewPager pager = map.findViewById(R.id.map_viewpager);
        // map_data holds the entries in pager order, as the card at index 2 shows.
        JSONArray entries = new JSONArray(map.map_data);

        map.set_page("2");                  // a marker tapped on the page
        TestApp.settle(200);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(entries.getJSONObject(2).getString("name"), ((TextView) mapCard(map, 2).getView().findViewById(R.id.map_store_name)).getText().toString());
        assertEquals("javascript:click_bubble(2);", shadowOf(web).getLastEvaluatedJavascript());

        map.set_page("1", false);           // the map moved: the card follows without asking for a bubble
        TestApp.settle(200);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("javascript:click_bubble(2);", shadowOf(web).getLastEvaluatedJavascript());

        pager.setCurrentItem(entries.length() + 3);     // past the last store: back to the first
        TestApp.settle(200);
        assertEquals(0, pager.getCurrentItem());

        EditText input = map.findViewById(R.id.map_input);
        input.requestFocus();
        input.setText("山嵐");
        RecyclerView found = map.findViewById(R.id.map_search_list);
        assertTrue(TestApp.waitUntil(() -> names(found, R.id.search_store_name).equals(Arrays.asList("山嵐麵包坊")), 3000));
        tap(row(found, 0).itemView);
        // Choosing a search result moves the map to the store's coordinates through
        // go_to_location.
        assertEquals("javascript:go_to_location(24.795,120.993,'山嵐麵包坊');", shadowOf(web).getLastEvaluatedJavascript());
        // target is the pager index of 山嵐麵包坊; the other index is 2 when target is 1 and 1
        // otherwise, so the two always differ.
        int target = -1;
        for (int i = 0; i < entries.length(); i++) if (entries.getJSONObject(i).getString("name").equals("山嵐麵包坊")) target = i;
        map.set_page(String.valueOf(target == 1 ? 2 : 1));     // another store's page: ignored while the search waits
        TestApp.settle(200);
        // The pager stays at 0, where the wrap-around above left it.
        assertEquals(0, pager.getCurrentItem());
        map.set_page(String.valueOf(target));
        TestApp.settle(200);
        assertEquals(target, pager.getCurrentItem());
        assertEquals("山嵐麵包坊", ((TextView) mapCard(map, target).getView().findViewById(R.id.map_store_name)).getText().toString());
    }

    /** data_update adds, changes and removes stores and offers; update_permission decides what this member sees. */
    @Test
    public void incrementalUpdateAppliesAdditionsChangesAndRemovals() {
        MainActivity main = startAfter(() -> {
            addStore(11, "晨曦早午餐", "美食餐飲", "台北市", 25.0790, 121.5760, "範例科技", "85");
            // Store 1 is renamed and its first offer changed to 88, store 4 hidden, and store 8's
            // second offer expired with its updated date moved on.
            store(1).put("name", "晨光咖啡館");
            ((Map<String, Object>) Db.arr(store(1), "contracts").get(0)).put("abs", "88");
            store(4).put("visible", 0);
            ((Map<String, Object>) Db.arr(store(8), "contracts").get(1)).put("status", "expired");
            store(8).put("updated", "2024-06-01 10:00");
        });
        Map<Integer, List<String>> offers = new TreeMap<>();
        Cursor c = SqlliteOpenHelper.getInstance(main).store_list_map();
        // Groups the offer rows by store id in a TreeMap, so the ids come out sorted, each row as
        // name, company and abstract.
        while (c.moveToNext()) {
            int id = c.getInt(c.getColumnIndex("sid"));
            if (!offers.containsKey(id)) offers.put(id, new ArrayList<>());
            offers.get(id).add(c.getString(c.getColumnIndex("name")) + " " + c.getString(c.getColumnIndex("company"))
                    + " " + c.getString(c.getColumnIndex("abstract")));
        }
        c.close();
        // Store 4 no longer appears and store 11 does.
        assertEquals(Arrays.asList(1, 2, 5, 6, 8, 11), new ArrayList<>(offers.keySet()));
        // Sorting makes the check independent of row order.
        Collections.sort(offers.get(1));
        assertEquals(Arrays.asList("晨光咖啡館 cheerlife 95", "晨光咖啡館 範例科技 88"), offers.get(1));
        // Store 8 keeps only its cheerlife offer once the other has expired.
        assertEquals(Arrays.asList("星光影城 cheerlife 85"), offers.get(8));
        assertEquals(Arrays.asList("晨曦早午餐 範例科技 85"), offers.get(11));
    }
}
