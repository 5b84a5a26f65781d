package com.velbevel.cheerlife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.Views.MainActivity;
import com.velbevel.cheerlife.Views.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Db;

import stubserver.StubServer;

/** Test helper: runs the replacement server and drives the app's screens the way Android would. */
public final class TestApp {
    public static StubServer server;

    private TestApp() {}

    /** Starts a fresh replacement server on a free port and points the app at it. */
    public static StubServer startServer() {
        clicksOn();
        if (server != null) server.stop();
        server = StubServer.start(0);
        System.setProperty("cheerlife.server", "http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    /**
     * A member of company orgId (seed ids) at work place, known to the server, whose token the phone keeps:
     * the state after a finished sign-in. Returns the server's record of the user.
     */
    public static Db.User signIn(String mobile, int orgId, String place) {
        Db.User member;
        synchronized (server.db) {
            member = server.db.userByMobile(mobile, true);
            server.db.join(member, orgId, "activated", place);
            server.db.byToken.put("token-" + mobile, member);
        }
        User.getsInstance(RuntimeEnvironment.getApplication()).setAccess_token("token-" + mobile);
        return member;
    }

    /** The app's start for a signed-in member: SplashActivity, then the MainActivity that it opens. */
    public static MainActivity startSignedIn(String mobile) {
        return startSignedIn(mobile, 2, "台北辦公室");
    }

    /** The same for a member of company orgId (seed ids) at work place. */
    public static MainActivity startSignedIn(String mobile, int orgId, String place) {
        startServer();
        signIn(mobile, orgId, place);
        Activity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity main = follow(splash, 10000);
        if (!(main instanceof MainActivity)) throw new IllegalStateException("splash opened " + main);
        settle(500);
        return (MainActivity) main;
    }

    /**
     * What a new process of the app starts from: the app's singletons (the signed-in user's state, the open
     * store database) are dropped, its files and preferences stay. Robolectric keeps static fields between tests.
     */
    public static void newProcess() {
        try {
            java.lang.reflect.Field user = User.class.getDeclaredField("sInstance");
            user.setAccessible(true);
            user.set(null, null);
            // the old process's store database closes with it: an open connection would keep its file locked
            java.lang.reflect.Field store = com.velbevel.cheerlife.Utils.SqlliteOpenHelper.class.getDeclaredField("instance");
            store.setAccessible(true);
            if (store.get(null) != null) ((android.database.sqlite.SQLiteOpenHelper) store.get(null)).close();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        clicksOn();
        com.velbevel.cheerlife.Utils.SqlliteOpenHelper.setInstance(null);
        // an earlier test's HTTP answers die with its app: left running, they reach this test's screens and user
        com.android.volley.RequestQueue now = com.velbevel.cheerlife.Utils.AppController.getInstance().getRequestQueue();
        if (requests != null && requests != now) {
            requests.cancelAll(r -> true);
            requests.stop();
        }
        requests = now;
    }

    private static com.android.volley.RequestQueue requests;

    /** ButterKnife's click debounce is process-wide: a test that ended before its re-enable ran leaves clicks off. */
    private static void clicksOn() {
        try {
            java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper as time passes, letting background work (HTTP) finish, until the condition holds or ms pass. */
    public static boolean waitUntil(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            // the app's clock moves with real time, so that posted delays fall due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Runs the main looper for ms, so that pending answers reach the screens. */
    public static void settle(long ms) {
        waitUntil(() -> false, ms);
    }

    /** A list without item animations, alone on a plain activity's screen; that activity is its context. */
    public static RecyclerView listOnScreen(int orientation) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host, orientation, false));
        list.setItemAnimator(null);
        host.setContentView(list);
        return list;
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the activity that from starts next, and launches it as Android would; null if none. */
    public static Activity follow(Activity from, long ms) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, ms);
        if (next[0] == null || next[0].getComponent() == null) return null;
        try {
            return launch(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Saves a PNG of the activity's window (tests that want it run with @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File f = new File("target/screens/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        return f;
    }
}
