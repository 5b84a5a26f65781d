package com.velbevel.cheerlife;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.loopeer.cardstack.CardStackView;
import com.velbevel.cheerlife.IdanTicket.IdanticketCallCarActivity;
import com.velbevel.cheerlife.IdanTicket.SecretData;
import com.velbevel.cheerlife.IdanTicket.StampActivity;
import com.velbevel.cheerlife.IdanTicket.StampFragment;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.Utils.MyFirebaseMessagingService;
import com.velbevel.cheerlife.Views.Fragment.IdentifyFragment;
import com.velbevel.cheerlife.Views.IdanFragmentActivity;
import com.velbevel.cheerlife.Views.MainActivity;
import com.velbevel.cheerlife.Views.TicketIdanViewActivity;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Db;

/**
 * The ticket card holder, the wallet's ticket view, transfer, redeeming on the stamp
 * page, the car order form, and ticket pushes. The wallet (IdentifyFragment) has no host in the
 * app, so its tests put it on a bare activity.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketJobsTest {
    static final String MOBILE = "0911000011";

    /**
     * Each test is a new run of the app: Robolectric keeps static fields, the app's singletons among
     * them, and ButterKnife's click guard, which a click turns off until the looper runs again.
     */
    @Before
    public void newProcess() throws Exception {
        TestApp.newProcess();
        Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        guard.set(null, true);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A member of company 2 as the phone keeps them after signing in, without the app's start. */
    static void member() {
        TestApp.startServer();
        User.getsInstance(app()).setUser_unit(TestApp.signIn(MOBILE, 2, "台北辦公室").unit);
    }

    /** A ticket of the bulletin, claimed by the member (the server's record). */
    static Db.Ticket ticket(int bulletin, String status) {
        synchronized (TestApp.server.db) {
            Db.Ticket t = new Db.Ticket();
            t.uuid = TestApp.server.db.newId();
            t.unit = TestApp.server.db.userByMobile(MOBILE, false).unit;
            t.bulletin = bulletin;
            t.status = status;
            t.got = Db.now("yyyy-MM-dd HH:mm:ss");
            TestApp.server.db.tickets.put(t.uuid, t);
            return t;
        }
    }

    static CardStackView stack(Activity a) {
        return a.findViewById(R.id.stackview_main);
    }

    static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static boolean barcodeShown(Object in) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(R.id.idanticket_barcode_img) : ((View) in).findViewById(R.id.idanticket_barcode_img);
        return ((ImageView) v).getDrawable() instanceof BitmapDrawable;
    }

    /** Presses the confirm button of the dialog on top and lets its closing animation end. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.app_confirm).performClick();
        TestApp.settle(600);
    }

    /** Waits until the holder shows that many cards (slot, companies, two spacers, tickets). */
    static <T extends Activity> T cards(T holder, int n) {
        assertTrue(TestApp.waitUntil(() -> stack(holder).getChildCount() == n, 10000));
        return holder;
    }

    /** From the main screen: the older home page (tab 1), then its card-holder shortcut. */
    static IdanFragmentActivity openHolder(MainActivity main, int n) {
        main.findViewById(R.id.linear_layout_main_button_story_list).performClick();
        TestApp.settle(300);
        while (shadowOf(main).getNextStartedActivity() != null) ; // what the start opened on its own
        main.findViewById(R.id.fast_tab3_layout).performClick();
        return cards((IdanFragmentActivity) TestApp.follow(main, 3000), n);
    }

    /**
     * The card holder that from opens by itself, showing n cards, with t first (after the slot, one
     * company and two spacers) and expanded.
     */
    static IdanFragmentActivity holderOpenedOn(Activity from, int n, Db.Ticket t) {
        Intent[] next = new Intent[1];
        assertTrue(TestApp.waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(IdanFragmentActivity.class.getName()), 5000));
        IdanFragmentActivity holder = cards(TestApp.launch(IdanFragmentActivity.class, next[0]), n);
        assertTrue(TestApp.waitUntil(() -> stack(holder).isExpending(), 2000));
        assertEquals(t.code.isEmpty() ? t.uuid.substring(0, 8) : t.code, text(stack(holder).getChildAt(4), R.id.idanticket_barcode_alttext));
        assertEquals(0, stack(holder).getChildAt(4).getTop());
        return holder;
    }

    static String stampPage(Db.Ticket t) {
        return "https://127.0.0.1:" + TestApp.server.port() + "/web/stamp?uuid=" + t.uuid;
    }

    /** The pass of a ticket the holder has unzipped. */
    static String pass(Context c, Db.Ticket t) throws Exception {
        return new String(Files.readAllBytes(Paths.get(c.getExternalFilesDir(null).getPath(), "idanticket", t.uuid, "pass.json")), "UTF-8");
    }

    /** The wallet, which no screen of the app hosts, on a bare activity, shown as its tab would be. */
    static IdentifyFragment wallet() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IdentifyFragment wallet = IdentifyFragment.newInstance(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wallet).commitNow();
        wallet.setUserVisibleHint(true);
        return wallet;
    }

    static RecyclerView rows(IdentifyFragment wallet, int n) {
        RecyclerView list = wallet.getView().findViewById(R.id.tickets_recyclerview);
        assertTrue(TestApp.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n && list.getChildCount() == n, 5000));
        return list;
    }

    @Test
    public void cardHolderShowsTicketsAndCompanyCards() {
        MainActivity main = TestApp.startSignedIn(MOBILE);
        TestApp.signIn(MOBILE, 3, "總行");
        Db.Ticket t = ticket(1, "cheerlife_stamp_transfer");
        ticket(999, "cheerlife_stamp_transfer"); // of no bulletin: its pass can't be had, the others show
        IdanFragmentActivity holder = openHolder(main, 6);

        View card = stack(holder).getChildAt(5);
        assertEquals("晨光咖啡招待券", text(card, R.id.idanticket_primary_value));
        assertEquals(t.uuid.substring(0, 8), text(card, R.id.idanticket_barcode_alttext));
        assertTrue(barcodeShown(card));
        assertTrue(t.installed);
        card.performClick();
        assertTrue(stack(holder).isExpending());

        card.findViewById(R.id.idanticket_info_img).performClick();
        Activity back = TestApp.follow(holder, 1000);
        assertEquals("CheerLife", text(back, R.id.idanticket_backfield_title));
        assertEquals(3, ((RecyclerView) back.findViewById(R.id.idanticket_backfield_list)).getAdapter().getItemCount());

        stack(holder).getChildAt(1).findViewById(R.id.delete_btn_layout).performClick();
        confirm();
        assertTrue(TestApp.waitUntil(() -> stack(holder).getChildCount() == 5, 5000));
        assertFalse(TestApp.server.db.userByMobile(MOBILE, false).orgs.containsKey(2));
    }

    @Test
    public void walletOpensTicketViewWithItsBarcode() {
        member();
        Db.Ticket t = ticket(1, "cheerlife_stamp_transfer");
        IdentifyFragment wallet = wallet();
        // the claimable notice ticket of bulletin 2 and the member's ticket, which starts first
        rows(wallet, 2).getChildAt(0).performClick();
        Activity view = TestApp.follow(wallet.getActivity(), 5000);
        assertTrue(view instanceof TicketIdanViewActivity);
        assertEquals("晨光咖啡招待券", text(view, R.id.idanticket_primary_value));
        assertTrue(barcodeShown(view));
        assertTrue(t.installed);
    }

    @Test
    public void transferSharesTheLinkOnce() {
        MainActivity main = TestApp.startSignedIn(MOBILE);
        Db.Ticket t = ticket(1, "cheerlife_stamp_transfer");
        IdanFragmentActivity holder = openHolder(main, 5);
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Send";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);

        View share = stack(holder).getChildAt(4).findViewById(R.id.idanticket_ticket_share);
        share.performClick();
        confirm();
        Intent[] chooser = new Intent[1];
        assertTrue(TestApp.waitUntil(() -> (chooser[0] = shadowOf(holder).getNextStartedActivity()) != null, 5000));
        String text = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String code = TestApp.server.db.shares.keySet().iterator().next();
        assertTrue(text, text.endsWith("/idan/receive/" + code));
        assertEquals("cheerlife_transfer_transfered", t.status);

        // A second transfer is refused: the ticket info leads to the server's message.
        share.performClick();
        confirm();
        assertTrue(TestApp.waitUntil(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_text).equals("此票券無法轉贈"), 5000));
    }

    @Test
    public void useOpensTheStampPageFromTheCardAndTheTicketView() throws Exception {
        MainActivity main = TestApp.startSignedIn(MOBILE);
        Db.Ticket t = ticket(1, "cheerlife_stamp_transfer");
        IdanFragmentActivity holder = openHolder(main, 5);
        stack(holder).getChildAt(4).findViewById(R.id.idanticket_use_card).performClick();
        TestApp.settle(200);
        StampFragment page = (StampFragment) holder.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(stampPage(t), shadowOf((WebView) page.getView().findViewById(R.id.stamp_webview)).getLastLoadedUrl());
        page.getView().findViewById(R.id.close_btn).performClick();
        TestApp.settle(200);
        assertNull(holder.getSupportFragmentManager().findFragmentByTag("dialog"));

        // the ticket view, opened with the intent the wallet sends: its use button opens StampActivity
        Activity view = TestApp.launch(TicketIdanViewActivity.class, new Intent(holder, TicketIdanViewActivity.class)
                .putStringArrayListExtra("data", new ArrayList<>(Collections.singletonList(pass(holder, t)))).putExtra("page_index", 0));
        view.findViewById(R.id.idanticket_use_card).performClick();
        StampActivity stamp = (StampActivity) TestApp.follow(view, 1000);
        page = (StampFragment) stamp.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(stampPage(t), shadowOf((WebView) page.getView().findViewById(R.id.stamp_webview)).getLastLoadedUrl());
        page.getView().findViewById(R.id.close_btn).performClick();
        TestApp.settle(100);
        assertTrue(stamp.isFinishing());
    }

    @Test
    public void callCarOpensItsFormForTheTicket() {
        IdanticketCallCarActivity car = TestApp.launch(IdanticketCallCarActivity.class,
                new Intent(app(), IdanticketCallCarActivity.class).putExtra("uuid", "ticket-42"));
        assertEquals("https://forms.example/to/FORM_ID?uuid=ticket-42",
                shadowOf((WebView) car.findViewById(R.id.idanbean_webview)).getLastLoadedUrl());
        car.findViewById(R.id.idanbean_back_btn).performClick();
        assertTrue(car.isFinishing());
    }

    @Test
    public void newTicketPushOpensTheHolderOnThatTicket() {
        TestApp.startSignedIn(MOBILE);
        ticket(1, "cheerlife_stamp_transfer").installed = true;
        Db.Ticket gift = ticket(2, "cheerlife_stamp_transfer");
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.click_action", "newTicket").putExtra("uuid", gift.uuid)).create().startCommand(0, 1);
        NotificationManager notices = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(notices).getNotification(100).contentIntent).getSavedIntent();

        MainActivity main = TestApp.launch(MainActivity.class, tap);
        assertEquals("newTicket", new SecretData(main).load("cardHolderAction"));
        holderOpenedOn(main, 6, gift); // the new ticket comes first
        assertEquals("", new SecretData(main).load("cardHolderAction"));
    }
}
