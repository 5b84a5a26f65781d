/*
 * Tests the rules under the ticket features: how the wallet sorts tickets into pages, how a reused
 * list row switches from a held ticket to a notice, how a pass is unzipped and reported, how a
 * barcode is drawn, how a back-field link is read, how the card holder handles its action and
 * update pushes, and how a stamp redeems a ticket. Each test starts from a fresh process by
 * reusing TicketJobsTest's reset, and most use that class's static helpers and TestApp's stub
 * server. The tests write tickets straight into the server's Db and then check the statuses and
 * report log that the app's calls leave there.
 */
package com.velbevel.cheerlife;

import static com.velbevel.cheerlife.TicketJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellafen.stampsdk.EllaFenView;
import com.ellafen.stampsdk.db.EllaFenDBAdapter;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.velbevel.cheerlife.Adapter.AvailableTicketsAdapter;
import com.velbevel.cheerlife.IdanTicket.Decompress;
import com.velbevel.cheerlife.IdanTicket.IdanticketBackFieldActivity;
import com.velbevel.cheerlife.IdanTicket.SecretData;
import com.velbevel.cheerlife.Model.Available_ticket;
import com.velbevel.cheerlife.Model.Reload_api;
import com.velbevel.cheerlife.Utils.MyFirebaseMessagingService;
import com.velbevel.cheerlife.Views.Fragment.IdentifyFragment;
import com.velbevel.cheerlife.Views.IdanFragmentActivity;
import com.velbevel.cheerlife.Views.TicketIdanViewActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stubserver.Db;

