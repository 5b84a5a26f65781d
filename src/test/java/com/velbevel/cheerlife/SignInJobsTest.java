/*
 * Drives sign-in, registration and company verification under Robolectric: each flow starts at
 * SplashActivity and follows every activity the app starts through TestApp.follow, while a local
 * server answers the app's requests and its Db is read afterwards to check the outcome. Before
 * each test freshInstall resets the process-wide state and starts the server, and stop shuts the
 * server down again. The static helpers build on one another: start reaches RegisterActivity,
 * signInByPhone and typePhone pass a number through the phone sign-in screen and hand its result
 * back, and chooseVerify ends on ChooseVerifyActivity. nextIntent, dialogText, member and user
 * then read what the app did. SignInRulesTest imports and reuses several of these helpers.
 */
package com.velbevel.cheerlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mylhyl.zxing.scanner.ScannerView;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.Views.CertiCorEmailActivity;
import com.velbevel.cheerlife.Views.CertiNumberActivity;
import com.velbevel.cheerlife.Views.ChooseVerifyActivity;
import com.velbevel.cheerlife.Views.CorpEmailActivity;
import com.velbevel.cheerlife.Views.CorpLocationActivity;
import com.velbevel.cheerlife.Views.CorpPhoneActivity;
import com.velbevel.cheerlife.Views.FB_RegisterActivity;
import com.velbevel.cheerlife.Views.InvitecodeActivity;
import com.velbevel.cheerlife.Views.MainActivity;
import com.velbevel.cheerlife.Views.RegisterActivity;
import com.velbevel.cheerlife.Views.RegisterTxtAcivity;
import com.velbevel.cheerlife.Views.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import stubserver.Db;

