/*
 * Tests SplashActivity against a local StubServer: auto-login with a known token, with a token the
 * server refuses, and the update prompt when the server reports a newer version. Each test starts
 * its own server. A system property gives the app the server's address. Seeding the server's db
 * and storing a token through User set up each case. The tests then poll the main looper until the
 * splash screen starts another activity or shows a dialog. Network answers come from a real server
 * thread. The polling mixes short real sleeps with virtual looper time, so those answers can
 * arrive and their callbacks can run.
 */
package com.velbevel.cheerlife.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.velbevel.cheerlife.Model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stubserver.Db;
import stubserver.StubServer;

/** The splash screen's version check and auto-login with the stored token, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityLoginTest {
    private StubServer server;

    @Before
    public void startServer() {
        // Port 0 is passed to start, and the port actually used is read back through port() to
        // build the address.
        server = StubServer.start(0);
        System.setProperty("cheerlife.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so the address of a stopped server does not reach other tests.
        System.clearProperty("cheerlife.server");
    }

    /** Runs the splash screen until it starts the next screen (network answers arrive on the main looper). */
    private Intent launchSplash() throws InterruptedException {
        // Building the activity starts its requests. The loop waits at most 300 rounds of 20 ms
        // real time, about 6 s, with 100 ms of main-looper time per round.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        for (int i = 0; i < 300; i++) {
            Intent next = shadow.getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Null means nothing was started in time, and the caller's assertNotNull then fails.
        return null;
    }

    @Test
    public void knownTokenOpensMainActivity() throws Exception {
        // The db is shared with the running server, so it is seeded under its lock.
        synchronized (server.db) {
            Db.User member = server.db.userByMobile("0912345678", true);
            server.db.join(member, 2, "activated", "台北辦公室");
            // Mapping the token to the member makes the server accept it as that member's.
            server.db.byToken.put("token-of-a-member", member);
        }
        // The token is stored before launch, so the splash screen logs in with it.
        User.getsInstance(RuntimeEnvironment.getApplication()).setAccess_token("token-of-a-member");

        Intent next = launchSplash();

        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        String response = next.getStringExtra("response");
        // The response itself is the failure message. It must carry status "1" and the office name
        // seeded above.
        assertTrue(response, response.contains("\"status\":\"1\"") && response.contains("台北辦公室"));
        assertEquals("token-of-a-member", User.getsInstance(RuntimeEnvironment.getApplication()).getAccess_token());
    }

    @Test
    public void refusedTokenIsClearedAndOpensRegisterActivity() throws Exception {
        // The server was never given this token, so it refuses it.
        User.getsInstance(RuntimeEnvironment.getApplication()).setAccess_token("token-the-server-never-gave");

        Intent next = launchSplash();

        assertNotNull(next);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // Fail(0) is the refused-token branch: the stored token is dropped.
        assertNull(User.getsInstance(RuntimeEnvironment.getApplication()).getAccess_token());
    }

    @Test
    public void newerVersionOffersTheStoreUpdate() throws Exception {
        synchronized (server.db) {
            // The server now reports version 1.0.1, which this test treats as newer than the
            // app's.
            server.db.seed.put("version", "1.0.1");
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = null;
        // Same polling as launchSplash, but waiting for the latest alert dialog to be showing.
        for (int i = 0; i < 300 && dialog == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            dialog = d != null && d.isShowing() ? d : null;
        }
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the click posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        // The positive button opens the store page for the app's package and finishes the splash
        // screen.
        assertEquals("market://details?id=com.velbevel.cheerlife", next.getDataString());
        assertTrue(splash.isFinishing());
    }
}
