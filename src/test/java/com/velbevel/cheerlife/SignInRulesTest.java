/*
 * Checks single rules that the start and sign-in rest on, mostly by launching one activity
 * directly with a built intent instead of walking the whole flow. It reuses SignInJobsTest's reset
 * and static helpers: freshInstall runs before each test, and afterwards the server is stopped and
 * the cheerlife.pro property cleared so a setting made by one test cannot reach the next. Server
 * answers are shaped by writing into the Db under its lock before launching; outcomes are read
 * from dialogs, toasts, the next started intent and the shared User.
 */
package com.velbevel.cheerlife;

import static com.velbevel.cheerlife.SignInJobsTest.assertOpens;
import static com.velbevel.cheerlife.SignInJobsTest.click;
import static com.velbevel.cheerlife.SignInJobsTest.dialogText;
import static com.velbevel.cheerlife.SignInJobsTest.nextIntent;
import static com.velbevel.cheerlife.SignInJobsTest.type;
import static com.velbevel.cheerlife.SignInJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.firebase.ui.auth.PhoneSignInActivity;
import com.velbevel.cheerlife.Views.CertiNumberActivity;
import com.velbevel.cheerlife.Views.CorpEmailActivity;
import com.velbevel.cheerlife.Views.CorpLocationActivity;
import com.velbevel.cheerlife.Views.CorpPhoneActivity;
import com.velbevel.cheerlife.Views.InvitecodeActivity;
import com.velbevel.cheerlife.Views.MainActivity;
import com.velbevel.cheerlife.Views.RegisterActivity;
import com.velbevel.cheerlife.Views.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;

/** The rules that the start and sign-in rest on: the splash screen's version check and link parsing, login and verification answers. */
@RunWith(RobolectricTestRunner.class)
public class SignInRulesTest {

    @Before
    public void setUp() throws Exception {
        SignInJobsTest.freshInstall();
    }

    @After
    public void stop() {
        TestApp.server.stop();
        System.clearProperty("cheerlife.pro");
    }

