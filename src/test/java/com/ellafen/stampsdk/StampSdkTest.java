/*
 * Drives the stamp SDK through an EllaFenView in a Robolectric activity, against the replacement
 * server that StampExample starts. It checks sync, matching, reporting and the local database.
 * setUp closes any leftover database, starts the server and installs a listener that appends each
 * sync outcome and each serial result to a list. sync and touch start an action, wait with await
 * until their list grows, and return the entry at the old size. Database reads go through
 * background and query, and log checks count ShadowLog entries.
 */
package com.ellafen.stampsdk;

import static com.ellafen.stampsdk.StampExample.await;
import static com.ellafen.stampsdk.StampExample.background;
import static com.ellafen.stampsdk.StampExample.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.view.MotionEvent;

import com.ellafen.stampsdk.db.EllaFenDBAdapter;
import com.ellafen.stampsdk.db.Setting;
import com.ellafen.stampsdk.db.Stamp;
import com.ellafen.stampsdk.db.StampDataSource;
import com.ellafen.stampsdk.db.StampRecord;
import com.ellafen.stampsdk.models.EllaFenResult;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.StampApi;

@RunWith(RobolectricTestRunner.class)
public class StampSdkTest {
    /**
     * Five foot positions each. NO_STAMP is a small square with a fifth point, and the tests
     * assert that it matches no stored stamp.
     */
    private static final float[][] STAMP_0002 = {{0, 0}, {200, 30}, {260, 180}, {60, 220}, {130, 100}};
    private static final float[][] STAMP_0003 = {{0, 0}, {300, 0}, {150, 90}, {40, 200}, {260, 210}};
    private static final float[][] NO_STAMP = {{0, 0}, {50, 0}, {50, 50}, {0, 50}, {25, 80}};