/** Sign-in, registration and company verification, from the app's start against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /** A new install (the process-wide User read again from empty preferences, camera allowed) and a fresh server. */
    @Before
    public void setUp() throws Exception {
        freshInstall();
    }

    /**
     * Static so that SignInRulesTest's setUp can run the same reset, which leaves every test
     * seeing the process as a first launch would, whatever an earlier test stored.
     */
    static void freshInstall() throws Exception {
        // Setting the static sInstance field to null by reflection means the next
        // User.getsInstance call cannot hand back the object an earlier test filled with a mobile
        // or tokens.
        Field f = User.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        // ButterKnife's click debounce is process-wide: a test that ended before its re-enable ran leaves clicks off.
        f = DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        f.set(null, true);
        // The permission is granted before any activity starts, so a camera permission check made
        // by the scanner screen already passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestApp.startServer();
    }

    @After
    public void stop() {
        // Pairs with the TestApp.startServer call in freshInstall, so each test gets its own
        // server run.
        TestApp.server.stop();
    }

    /**
     * Reads the same process-wide User that the app's activities write, so asserts see the mobile
     * and tokens they stored.
     */
    static User user() {
        return User.getsInstance(RuntimeEnvironment.getApplication());
    }

    /** The app's start with no stored token: SplashActivity, then the RegisterActivity it opens. */
    static Activity start() {
        // Gives the splash screen up to 8000 ms to start its next activity; the assert message
        // prints that activity, so a failing run shows where the splash went instead.
        Activity register = TestApp.follow(TestApp.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)), 8000);
        assertTrue(String.valueOf(register), register instanceof RegisterActivity);
        return register;
    }

    /**
     * Idling the main looper after the click runs the work the click posted, such as started
     * activities and shown dialogs, before the test looks; answers from the server can still
     * arrive later, which is why callers wait with follow, nextIntent or waitUntil.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only sets the text and does not idle the looper, so work that a text watcher posts waits
     * until the next click or settle.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Start button, the phone sign-in screen with this number, its result back to RegisterActivity; the screen that opens next. */
    static Activity signInByPhone(Activity register, String phone) {
        // The button opens the phone sign-in screen, which is followed for up to 3000 ms; once its
        // result is handed back, RegisterActivity gets up to 8000 ms to ask the server and open
        // the next screen.
        click(register, R.id.register_btn);
        typePhone(register, TestApp.follow(register, 3000), phone);
        return TestApp.follow(register, 8000);
    }

    /** Types the number on a phone sign-in screen (the stand-ins' number field and button), and hands its result back to from. */
    static void typePhone(Activity from, Activity signIn, String phone) {
        // The sign-in screen's views are reached by position rather than by id: the root layout's
        // first child holds the number field at index 0 and the button at index 1, so a layout
        // with another order breaks this helper.
        ViewGroup form = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(phone);
        form.getChildAt(1).performClick();
        // Robolectric does not deliver activity results by itself, so the result code and intent
        // the sign-in screen set are passed to from by hand, which runs its result handling.
        shadowOf(from).receiveResult(signIn.getIntent(), shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
    }

    /** A new phone's sign-in, up to the choice of verification method. */
    static Activity chooseVerify(String mobile) {
        // Mobiles are written in local form with a leading 0; dropping that 0 and prefixing +886
        // gives the number typed on the sign-in screen, so 0912000003 becomes +886912000003.
        Activity choose = signInByPhone(start(), "+886" + mobile.substring(1));
        assertTrue(String.valueOf(choose), choose instanceof ChooseVerifyActivity);
        return choose;
    }

    /**
     * The one-element array lets the lambda keep the intent it polled, because
     * getNextStartedActivity takes each intent off the queue as it returns it. The result is null
     * if nothing started within ms.
     */
    static Intent nextIntent(long ms) {
        Intent[] next = new Intent[1];
        TestApp.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, ms);
        return next[0];
    }

    /**
     * Checks only the target class of the intent, not its extras or flags.
     */
    static void assertOpens(Class<?> cls, Intent next) {
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }

    /**
     * Returns an empty string instead of null when no dialog is showing or the id is absent, so
     * callers can compare with equals inside waitUntil while the dialog has not appeared yet.
     */
    static String dialogText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView text = d == null || !d.isShowing() ? null : d.findViewById(id);
        return text == null ? "" : text.getText().toString();
    }

    static Db.Member member(String mobile, int org) {
        // The Db is locked because the server handles requests on other threads; a mobile the
        // server does not know gives null.
        synchronized (TestApp.server.db) {
            Db.User u = TestApp.server.db.userByMobile(mobile, false);
            return u == null ? null : u.orgs.get(org);
        }
    }

    @Test
    public void phoneSignInOfANewNumberGoesOnToVerification() {
        Activity choose = chooseVerify("0912000003");
        assertEquals("會員身份認證", ((TextView) choose.findViewById(R.id.title_type)).getText().toString());
        assertEquals("0912000003", user().getMobile());
        // A new number is not yet a member of any company, so only the temporary token is set, and
        // that token's phone is the one just signed in.
        assertNull(user().getAccess_token());
        assertEquals("0912000003", Db.idTokenPhone(user().getTmp_access_token()));
        assertNotNull(TestApp.server.db.userByMobile("0912000003", false));
    }

    @Test
    public void registeredStaffMobileLogsInThroughCheckLogin() {
        Activity register = start();
        // The second start button leads to the staff mobile login, which the shown test passes
        // without going through the phone sign-in screen.
        click(register, R.id.register_btn2);
        Activity phone = TestApp.follow(register, 3000);
        assertTrue(phone instanceof CorpPhoneActivity);
        type(phone, R.id.corp_phone_edit, "0922000111");
        click(phone, R.id.corp_phone_next_step);
        Intent next = nextIntent(5000);
        assertOpens(MainActivity.class, next);
        // The response extra handed to MainActivity carries the company's name, the membership of
        // org 2 is activated on the server, and the access token stored on the phone maps to this
        // mobile's user.
        assertTrue(next.getStringExtra("response").contains("範例科技"));
        assertEquals("activated", member("0922000111", 2).status);
        assertEquals(TestApp.server.db.userByMobile("0922000111", false), TestApp.server.db.byToken.get(user().getAccess_token()));
    }

    @Test
    public void userRulesAndPrivacyTexts() {
        Activity register = start();
        click(register, R.id.register_txt1);
        Activity rules = TestApp.follow(register, 3000);
        assertTrue(rules instanceof RegisterTxtAcivity);
        assertEquals(rules.getString(R.string.user), ((TextView) rules.findViewById(R.id.register_txt)).getText().toString());
        // Both texts are opened from RegisterActivity and use the same register_txt view, which
        // differs only in the string it shows.
        click(register, R.id.register_txt2);
        Activity privacy = TestApp.follow(register, 3000);
        assertEquals(rules.getString(R.string.privacy), ((TextView) privacy.findViewById(R.id.register_txt)).getText().toString());
    }

    @Test
    public void eachVerificationMethodOpensItsScreen() {
        Activity choose = chooseVerify("0912000006");
        click(choose, R.id.button_email);
        assertTrue(TestApp.follow(choose, 3000) instanceof CorpEmailActivity);
        // Employee number and referral code each pass through one more screen before their own,
        // hence the two follows.
        click(choose, R.id.employee_id_button);
        assertTrue(TestApp.follow(TestApp.follow(choose, 3000), 3000) instanceof CertiNumberActivity);
        click(choose, R.id.family_code);
        assertTrue(TestApp.follow(TestApp.follow(choose, 3000), 3000) instanceof InvitecodeActivity);
    }

    @Test
    public void companyEmailIsConfirmedByItsMailLinkThenLogsIn() throws Exception {
        Activity choose = chooseVerify("0912000007");
        click(choose, R.id.button_email);
        Activity email = TestApp.follow(choose, 3000);
        type(email, R.id.corp_email_edit, "amy@ex");       // the company's domain, suggested
        // A partial address ending in a domain prefix already shows the company's whole domain in
        // corp_email_auto.
        assertEquals("tech.example", ((TextView) email.findViewById(R.id.corp_email_auto)).getText().toString());
        type(email, R.id.corp_email_edit, "amy@extech.example");
        click(email, R.id.corp_email_next_step);
        Activity location = TestApp.follow(email, 5000);
        assertTrue(String.valueOf(location), location instanceof CorpLocationActivity);
        assertEquals("範例科技", ((TextView) location.findViewById(R.id.corp_only)).getText().toString());
        RadioGroup places = location.findViewById(R.id.loc_radio2);
        // The place is picked by its position in the radio group; the server then stores selected
        // as 1 for this third child.
        places.getChildAt(2).performClick();
        click(location, R.id.corp_loc_btn);
        Activity wait = TestApp.follow(location, 5000);
        assertTrue(String.valueOf(wait), wait instanceof CertiCorEmailActivity);
        assertEquals("amy@extech.example", ((TextView) wait.findViewById(R.id.certi_email_edit)).getText().toString());
        assertEquals("waiting", member("0912000007", 2).status);
        assertEquals(1, member("0912000007", 2).selected);
        // Letting the looper run 500 ms with nothing started shows that the waiting screen does
        // not move on before the mail link is opened.
        TestApp.settle(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Each outbox entry is the recipient, one space, then the confirmation URL; requesting
        // that URL does what opening the mail's link would do.
        String mail = TestApp.server.db.outbox.get(0);
        assertTrue(mail, mail.startsWith("amy@extech.example "));
        assertEquals(200, ((HttpURLConnection) new URL(mail.substring(mail.indexOf(' ') + 1)).openConnection()).getResponseCode());
        // Advancing the main looper by 15 seconds runs the waiting screen's delayed work, after
        // which it opens MainActivity and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        Intent next = nextIntent(5000);
        assertOpens(MainActivity.class, next);
        // Once the mail is confirmed, the temporary token becomes the access token.
        assertEquals(user().getTmp_access_token(), user().getAccess_token());
        assertTrue(wait.isFinishing());
    }

    @Test
    public void employeeNumberAndCodeThenWorkLocation() {
        Activity choose = chooseVerify("0912000008");
        click(choose, R.id.employee_id_button);
        Activity number = TestApp.follow(TestApp.follow(choose, 3000), 3000);
        // The number and its code are checked together; the same number with the code WRONG is
        // turned down in SignInRulesTest.
        type(number, R.id.certi_corp_number, "106111");
        type(number, R.id.certi_corp_edit, "106111TMT");
        click(number, R.id.corp_number_next_step);
        Activity location = TestApp.follow(number, 5000);
        assertTrue(String.valueOf(location), location instanceof CorpLocationActivity);
        RadioGroup places = location.findViewById(R.id.loc_radio2);
        assertEquals("新竹廠", ((RadioButton) places.getChildAt(0)).getText().toString());
        places.getChildAt(0).performClick();
        click(location, R.id.corp_loc_btn);
        assertOpens(MainActivity.class, nextIntent(5000));
        Db.Member m = member("0912000008", 2);
        assertEquals("activated", m.status);
        assertEquals("106111", m.number);
        // Picking the first place stores selected as 0, and the phone keeps the typed code, not
        // the number, as corp_number.
        assertEquals(0, m.selected);
        assertEquals("106111TMT", user().getCorp_number());
    }

    @Test
    public void scannedReferralCodeJoinsItsCompany() throws Exception {
        Activity choose = chooseVerify("0912000009");
        click(choose, R.id.family_code);
        Activity invite = TestApp.follow(TestApp.follow(choose, 3000), 3000);
        // the camera shows a QR code holding a referral code
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode("EXTECH88", BarcodeFormat.QR_CODE, size.width, size.height);
        // A preview frame in NV21 layout has width times height luma bytes followed by half as
        // many chroma bytes, so a 640x480 preview needs 307200 plus 153600, 460800 bytes. Only the
        // luma plane is filled, with 0 for dark modules and 255 for light ones.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++) frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
        ((ScannerView) invite.findViewById(R.id.scanner_view)).onPreviewFrame(frame, camera);
        // The decoded text is put in the code field and sent without pressing btn_send, which
        // opens MainActivity with the membership activated.
        assertEquals("EXTECH88", ((EditText) invite.findViewById(R.id.edit_promotion_code)).getText().toString());
        assertOpens(MainActivity.class, nextIntent(5000));
        assertEquals("activated", member("0912000009", 2).status);
    }

    @Test
    public void unsupportedDomainCanBeWishedFor() {
        Activity choose = chooseVerify("0912000010");
        click(choose, R.id.button_email);
        Activity email = TestApp.follow(choose, 3000);
        type(email, R.id.corp_email_edit, "bob@newco.example");
        click(email, R.id.corp_email_next_step);
        // An address whose domain no company uses brings up the custom_email dialog rather than
        // the location screen.
        assertTrue(TestApp.waitUntil(() -> dialogText(R.id.app_title).equals(email.getString(R.string.custom_email)), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.app_confirm).performClick();
        // Confirming the dialog sends a request that the server logs under wish, carrying the
        // typed address.
        assertTrue(TestApp.waitUntil(() -> TestApp.server.db.log.get("wish") != null, 5000));
        assertTrue(TestApp.server.db.log.get("wish").toString().contains("bob@newco.example"));
    }

    @Test
    public void expiredTokenGoesBackToSignIn() {
        Activity choose = chooseVerify("0912000011");
        click(choose, R.id.family_code);
        Activity invite = TestApp.follow(TestApp.follow(choose, 3000), 3000);
        // Clearing every token on the server makes the token sent with the next request unknown to
        // it.
        synchronized (TestApp.server.db) {
            TestApp.server.db.byToken.clear();
        }
        type(invite, R.id.edit_promotion_code, "CHEER2020");
        click(invite, R.id.btn_send);
        // The app answers an unknown token by going back to RegisterActivity with a toast asking
        // to sign in again, and closes the referral screen.
        assertOpens(RegisterActivity.class, nextIntent(5000));
        assertEquals("登入憑證失效，請重新登入", ShadowToast.getTextOfLatestToast());
        assertTrue(invite.isFinishing());
    }

    @Test
    public void accountKitLoginOfANewNumberGoesOnToCompanyEmail() {
        // FB_RegisterActivity uses the same phone sign-in screen; a new number goes on to
        // CorpEmailActivity with a token that the server maps to this mobile, and
        // FB_RegisterActivity finishes.
        Activity fb = TestApp.launch(FB_RegisterActivity.class, new Intent());
        typePhone(fb, TestApp.follow(fb, 3000), "0912000012");
        Activity email = TestApp.follow(fb, 8000);
        assertTrue(String.valueOf(email), email instanceof CorpEmailActivity);
        assertEquals("0912000012", user().getMobile());
        assertEquals("0912000012", TestApp.server.db.byToken.get(email.getIntent().getStringExtra("token")).mobile);
        assertTrue(fb.isFinishing());
    }
}
