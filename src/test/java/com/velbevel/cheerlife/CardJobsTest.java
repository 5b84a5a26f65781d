/*
 * Robolectric tests for company cards: listing and enlarging them, adding a company by work email,
 * employee number or referral code, leaving companies, and shaking the phone to show cards. start
 * resets the process, starts the test server, signs the member into org 2 and any further orgs,
 * and follows the splash to MainActivity. The screens are then driven by clicks, and follow,
 * returnTo and popDialog stand in for Android's activity starts, result delivery and dialogs.
 * Results are read back from the list views and from the server database through member, always
 * under the database's lock. The server is stopped after each test.
 */
package com.velbevel.cheerlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.velbevel.cheerlife.Adapter.CardAdapter;
import com.velbevel.cheerlife.Model.Organization;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.Utils.PopDialog;
import com.velbevel.cheerlife.Views.AddIdentifyActivity;
import com.velbevel.cheerlife.Views.AddIdentyfyNumberActivity;
import com.velbevel.cheerlife.Views.BigIdentifyActivity;
import com.velbevel.cheerlife.Views.CorpLocationActivity;
import com.velbevel.cheerlife.Views.Fragment.CardIdentifyFragment;
import com.velbevel.cheerlife.Views.Fragment.ShakeFragment;
import com.velbevel.cheerlife.Views.InvitecodeActivity;
import com.velbevel.cheerlife.Views.MainActivity;
import com.velbevel.cheerlife.Views.RegisterActivity;
import com.velbevel.cheerlife.Views.ShakeActivity;
import com.velbevel.cheerlife.Views.ShopDetailActivity;
import com.velbevel.cheerlife.Views.SplashActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.velbevel.cheerlife.Model.Badge_record;
import com.velbevel.cheerlife.Utils.AB_Preference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import stubserver.Db;