    private HttpServer server;
    private Activity activity;
    private EllaFenView view;
    /**
     * Append-only records of the listener's calls, read by index in sync and touch.
     */
    private final List<Boolean> syncs = new CopyOnWriteArrayList<>();
    private final List<EllaFenResult> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before the server starts, so a database singleton left open by an earlier test
        // class is closed as well.
        closeDatabase();
        server = StampExample.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new EllaFenView(activity);
        activity.setContentView(view);
        view.setAppKey("demo-app-key");
        view.setAppSecret("demo-app-secret");
        view.setEllaFenListener(new EllaFenListener() {
            @Override
            public void onGetSerialResult(EllaFenResult result) {
                results.add(result);
            }

            @Override
            public void onSyncCompleted(boolean success) {
                syncs.add(success);
            }
        });
    }

    /** Each test gets its own database file, so the SDK's singleton is let go between tests. */
    @After
    public void closeDatabase() throws Exception {
        if (server != null) server.stop(0);
        // The SDK holds its database in a static field named instance; closing and nulling it
        // leaves no open handle for the next test.
        Field f = EllaFenDBAdapter.class.getDeclaredField("instance");
        f.setAccessible(true);
        if (f.get(null) != null) ((EllaFenDBAdapter) f.get(null)).close();
        f.set(null, null);
    }

    private boolean sync(boolean force) throws Exception {
        // n is the count before the call, so the value returned belongs to this sync even if later
        // ones arrive.
        int n = syncs.size();
        // refreshStampInfo is the forced path and syncStampInfo the plain one.
        if (force) view.refreshStampInfo(); else view.syncStampInfo();
        await(() -> syncs.size() > n);
        return syncs.get(n);
    }

    private EllaFenResult touch(float[][] feet) throws Exception {
        return touch(feet, 0);
    }

    /** lifted: the finger that lifts first, whose index the pointer-up action carries. */
    private EllaFenResult touch(float[][] feet, int lifted) throws Exception {
        int n = results.size();
        // Uses the same 30-degree turn and (40, 90) shift as StampExample, so every press lands at
        // one pose.
        MotionEvent up = press(feet, 30, 40, 90);
        // Puts the lifted finger's pointer index in the upper bits of the action: lifted 2 gives 6
        // | (2 << 8) = 518.
        up.setAction(MotionEvent.ACTION_POINTER_UP | (lifted << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
        view.dispatchTouchEvent(up);
        await(() -> results.size() > n);
        Thread.sleep(100); // the view takes new presses once its worker has posted the result
        return results.get(n);
    }

    private static float[][] scaled(float[][] feet, float k) {
        float[][] out = new float[feet.length][];
        // Builds new arrays and leaves the shared constants untouched; k = 1.004 moves (300, 0) to
        // (301.2, 0).
        for (int i = 0; i < feet.length; i++) out[i] = new float[]{feet[i][0] * k, feet[i][1] * k};
        return out;
    }

    private EllaFenDBAdapter db() {
        return EllaFenDBAdapter.getInstance(activity);
    }

    /** The rows of a query, columns joined by spaces and rows by "; ". */
    private String query(final String sql) {
        return background(() -> {
            List<String> rows = new ArrayList<>();
            // The query runs on the background thread together with the rest of the read, and the
            // cursor is closed when the read is done.
            try (Cursor c = db().query(sql, null)) {
                while (c.moveToNext()) {
                    StringBuilder row = new StringBuilder();
                    for (int k = 0; k < c.getColumnCount(); k++) row.append(k > 0 ? " " : "").append(c.getString(k));
                    rows.add(row.toString());
                }
            }
            // No rows give the empty string, which the tests use to assert that a table is empty.
            return String.join("; ", rows);
        });
    }

    /**
     * Rounding to two places lets the stored floats compare as text, and sorting by serial fixes
     * the row order.
     */
    private static final String STAMPS = "SELECT serial, round(x1, 2), round(y1, 2), round(x2, 2), round(y2, 2), round(x3, 2), round(y3, 2), active FROM stamps ORDER BY serial";

    private int logged(String message) {
        int n = 0;
        // Counts exact message matches under the StampSync tag among everything logged so far in
        // this test.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StampSync")) if (item.msg.equals(message)) n++;
        return n;
    }

    private void insertSetting(long hoursAgo, int maxDays, boolean localAuth) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Puts the timestamp hoursAgo hours back, in UTC ISO form; 47 hours is 169200000 ms.
        final Setting setting = new Setting(utc.format(new Date(System.currentTimeMillis() - hoursAgo * 3600000)), maxDays, false, localAuth);
        background(() -> { db().getSettingsDao().insert(setting); return null; });
    }

    @Test
    public void syncStoresAllPagesWithSortedSidesAndSettings() throws Exception {
        assertTrue(sync(false));
        // For STAMP-0001 the six values are the longest distances between its five feet, largest
        // first: √(240²+160²) = 288.44 twice, √(120²+260²) = 286.36 twice, then 240 twice.
        // STAMP-0004 is stored with active 0.
        assertEquals("STAMP-0001 288.44 288.44 286.36 286.36 240 240 1; "
                + "STAMP-0002 316.23 236.01 228.04 203.96 202.24 164.01 1; "
                + "STAMP-0003 334.22 328.02 300 220.23 213.78 203.96 1; "
                + "STAMP-0004 220.23 219.32 180 151.33 150.33 140.36 0", query(STAMPS));
        // The last column is 1 when lastSyncTimeStamp has the ISO shape with milliseconds and a Z.
        assertEquals("7 0 1 1", query("SELECT timeout_days, debug_mode, active, lastSyncTimeStamp LIKE '____-__-__T__:__:__.___Z' FROM settings"));

        // A plain sync asks only for what changed since the last one; a refresh asks for everything.
        background(() -> { db().getDatabase().deleteAll(); return null; });
        assertTrue(sync(false));
        // The rows were deleted just before, so an empty table shows that the plain sync fetched
        // nothing.
        assertEquals("", query(STAMPS));
        assertTrue(sync(true));
        assertEquals(4, query(STAMPS).split("; ").length);
    }

    @Test
    public void pressedStampGivesItsSerialAndOtherPointsAnError() throws Exception {
        sync(false);
        EllaFenResult result = touch(STAMP_0002);
        assertEquals("STAMP-0002", result.getStamp().getSerial());
        assertNull(result.getError());
        // Index 2 in the action still gives the same match.
        assertEquals("STAMP-0002", touch(STAMP_0002, 2).getStamp().getSerial()); // the third finger lifts first

        result = touch(NO_STAMP);
        assertNull(result.getStamp());
        // A failed match carries code 1 and no stamp.
        assertEquals(1, result.getError().getCode());
        assertEquals("No Stamp Found", result.getError().getMessage());
    }

    @Test
    public void attemptIsReportedThenDeleted() throws Exception {
        sync(false);
        touch(StampExample.STAMP_0001);
        // Waits both for the server to receive the report and for the local attempt row to
        // disappear.
        await(() -> StampApi.reports.size() == 1 && query("SELECT id FROM localauth").isEmpty());
        Map<?, ?> report = (Map<?, ?>) StampApi.reports.get(0);
        assertEquals("STAMP-0001", report.get("calculatedSerial"));
        assertEquals("Success", report.get("calculatedStatus"));
        // calculatedPoints x1 is STAMP-0001's longest distance, 288.44. measuredPoints x1 is the
        // first foot's raw x: (0, 0) stays at the origin when turned and shifts to 40.
        assertEquals(288.44, ((Number) ((Map<?, ?>) report.get("calculatedPoints")).get("x1")).doubleValue(), 0.1);
        assertEquals(40.0, ((Number) ((Map<?, ?>) report.get("measuredPoints")).get("x1")).doubleValue(), 0.01);
        // Ten values, as many as the x and y coordinates of the five feet.
        assertEquals(10, ((Map<?, ?>) report.get("measuredPoints")).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void localAuthTurnedOffOnTheServerWipesTheStampsAtTheNextPress() throws Exception {
        ((Map<String, Object>) StampApi.seed.get("localauth_settings")).put("active", false);
        // localauth_settings in the seed has active set to false before this sync; the next press
        // then fails and empties both stamps and settings.
        sync(false);
        assertEquals("No Stamp Found", touch(StampExample.STAMP_0001).getError().getMessage());
        assertEquals("", query(STAMPS));
        assertEquals("", query("SELECT id FROM settings"));
    }

    @Test
    public void databaseKeepsRecordsAndClearsAllTables() throws Exception {
        // The serial and the last measured coordinate are null, so the read-back also checks that
        // nulls survive.
        final StampRecord record = new StampRecord(null, "2024-01-10T08:00:00.000Z", "No Stamp Found", 1f, 2f, 3f, 4f, 5f, 6f,
                10f, 11f, 12f, 13f, 14f, 15f, 16f, 17f, 18f, null);
        List<StampRecord> stored = background(() -> {
            db().getStampRecordDataSource().insert(record);
            return db().getStampRecordDataSource().getAll();
        });
        // The database file is sss.db in the app's database directory.
        assertTrue(activity.getDatabasePath("sss.db").exists());
        assertNull(stored.get(0).getSerial());
        assertEquals(Float.valueOf(6f), stored.get(0).getY3());
        assertEquals(Float.valueOf(18f), stored.get(0).getMx5());
        assertNull(stored.get(0).getMy5());

        insertSetting(0, 7, true);
        // One clearAllTables call follows the inserts of a record, a setting and a stamp, and the
        // count below shows all three tables empty.
        background(() -> { db().getDatabase().insert(new Stamp("S", 1f, 2f, 3f, 4f, 5f, 6f, true)); db().clearAllTables(); return null; });
        assertEquals("0 0 0", query("SELECT (SELECT count(*) FROM stamps), (SELECT count(*) FROM localauth), (SELECT count(*) FROM settings)"));
    }

    @Test
    public void nearestStampWithinToleranceWinsAndFartherPointsMatchNone() throws Exception {
        sync(false);
        // STAMP-0003 made 0.4% larger, sides in another order: pressed, both lie within the
        // tolerance, and the narrowing range keeps only the nearer one.
        background(() -> {
            // TWIN's row holds STAMP-0003's six values scaled by 1.004, e.g. 300 × 1.004 = 301.2,
            // in another column order.
            new StampDataSource(db().getDatabase()).saveStamps(new Stamp("TWIN", 221.11f, 335.55f, 204.78f, 301.2f, 329.34f, 214.63f, true));
            return null;
        });
        assertEquals("TWIN", touch(scaled(STAMP_0003, 1.004f)).getStamp().getSerial());
        // At 2% larger, the press matches neither stamp.
        assertNull(touch(scaled(STAMP_0003, 1.02f)).getStamp());
    }

    @Test
    public void lastSyncOlderThanItsDaysWipesTheStamps() throws Exception {
        sync(false);
        // With a one-day limit, a sync 47 hours old still matches, while one 49 hours old empties
        // stamps and settings, as the assertions below show.
        insertSetting(47, 1, true);
        assertEquals("STAMP-0002", touch(STAMP_0002).getStamp().getSerial());
        insertSetting(49, 1, true);
        assertNull(touch(STAMP_0002).getStamp());
        assertEquals("", query(STAMPS));
        assertEquals("", query("SELECT id FROM settings"));
    }

    @Test
    public void refusedSignatureFailsTheSyncAndStoresNothing() throws Exception {
        // A secret the server does not accept.
        view.setAppSecret("not-the-secret");
        assertEquals(false, sync(false));
        await(() -> logged("Invalid app key or app secret") == 2);
        assertEquals("", query(STAMPS));
        // No report reaches the server.
        assertTrue(StampApi.reports.isEmpty());
    }

    @Test
    public void offlineSyncFailsAndAttemptsWaitForTheNextReport() throws Exception {
        // The server is stopped first, so every request fails as offline.
        server.stop(0);
        assertEquals(false, sync(false));
        await(() -> logged("Device is offline") == 2); // the sync and the report it starts
        touch(NO_STAMP);
        await(() -> logged("Device is offline") == 3);
        // The unsent attempt stays in localauth, and its didSucceed column holds the error
        // message.
        assertEquals("No Stamp Found", query("SELECT didSucceed FROM localauth"));
    }
}