/** The rules the ticket jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class TicketRulesTest {

    @Before
    public void newProcess() throws Exception {
        // Runs the same reset as the job tests, so the app's singletons and ButterKnife's click
        // guard start fresh here too; that method is an instance method, so a throwaway instance
        // calls it.
        new TicketJobsTest().newProcess();
    }

    /** The status of each ticket on the wallet's open page. */
    private static List<String> page(IdentifyFragment wallet, int tab, int rows) {
        ((SmartTabLayout) wallet.getView().findViewById(R.id.tab_area)).getTabAt(tab).performClick();
        // One entry for each row of the page after clicking its tab, so the result lists that
        // page's statuses rather than the whole wallet's.
        List<String> statuses = new ArrayList<>();
        // A row with no available_idan_ticket is a claimable notice rather than a held ticket, so
        // it is recorded as "notice".
        for (Available_ticket t : ((AvailableTicketsAdapter) rows(wallet, rows).getAdapter()).getAvailable_tickets())
            statuses.add(t.getAvailable_idan_ticket() == null ? "notice" : t.getAvailable_idan_ticket().getStatus());
        // Sorting makes the check independent of the order in which the adapter lists the rows.
        Collections.sort(statuses);
        return statuses;
    }

    @Test
    public void walletSortsTicketsIntoAvailableUsedAndTransferredPages() {
        // One ticket for each status, so each page can be checked for holding only its own.
        member();
        ticket(1, "cheerlife_stamp_transfer");
        ticket(1, "cheerlife_exchanged");
        ticket(1, "cheerlife_expired");
        ticket(2, "cheerlife_transfer_transfered");
        IdentifyFragment wallet = wallet();
        // The first page (tab 0) shows only the ticket that can still be used; the exchanged,
        // expired and transferred ones sit elsewhere.
        assertEquals(Arrays.asList("cheerlife_stamp_transfer"), page(wallet, 0, 1));
        // The tab's badge counts the usable tickets: 1 here, and 2 once a second usable ticket
        // arrives below.
        assertEquals("1", text(wallet.getView().findViewById(R.id.tab_area), R.id.tab_count));
        // The second page holds both used-up statuses, exchanged and expired.
        assertEquals(Arrays.asList("cheerlife_exchanged", "cheerlife_expired"), page(wallet, 1, 2));
        // a reload while that page is open (a new ticket came meanwhile) keeps showing that page's tickets
        ticket(1, "cheerlife_stamp_transfer");
        // A Reload_api event on the EventBus makes the wallet fetch its tickets again while the
        // second page is selected.
        EventBus.getDefault().post(new Reload_api());
        // Waiting on the badge, which goes from "1" to "2" after the new usable ticket, shows that
        // the reload has finished.
        assertTrue(TestApp.waitUntil(() -> "2".equals(text(wallet.getView().findViewById(R.id.tab_area), R.id.tab_count)), 5000));
        // After the reload the open page still lists only exchanged and expired, not the new
        // usable ticket.
        assertEquals(Arrays.asList("cheerlife_exchanged", "cheerlife_expired"), page(wallet, 1, 2));
        assertEquals(Arrays.asList("cheerlife_transfer_transfered"), page(wallet, 2, 1));
    }

    /**
     * Fetches a ticket's pass from the stub server into the same idanticket folder of the external
     * files directory, named by the ticket's uuid.
     */
    private static File download(Context c, Db.Ticket t) throws Exception {
        File f = new File(c.getExternalFilesDir(null), "idanticket/" + t.uuid + ".pkpass");
        // On a fresh process the idanticket folder may not exist yet, and the copy would fail
        // without it.
        f.getParentFile().mkdirs();
        try (InputStream in = new URL("http://127.0.0.1:" + TestApp.server.port() + "/idan/pass/" + t.uuid + ".pkpass").openStream()) {
            // REPLACE_EXISTING lets the same ticket be downloaded a second time after its status
            // changes.
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return f;
    }

    /**
     * Whether the stub server logged the ticket's uuid under that kind of report (for example
     * "install" or "updated").
     */
    private static boolean reported(String kind, Db.Ticket t) {
        // The server's thread writes the log, so reads lock the same Db object it locks.
        synchronized (TestApp.server.db) {
            List<Object> l = TestApp.server.db.log.get(kind);
            // A kind that nothing has reported yet has no list, which counts as not reported.
            return l != null && l.contains(t.uuid);
        }
    }

    @Test
    public void claimableNoticeInARowThatShowedAnExpiredTicket() {
        // A RecyclerView already attached to a shown activity, so rows are laid out and recycled
        // as on screen.
        RecyclerView list = TestApp.listOnScreen(RecyclerView.VERTICAL);
        Activity host = (Activity) list.getContext();
        Gson gson = new Gson();
        // The first item is a held ticket that has expired, under bulletin_id 950.
        AvailableTicketsAdapter adapter = new AvailableTicketsAdapter(host, new ArrayList<>(Collections.singletonList(gson.fromJson(
                "{\"bulletin_id\": 950, \"available_idan_ticket\": {\"status\": \"cheerlife_expired\", \"title\": \"招待券\", \"picurl\": \"\","
                        + " \"startdate\": \"2024-01-01 00:00\", \"destdate\": \"2024-02-01\", \"original\": \"100\", \"sale\": \"0\"}}", Available_ticket.class))));
        list.setAdapter(adapter);
        TestApp.settle(100);
        View row = list.getChildAt(0);
        // A held ticket's row shows its available_layout.
        assertEquals(View.VISIBLE, row.findViewById(R.id.available_layout).getVisibility());
        // a notice whose bulletin id is that view type: the same row shows it
        adapter.setAvailable_tickets(new ArrayList<>(Collections.singletonList(gson.fromJson(
                "{\"bulletin_id\": 950, \"ticket_title\": \"折扣碼\", \"original_price\": \"100\", \"preferential_price\": \"80\", \"ticket_image\": \"\","
                        + " \"ticket_start\": \"2024-01-01 00:00\", \"ticket_end\": \"2030-01-01\", \"ticket_status\": [\"0\", \"可領取\"]}", Available_ticket.class))));
        // Lets the adapter change run through layout before the row is inspected.
        TestApp.settle(100);
        // The same row object is rebound, not replaced, so any look the expired ticket left on it
        // would carry over.
        assertSame(row, list.getChildAt(0));
        // For the notice, the held-ticket layout is hidden again.
        assertEquals(View.GONE, row.findViewById(R.id.available_layout).getVisibility());
        // The claim button must not keep the greyish text colour from the expired ticket's
        // binding.
        assertNotEquals(host.getResources().getColor(R.color.greyish), ((TextView) row.findViewById(R.id.available_btn)).getCurrentTextColor());
    }

    @Test
    public void passUnzipsIntoTheTicketsFolderAndIsReportedInstalledOrUpdated() throws Exception {
        member();
        Context c = app();
        Db.Ticket t = ticket(1, "cheerlife_stamp_transfer");
        // The folder that unzipping this ticket's pass should fill.
        File folder = new File(c.getExternalFilesDir(null), "idanticket/" + t.uuid);
        // Unzipping appends the pass's JSON to this list, so after the first unzip it holds 2
        // entries: "cheerlife" and the pass.
        List<String> content = new ArrayList<>(Collections.singletonList("cheerlife"));
        List<Integer> messages = new ArrayList<>();
        // Collects the what code of each message that Decompress sends to the main looper: 1, 2
        // and 3 in the steps below.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };

        // The "new" mode should extract the images, append the pass, report "install" and send 1.
        new Decompress(c, "idanticket", t.uuid, download(c, t), content, handler, "new").unzip();
        assertTrue(TestApp.waitUntil(() -> reported("install", t), 5000));
        assertTrue(new File(folder, "logo@2x.png").exists() && new File(folder, "strip@2x.png").exists());
        assertEquals(2, content.size());
        // The appended text is the pass.json of this ticket, identified by its serialNumber.
        assertTrue(content.get(1).contains("\"serialNumber\":\"" + t.uuid + "\""));
        assertEquals(Collections.singletonList(1), messages);

        // An update of the ticket a push named replaces its entry and answers 2.
        new SecretData(c).save("jumpCard", t.uuid);
        // A changed status makes the downloaded pass differ, so the check below can tell the
        // replaced entry from the old one.
        t.status = "cheerlife_exchanged";
        // The "notify_update" mode for the ticket saved as jumpCard.
        new Decompress(c, "idanticket", t.uuid, download(c, t), content, handler, "notify_update").unzip();
        assertTrue(TestApp.waitUntil(() -> reported("updated", t), 5000));
        // Still 2 entries: the ticket's entry is replaced, not appended again.
        assertEquals(2, content.size());
        assertTrue(content.get(1).contains("\"exchanged\""));
        assertEquals(Arrays.asList(1, 2), messages);

        // An entry leading out of the ticket's folder stops the unzip: nothing written, a failure answered.
        File evil = new File(c.getExternalFilesDir(null), "idanticket/evil.pkpass");
        // A pass with a single entry whose path climbs one level above the folder it would unzip
        // into.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(evil))) {
            zip.putNextEntry(new ZipEntry("../outside.txt"));
            zip.write(1);
        }
        // The "evil" folder is the one this unzip targets, and the stream case below depends on
        // it.
        new Decompress(c, "idanticket", "evil", evil, content, handler, "new").unzip();
        // The failure message reaches the handler only after the main looper runs.
        TestApp.settle(100);
        assertFalse(new File(c.getExternalFilesDir(null), "idanticket/outside.txt").exists());
        // The list is unchanged, because nothing from the refused pass was added.
        assertEquals(2, content.size());
        // 3 is the answer for the failed unzip, after the earlier 1 and 2.
        assertEquals(Arrays.asList(1, 2, 3), messages);

        // A stream only extracts, into the last ticket's folder, and reports no error.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // An in-memory zip with one harmless entry, for the constructor that takes only a stream.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("note.txt"));
            zip.write(1);
        }
        // Clears earlier logs, so only this unzip's logs are checked for errors.
        ShadowLog.clear();
        // This constructor is given no uuid, yet the file lands in idanticket/evil, the folder of
        // the previous unzip.
        new Decompress(c, new ByteArrayInputStream(bytes.toByteArray())).unzip();
        assertTrue(new File(c.getExternalFilesDir(null), "idanticket/evil/note.txt").exists());
        // The extraction must log no ERROR under the Decompress tag.
        assertTrue(ShadowLog.getLogsForTag("Decompress").stream().noneMatch(l -> l.type == Log.ERROR));
    }

    /**
     * Reads the barcode back from the pixels the view shows, so the test checks the drawn image
     * and not the data the activity was given.
     */
    private static Result decode(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // Copies the bitmap into ARGB ints, row by row with a stride of the width, as
        // RGBLuminanceSource expects.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        MultiFormatReader reader = new MultiFormatReader();
        // TRY_HARDER makes ZXing search the image more thoroughly, which helps with small renders
        // in the test.
        reader.setHints(Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
        // ZXing throws when it finds no code, which fails the test instead of returning null.
        return reader.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))));
    }

    @Test
    public void barcodeFormatIsThePassesOwn() throws Exception {
        // Each pass format name paired with the ZXing format expected in the image; null for the
        // unknown name, which should draw no bitmap.
        Object[][] formats = {{"PKBarcodeFormatQR", BarcodeFormat.QR_CODE}, {"PKBarcodeFormatCode128", BarcodeFormat.CODE_128},
                {"PKBarcodeFormatPDF417", BarcodeFormat.PDF_417}, {"PKBarcodeFormatAztec", BarcodeFormat.AZTEC}, {"PKBarcodeFormatUnknown", null}};
        for (Object[] f : formats) {
            // A minimal eventTicket pass with only the fields the ticket view reads, changing only
            // the barcode format.
            String pass = "{\"serialNumber\":\"S1\",\"organizationName\":\"CheerLife\",\"labelColor\":\"rgb(0,0,0)\","
                    + "\"foregroundColor\":\"rgb(0,0,0)\",\"backgroundColor\":\"rgb(255,255,255)\",\"eventTicket\":{"
                    + "\"headerFields\":[{\"label\":\"到期日\",\"value\":\"2030-12-31\"}],\"primaryFields\":[{\"key\":\"stamp_transfer\",\"value\":\"券\"}]},"
                    + "\"barcode\":{\"format\":\"" + f[0] + "\",\"message\":\"TICKET-42\",\"altText\":\"42\"}}";
            // Only the data extra is given, with no page_index.
            TicketIdanViewActivity view = TestApp.launch(TicketIdanViewActivity.class, new Intent(app(), TicketIdanViewActivity.class)
                    .putStringArrayListExtra("data", new ArrayList<>(Collections.singletonList(pass))));
            ImageView code = view.findViewById(R.id.idanticket_barcode_img);
            // The alt text shows whatever the format is, the unknown one included.
            assertEquals("42", text(view, R.id.idanticket_barcode_alttext));
            if (f[1] == null) {
                // For an unknown format the image has no bitmap; the format name in the message
                // tells which case failed.
                assertFalse(f[0].toString(), code.getDrawable() instanceof BitmapDrawable);
                continue;
            }
            Result r = decode(code);
            // The decoded format must match the pass's own format, so one fixed format for every
            // pass would fail three of the four cases.
            assertEquals(f[1], r.getBarcodeFormat());
            assertEquals("TICKET-42", r.getText());
        }
    }

    @Test
    public void backFieldLinkOpensWhenItsHrefIsInDoubleQuotes() throws Exception {
        // One back field whose value is an HTML anchor with its href in double quotes.
        String field = new JSONArray().put(new JSONObject().put("key", "url").put("label", "集章")
                .put("value", "<a href=\"https://example.org/web/stamp?uuid=u1\">集章頁</a>")).toString();
        IdanticketBackFieldActivity back = TestApp.launch(IdanticketBackFieldActivity.class, new Intent(app(), IdanticketBackFieldActivity.class)
                .putExtra("title", "CheerLife").putExtra("number", "1").putExtra("backfield", field));
        // Tapping the field's content should open its link.
        back.findViewById(R.id.idanticket_item_content).performClick();
        Intent opened = shadowOf(back).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The exact href is extracted, without the quotes or the anchor's text.
        assertEquals("https://example.org/web/stamp?uuid=u1", opened.getDataString());
    }

    /** The card holder as the home shortcut's intent opens it; the caller destroys it. */
    private static ActivityController<IdanFragmentActivity> holder(int cards) {
        // setup runs create, start and resume, as launching from the shortcut would.
        ActivityController<IdanFragmentActivity> c = Robolectric.buildActivity(IdanFragmentActivity.class,
                new Intent(app(), IdanFragmentActivity.class)).setup();
        // 6 cards: the slot, one company, two spacers and the member's two tickets.
        cards(c.get(), cards);
        // The controller is returned so that the caller can destroy the holder and a later one
        // does not share the screen with it.
        return c;
    }

    /** The card at the top of an expanded stack. */
    private static View selected(IdanFragmentActivity holder) {
        // A selected card shows as an expanded stack.
        assertTrue(TestApp.waitUntil(() -> stack(holder).isExpending(), 2000));
        // The card highest on screen (least top) is the one the expanded stack shows first.
        View top = stack(holder).getChildAt(0);
        for (int i = 1; i < stack(holder).getChildCount(); i++)
            if (stack(holder).getChildAt(i).getTop() < top.getTop()) top = stack(holder).getChildAt(i);
        return top;
    }

    @Test
    public void cardHolderActsOnItsActionWhenItOpensAndOnAnUpdatePush() {
        member();
        SecretData secret = new SecretData(app());
        // Two tickets, so selecting the named one is not the same as taking the first.
        Db.Ticket first = ticket(1, "cheerlife_stamp_transfer");
        Db.Ticket named = ticket(2, "cheerlife_stamp_transfer");
        for (String action : new String[]{"newTicket", "updateTicket"}) {
            secret.save("cardHolderAction", action);
            secret.save("jumpCard", named.uuid);
            ActivityController<IdanFragmentActivity> c = holder(6);
            // The action is consumed on opening; the action is passed as the message so a failure
            // shows which iteration failed.
            assertEquals(action, "", secret.load("cardHolderAction"));
            // The named ticket is selected, identified by the first 8 characters of its uuid,
            // which its card shows because it has no code.
            assertEquals(action, named.uuid.substring(0, 8), text(selected(c.get()), R.id.idanticket_barcode_alttext));
            assertEquals("", secret.load("jumpCard"));
            // Destroyed before the next iteration opens a new holder.
            c.pause().stop().destroy();
        }
        // Without an action the stack opens closed.
        IdanFragmentActivity holder = holder(6).get();
        // No saved action leaves the stack closed, unlike both iterations above.
        assertFalse(stack(holder).isExpending());

        // An updateTicket push while it is open: that ticket is downloaded again, reported, shown
        // as it is now, selected, and its notice taken away.
        first.status = "cheerlife_exchanged";
        // Delivered as Firebase delivers a data push: a MESSAGING_EVENT intent carrying the click
        // action and the ticket's uuid.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("gcm.notification.click_action", "updateTicket").putExtra("uuid", first.uuid)).create().startCommand(0, 1);
        NotificationManager notices = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Both must happen: the fresh pass is reported "updated" and the notice with id 101 is
        // cancelled.
        assertTrue(TestApp.waitUntil(() -> reported("updated", first) && shadowOf(notices).getNotification(101) == null, 5000));
        View card = selected(holder);
        assertEquals(first.uuid.substring(0, 8), text(card, R.id.idanticket_barcode_alttext));
        // The exchanged ticket, shown as it is now, hides its share button.
        assertEquals(View.GONE, card.findViewById(R.id.idanticket_ticket_share).getVisibility());
    }

    /** Five feet of a stamp, put down at (dx, dy), as the moment the first lifts. */
    private static MotionEvent press(float[][] feet, float dx, float dy) {
        // One set of properties and coordinates for each of the five feet.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[5];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[5];
        for (int k = 0; k < 5; k++) {
            props[k] = new MotionEvent.PointerProperties();
            // Pointer ids 0 to 4, one for each foot.
            props[k].id = k;
            props[k].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[k] = new MotionEvent.PointerCoords();
            // Every foot moves by the same (dx, dy), so the stamp's shape is kept; for example,
            // (240, 160) at (40, 40) becomes (280, 200).
            coords[k].x = feet[k][0] + dx;
            coords[k].y = feet[k][1] + dy;
            coords[k].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        // ACTION_POINTER_UP with no index bits means pointer 0 lifts while all 5 are down, with a
        // precision of 1 on each axis.
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_UP, 5, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Whether the SDK's database holds the stamps (Room reads off the main thread). */
    private static boolean stampsSynced() {
        // The count query runs on another thread because Room refuses database reads on the main
        // thread.
        FutureTask<Boolean> read = new FutureTask<>(() -> {
            try (Cursor c = EllaFenDBAdapter.getInstance(app()).query("SELECT count(*) FROM stamps", null)) {
                // An empty table, or no row at all, counts as not synced.
                return c.moveToFirst() && c.getInt(0) > 0;
            }
        });
        new Thread(read).start();
        try {
            return read.get();
        } catch (Exception e) {
            // An error or interruption of the read fails the test rather than counting as not
            // synced.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void stampPressedOnTheTicketCardRedeemsItAtItsStoreOnly() throws Exception {
        member();
        // Points the stamp SDK at the stub server, whose stamps.json defines the stamps.
        System.setProperty("stampsdk.server", "http://127.0.0.1:" + TestApp.server.port() + "/api/v2/");
        // Bakery (bulletin 2) and coffee (bulletin 1); the same stamp is pressed on both cards
        // below.
        Db.Ticket bakery = ticket(2, "cheerlife_stamp_transfer");
        Db.Ticket coffee = ticket(1, "cheerlife_stamp_transfer");
        IdanFragmentActivity holder = holder(6).get();
        // Foot positions relative to the first foot; press shifts them together.
        float[][] stamp1 = {{0, 0}, {240, 0}, {240, 160}, {0, 160}, {120, 260}}; // STAMP-0001, the coffee shop's (stubs/server/stamps.json)
        try {
            // Children 4 and 5 are the two ticket cards, after the slot, the company and the two
            // spacers.
            for (int i = 4; i <= 5; i++) {
                EllaFenView area = stack(holder).getChildAt(i).findViewById(R.id.snowshoeview);
                // The app sets no key or secret on the view, nor syncs; here the test does, as the SDK's caller.
                area.setAppKey("demo-app-key");
                area.setAppSecret("demo-app-secret");
                // The SDK's database is shared, so one sync before the first press covers both
                // cards.
                if (i == 4) {
                    area.syncStampInfo();
                    assertTrue(TestApp.waitUntil(TicketRulesTest::stampsSynced, 10000));
                }
                // The same coffee-shop stamp on each card; only the ticket of the coffee shop's
                // bulletin should be redeemed.
                area.dispatchTouchEvent(press(stamp1, 40, 40));
            }
            assertTrue(TestApp.waitUntil(() -> "cheerlife_exchanged".equals(coffee.status), 10000));
            // The bakery ticket is untouched by another store's stamp.
            assertEquals("cheerlife_stamp_transfer", bakery.status);
        } finally {
            // The SDK's database singleton is static and would outlive this test; it is closed and
            // cleared so a later test opens a new one.
            Field f = EllaFenDBAdapter.class.getDeclaredField("instance");
            f.setAccessible(true);
            if (f.get(null) != null) ((EllaFenDBAdapter) f.get(null)).close();
            f.set(null, null);
        }
    }
}
