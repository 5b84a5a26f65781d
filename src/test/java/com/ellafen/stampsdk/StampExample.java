package com.ellafen.stampsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import com.ellafen.stampsdk.db.EllaFenDBAdapter;
import com.ellafen.stampsdk.models.EllaFenResult;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StampApi;

/**
 * The stamp SDK's caller, played in one activity (run: mvn test -Dtest=StampExample): it sets the
 * app key, secret and listener on an EllaFenView, syncs with the replacement server, presses stamp
 * STAMP-0001 as five pointers, prints the serial, and waits until the attempt is reported and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class StampExample {

    /** STAMP-0001's five feet, as in stubs/server/stamps.json. */
    static final float[][] STAMP_0001 = {{0, 0}, {240, 0}, {240, 160}, {0, 160}, {120, 260}};

    @Test
    public void pressStamp() throws Exception {
        HttpServer server = startServer();
        final List<Object> events = new CopyOnWriteArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EllaFenView view = new EllaFenView(activity);
        activity.setContentView(view);
        view.setAppKey("demo-app-key");
        view.setAppSecret("demo-app-secret");
        view.setEllaFenListener(new EllaFenListener() {
            @Override
            public void onGetSerialResult(EllaFenResult result) {
                events.add(result);
            }

            @Override
            public void onSyncCompleted(boolean success) {
                events.add(success);
            }
        });

        view.syncStampInfo();
        await(() -> events.size() == 1);
        assertEquals(true, events.get(0));

        // The stamp lands turned by 30 degrees, away from the corner.
        view.dispatchTouchEvent(press(STAMP_0001, 30, 40, 90));
        await(() -> events.size() == 2);
        String serial = ((EllaFenResult) events.get(1)).getStamp().getSerial();
        System.out.println("Stamp serial: " + serial);
        assertEquals("STAMP-0001", serial);

        final EllaFenDBAdapter db = EllaFenDBAdapter.getInstance(activity);
        await(() -> StampApi.reports.size() == 1 && background(() -> db.getStampRecordDataSource().getAll().isEmpty()));
        server.stop(0);
    }

    /** Starts the stamp part of the replacement server on a free port and points the SDK at it. */
    static HttpServer startServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        StampApi.register(server);
        server.start();
        System.setProperty("stampsdk.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v2/");
        return server;
    }

    /** A stamp's feet turned by degrees and moved, as the moment its first foot lifts with all five down. */
    static MotionEvent press(float[][] feet, double degrees, float dx, float dy) {
        double a = Math.toRadians(degrees);
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[feet.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[feet.length];
        for (int k = 0; k < feet.length; k++) {
            props[k] = new MotionEvent.PointerProperties();
            props[k].id = k;
            props[k].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[k] = new MotionEvent.PointerCoords();
            coords[k].x = (float) (feet[k][0] * Math.cos(a) - feet[k][1] * Math.sin(a)) + dx;
            coords[k].y = (float) (feet[k][0] * Math.sin(a) + feet[k][1] * Math.cos(a)) + dy;
            coords[k].pressure = 1;
            coords[k].size = 1;
        }
        return MotionEvent.obtain(0, 10, MotionEvent.ACTION_POINTER_UP, feet.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Runs the main looper until done holds (the SDK works on background threads and posts back). */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Room refuses the main thread, so the checks read the database from another one. */
    static <T> T background(Callable<T> read) {
        FutureTask<T> task = new FutureTask<>(read);
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