/** Company cards, adding and leaving a company, shake to show. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {
    /**
     * The mobile signed in by start and used by member to look up the server's record.
     */
    static final String MOBILE = "0911000001";

    /**
     * Runs after every test; each test starts a server of its own, through start or directly.
     */
    @After
    public void stop() {
        TestApp.server.stop();
    }

    /** The app's start for a member of 範例科技 (org 2) and of the given further seed orgs. */
    static MainActivity start(int... moreOrgs) {
        // The reset comes first, then the server, then the sign-ins, so the splash launched next
        // finds the member known to the server; each extra org is joined with the branch name 總行.
        TestApp.newProcess();
        TestApp.startServer();
        TestApp.signIn(MOBILE, 2, "台北辦公室");
        for (int org : moreOrgs) TestApp.signIn(MOBILE, org, "總行");
        Activity main = TestApp.follow(TestApp.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)), 10000);
        TestApp.settle(500);
        return (MainActivity) main;
    }

    /** The cards tab, reached as a user does: home → member centre → the tab bar's card tab. */
    static RecyclerView openCardsTab(MainActivity main) {
        // getTabAt(3) is the fourth tab, since the index counts from 0.
        main.findViewById(R.id.member_center).performClick();
        ((SmartTabLayout) main.findViewById(R.id.smart_tab)).getTabAt(3).performClick();
        return cardList(main, CardIdentifyFragment.class);
    }

    /**
     * Settles first, then returns the card_list of the first fragment of the given type; an absent
     * fragment raises an AssertionError that names the type.
     */
    static RecyclerView cardList(FragmentActivity activity, Class<? extends Fragment> type) {
        TestApp.settle(200);
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView().findViewById(R.id.card_list);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The card titles the list shows, once it shows n cards. */
    static String titles(RecyclerView list, int n) {
        // Waits until exactly n rows are laid out, so a list that shows too many or too few fails
        // with the count it had.
        assertTrue("cards shown: " + list.getChildCount(), TestApp.waitUntil(() -> list.getChildCount() == n, 5000));
        StringBuilder b = new StringBuilder();
        // Titles are joined with commas and no spaces, so two cards give "A,B".
        for (int i = 0; i < n; i++)
            b.append(i == 0 ? "" : ",").append(((TextView) list.getChildAt(i).findViewById(R.id.card_cover_txt)).getText());
        return b.toString();
    }

    /** Hands the finished child's result back to the activity that started it, as Android does. */
    static void returnTo(Activity parent, Activity child) {
        // Robolectric does not route setResult back to the caller, so the child's own intent,
        // result code and data are handed to the parent once the child is finishing.
        assertTrue(TestApp.waitUntil(child::isFinishing, 5000));
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        TestApp.settle(300);
    }

    /** The app's dialog once it shows, with its text. */
    static PopDialog popDialog(String text) {
        // Waits for the latest dialog to be one of the app's PopDialogs and to be showing, then
        // checks the text in app_content.
        assertTrue(TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PopDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(text, ((TextView) d.findViewById(R.id.app_content)).getText().toString());
        return (PopDialog) d;
    }

    /**
     * Presses the dialog's confirm button and settles, so whatever the confirmation starts has
     * begun before the test goes on.
     */
    static void confirm(PopDialog d) {
        d.findViewById(R.id.app_confirm).performClick();
        TestApp.settle(200);
    }

    /**
     * Sets the text without settling; click, which comes next in each test, settles.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestApp.settle(200);
    }

    /** The add screen, from the cards tab's "+". */
    static Activity openAdd(MainActivity main) {
        // The add screen is opened from a list of one card, so this path suits a member of a
        // single company.
        RecyclerView list = openCardsTab(main);
        titles(list, 1);
        main.findViewById(R.id.card_add).performClick();
        Activity add = TestApp.follow(main, 3000);
        assertTrue(add instanceof AddIdentifyActivity);
        return add;
    }

    /**
     * Returns null when the member has no entry for that org, which the leave tests check for.
     */
    static Db.Member member(int org) {
        synchronized (TestApp.server.db) {
            return TestApp.server.db.userByMobile(MOBILE, false).orgs.get(org);
        }
    }

    /** One accelerometer reading, as the phone's sensor delivers it. */
    static void accelerate(float x) {
        // Only the x axis changes; z stays at 9.8 m/s², the pull of gravity on a phone lying flat.
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{x, 0, 9.8f}).build());
    }

    /** A hard shake: a still reading, then a swing of 60 m/s² 100 ms later. */
    static void shake() {
        // The still reading gives a baseline; 100 ms later the reading of 60 makes the swing.
        accelerate(0);
        TestApp.settle(100);
        accelerate(60);
    }

    @Test
    public void cardsTabListsCompaniesAndOpensOneFullScreen() {
        // start(3) signs the member into org 3 as well, so two cards are listed.
        MainActivity main = start(3);
        RecyclerView list = openCardsTab(main);
        assertEquals("範例科技,範例銀行", titles(list, 2));
        list.getChildAt(0).findViewById(R.id.card_image).performClick();
        Activity big = TestApp.follow(main, 3000);
        assertTrue(big instanceof BigIdentifyActivity);
        // The picture URL the full screen gets points at the test server's port.
        assertEquals(TestApp.server.port(), android.net.Uri.parse(big.getIntent().getStringExtra("pic_url")).getPort());
        ImageView image = big.findViewById(R.id.big_identify);
        // the server's placeholder badge is 300 x 200 (the app's own default picture is 64 x 40)
        assertTrue(TestApp.waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 300, 5000));
    }

    @Test
    public void enlargedCardKeepsItsPictureRatioAndItsPlaceAfterAnInsert() {
        // No app start here: the adapter runs in a bare list, so only the card view logic is
        // tested.
        TestApp.startServer();
        RecyclerView list = TestApp.listOnScreen(RecyclerView.VERTICAL);
        Activity host = (Activity) list.getContext();
        Gson gson = new Gson();
        // Only the first company has a badge on the server; the second shows the default picture.
        String badge = "http://127.0.0.1:" + TestApp.server.port() + "/media/pic/badge2.png";
        ArrayList<Organization> orgs = new ArrayList<>(Arrays.asList(gson.fromJson("{\"name_abs\": \"範例科技\", \"badge_pic\": \"" + badge + "\"}", Organization.class),
                gson.fromJson("{\"name_abs\": \"範例銀行\"}", Organization.class)));
        CardAdapter adapter = new CardAdapter(host, orgs);
        list.setAdapter(adapter);
        TestApp.settle(300);
        list.getChildAt(0).findViewById(R.id.card_image).performClick(); // enlarges the 300 x 200 badge
        TestApp.settle(1000);
        adapter.notifyItemChanged(1); // the other card's 64 x 40 picture loads after it
        TestApp.settle(1000);
        list.getChildAt(0).findViewById(R.id.card_image).performClick(); // full screen
        // The full screen gets height over width of the enlarged badge, 200 / 300 ≈ 0.667, not the
        // 40 / 64 = 0.625 of the picture that loaded after it.
        assertEquals(200 / 300f, shadowOf(host).getNextStartedActivity().getFloatExtra("ratio", 0), 0.001);
        // a company added ahead of it: the same card stays enlarged and opens its own picture
        adapter.addItem(0, gson.fromJson("{\"name_abs\": \"範例鋼鐵\"}", Organization.class));
        TestApp.settle(300);
        list.getChildAt(1).findViewById(R.id.card_image).performClick();
        assertEquals(badge, shadowOf(host).getNextStartedActivity().getStringExtra("pic_url"));
    }

    @Test
    public void addCompanyByWorkEmail() {
        MainActivity main = start();
        Activity add = openAdd(main);
        // The server matches this email's domain to org 3, as member(3) shows below.
        type(add, R.id.add_corp_email_edit, "lee@bank.example");
        click(add, R.id.add_corp_email_send_btn);
        Activity loc = TestApp.follow(add, 5000);
        assertTrue(loc instanceof CorpLocationActivity);
        click(loc, R.id.corp_loc_btn);
        confirm(popDialog("已發送認證信到您的信箱"));
        // Results are handed back innermost first: location to add screen, then add screen to
        // main.
        returnTo(add, loc);
        returnTo(main, add);
        // The membership stays waiting until the mail is confirmed; the first outbox entry begins
        // with the address the mail went to.
        assertEquals("waiting", member(3).status);
        assertTrue(TestApp.server.db.outbox.get(0).startsWith("lee@bank.example "));
        // The waiting company is already listed as a card.
        assertEquals("範例科技,範例銀行", titles(cardList(main, CardIdentifyFragment.class), 2));
    }

    @Test
    public void addCompanyByEmployeeNumber() {
        MainActivity main = start();
        Activity add = openAdd(main);
        click(add, R.id.add_corp_email_change_btn);
        Activity number = TestApp.follow(add, 3000);
        assertTrue(number instanceof AddIdentyfyNumberActivity);
        // One company held so far.
        assertEquals(1, number.getIntent().getIntExtra("company_count", -1));
        // The number and code are a pair the server accepts, so this path activates the membership
        // at once.
        type(number, R.id.add_corp_number_edit, "2880");
        type(number, R.id.add_corp_number_code_edit, "psi2880");
        click(number, R.id.add_corp_number_send_btn);
        Activity loc = TestApp.follow(number, 5000);
        click(loc, R.id.corp_loc_btn);
        // Three screens deep, so results are handed back three times.
        returnTo(number, loc);
        returnTo(add, number);
        returnTo(main, add);
        assertEquals("activated", member(3).status);
        assertEquals("2880", member(3).number);
        assertEquals("範例科技,範例銀行", titles(cardList(main, CardIdentifyFragment.class), 2));
    }

    @Test
    public void addCompanyByReferralCode() {
        // The camera permission is granted before start, so opening the referral screen meets no
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = start();
        Activity add = openAdd(main);
        click(add, R.id.layout_qrcode);
        Activity invite = TestApp.follow(add, 3000);
        assertTrue(invite instanceof InvitecodeActivity);
        type(invite, R.id.edit_promotion_code, "BANK2880");
        click(invite, R.id.btn_send);
        returnTo(add, invite);
        returnTo(main, add);
        assertEquals("activated", member(3).status);
        assertEquals("範例科技,範例銀行", titles(cardList(main, CardIdentifyFragment.class), 2));
    }

    @Test
    public void leaveCompaniesFromCardsTabUntilNoneIsLeft() {
        MainActivity main = start(3);
        RecyclerView list = openCardsTab(main);
        titles(list, 2);
        list.getChildAt(1).findViewById(R.id.remove_btn).performClick();
        // Leaving asks for confirmation; confirming removes the second card and the server's org 3
        // membership.
        confirm(popDialog(main.getString(R.string.identify_content)));
        assertEquals("範例科技", titles(list, 1));
        assertNull(member(3));
        list.getChildAt(0).findViewById(R.id.remove_btn).performClick();
        confirm(popDialog(main.getString(R.string.identify_content)));
        // Leaving the last company signs the member out: RegisterActivity opens, and both the org
        // 2 membership and the local access token are gone.
        Activity next = TestApp.follow(main, 3000);
        assertTrue(next instanceof RegisterActivity);
        assertNull(member(2));
        assertNull(User.getsInstance(main).getAccess_token());
    }

    @Test
    public void leaveTheOnlyCompanyFromShakeScreen() {
        MainActivity main = start();
        // A shake on the main screen starts ShakeActivity.
        shake();
        Activity shakeScreen = TestApp.follow(main, 3000);
        RecyclerView list = cardList((FragmentActivity) shakeScreen, ShakeFragment.class);
        titles(list, 1);
        list.getChildAt(0).findViewById(R.id.remove_btn).performClick();
        confirm(popDialog(main.getString(R.string.identify_content)));
        // The shake screen, not main, starts the register screen after the last company is left.
        assertTrue(TestApp.follow(shakeScreen, 3000) instanceof RegisterActivity);
        assertNull(member(2));
    }

    @Test
    public void shakeShowsAllCardsAndShakingAgainCloses() {
        MainActivity main = start(3);
        shake();
        Activity shakeScreen = TestApp.follow(main, 3000);
        assertTrue(shakeScreen instanceof ShakeActivity);
        assertEquals("範例科技,範例銀行", titles(cardList((FragmentActivity) shakeScreen, ShakeFragment.class), 2));
        TestApp.settle(2000);
        // The second shake finishes the shake screen with RESULT_OK.
        shake();
        assertTrue(shakeScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shakeScreen).getResultCode());
    }

    @Test
    public void shakeInStoreShowsOnlyCardsTheStoreAccepts() {
        MainActivity main = start(3);
        main.findViewById(R.id.linear_layout_main_button_story_list).performClick();
        RecyclerView stores = main.findViewById(R.id.home_near_shop_list);
        assertTrue(TestApp.waitUntil(() -> stores.getChildCount() > 1, 5000));
        int cinema = 0;
        while (((TextView) stores.getChildAt(cinema).findViewById(R.id.shop_name)).getText().toString().indexOf("星光影城") < 0) cinema++;
        stores.getChildAt(cinema).performClick();
        Activity detail = TestApp.follow(main, 3000);
        assertTrue(detail instanceof ShopDetailActivity);
        // Android pauses the screen underneath, which stops its own shake listener
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        TestApp.settle(500);
        shake();
        Activity shakeScreen = TestApp.follow(detail, 3000);
        assertTrue(shakeScreen instanceof ShakeActivity);
        // the cinema takes CheerLife and 範例科技 cards: a CheerLife card first, and not 範例銀行
        assertEquals("cheer\nLife,範例科技", titles(cardList((FragmentActivity) shakeScreen, ShakeFragment.class), 2));
    }

    @Test
    public void shakeOpensCardsOnlyPastTheThreshold() throws InterruptedException {
        MainActivity main = start();
        // Real sleeps are used rather than settle, so the readings are spaced in wall-clock time.
        accelerate(0);
        Thread.sleep(100);
        accelerate(29); // 29 m/s² in 100 ms or more: speed 2900 at most
        // No shake screen below the threshold.
        assertNull(startedShakeScreen(main));
        Thread.sleep(100);
        accelerate(119); // 90 m/s² in about 100 ms: speed about 9000, at least 3000 within 300 ms
        // A shake on the main screen starts the shake screen in mode 0.
        assertEquals(0, startedShakeScreen(main).getIntExtra("mode", -1));
    }

    /** The shake screen that the activity started, if any (other screens it started are passed over). */
    static Intent startedShakeScreen(Activity from) {
        // Every start taken from the list is consumed, so other screens started meanwhile are
        // dropped.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(ShakeActivity.class.getName())) return i;
        return null;
    }

    @Test
    public void storeWithoutCheerLifeShowsOnlyItsCompaniesCards() {
        start(3);
        ArrayList<String> accepted = new ArrayList<>(Arrays.asList("範例銀行", "範例鋼鐵"));
        // Mode 1 with an accepted-company list: of the two companies the member holds, only the
        // one that the list also holds is shown.
        Activity shakeScreen = TestApp.launch(ShakeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShakeActivity.class)
                .putExtra("mode", 1).putStringArrayListExtra("badge", accepted));
        assertEquals("範例銀行", titles(cardList((FragmentActivity) shakeScreen, ShakeFragment.class), 1));
    }

    @Test
    public void cardsShownOnShakeAreRecordedAndSentAtTheNextStart() {
        MainActivity main = start(3);
        shake();
        Activity shakeScreen = TestApp.follow(main, 3000);
        RecyclerView list = cardList((FragmentActivity) shakeScreen, ShakeFragment.class);
        titles(list, 2);
        list.getChildAt(1).findViewById(R.id.card_image).performClick(); // enlarges it
        TestApp.settle(200);
        list.getChildAt(1).findViewById(R.id.card_image).performClick(); // full screen
        assertTrue(TestApp.follow(shakeScreen, 3000) instanceof BigIdentifyActivity);
        // Both clicks are kept in badge_record, Big for the enlargement and MAX for full screen;
        // store_id is 0 because the shake began outside a store.
        Badge_record[] kept = new Gson().fromJson(new AB_Preference(main).getStringValue("badge_record"), Badge_record[].class);
        assertEquals(2, kept.length);
        assertEquals("Big", kept[0].name);
        assertEquals("MAX", kept[1].name);
        assertEquals(3, kept[1].org_id);
        assertEquals(0, kept[1].store_id);

        // A fresh launch sends the kept records and then clears the preference.
        TestApp.newProcess();
        TestApp.follow(TestApp.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)), 10000);
        assertTrue(TestApp.waitUntil(() -> "".equals(new AB_Preference(main).getStringValue("badge_record")), 5000));
        synchronized (TestApp.server.db) {
            List<Object> sent = TestApp.server.db.log.get("behavior");
            // The last behavior upload holds the two badge records in the order they were kept.
            List<?> badges = (List<?>) ((Map<?, ?>) sent.get(sent.size() - 1)).get("badge");
            assertEquals(2, badges.size());
            assertEquals("MAX", ((Map<?, ?>) badges.get(1)).get("name"));
            assertEquals(3, Db.num(((Map<?, ?>) badges.get(1)).get("org_id")));
        }
    }

    @Test
    public void unknownEmailNumberAndReferralCodeAreAnswered() {
        MainActivity main = start();
        Activity add = openAdd(main);
        // an unknown company domain: the user may ask for the company to join
        type(add, R.id.add_corp_email_edit, "amy@unknown.example");
        click(add, R.id.add_corp_email_send_btn);
        confirm(popDialog(add.getString(R.string.custom_email_content)));
        assertTrue(TestApp.waitUntil(() -> TestApp.server.db.log.containsKey("wish"), 3000));
        assertEquals("amy@unknown.example", ((Map<?, ?>) TestApp.server.db.log.get("wish").get(0)).get("email"));
        // a wrong employee number and code
        click(add, R.id.add_corp_email_change_btn);
        Activity number = TestApp.follow(add, 3000);
        type(number, R.id.add_corp_number_edit, "2880");
        type(number, R.id.add_corp_number_code_edit, "wrong");
        // The same number with a wrong code gets an error dialog and no membership.
        click(number, R.id.add_corp_number_send_btn);
        confirm(popDialog("工號與認證碼有誤"));
        // an unknown referral code
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(number, R.id.layout_qrcode);
        Activity invite = TestApp.follow(number, 3000);
        type(invite, R.id.edit_promotion_code, "NOSUCH1");
        click(invite, R.id.btn_send);
        // A bad referral code leaves the screen open, and the member still holds only the one org.
        popDialog("推薦碼無效");
        assertFalse(invite.isFinishing());
        assertEquals(1, TestApp.server.db.userByMobile(MOBILE, false).orgs.size());
    }
}
