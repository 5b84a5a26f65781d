/*
 * Robolectric tests that drive the app's background work (push handling, push-token registration,
 * usage-record upload and the store-database share) against the test server that TestApp starts.
 * Every test begins from setUp, which calls TestApp.newProcess and stores the member's mobile on
 * the User singleton. Most tests reach the signed-in home screen through start, which runs the
 * splash and then the MainActivity it launches. Pushes go in through deliver, which builds the
 * messaging service from a platform-style intent, and tap fires the single notification that
 * results. Server-side effects are read from the server database's per-kind log, always under that
 * database's lock.
 */
package com.velbevel.cheerlife;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.karumi.dexter.DexterActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.velbevel.cheerlife.IdanTicket.SecretData;
import com.velbevel.cheerlife.Model.Login_org;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.Utils.AB_Preference;
import com.velbevel.cheerlife.Utils.AppController;
import com.velbevel.cheerlife.Utils.FirebaseIDService;
import com.velbevel.cheerlife.Utils.MyFirebaseMessagingService;
import com.velbevel.cheerlife.Views.BannerWebviewActivity;
import com.velbevel.cheerlife.Views.BulletinActivity;
import com.velbevel.cheerlife.Views.BulletinDetailActivity;
import com.velbevel.cheerlife.Views.MainActivity;
import com.velbevel.cheerlife.Views.SplashActivity;
import com.velbevel.cheerlife.Views.Fragment.HomeFragment;
import com.velbevel.cheerlife.Views.Fragment.NewHomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Push, push token, usage records and the store-database export, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /**
     * The same mobile is stored in setUp and signed in by start, so server log entries and the
     * phone= parameters the app builds can be matched against it.
     */
    private static final String MOBILE = "0911000001";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each one starts with this mobile already on the User singleton.
     */
    @Before
    public void setUp() {
        TestApp.newProcess();
        // a finished phone sign-in keeps the member's mobile (RegisterActivity)
        User.getsInstance(app).setMobile(MOBILE);
    }

    /**
     * The debug property is set only by the database-share test; clearing it here keeps it from
     * carrying over into later tests in the same JVM.
     */
    @After
    public void tearDown() {
        System.clearProperty("cheerlife.debug");
    }

    /** The app's start as Android runs it: SplashActivity, then MainActivity, and the finished splash stopped. */
    private static ActivityController<MainActivity> start() {
        // The server is started and the member signed in before the splash is built, because
        // setup() runs the splash's create, start and resume right away.
        TestApp.startServer();
        TestApp.signIn(MOBILE, 2, "台北辦公室");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand back the intent it popped; the splash's next
        // started activity is the intent that MainActivity is then built from.
        assertTrue(TestApp.waitUntil(() -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null, 10000));
        // Building MainActivity from the splash's own intent keeps whatever extras the splash
        // passed along.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        // The splash is stopped only after the new screen is set up, the same order Android uses
        // when one activity replaces another.
        splash.pause().stop().destroy();
        TestApp.settle(500);
        return main;
    }

    /** The platform delivers a push message (RemoteMessage extras) to the app's messaging service; the tray starts empty. */
    private void deliver(String clickAction, String... data) {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // These extras follow the layout of a RemoteMessage intent: the gcm.notification keys give
        // the notification's title, body and click action, and the remaining extras, apart from
        // from, become the message's data map.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "cheerlife")
                .putExtra("gcm.notification.title", "CheerLife").putExtra("gcm.notification.body", "新訊息");
        // Every kuCmd push passes null and leaves the key out; the ticket pushes pass newTicket or
        // updateTicket as the click action.
        if (clickAction != null) push.putExtra("gcm.notification.click_action", clickAction);
        // data is read as key/value pairs, so ("kuCmd", "bulletin", "id", "1") becomes
        // kuCmd=bulletin and id=1; an odd count fails on the last key.
        for (int i = 0; i < data.length; i += 2) push.putExtra(data[i], data[i + 1]);
        // startCommand(0, 1) hands the intent to the service as the platform would, with flags 0
        // and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
    }

    private List<Notification> tray() {
        // Lists what the shadow NotificationManager has posted; deliver's cancelAll empties it, so
        // tap sees only the newest push.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the one notification in the tray; returns the activity intent that it starts. */
    private Intent tap() throws Exception {
        // Exactly one notification is required, so a push that posts twice or a tray left
        // uncleared fails here.
        assertEquals(1, tray().size());
        // Sending the content PendingIntent makes Robolectric record the activity start on the
        // application shadow, which the next line takes off.
        tray().get(0).contentIntent.send();
        return shadowOf(app).getNextStartedActivity();
    }

    private List<Object> log(String kind) {
        // The lock is the same one the other readers of server.db take, and the copy lets callers
        // poll without holding it; a kind that was never logged gives an empty list rather than
        // null.
        synchronized (TestApp.server.db) {
            List<Object> l = TestApp.server.db.log.get(kind);
            return l == null ? new ArrayList<>() : new ArrayList<>(l);
        }
    }

    @Test
    public void pushShowsNotificationAndTapOpensTheBulletin() throws Exception {
        start();
        // push_id p-7 is the value the test later expects in the server's notification log and in
        // the PUSH_record preference.
        deliver(null, "kuCmd", "bulletin", "id", "1", "push_id", "p-7");
        Notification n = tray().get(0);
        assertEquals("default", n.getChannelId());
        assertEquals(R.drawable.ic_notification, n.getSmallIcon().getResId());
        assertEquals("新訊息", n.extras.getString(Notification.EXTRA_TEXT));
        // The report reaches the server asynchronously, so the test polls; the match is against
        // the logged map's toString, in the order mobile follows push_id.
        assertTrue(TestApp.waitUntil(() -> log("notification").toString().contains("push_id=p-7, mobile=" + MOBILE), 5000));
        assertTrue(new AB_Preference(app).getStringValue("PUSH_record").contains("p-7"));

        Intent tapped = tap();
        Activity bulletins = TestApp.launch(BulletinActivity.class, tapped);
        // the home screen behind may ask for the location meanwhile; the list opens the bulletin's detail
        Intent[] next = new Intent[1];
        // Each poll takes the next activity start off the list, so any other start, such as the
        // location request, is passed over until one for BulletinDetailActivity appears.
        assertTrue(TestApp.waitUntil(() -> (next[0] = shadowOf(bulletins).getNextStartedActivity()) != null
                && new android.content.ComponentName(app, BulletinDetailActivity.class).equals(next[0].getComponent()), 5000));
        Activity detail = TestApp.launch(BulletinDetailActivity.class, next[0]);
        // The detail screen shows the title the server holds for bulletin 1, the id the push
        // carried.
        assertEquals("晨光咖啡招待券", ((TextView) detail.findViewById(R.id.bul_detail_title)).getText().toString());
    }

    /** Delivers a push with this data, taps its notification and checks the screen that it opens. */
    private Intent opens(Class<? extends Activity> screen, String... data) throws Exception {
        // data[1] is the first value, usually the kuCmd, and serves as the assertion message so a
        // failure names the push kind.
        deliver(null, data);
        Intent opened = tap();
        assertEquals(data[1], screen.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void eachKindOfPushOpensItsScreen() throws Exception {
        // Only the server is started and no screen runs, so each tapped intent comes straight from
        // its notification.
        TestApp.startServer();
        // Set before the pushes, so the foodcar case below runs with this value at 0.
        User.getsInstance(app).setFood_car(0);
        assertEquals("3", opens(BulletinActivity.class, "kuCmd", "bulletin", "id", "3").getStringExtra("id"));
        // a second bulletin push before the first is tapped opens its own bulletin
        deliver(null, "kuCmd", "bulletin", "id", "3");
        assertEquals("4", opens(BulletinActivity.class, "kuCmd", "bulletin", "id", "4").getStringExtra("id"));
        // The exchange page gets the member's mobile appended as phone=.
        assertTrue(opens(BannerWebviewActivity.class, "kuCmd", "exchange").getStringExtra("url").endsWith("web/exchange?phone=" + MOBILE));
        // A kuCmd that is itself a URL is opened as given, with &phone= appended because the URL
        // already has a query.
        assertEquals("https://example.org/a?b=1&phone=" + MOBILE,
                opens(BannerWebviewActivity.class, "kuCmd", "https://example.org/a?b=1").getStringExtra("url"));
        // Store pushes go through SplashActivity and pass the store id along as storeid.
        assertEquals("12", opens(SplashActivity.class, "kuCmd", "store", "storeid", "12").getStringExtra("storeid"));
        assertTrue(opens(BannerWebviewActivity.class, "kuCmd", "foodcar").getStringExtra("url").endsWith("web/foodcar"));
        assertEquals("travel", opens(BulletinActivity.class, "kuCmd", "travel").getStringExtra("kuCmd"));
        // With no kuCmd at all, the push still opens the bulletin list, just without an id.
        assertFalse(opens(BulletinActivity.class, "title", "no command").hasExtra("id"));
        // Ticket pushes use click_action rather than kuCmd, and the tap must leave their uuid in
        // SecretData under jumpCard.
        for (String ticket : new String[]{"newTicket", "updateTicket"}) {
            deliver(ticket, "uuid", "u-" + ticket);
            Intent opened = tap();
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("toCardHolder", opened.getStringExtra("action"));
            assertEquals(ticket, opened.getStringExtra("cmd"));
            assertEquals("u-" + ticket, new SecretData(app).load("jumpCard"));
        }
        // Only the last broadcast is checked, the one sent after the two ticket pushes.
        assertEquals("update_idanticket_info", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }

    @Test
    public void tokenRefreshRegistersTheTokenWithTheTicketService() {
        start();
        // The unit is read after sign-in; the server's byUnit map is keyed by it.
        String unit = User.getsInstance(app).getUser_unit();
        Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT").putExtra("token", "fcm-token-42");
        Robolectric.buildService(FirebaseIDService.class, refresh).create().startCommand(0, 1);
        assertTrue(TestApp.waitUntil(() -> {
            synchronized (TestApp.server.db) {
                // notify is the field where the server keeps the token registered for this unit.
                return "fcm-token-42".equals(TestApp.server.db.byUnit.get(unit).notify);
            }
        }, 5000));
        // Besides the server registration, the app keeps the token on the User singleton.
        assertEquals("fcm-token-42", User.getsInstance(app).getNoti_token());
    }

    @Test
    public void recordsAreKeptAndUploadedAtTheNextLaunch() {
        ActivityController<MainActivity> main = start();
        // The fragment list is scanned and the last NewHomeFragment wins; none found leaves home
        // null.
        NewHomeFragment home = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments())
            if (f instanceof NewHomeFragment) home = (NewHomeFragment) f;
        // This click is the action expected in BEHAVIOR_record below as member_button.
        home.getView().findViewById(R.id.member_center).performClick();
        // The count is taken before the pause and resume, so the single extra open entry must come
        // from coming back to the front.
        int opens = log("open").size();
        main.pause().stop();
        main.start().resume();
        assertTrue(TestApp.waitUntil(() -> log("open").size() == opens + 1
                && new AB_Preference(app).getStringValue("BEHAVIOR_record").contains("member_button"), 5000));
        // The main screen is stopped before the second launch, so nothing from it is still
        // started.
        main.pause().stop();

        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Two uploads are expected; get(1), the second, holds the records kept since the first.
        assertTrue(TestApp.waitUntil(() -> log("behavior").size() == 2, 5000));
        Map<?, ?> upload = (Map<?, ?>) log("behavior").get(1);
        assertTrue(upload.get("behavior").toString().contains("object=member_button"));
        // The open record carries the company name from the sign-in done in start.
        assertTrue(upload.get("open").toString().contains("company=範例科技"));
        // After an accepted upload both kept record lists are emptied.
        assertTrue(TestApp.waitUntil(() -> new AB_Preference(app).getStringValue("open_record").isEmpty()
                && new AB_Preference(app).getStringValue("BEHAVIOR_record").isEmpty(), 3000));
    }

    @Test
    public void anOpeningIsRecordedOnlyWhenTheFirstActivityStarts() {
        TestApp.startServer();
        // The login org is set directly, without a server sign-in, so the opening record has a
        // company name.
        User.getsInstance(app).setLoginOrgs(new Gson().fromJson("[{\"name_abs\":\"範例科技\"}]", new TypeToken<ArrayList<Login_org>>() {}.getType()));
        // Plain activities are enough: the opening is counted across the application, not by any
        // app screen.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // With second still started the app stays in the foreground, so stopping first adds no
        // opening; the settle leaves time for any late upload to show up.
        first.pause().stop();
        TestApp.settle(300);
        assertEquals(1, log("open").size());
        assertEquals(1, count(new AB_Preference(app).getStringValue("open_record")));
        second.pause().stop();
        // Once no activity is started, starting one again counts as a new opening, so both the
        // server log and open_record reach 2.
        first.start();
        assertTrue(TestApp.waitUntil(() -> log("open").size() == 2, 3000));
        assertEquals(2, count(new AB_Preference(app).getStringValue("open_record")));
    }

    private static int count(String json) {
        // Gson returns null for an empty string, which counts here as no records.
        List<?> l = new Gson().fromJson(json, List.class);
        return l == null ? 0 : l.size();
    }

    @Test
    public void aRefusedUploadKeepsTheRecords() {
        TestApp.startServer();
        // A token the server does not know makes it refuse the behavior upload.
        User.getsInstance(app).setAccess_token("token-the-server-does-not-know");
        // A seeded search record that the refusal must leave in place.
        new AB_Preference(app).putStringData("SEARCH_record", "[{\"page\":\"Search Page\",\"search_string\":\"咖啡\"}]");
        boolean[] answered = new boolean[1];
        // The listener fires for every finished request, failed ones too; |= keeps the flag true
        // once the behavior upload has finished.
        AppController.getInstance().getRequestQueue().<Object>addRequestFinishedListener(r -> answered[0] |= r.getUrl().endsWith("api/send_behavior_record"));
        TestApp.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(TestApp.waitUntil(() -> answered[0], 5000));
        // Nothing reaches the behavior log, since the server refused the upload.
        assertTrue(log("behavior").isEmpty());
        assertTrue(new AB_Preference(app).getStringValue("SEARCH_record").contains("咖啡"));
    }

    @Test
    public void longPressOnTheWishIconSharesTheStoreDatabase() throws Exception {
        // Set for this test only and cleared in tearDown.
        System.setProperty("cheerlife.debug", "true");
        ActivityController<MainActivity> main = start();
        // Waits for isDb_update before the long press that shares the store database.
        assertTrue(TestApp.waitUntil(() -> User.getsInstance(app).isDb_update(), 10000));
        // the second tab is the older home screen, HomeFragment
        ((SmartTabLayout) main.get().findViewById(R.id.smart_tab)).getTabAt(1).performClick();
        TestApp.settle(500);
        HomeFragment home = null;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment) home = (HomeFragment) f;
        while (shadowOf(main.get()).getNextStartedActivity() != null) ;
        home.getView().findViewById(R.id.wish_icon).performLongClick();

        List<Intent> started = new ArrayList<>();
        // The long press starts both the permission screen and a share chooser; both are collected
        // and picked out by component and action.
        for (Intent i; (i = shadowOf(main.get()).getNextStartedActivity()) != null; ) started.add(i);
        Intent ask = null, chooser = null;
        for (Intent i : started) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(DexterActivity.class.getName())) ask = i;
            if (Intent.ACTION_CHOOSER.equals(i.getAction())) chooser = i;
        }

        // Dexter asks for the storage permission on its own screen, and the user allows it
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(app).grantPermissions(asked);
        // Robolectric does not answer a permission request by itself, so the test grants it and
        // calls the result callback with the request code that was asked for.
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(dexter.isFinishing());
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // The chooser wraps the send intent in EXTRA_INTENT, and that intent's EXTRA_STREAM is the
        // content URI being shared.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.velbevel.cheerlife.fileprovider/external/kupenguin2.sqlite", shared.toString());
        // the provider's "external" path is the external storage root, where the database now is
        byte[] head = new byte[15];
        try (InputStream in = new FileInputStream(new File(Environment.getExternalStorageDirectory(), "kupenguin2.sqlite"))) {
            assertEquals(15, in.read(head));
        }
        assertEquals("SQLite format 3", new String(head, "US-ASCII"));
    }
}
