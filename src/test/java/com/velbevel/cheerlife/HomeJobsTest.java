/*
 * Robolectric tests that drive the app from SplashActivity into MainActivity against a stub
 * server, checking the home pages, banners, partner shortcuts, notices, step counting, the
 * calendar and link routing. setUp installs a default uncaught-exception handler that collects
 * crashes, starts a new process and the server, and grants location; noCrash restores the handler
 * and fails the test if any thread crashed. start signs the member in and calls open, which
 * launches the splash screen, follows it to MainActivity and waits until User reports its database
 * update and no thread runs app code; restart ends the old run and then calls open. Screens the
 * app asks to start are read from the shadow's started-activity queue with started and opened by
 * hand with launch. Tests seed TestApp.server.db before starting and read it afterwards to see
 * what the app sent.
 */
package com.velbevel.cheerlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.velbevel.cheerlife.Adapter.LikeShopAdapter;
import com.velbevel.cheerlife.IdanTicket.SecretData;
import com.velbevel.cheerlife.Model.Store;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Views.BannerWebviewActivity;
import com.velbevel.cheerlife.Views.BulletinActivity;
import com.velbevel.cheerlife.Views.BulletinDetailActivity;
import com.velbevel.cheerlife.Views.CalendarActivity;
import com.velbevel.cheerlife.Views.CommentActivity;
import com.velbevel.cheerlife.Views.Fragment.CardIdentifyFragment;
import com.velbevel.cheerlife.Views.Fragment.HomeFragment;
import com.velbevel.cheerlife.Views.Fragment.NewHomeFragment;
import com.velbevel.cheerlife.Views.Fragment.SearchFragment;
import com.velbevel.cheerlife.Views.Fragment.SettingFramentV2;
import com.velbevel.cheerlife.Views.Fragment.ShopFragment;
import com.velbevel.cheerlife.Views.MainActivity;
import com.velbevel.cheerlife.Views.SplashActivity;
import com.velbevel.cheerlife.Views.TopicListActivity;
import com.velbevel.cheerlife.Views.TravelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.Db;
import stubserver.Json;