    /** Launches the splash screen against a server offering this version: whether it offers the update. */
    private static boolean offersUpdate(String version) {
        // The version the server reports is put in the seed under the Db lock, before the splash
        // screen asks for it.
        synchronized (TestApp.server.db) {
            TestApp.server.db.seed.put("version", version);
        }
        TestApp.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // Waits for whichever comes first, the update dialog or a started activity; peek leaves
        // the intent on the queue, so nextIntent below can still take it.
        TestApp.waitUntil(() -> updateDialog() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        AlertDialog d = updateDialog();
        if (d == null) {
            // With no dialog, the splash screen must have gone on to RegisterActivity.
            assertOpens(RegisterActivity.class, nextIntent(0));
            return false;
        }
        // updateDialog returns the latest alert dialog only while it is showing, so dismissing it
        // keeps the next call from seeing this dialog again.
        d.dismiss();
        return true;
    }

    private static AlertDialog updateDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void versionCheckComparesMajorMinorPatchOfTheInstalledVersion() {
        // installed: 1.0.0
        assertTrue(offersUpdate("2.0.0"));
        assertTrue(offersUpdate("1.1.0"));
        assertTrue(offersUpdate("1.0.1"));
        // With 1.0.0 installed, a higher major, minor or patch offers the update, while an equal
        // or lower version goes straight on.
        assertFalse(offersUpdate("1.0.0"));
        assertFalse(offersUpdate("0.9.9"));
        // With cheerlife.pro set to false the check is not made at all; stop clears the property
        // again.
        System.setProperty("cheerlife.pro", "false");
        assertFalse("only production builds check", offersUpdate("2.0.0"));
    }

    /**
     * Each launch with a VIEW intent stores the link's host and path on User, which are read right
     * after the launch.
     */
    private static String[] link(String uri) {
        TestApp.launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        return new String[]{user().getHost(), user().getPath()};
    }

    @Test
    public void linkHostAndPath() {
        // For banner and openweb the path is the decoded link or url parameter, so %3A%2F%2F
        // becomes ://; for store and bulletin it is the path without its slashes, so /3/ gives 3.
        assertEquals("banner|http://h/web/a", String.join("|", link("cheerlife://banner?link=http%3A%2F%2Fh%2Fweb%2Fa")));
        assertEquals("openweb|http://h/b?x=1", String.join("|", link("cheerlife://openweb?url=http%3A%2F%2Fh%2Fb%3Fx%3D1")));
        assertEquals("store|12", String.join("|", link("cheerlife://store/12")));
        assertEquals("bulletin|3", String.join("|", link("cheerlife://bulletin/3/")));
    }

    @Test
    public void loginStatusOtherThanOneAsksForSignInAgain() {
        // A user with no company, registered under a token the app then holds; the splash screen
        // sends it to RegisterActivity with login_status 2.
        synchronized (TestApp.server.db) {
            TestApp.server.db.byToken.put("token-no-company", TestApp.server.db.userByMobile("0912000101", true));
        }
        user().setAccess_token("token-no-company");
        TestApp.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Intent next = nextIntent(5000);
        assertOpens(RegisterActivity.class, next);
        assertEquals("2", next.getStringExtra("login_status"));
        // RegisterActivity is launched with that same intent; its start button opens the phone
        // sign-in without finishing the screen, and the stored token is kept.
        Activity register = TestApp.launch(RegisterActivity.class, next);
        click(register, R.id.register_btn);
        assertOpens(PhoneSignInActivity.class, nextIntent(5000));
        assertFalse(register.isFinishing());
        assertEquals("token-no-company", user().getAccess_token());
    }

    @Test
    public void phoneSignInOfAMemberLogsStraightIn() {
        synchronized (TestApp.server.db) {
            // Being an activated member of org 3 before signing in makes the phone sign-in open
            // MainActivity directly, with the temporary token taken as the access token.
            TestApp.server.db.join(TestApp.server.db.userByMobile("0912000102", true), 3, "activated", "總行");
        }
        Activity register = SignInJobsTest.start();
        Activity main = SignInJobsTest.signInByPhone(register, "+886912000102");
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        assertEquals(user().getTmp_access_token(), user().getAccess_token());
        assertTrue(main.getIntent().getStringExtra("response").contains("總行"));
    }

    @Test
    public void employeeNumberAnswersEmptyFieldsAndWrongCode() {
        Activity number = TestApp.launch(CertiNumberActivity.class, new Intent());
        // Both answers come as dialogs; waitUntil is needed because a dialog can appear after the
        // looper run that follows the click, and neither answer starts another screen.
        click(number, R.id.corp_number_next_step);
        assertTrue(TestApp.waitUntil(() -> dialogText(R.id.app_content).equals("請輸入資料"), 5000));
        type(number, R.id.certi_corp_number, "106111");
        type(number, R.id.certi_corp_edit, "WRONG");
        click(number, R.id.corp_number_next_step);
        assertTrue(TestApp.waitUntil(() -> dialogText(R.id.app_content).equals("工號與認證碼有誤"), 5000));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void mobileLoginAnswersBadShapeAndUnknownNumber() {
        Activity phone = TestApp.launch(CorpPhoneActivity.class, new Intent());
        type(phone, R.id.corp_phone_edit, "912000103");
        click(phone, R.id.corp_phone_next_step);
        // A number without the leading 0 is answered at once, since the dialog is read right after
        // the click without waiting.
        assertEquals("電話號碼錯誤", dialogText(R.id.app_title));
        type(phone, R.id.corp_phone_edit, "0933000000");
        click(phone, R.id.corp_phone_next_step);
        // An unknown number gets the unverified identity dialog later, and no access token is
        // stored.
        assertTrue(TestApp.waitUntil(() -> dialogText(R.id.app_title).equals("未認證的身份"), 5000));
        assertEquals("", user().getAccess_token());
    }

    @Test
    public void companyEmailAnswersEmptyOrMalformedAddressAndNoWorkPlacePicked() {
        Activity email = TestApp.launch(CorpEmailActivity.class, new Intent());
        // An empty field is turned down at once with a toast; a malformed address is answered
        // later in a dialog, hence the wait.
        click(email, R.id.corp_email_next_step);
        assertEquals("Email格式錯誤", ShadowToast.getTextOfLatestToast());
        type(email, R.id.corp_email_edit, "a.b@extech");
        click(email, R.id.corp_email_next_step);
        assertTrue(TestApp.waitUntil(() -> dialogText(R.id.app_content).equals("E-mail 格式錯誤"), 5000));
        type(email, R.id.corp_email_edit, "amy@extech.example");
        click(email, R.id.corp_email_next_step);
        Activity location = TestApp.follow(email, 5000);
        assertTrue(String.valueOf(location), location instanceof CorpLocationActivity);
        // Pressing the button with no place picked only shows a toast, and no confirmation mail is
        // queued.
        click(location, R.id.corp_loc_btn);
        assertEquals("請選擇辦公地點", ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.server.db.outbox.isEmpty());
    }

    @Test
    public void workPlaceChooserShowsEachCompanyOnceTwoToARow() {
        // The first %s is a company name keyed to its place list and the second adds keys;
        // String.format(company, "甲", "") gives {"甲": ["總部"], "address": ["台北市"]}.
        String company = "{\"%s\": [\"總部\"], \"address\": [\"台北市\"]%s}";
        String[] answers = {
                // three companies with the status after them: the third one's row
                "{\"1\": " + String.format(company, "甲", "") + ", \"2\": " + String.format(company, "乙", "")
                        + ", \"3\": " + String.format(company, "丙", "") + ", \"status\": 1}",
                // the last company holds two names: one row with both
                "{\"status\": 1, \"1\": " + String.format(company, "甲", ", \"乙\": [\"分部\"]") + "}"};
        // Expected children per row: three companies fill one row of two and one of one, and a
        // single entry holding two names fills one row of two.
        int[][] rows = {{2, 1}, {2}};
        for (int a = 0; a < answers.length; a++) {
            // The answer is handed in as the response extra, so the screen builds its chooser from
            // it without asking the server.
            Activity location = TestApp.launch(CorpLocationActivity.class, new Intent()
                    .putExtra("from", "corp_mail").putExtra("mode", "email").putExtra("response", answers[a]));
            ViewGroup chooser = location.findViewById(R.id.loc_radio1);
            assertEquals(answers[a], rows[a].length, chooser.getChildCount());
            for (int r = 0; r < rows[a].length; r++)
                assertEquals(rows[a][r], ((ViewGroup) chooser.getChildAt(r)).getChildCount());
        }
    }

    @Test
    public void referralAnswersUnknownCode() {
        synchronized (TestApp.server.db) {
            TestApp.server.db.byToken.put("token-new", TestApp.server.db.userByMobile("0912000104", true));
        }
        // The temporary token is set directly, as a phone sign-in would leave it for a new member.
        user().setTmp_access_token("token-new");
        Activity invite = TestApp.launch(InvitecodeActivity.class, new Intent());
        type(invite, R.id.edit_promotion_code, "NOPE");
        click(invite, R.id.btn_send);
        assertTrue(TestApp.waitUntil(() -> dialogText(R.id.app_content).equals("推薦碼無效"), 5000));
        // An unknown code is answered with a dialog and leaves the user with no company.
        Db.User u = TestApp.server.db.userByMobile("0912000104", false);
        assertTrue(u.orgs.isEmpty());
    }
}
