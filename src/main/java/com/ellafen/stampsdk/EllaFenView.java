/*
 * A touch view that turns a five-finger stamp press into a serial lookup against locally stored
 * stamps, and syncs those stamps and the press records with the server. When a fifth pointer
 * lifts, onTouchEvent copies the five coordinates and starts matchStamp on a worker thread.
 * matchStamp applies the stored settings, converts the points natively, looks up a stamp, saves a
 * StampRecord, uploads records through reportStamps and hands an EllaFenResult to the listener.
 * syncStampInfo and refreshStampInfo reach fetchStamps, which posts to the server; the response
 * then flows through ApiRequestTask and StampSyncTask. The app key, app secret and listener must
 * be set before any of these run.
 */
package com.ellafen.stampsdk;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.ellafen.stampsdk.db.EllaFenDBAdapter;
import com.ellafen.stampsdk.db.Setting;
import com.ellafen.stampsdk.db.SettingsDao;
import com.ellafen.stampsdk.db.Stamp;
import com.ellafen.stampsdk.db.StampDataSource;
import com.ellafen.stampsdk.db.StampRecord;
import com.ellafen.stampsdk.models.EllaFenError;
import com.ellafen.stampsdk.models.EllaFenResult;
import com.ellafen.stampsdk.models.EllaFenStamp;
import com.ellafen.stampsdk.models.StampReport;
import com.ellafen.stampsdk.models.SyncRequest;
import com.ellafen.stampsdk.oauth.ApiRequestTask;
import com.ellafen.stampsdk.oauth.Endpoint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class EllaFenView extends View {

    /**
     * Number of fingers a stamp press must have: onTouchEvent samples only at this pointer count,
     * and matchStamp reads rows 0 to 4 of pts.
     */
    private final int requiredPointers = 5;
    private final String TAG = "EllaFenView";
    /**
     * Passed to findStamp as the match tolerance on the converted coordinates.
     */
    private final Float tolerance = 2F;

    private String appKey;
    private String appSecret;
    /**
     * Set on the UI thread in onTouchEvent and cleared on the worker thread in matchStamp, hence
     * volatile; while it is true, further presses are ignored.
     */
    private volatile boolean busy = false;
    private EllaFenListener listener;

    public EllaFenView(Context context) {
        super(context);
    }

    public EllaFenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Uploads every stored StampRecord on a new thread: each row is wrapped in a StampReport, the
     * list is serialized with Gson and posted to the reportstamps endpoint. StampSyncTask deletes
     * the records after an empty success body. Without credentials it only logs, unlike
     * fetchStamps, which also notifies the listener.
     */
    void reportStamps() {
    	if (appKey == null || appSecret == null) {
    		Log.e(TAG, "App Key and App Secret are required");
    		return;
    	}

        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<StampReport> reports = new ArrayList<>();
                EllaFenDBAdapter adapter = EllaFenDBAdapter.getInstance(getContext());
                List<StampRecord> stampRecords = adapter.getStampRecordDataSource().getAll();
                for (StampRecord record : stampRecords) {
                    reports.add(new StampReport(record));
                }

                Gson gson = new Gson();
                String payload = gson.toJson(reports);

               // The JSON is the only parameter, and sendRequest posts params[0] as the body.
               new ApiRequestTask(getContext(), appKey, appSecret, Endpoint.reportstamps, listener).execute(new String[]{payload});
            }
        }).start();
    }

    /**
     * pts must hold at least five [x, y] rows, the layout onTouchEvent builds.
     */
    protected void matchStamp(final List<List<Float>> pts) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                Setting setting = null;
                EllaFenDBAdapter adapter = EllaFenDBAdapter.getInstance(getContext());
                StampDataSource stampDataSource = new StampDataSource(adapter.getDatabase());
                SettingsDao settingsDao = adapter.getSettingsDao();
                List<Setting> settings = settingsDao.getAll();
                // Only the first Setting row is used; with no rows, setting stays null and both
                // the local-auth check and the sync-age check are skipped.
                if (settings.size() > 0) {
                    setting = settings.get(0);
                    if (!setting.isLocalAuthEnabled()) {
                        // App doesn't have local auth, so clear out all data to prevent any possible local auth
                        stampDataSource.deleteAll();
                        settingsDao.deleteAll();
                        Log.e("NO ACCESS", "THIS APP DOES NOT HAVE LOCAL-AUTH ACCESS, CONTACT AN ADMIN");
                    }
                }

                // The lookup and the saved record read only the first three converted pairs.
                List<List<Float>> converted = NativeAccess.convertPoints(pts);

                Date currentDate = new Date();
                // This one format stamps the record and parses the stored sync timestamp, so a
                // stored value in any other form throws ParseException and skips the age check.
                DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                String timestamp = utcFormat.format(currentDate);;
                if (setting != null && setting.getTimestamp() != null) {
                    try {
                        Date lastSyncDate = utcFormat.parse(setting.getTimestamp());
                        long diff = currentDate.getTime() - lastSyncDate.getTime();
                        // Integer division keeps whole days only: 2.9 days is 250,560,000 ms,
                        // which gives 2. With a maximum of 7, the wipe happens only once 8 full
                        // days have passed.
                        long diffDays = diff / 1000 / 60 / 60 / 24;
                        if (diffDays > setting.getMaxDaysWithoutSync()) {
                            // current date exceeds the allowed days since last sync, clear out all data
                            stampDataSource.deleteAll();
                            settingsDao.deleteAll();
                            Log.e("NOT SYNCED", "THIS APP HAS NOT SYNCED IN MORE THAN THE ALLOWED AMOUNT OF DAYS, STAMP DATA COULD BE OUT DATED");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                final Stamp s = stampDataSource.findStamp(converted.get(0).get(0), converted.get(0).get(1),
                        converted.get(1).get(0), converted.get(1).get(1),
                        converted.get(2).get(0), converted.get(2).get(1),
                        tolerance);
                // Each attempt gets a random UUID receipt, and its creation time is taken
                // separately from the timestamp string above.
                final EllaFenResult result = new EllaFenResult();
                result.setReceipt(UUID.randomUUID().toString());
                result.setCreated(new Date());
                if (s != null) {
                    result.setStamp(new EllaFenStamp(s.getSerial()));

                    // Save stamp record
                    StampRecord stampRecord = new StampRecord(s.getSerial(), timestamp, "Success",
                            converted.get(0).get(0), converted.get(0).get(1),
                            converted.get(1).get(0), converted.get(1).get(1),
                            converted.get(2).get(0), converted.get(2).get(1),
                            pts.get(0).get(0), pts.get(0).get(1),
                            pts.get(1).get(0), pts.get(1).get(1),
                            pts.get(2).get(0), pts.get(2).get(1),
                            pts.get(3).get(0), pts.get(3).get(1),
                            pts.get(4).get(0), pts.get(4).get(1));
                    // Every attempt, matched or not, is stored with its status text, the converted
                    // points and the five raw points; these rows are what reportStamps sends.
                    adapter.getStampRecordDataSource().insert(stampRecord);
                } else {
                    // Error code 1 marks a press with no match; its record carries a null serial
                    // and the status "No Stamp Found".
                    result.setError(new EllaFenError(1, "No Stamp Found"));

                    // Save stamp record
                    StampRecord stampRecord = new StampRecord(null, timestamp, "No Stamp Found",
                            converted.get(0).get(0), converted.get(0).get(1),
                            converted.get(1).get(0), converted.get(1).get(1),
                            converted.get(2).get(0), converted.get(2).get(1),
                            pts.get(0).get(0), pts.get(0).get(1),
                            pts.get(1).get(0), pts.get(1).get(1),
                            pts.get(2).get(0), pts.get(2).get(1),
                            pts.get(3).get(0), pts.get(3).get(1),
                            pts.get(4).get(0), pts.get(4).get(1));
                    adapter.getStampRecordDataSource().insert(stampRecord);
                }

                // Starts the upload of the new record at once.
                reportStamps();

                // getHandler returns null when the view is not attached to a window; the listener
                // is then called directly on this worker thread instead of on the main thread.
                Handler mainHandler = getHandler();
                if (mainHandler == null) {
                	listener.onGetSerialResult(result);
                } else {
                	mainHandler.post(new Runnable() {
                		@Override
                		public void run() {
                			listener.onGetSerialResult(result);
                		}
                	});
                }

                // busy is cleared only after the result has been delivered or posted, so the next
                // five-finger press is accepted from here on.
                busy = false;
            }
        }).start();
    }

    /**
     * force=true sends an empty timestamp; otherwise the first Setting row's timestamp is sent as
     * the point to sync from. Stored records are uploaded afterwards.
     */
    void fetchStamps(final boolean force) {
    	if (appKey == null || appSecret == null) {
    		Log.e(TAG, "App Key and App Secret are required");
    		// On this path the listener is called synchronously on the caller's thread.
    		listener.onSyncCompleted(false);
    		return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                SyncRequest request = new SyncRequest();
                String timestamp = "";
                if (!force) {
                    List<Setting> settings = EllaFenDBAdapter.getInstance(getContext()).getSettingsDao().getAll();
                    if (settings.size() > 0 && settings.get(0).getTimestamp() != null) {
                        timestamp = settings.get(0).getTimestamp();
                    }
                }
                request.setTimestamp(timestamp);

                // The response is handled by ApiRequestTask and then StampSyncTask, which stores
                // the stamps and calls onSyncCompleted.
                new ApiRequestTask(getContext(), appKey, appSecret, Endpoint.getstamps, listener).execute(new String[]{request.toJson()});

                // Will push any local-auth data that the device is holding in the background if there is any
                reportStamps();
            }
        }).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_POINTER_UP fires when a pointer lifts while others stay down, and the lifting
        // pointer is still counted. So a count of 5 means five fingers were down, and all five
        // positions can still be read.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() == requiredPointers) {
            if (!busy) {
                busy = true;
                List<List<Float>> pts = new ArrayList<>(requiredPointers);
                for (int k = 0; k < requiredPointers; k++) {
                    List<Float> row = new ArrayList<>(2);
                    row.add(event.getX(k));
                    row.add(event.getY(k));
                    pts.add(row);
                }
                matchStamp(pts);
            }

        }
        // Consuming every event, including ACTION_DOWN, keeps the later pointer events of the
        // gesture coming to this view.
        return true;
    }
    
    /**
     * Synchronizes and refreshes Stamp information with the server.
     * This is an async call that requires a EllaFenListener.
     */
    public void refreshStampInfo() {
    	// force=true ignores the stored timestamp and asks for the full stamp set.
    	fetchStamps(true);
    }

    /**
     * Set the API App Key.
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
    
    /**
     * Set the API App Secret.
     */
    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    /**
     * Set an event listener for the EllaFenView that receives stamp results
     * and sync completion.
     */
    public void setEllaFenListener(EllaFenListener listener) {
        this.listener = listener;
    }

    /**
     * Synchronizes Stamp information with the server.
     * This is an async call that requires a EllaFenListener.
     */
    public void syncStampInfo() {
    	// Sends the last stored sync timestamp when there is one.
    	fetchStamps(false);
    }
}