/** The main screen, the home pages, notices, banners, steps and calendar, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The signed-in member's mobile; the tests also expect it as the phone query value in opened
     * page urls and find the member's server record under "token-" plus this value.
     */
    static final String MOBILE = "0911000001";
    Application app;

    /** Exceptions that escaped the app's own threads: on a phone each one ends the app. */
    final List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Read when JUnit builds the test instance, before setUp swaps in the collecting handler, so
     * noCrash can put the earlier handler back.
     */
    Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Runs after every test, failed ones included, so the earlier handler is back before the next
     * test installs its own.
     */
    @After
    public void noCrash() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        // Comparing the list's text with "[]" makes a failure print the escaped exceptions
        // themselves.
        assertEquals("crashed threads", "[]", crashes.toString());
    }

    @Before
    public void setUp() {
        // Installed before the new process and the server start, so exceptions from any thread the
        // app starts from here on land in crashes.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        TestApp.newProcess();
        // Read after newProcess, so it is the application of this test's run.
        app = RuntimeEnvironment.getApplication();
        // the member allowed location when the app first asked
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TestApp.startServer();
    }

    // ---- the app's start and small drivers ----

    /** The member of company org (seed id) at work place, signed in; the app starts from its launcher (or a link). */
    MainActivity start(int org, String place, Intent launch) {
        // The sign-in comes before the launch, so the splash screen finds a signed-in member and
        // moves on to MainActivity.
        TestApp.signIn(MOBILE, org, place);
        user().setMobile(MOBILE);
        return open(launch);
    }

    /** SplashActivity opened with launch, then the MainActivity it opens, once the store data is in. */
    MainActivity open(Intent launch) {
        // follow gets up to 10000 ms to reach the screen the splash leads to; any other screen
        // fails the next assert, which names it.
        Activity main = TestApp.follow(TestApp.launch(SplashActivity.class, launch), 10000);
        assertTrue("splash opened " + main, main instanceof MainActivity);
        // The db_update flag on User is what the test waits for before the store data counts as
        // loaded; each of these waits fails the test on timeout.
        assertTrue(TestApp.waitUntil(() -> user().isDb_update(), 10000));
        // the store data's last copy is done (the progress bar has gone)
        assertTrue(TestApp.waitUntil(HomeJobsTest::appThreadsDone, 10000));
        return (MainActivity) main;
    }

    /**
     * True once no thread other than the caller has a frame from the app's package on its stack;
     * the test class shares that package prefix, so the calling thread is left out by identity.
     */
    static boolean appThreadsDone() {
        return Thread.getAllStackTraces().entrySet().stream().noneMatch(t -> t.getKey() != Thread.currentThread()
                && Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().startsWith("com.velbevel.cheerlife.")));
    }

    /**
     * Shorthand for most tests: a launcher start at the 台北辦公室 place.
     */
    MainActivity start(int org) {
        return start(org, "台北辦公室", new Intent(Intent.ACTION_MAIN));
    }

    User user() {
        return User.getsInstance(app);
    }

    static void tap(View v) {
        // performClick returns false for a view without a click listener, so a tap on an inert
        // view fails here; the 50 ms settle then lets posted work run.
        assertTrue(v + " has no click", v.performClick());
        TestApp.settle(50);
    }

    /** The next activity the app asks Android to start. */
    static Intent started(Activity from) {
        // A one-element array lets the lambda keep what it dequeued, because each
        // getNextStartedActivity call removes that intent from the shadow's queue.
        Intent[] next = new Intent[1];
        // The wait's result is ignored; the null check below gives the failure message instead.
        TestApp.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 8000);
        assertNotNull("nothing started", next[0]);
        return next[0];
    }

    static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // The shadow only records start requests and opens nothing, so the target class is checked
        // before the screen is launched by hand.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return TestApp.launch(cls, intent);
    }

    static Fragment tab(MainActivity main, int i) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each page
        // fragment; the lookup is null for a page not yet created.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
    }

    static View item(RecyclerView list, int pos) {
        // Measuring at exactly 1080 px wide and at most 4000 px tall, then laying out, makes the
        // RecyclerView bind its rows before the holder lookup; a position outside the laid-out
        // rows gives a null holder and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static int count(RecyclerView list) {
        // A list without an adapter counts as empty, so waits can poll before the screen sets one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown dialog whose title reads title. */
    static android.app.Dialog dialog(String title) {
        // The isShowing check skips dialogs that have since closed, dialogs without an app_title
        // view are skipped too, and null comes back when none matches.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.app_title);
            if (d.isShowing() && t != null && title.equals(t.getText().toString())) return d;
        }
        return null;
    }

    /**
     * Same scan as dialog, matched on the app_content text for dialogs known by their message.
     */
    static android.app.Dialog dialogSaying(String content) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.app_content);
            if (d.isShowing() && t != null && content.equals(t.getText().toString())) return d;
        }
        return null;
    }

    String base() {
        // Expected page urls are built on the server url the app itself reads, so they match
        // whatever it points at.
        return GeneralUtils.getServer_url();
    }

    static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the runtime class, so a field declared in a
            // superclass is not found and ends as IllegalStateException.
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The phone's Google account, signed in earlier with the fitness scope (kept where the sign-in
     * screen keeps it), and its step counter. The sign-in library's process-wide caches start empty,
     * as in a new process.
     */
    SensorManager googleFitPhone() throws Exception {
        // Each of the two sign-in library classes keeps a static field of its own type; setting it
        // to null drops the cached instance so the account written below is read afresh.
        for (String c : new String[]{"com.google.android.gms.auth.api.signin.internal.Storage",
                "com.google.android.gms.auth.api.signin.internal.zzp"}) {
            for (java.lang.reflect.Field f : Class.forName(c).getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType().getName().equals(c)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // The default account id points at the stored account entry; its expirationTime is in
        // seconds, one day (86400 s) past now, and its only granted scope is the fitness activity
        // read scope.
        app.getSharedPreferences("com.google.android.gms.signin", 0).edit()
                .putString("defaultGoogleSignInAccount", "7")
                .putString("googleSignInAccount:7", "{\"id\": \"7\", \"email\": \"member@mail.example\", \"obfuscatedIdentifier\": \"7\","
                        + " \"expirationTime\": \"" + (System.currentTimeMillis() / 1000 + 86400) + "\","
                        + " \"grantedScopes\": [\"https://www.googleapis.com/auth/fitness.activity.read\"]}").commit();
        SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        // Registers a step-counter sensor so getDefaultSensor, in walk and in the app, finds one.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        // the framework's clock (DateUtils.isToday) reads today as the app's own clock does
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        return sensors;
    }

    /**
     * Sends one step-counter reading to the registered listeners; the value is a running total
     * since boot, so walk(1000) then walk(4200) means 3200 steps between them.
     */
    static void walk(SensorManager sensors, float stepsSinceBoot) {
        Sensor counter = sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{stepsSinceBoot})
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), counter);
    }

    /**
     * Subtracts daysBack calendar days from now; "00:00:00" holds no pattern letters, so
     * SimpleDateFormat copies it as is, giving day(0) as today at midnight and day(1) as
     * yesterday, the keys the server's step table is read by.
     */
    static String day(int daysBack) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysBack);
        return new SimpleDateFormat("yyyy/MM/dd 00:00:00").format(c.getTime());
    }

    // ---- the jobs ----

    @Test
    public void sixTabsWithRemoteConfig() {
        MainActivity main = start(2);
        SmartTabLayout tabs = main.findViewById(R.id.smart_tab);
        // The tab strip stays hidden on the new home page (position 0) and shows once the older
        // home, position 1, is selected.
        assertEquals(View.GONE, tabs.getVisibility());
        tap(main.findViewById(R.id.linear_layout_main_button_story_list));
        assertEquals(1, main.viewpager.getCurrentItem());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // pages[i] is the fragment class expected at pager position i.
        Class<?>[] pages = {NewHomeFragment.class, HomeFragment.class, ShopFragment.class, CardIdentifyFragment.class,
                SearchFragment.class, SettingFramentV2.class};
        // Positions are visited in the order 2, 4, 5, 3; each tap must select its position and
        // create the expected fragment, and after ending on 3 the strip is hidden again.
        for (int i : new int[]{2, 4, 5, 3}) {
            tap(tabs.getTabAt(i));
            assertEquals(i, main.viewpager.getCurrentItem());
            assertTrue(pages[i].isInstance(tab(main, i)));
        }
        assertEquals(View.GONE, tabs.getVisibility());
        // Back from position 3 returns to the new home page instead of closing the activity.
        main.onBackPressed();
        assertEquals(0, main.viewpager.getCurrentItem());
        assertTrue(tab(main, 0) instanceof NewHomeFragment);
        // Both GeneralUtils lists must already hold these values by the time start returns.
        assertEquals(Arrays.asList("intent://", "market://"), GeneralUtils.externalURLArray);
        assertEquals(Arrays.asList("user_input"), GeneralUtils.removeStepTypeArray);
    }

    /**
     * NATIVE graphics mode makes decoded bitmaps hold real pixels, which the city picture check
     * compares.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dashboard() throws Exception {
        // A seeded total of 300000 steps on a day that is not today, so today's count shows 0.
        TestApp.server.db.putSteps(MOBILE, "2024/01/01 00:00:00", 300000);
        MainActivity main = start(2);
        TextView total = main.findViewById(R.id.txt_total_step_count);
        assertTrue(TestApp.waitUntil(() -> total.getText().toString().equals("300,000"), 5000));
        assertEquals("0", text(main, R.id.txt_today_step_count));
        // 300000 steps: the third city picture
        android.widget.ImageView city = main.findViewById(R.id.city);
        Bitmap expected;
        // The expected picture is fetched straight from the server for comparison.
        try (InputStream in = new URL(base() + "media/pic/cityImage3.png").openStream()) {
            expected = BitmapFactory.decodeStream(in);
        }
        // Polls until the image view holds a BitmapDrawable, then compares one pixel, at (5, 5),
        // of it and the fetched picture.
        assertTrue(TestApp.waitUntil(() -> city.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) city.getDrawable()).getBitmap().getPixel(5, 5) == expected.getPixel(5, 5), 5000));
        // The banner pager is the first child of the new_home_banner group.
        ViewPager banners = (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.new_home_banner)).getChildAt(0);
        assertTrue(TestApp.waitUntil(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2, 5000));
        RecyclerView esg = main.findViewById(R.id.ESGList_list);
        assertTrue(TestApp.waitUntil(() -> count(esg) == 2, 5000));
        // Tapping the second ESG row (position 1) must open a page whose url extra ends in
        // web/esg2.
        tap(item(esg, 1));
        Intent page = started(main);
        assertEquals(base() + "web/esg2", page.getStringExtra("url"));
        // the pop-up ad leads to the step page (ad url "health")
        View ad = main.findViewById(R.id.ad_linear_layout);
        assertTrue(TestApp.waitUntil(() -> ad.getVisibility() == View.VISIBLE, 5000));
        tap(main.findViewById(R.id.ad_image_view));
        assertEquals(base() + "web/stepcount?phone=" + MOBILE, started(main).getStringExtra("url"));
    }

    /**
     * A banner tap logs the click on the server and opens the in-app browser; the campaign page's
     * claim link then claims ticket 1 and hands its uuid back to the page.
     */
    @Test
    public void bannerCountsTheClickAndClaimsATicket() {
        MainActivity main = start(2);
        ViewPager banners = (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.new_home_banner)).getChildAt(0);
        assertTrue(TestApp.waitUntil(() -> banners.getChildCount() == 2, 5000));
        tap(banners.getChildAt(0));
        Intent open = started(main);
        assertEquals(base() + "web/groupmall?phone=" + MOBILE, open.getStringExtra("url"));
        // The click reaches the server asynchronously, so the log is polled before its single
        // value "1" is checked.
        assertTrue(TestApp.waitUntil(() -> TestApp.server.db.log.containsKey("click_banner"), 5000));
        assertEquals(Arrays.asList("1"), TestApp.server.db.log.get("click_banner"));

        BannerWebviewActivity web = launch(BannerWebviewActivity.class, open);
        WebView page = web.findViewById(R.id.banner_webview);
        assertEquals(open.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
        // the campaign page's "claim" link
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, base() + "web/groupmall/createticket/1");
        // After the claim the app calls back into the page; the script must carry the uuid of the
        // ticket the server recorded for this member as its third argument.
        assertTrue(TestApp.waitUntil(() -> shadowOf(page).getLastEvaluatedJavascript() != null, 5000));
        Db.Ticket ticket = TestApp.server.db.claimed(TestApp.server.db.byToken.get("token-" + MOBILE), 1);
        assertNotNull(ticket);
        assertEquals("javascript:got_ticket('1','','" + ticket.uuid + "');", shadowOf(page).getLastEvaluatedJavascript());
        // The same uuid is kept in SecretData under "jumpCard".
        assertEquals(ticket.uuid, new SecretData(web).load("jumpCard"));
    }

    /**
     * Each home shortcut opens BannerWebviewActivity on a server url; inside that browser, web
     * links load in place and tel: links go to the dialer.
     */
    @Test
    public void partnerShortcutsOpenInTheAppBrowser() {
        MainActivity main = start(2);
        // Each row pairs a shortcut's view id with the path expected after base(); the postmall
        // row carries the member's unit instead of the mobile.
        Object[][] shortcuts = {
                {R.id.linear_layout_main_button_nft, "web/shoppingmoney?phone=" + MOBILE},
                {R.id.linear_layout_main_button_shopping, "web/shopping?phone=" + MOBILE},
                {R.id.linear_layout_main_button_greenbox, "web/greenbox"},
                {R.id.linear_layout_main_button_group_buy, "web/groupmall?phone=" + MOBILE},
                {R.id.linear_layout_main_button_postmall, "web/postmall?phone=" + user().getUser_unit()},
                {R.id.linear_layout_main_button_food_car, "web/foodcar"}};
        // Ends as the last shortcut's intent, food car, which is launched below to check its title
        // bar.
        Intent last = null;
        for (Object[] s : shortcuts) {
            tap(main.findViewById((Integer) s[0]));
            last = started(main);
            assertEquals(base() + s[1], last.getStringExtra("url"));
        }
        // The first partner row leads to the same postmall url as its shortcut.
        tap(item(main.findViewById(R.id.partner_list), 0));
        assertEquals(base() + "web/postmall?phone=" + user().getUser_unit(), started(main).getStringExtra("url"));
        BannerWebviewActivity web = launch(BannerWebviewActivity.class, last);
        assertEquals("美食車", text(web, R.id.navigation_bar_title));
        assertFalse(web.isFinishing());
        // a link on a partner page opens in the same browser; a phone link goes to the dialer
        tap(main.findViewById(R.id.linear_layout_main_button_shopping));
        BannerWebviewActivity mall = launch(BannerWebviewActivity.class, started(main));
        WebView page = mall.findViewById(R.id.banner_webview);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, base() + "web/shopping/item1");
        assertEquals(base() + "web/shopping/item1", shadowOf(page).getLastLoadedUrl());
        // No start request means the link stayed inside the same browser.
        assertEquals(null, shadowOf(mall).getNextStartedActivity());
        // so does a link that asks for a new window
        WebView.WebViewTransport window = page.new WebViewTransport();
        shadowOf(page).getWebChromeClient().onCreateWindow(page, false, true, Message.obtain(new Handler(Looper.getMainLooper()), 0, window));
        shadowOf(window.getWebView()).getWebViewClient().shouldOverrideUrlLoading(window.getWebView(), base() + "web/shopping/item2");
        assertEquals(base() + "web/shopping/item2", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:02-27000001");
        assertEquals(Intent.ACTION_DIAL, shadowOf(mall).getNextStartedActivity().getAction());
        // the older home's i郵購 shortcut
        tap(main.findViewById(R.id.linear_layout_main_button_story_list));
        while (shadowOf(main).getNextStartedActivity() != null) ; // what the older home opened on its own
        // The older home queued pages of its own when shown; the loop above drains them so
        // started() returns the fast_tab7 one, whose postmall url carries the mobile rather than
        // the unit.
        tap(main.findViewById(R.id.fast_tab7_layout));
        assertEquals(base() + "web/postmall?phone=" + MOBILE, started(main).getStringExtra("url"));
    }

    @Test
    public void walkingForPoints() throws Exception {
        // Set up before start so the app finds the signed-in account and the step counter at
        // launch.
        SensorManager sensors = googleFitPhone();
        // 5000 steps five days back make the starting total.
        TestApp.server.db.putSteps(MOBILE, day(5), 5000);
        MainActivity main = start(2);
        TextView total = main.findViewById(R.id.txt_total_step_count);
        assertTrue(TestApp.waitUntil(() -> total.getText().toString().equals("5,000"), 5000));
        // Readings 1000 then 4200 give 3200 steps; the walking button must upload them under
        // day(0), and the calorie text 96 equals 3200 × 0.03.
        walk(sensors, 1000);
        walk(sensors, 4200);
        tap(main.findViewById(R.id.linear_layout_main_button_walking));
        assertTrue(TestApp.waitUntil(() -> Integer.valueOf(3200).equals(TestApp.server.db.steps.get(MOBILE).get(day(0))), 5000));
        assertEquals("3,200", text(main, R.id.txt_today_step_count));
        assertEquals("96 大卡", text(main, R.id.txt_today_step_calorie));
        // the next read shows the new total
        tap(main.findViewById(R.id.relative_layout_point_button));
        assertTrue(TestApp.waitUntil(() -> total.getText().toString().equals("8,200"), 5000));
        // the step button also opens the step page
        tap(main.findViewById(R.id.relative_layout_step_button));
        assertEquals(base() + "web/stepcount?phone=" + MOBILE, started(main).getStringExtra("url"));
    }

    @Test
    public void olderHomeTopicsAndSubjects() {
        MainActivity main = start(2);
        tap(main.findViewById(R.id.linear_layout_main_button_story_list));
        RecyclerView newest = main.findViewById(R.id.home_near_shop_list);
        RecyclerView topics = main.findViewById(R.id.home_topic_shop_list);
        RecyclerView subjects = main.findViewById(R.id.subject_list);
        // The subject list is expected to show one row more than the server's subjects.
        int topicCount = TestApp.server.db.list("topics").size(), subjectCount = TestApp.server.db.list("subjects").size() + 1;
        assertTrue(TestApp.waitUntil(() -> count(newest) > 0 && count(subjects) == subjectCount && count(topics) == topicCount, 8000));
        tap(item(topics, 0));
        Intent open = started(main);
        // A topic row opens TopicListActivity in "topic" mode, whose list has at least two stores.
        assertEquals("topic", open.getStringExtra("mode"));
        TopicListActivity list = launch(TopicListActivity.class, open);
        assertEquals("咖啡地圖", text(list, R.id.topic_topic));
        assertTrue(count(list.findViewById(R.id.topic_list_recycleview)) >= 2);
    }

    /**
     * Builds a Store for the adapter test; only the name and the minor category vary.
     */
    private static Store liked(String name, String minorcategory) {
        return new Store(name, "", "", "美食餐飲", minorcategory, "", "", "台北市", 1, 0, 25.0, 121.5, "範例科技", "9", 1);
    }

    @Test
    public void subjectRowsAfterARemoveAndAnEmptySlot() {
        // A horizontal RecyclerView already on screen; its context is the hosting activity the
        // adapter needs.
        RecyclerView list = TestApp.listOnScreen(RecyclerView.HORIZONTAL);
        Activity host = (Activity) list.getContext();
        ArrayList<Store> stores = new ArrayList<>(Arrays.asList(liked("店0", "咖啡"), liked("店1", "咖啡"), liked("店2", "咖啡"), liked("店3", "咖啡")));
        // Four stores, with four matching company names.
        LikeShopAdapter adapter = new LikeShopAdapter(host, stores, "", new ArrayList<>(Collections.nCopies(4, "範例科技")));
        int[] clicked = {-1};
        adapter.setOnItemClickListener((holder, position) -> clicked[0] = position);
        list.setAdapter(adapter);
        TestApp.settle(100);
        // a row removed: the next row's tap names its new position
        adapter.removeItem(0);
        TestApp.settle(100);
        item(list, 1).performClick();
        assertEquals(1, clicked[0]);
        // a store without a minor category leaves its recycled row empty
        stores.set(0, liked("空位", null));
        adapter.notifyItemChanged(0);
        TestApp.settle(100);
        assertEquals(View.INVISIBLE, item(list, 0).getVisibility());
    }

    @Test
    public void noticesUnreadClaimAndJump() {
        MainActivity main = start(2);
        android.widget.ImageButton bell = main.findViewById(R.id.new_bell_right);
        assertTrue(TestApp.waitUntil(() -> user().isHave_message(), 5000));
        // getCreatedFromResId tells which drawable the bell shows: btn_selector_new_bell before
        // the tap, its _on variant after.
        assertEquals(R.drawable.btn_selector_new_bell, shadowOf(bell.getDrawable()).getCreatedFromResId());
        tap(bell);
        assertEquals(R.drawable.btn_selector_new_bell_on, shadowOf(bell.getDrawable()).getCreatedFromResId());
        BulletinActivity notices = launch(BulletinActivity.class, started(main));
        RecyclerView list = notices.findViewById(R.id.bul_recycleview);
        // Three notices; the first carries a claim button that must turn into the claimed text
        // once ticket 1 is claimed on the server.
        assertTrue(TestApp.waitUntil(() -> count(list) == 3, 5000));
        assertEquals("歡迎使用 CheerLife", text(notices, R.id.txt_app_system));
        TextView claim = item(list, 0).findViewById(R.id.coupon_status);
        assertEquals("領取", claim.getText().toString());
        tap(claim);
        assertTrue(TestApp.waitUntil(() -> "已領取，前往查看".equals(((TextView) item(list, 0).findViewById(R.id.coupon_status)).getText().toString()), 5000));
        Db.Ticket ticket = TestApp.server.db.claimed(TestApp.server.db.byToken.get("token-" + MOBILE), 1);
        // tapping a claimed notice opens the card holder on its ticket
        tap(item(list, 0).findViewById(R.id.coupon_status));
        assertTrue(notices.isFinishing());
        shadowOf(main).receiveResult(notices.getIntent(), shadowOf(notices).getResultCode(), shadowOf(notices).getResultIntent());
        TicketJobsTest.holderOpenedOn(main, 5, ticket);
        // the detail screen claims the code ticket
        BulletinActivity again = launch(BulletinActivity.class, new Intent(main, BulletinActivity.class));
        RecyclerView list2 = again.findViewById(R.id.bul_recycleview);
        assertTrue(TestApp.waitUntil(() -> count(list2) == 3, 5000));
        tap(item(list2, 1).findViewById(R.id.bul_tittle));
        BulletinDetailActivity detail = launch(BulletinDetailActivity.class, started(again));
        assertEquals("範例科技員工限定折扣碼", text(detail, R.id.bul_detail_title));
        tap(detail.findViewById(R.id.bul_detail_get_btn));
        assertTrue(TestApp.waitUntil(detail::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertFalse(TestApp.server.db.claimed(TestApp.server.db.byToken.get("token-" + MOBILE), 2).code.isEmpty());
    }

    /**
     * A dismissed level prompt must stay dismissed across a restart of the app.
     */
    @Test
    public void levelPromptDismissed() {
        MainActivity main = start(1, "總部", new Intent(Intent.ACTION_MAIN));
        View card = main.findViewById(R.id.level_linear_layout);
        assertTrue(TestApp.waitUntil(() -> card.getVisibility() == View.VISIBLE, 5000));
        tap(main.findViewById(R.id.level_cancel_button));
        assertTrue(TestApp.waitUntil(() -> card.getVisibility() == View.GONE, 3000));
        // not shown again at the next start
        TestApp.signIn(MOBILE, 1, "總部");
        MainActivity next = restart(new Intent(Intent.ACTION_MAIN));
        // The 1500 ms settle gives a prompt from a late answer time to show before the check.
        TestApp.settle(1500);
        assertEquals(View.GONE, next.findViewById(R.id.level_linear_layout).getVisibility());
    }

    @Test
    public void supportLineAndHotlineHandOff() {
        MainActivity main = start(3, "總行", new Intent(Intent.ACTION_MAIN));
        tap(main.findViewById(R.id.linear_layout_main_button_story_list));
        HomeFragment home = (HomeFragment) tab(main, 1);
        // The tap waits until the older home has filled its settingData field.
        assertTrue(TestApp.waitUntil(() -> field(home, "settingData") != null, 5000));
        tap(main.findViewById(R.id.fast_tab1_layout));
        // fast_tab1 asks in a confirm dialog: confirm dials the hotline, cancel opens
        // CommentActivity.
        android.app.Dialog support = dialog("是否聯絡客服?");
        tap(support.findViewById(R.id.app_confirm));
        Intent dial = started(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:02-00000000"), dial.getData());
        tap(main.findViewById(R.id.fast_tab1_layout));
        tap(dialog("是否聯絡客服?").findViewById(R.id.app_cancel));
        assertEquals(CommentActivity.class.getName(), started(main).getComponent().getClassName());
        // fast_tab2 and fast_tab5 each open an ACTION_VIEW intent for a different chat account.
        tap(main.findViewById(R.id.fast_tab2_layout));
        Intent line = started(main);
        assertEquals(Intent.ACTION_VIEW, line.getAction());
        assertEquals("http://line.me/ti/p/%40exampleacct1", line.getDataString());
        tap(main.findViewById(R.id.fast_tab5_layout));
        assertEquals("http://line.me/ti/p/%40exampleacct2", started(main).getDataString());
    }

    @Test
    public void travelToKeywordSearch() {
        // The hotel joins the server's stores before start so the app's store data holds it; its
        // minor category 飯店 is the keyword expected in the search box.
        List<Map<String, Object>> stores = TestApp.server.db.list("stores");
        @SuppressWarnings("unchecked")
        Map<String, Object> hotel = (Map<String, Object>) Json.parse("{\"id\": 901, \"name\": \"山景飯店\", \"logo\": \"\", \"pics\": \"\","
                + "\"category\": \"住宿\", \"minorcategory\": \"飯店\", \"unit_number\": \"\", \"address\": \"花蓮縣\", \"city\": \"花蓮縣\","
                + "\"latitude\": 23.9, \"longitude\": 121.6, \"badge\": false, \"updated\": \"2024-03-05 10:00\","
                + "\"contracts\": [{\"company\": \"範例科技\", \"type\": 1, \"abs\": \"8\", \"contract\": \"住宿8折\"}]}");
        stores.add(hotel);
        MainActivity main = start(2);
        tap(main.findViewById(R.id.linear_layout_main_button_travel));
        Intent open = started(main);
        TravelActivity travel = launch(TravelActivity.class, open);
        // The first travel row finishes TravelActivity with result code TravelTag; receiveResult
        // feeds that to MainActivity, which must move to position 4 and search.
        tap(item(travel.findViewById(R.id.travel_list), 0));
        assertTrue(travel.isFinishing());
        assertEquals(GeneralUtils.TravelTag, shadowOf(travel).getResultCode());
        shadowOf(main).receiveResult(open, shadowOf(travel).getResultCode(), shadowOf(travel).getResultIntent());
        TestApp.settle(50);
        assertEquals(4, main.viewpager.getCurrentItem());
        EditText search = main.findViewById(R.id.focus_edit);
        assertEquals("飯店", search.getText().toString());
        RecyclerView results = main.findViewById(R.id.search_list);
        // Exactly one result, the hotel.
        assertTrue(TestApp.waitUntil(() -> count(results) == 1, 5000));
    }

    @Test
    public void firstRunWorkLocation() {
        // An empty place: the first start shows the system notice naming the work site; dismissing
        // it moves to position 5 and clears show_loc_dialog.
        MainActivity main = start(2, "", new Intent(Intent.ACTION_MAIN));
        android.app.Dialog notice = dialog("系統公告");
        assertNotNull(notice);
        assertTrue(((TextView) notice.findViewById(R.id.app_content)).getText().toString().contains("範例科技-新竹廠"));
        tap(notice.findViewById(R.id.app_cancel));
        assertTrue(TestApp.waitUntil(() -> main.viewpager.getCurrentItem() == 5, 3000));
        assertFalse(user().isShow_loc_dialog());
    }

    @Test
    public void calendarOfTheMonth() {
        // Today and the same date a year back, in the yyyy-MM-dd form the server's calendar rows
        // use.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        String lastYear = new SimpleDateFormat("yyyy-MM-dd").format(yearAgo.getTime());
        // this month's one event, and one of the same month a year ago, which stays out
        TestApp.server.db.list("calendar").clear();
        TestApp.server.db.list("calendar").add(Json.obj("title", "員工旅遊", "memo", "", "start", today, "end", today,
                "store_id", "", "type", "活動", "org_abs", "範例科技"));
        TestApp.server.db.list("calendar").add(Json.obj("title", "尾牙", "memo", "", "start", lastYear, "end", lastYear,
                "store_id", "", "type", "活動", "org_abs", "範例科技"));
        MainActivity main = start(2);
        tap(main.findViewById(R.id.linear_layout_main_button_story_list));
        // the older home's calendar button (its row is hidden by the code)
        tap(main.findViewById(R.id.home_calendar));
        // Only this month's event counts, so the list must hold exactly one row.
        CalendarActivity calendar = launch(CalendarActivity.class, started(main));
        RecyclerView month = calendar.findViewById(R.id.recyclerView);
        assertTrue(TestApp.waitUntil(() -> count(month) == 1, 5000));
    }

    @Test
    public void linkOpensItsNotice() {
        MainActivity main = start(2, "台北辦公室", new Intent(Intent.ACTION_VIEW, Uri.parse("cheerlife://bulletin/2")));
        Intent open = started(main);
        assertEquals("2", open.getStringExtra("id"));
        BulletinActivity notices = launch(BulletinActivity.class, open);
        BulletinDetailActivity detail = launch(BulletinDetailActivity.class, started(notices));
        assertEquals("範例科技員工限定折扣碼", text(detail, R.id.bul_detail_title));
    }

    // ---- the rules these jobs rest on ----

    /**
     * A fresh start of the app, opened with launch, for the member already signed in. The last run
     * ends as its process would: its threads finish and its unanswered requests are dropped.
     */
    MainActivity restart(Intent launch) {
        // The wait isn't asserted; restart goes on even if app work is still running after 10 s.
        TestApp.waitUntil(HomeJobsTest::appThreadsDone, 10000);
        // cancelAll with a filter that matches every request drops all queued and running
        // requests, so their answers never reach the old run.
        com.velbevel.cheerlife.Utils.AppController.getInstance().getRequestQueue().cancelAll(request -> true);
        // what the old run already posted runs in it, on its own database, before that closes
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.newProcess();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The loop above drains start requests left from the old run, so started() after open sees
        // only the new run's.
        return open(launch);
    }

    @Test
    public void linkRoutingPerHost() {
        String web = base() + "web/";
        // A notification tap reaches SplashActivity with kuCmd and push_id extras instead of a
        // data uri.
        Intent notification = new Intent(app, SplashActivity.class).putExtra("kuCmd", web + "campaign").putExtra("push_id", "p9");
        // Each row pairs a launch with where it must land: a url extra, an activity's simple name
        // (with the chosen store's id for ShopDetailActivity), or an Integer pager position for
        // links that only switch page.
        Object[][] links = {
                {"cheerlife://store/3", "ShopDetailActivity 3"},
                {"https://links.example/?kuCmd=store&storeid=2", "ShopDetailActivity 2"},
                {"cheerlife://banner?link=" + Uri.encode(web + "groupmall"), web + "groupmall?phone=" + MOBILE},
                {"cheerlife://openweb?url=" + Uri.encode(web + "event?a=1"), web + "event?a=1&phone=" + MOBILE},
                {notification, web + "campaign?phone=" + MOBILE},
                {"cheerlife://travel", "TravelActivity"},
                {"cheerlife://personal", 5},
                {"cheerlife://specialStore", 1}};
        // Signed in once; every row restarts the app on that sign-in.
        TestApp.signIn(MOBILE, 2, "台北辦公室");
        user().setMobile(MOBILE);
        for (Object[] link : links) {
            MainActivity main = restart(link[0] instanceof Intent ? (Intent) link[0] : new Intent(Intent.ACTION_VIEW, Uri.parse((String) link[0])));
            if (link[1] instanceof Integer) {
                assertTrue(link[0] + "", TestApp.waitUntil(() -> main.viewpager.getCurrentItem() == (Integer) link[1], 5000));
                continue;
            }
            Intent landed = started(main);
            String where = landed.getStringExtra("url") != null ? landed.getStringExtra("url")
                    : landed.getComponent().getShortClassName().replaceAll(".*\\.", "")
                    + (landed.getComponent().getClassName().endsWith("ShopDetailActivity") ? " " + user().getStore().getId() : "");
            assertEquals(link[0] + "", link[1], where);
        }
        // The notification launch must have reported its push_id, p9, to the server.
        assertEquals("p9", ((Map<?, ?>) TestApp.server.db.log.get("notification").get(0)).get("push_id"));
        // a banner link that none of this member's banners has is refused
        restart(new Intent(Intent.ACTION_VIEW, Uri.parse("cheerlife://banner?link=" + Uri.encode(web + "elsewhere"))));
        // The refusal is a dialog whose message is the no_bulletin_permission string.
        assertTrue(TestApp.waitUntil(() -> dialogSaying(app.getString(R.string.no_bulletin_permission)) != null, 3000));
    }

    /**
     * A company at pay level 1 shows the level prompt; a restart after joining a level 3 company
     * must not.
     */
    @Test
    public void levelRule() {
        // pay level 1 only: the prompt, on the new home and on the older home (in place of the map button)
        MainActivity main = start(1, "總部", new Intent(Intent.ACTION_MAIN));
        assertTrue(TestApp.waitUntil(() -> main.findViewById(R.id.level_linear_layout).getVisibility() == View.VISIBLE, 5000));
        tap(main.findViewById(R.id.linear_layout_main_button_story_list));
        // The older home's own view, which holds its own level card and map button.
        View older = tab(main, 1).getView();
        assertTrue(TestApp.waitUntil(() -> older.findViewById(R.id.level_linear_layout).getVisibility() == View.VISIBLE
                && older.findViewById(R.id.home_map_layout).getVisibility() == View.GONE, 5000));
        // joining a pay level 3 company lifts the level: no prompt
        TestApp.signIn(MOBILE, 3, "總行");
        MainActivity next = restart(new Intent(Intent.ACTION_MAIN));
        // The 1500 ms settle gives a late prompt time to show before the check.
        TestApp.settle(1500);
        assertEquals(View.GONE, next.findViewById(R.id.level_linear_layout).getVisibility());
    }

    @Test
    public void calendarSchemeDays() {
        List<Map<String, Object>> days = TestApp.server.db.list("calendar");
        days.clear();
        // a member with no calendar days: the calendar opens with an empty list
        TestApp.signIn(MOBILE, 2, "台北辦公室");
        // With no calendar days the screen still sets an adapter, with 0 rows; the wait polls on
        // the adapter because the count is 0 either way.
        RecyclerView none = TestApp.launch(CalendarActivity.class, new Intent(app, CalendarActivity.class)).findViewById(R.id.recyclerView);
        assertTrue(TestApp.waitUntil(() -> none.getAdapter() != null, 5000));
        assertEquals(0, count(none));
        days.add(Json.obj("title", "國慶日", "memo", "", "start", "2025-10-10", "end", "2025-10-10", "store_id", "", "type", "放假日", "org_abs", ""));
        days.add(Json.obj("title", "員工旅遊", "memo", "", "start", "2025-04-29", "end", "2025-05-02", "store_id", "", "type", "活動", "org_abs", "範例科技"));
        days.add(Json.obj("title", "他社活動", "memo", "", "start", "2025-06-01", "end", "2025-06-01", "store_id", "", "type", "活動", "org_abs", "範例銀行"));
        CalendarActivity calendar = TestApp.launch(CalendarActivity.class, new Intent(app, CalendarActivity.class));
        // The marked days are read through reflection once the screen has filled its schemes
        // field.
        assertTrue(TestApp.waitUntil(() -> field(calendar, "schemes") != null, 5000));
        StringBuilder marked = new StringBuilder();
        for (Object o : (List<?>) field(calendar, "schemes")) {
            com.haibin.calendarview.Calendar c = (com.haibin.calendarview.Calendar) o;
            // Month and day come out as ints, so they are not zero-padded, e.g. 2025-5-2.
            marked.append(c.getYear()).append('-').append(c.getMonth()).append('-').append(c.getDay())
                    .append(c.getSchemeTextColor() == app.getResources().getColor(R.color.cal_red) ? " red" : "")
                    .append(c.isNeed_bottom_line() ? " span" : "").append(';');
        }
        // a holiday in red; a four-day event, end first, over the month's start; another company's day left out
        assertEquals("2025-10-10 red;2025-5-2 span;2025-5-1 span;2025-4-30 span;2025-4-29 span;", marked.toString());
    }

    @Test
    public void noticeUnreadAndClaimedStates() {
        MainActivity main = start(2);
        assertTrue(TestApp.waitUntil(() -> user().isHave_message(), 5000));
        // Opening the notices from the bell must clear the unread flag at once.
        tap(main.findViewById(R.id.new_bell_right));
        assertFalse(user().isHave_message());
        // the same notices at the next start stay read
        MainActivity again = restart(new Intent(Intent.ACTION_MAIN));
        TestApp.settle(1500);
        assertFalse(user().isHave_message());
        // a claimed notice: its detail jumps to the ticket instead of claiming again
        Db.User member = TestApp.server.db.byToken.get("token-" + MOBILE);
        BulletinActivity notices = launch(BulletinActivity.class, new Intent(again, BulletinActivity.class));
        RecyclerView list = notices.findViewById(R.id.bul_recycleview);
        assertTrue(TestApp.waitUntil(() -> count(list) == 3, 5000));
        tap(item(list, 0).findViewById(R.id.coupon_status));
        // Ticket 1 is claimed from the list's claim button before the next restart.
        assertTrue(TestApp.waitUntil(() -> TestApp.server.db.claimed(member, 1) != null, 5000));
        MainActivity third = restart(new Intent(Intent.ACTION_MAIN));
        assertTrue("a changed list is unread", TestApp.waitUntil(() -> user().isHave_message(), 5000));
        tap(third.findViewById(R.id.new_bell_right));
        BulletinActivity claimed = launch(BulletinActivity.class, started(third));
        RecyclerView list2 = claimed.findViewById(R.id.bul_recycleview);
        assertTrue(TestApp.waitUntil(() -> count(list2) == 3, 5000));
        assertEquals("已領取", ((TextView) item(list2, 0).findViewById(R.id.coupon_status)).getText().toString());
        tap(item(list2, 0).findViewById(R.id.bul_tittle));
        BulletinDetailActivity detail = launch(BulletinDetailActivity.class, started(claimed));
        // The ticket count before the tap: the detail's get button must not add a ticket, only
        // finish and set the pop card to the claimed uuid.
        int tickets = TestApp.server.db.tickets.size();
        tap(detail.findViewById(R.id.bul_detail_get_btn));
        assertTrue(detail.isFinishing());
        assertEquals(TestApp.server.db.claimed(member, 1).uuid, user().getPop_card());
        assertEquals(tickets, TestApp.server.db.tickets.size());
    }

    /**
     * Records the phone kept before the first start are not sent at once; a later read uploads the
     * recent ones, one entry per day with steps.
     */
    @Test
    public void stepUploadDayBuckets() throws Exception {
        SensorManager sensors = googleFitPhone();
        long now = System.currentTimeMillis(), day = 86400000L;
        // steps the phone recorded earlier: three days ago, yesterday and this morning
        Calendar morning = Calendar.getInstance();
        morning.set(Calendar.HOUR_OF_DAY, 0);
        morning.set(Calendar.MINUTE, 1);
        // If the test runs before 00:01, morning would lie ahead of now, so m falls back to now -
        // 1000 and the last record stays in the past.
        long m = Math.min(morning.getTimeInMillis(), now - 1000);
        // Each line is a start millis, an end millis and a step count: 700 three days back, 1000
        // yesterday and 500 ending at m.
        app.getSharedPreferences("com.google.android.gms.fitness.steps", 0).edit().putString("records",
                (m - 3 * day) + "," + (m - 3 * day + 1000) + ",700\n" + (m - day) + "," + (m - day + 1000) + ",1000\n"
                        + (m - 500) + "," + m + ",500\n").commit();
        MainActivity main = start(2);
        // the first read starts now: nothing from before is sent
        assertTrue(TestApp.waitUntil(() -> new com.velbevel.cheerlife.Utils.AB_Preference(app).getLongValue("healthStartTime") < now - day, 5000));
        assertEquals(null, TestApp.server.db.steps.get(MOBILE));
        // later reads go back to the day before yesterday, one upload per day with steps
        tap(main.findViewById(R.id.linear_layout_main_button_walking));
        assertTrue(TestApp.waitUntil(() -> TestApp.server.db.steps.get(MOBILE) != null, 5000));
        assertEquals("{" + day(1) + "=1000, " + day(0) + "=500}", TestApp.server.db.steps.get(MOBILE).toString());
        // Today's count on the home page shows the 500 from this morning's record.
        assertEquals("500", text(main, R.id.txt_today_step_count));
    }
}
