/*
 * Handles a server response in the background, depending on the endpoint. For getstamps it parses
 * a SyncResponse, stores the stamps and a new Setting, and starts another ApiRequestTask for the
 * next page when a continuation token is returned. For reportstamps an empty body means success,
 * and the stored records are deleted. Results travel as strings: "true" or "false" for finished
 * outcomes, or else the continuation token. onPostExecute calls onSyncCompleted only for getstamps
 * and only on "true" or "false", so a paged sync reports completion once, after its last page.
 */
package com.ellafen.stampsdk.oauth;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.ellafen.stampsdk.EllaFenListener;
import com.ellafen.stampsdk.db.Setting;
import com.ellafen.stampsdk.db.SettingsDao;
import com.ellafen.stampsdk.db.EllaFenDBAdapter;
import com.ellafen.stampsdk.db.StampDataSource;
import com.ellafen.stampsdk.models.SyncRequest;
import com.ellafen.stampsdk.models.SyncResponse;

class StampSyncTask extends AsyncTask {
    private Context context;
    private String appKey;
    private String appSecret;
    private Endpoint endpoint;
    private EllaFenListener listener;

    /**
     * Static, so shared by all instances; it holds the last continuation token, or "" once a sync
     * has been reported.
     */
    private static String lastResult = "";
    private final String logTag;
    
    StampSyncTask(Context context, String appKey, String appSecret, Endpoint endpoint, EllaFenListener listener) {
        logTag = "StampSync";

        this.endpoint = endpoint;
        this.context = context;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.listener = listener;
    }

    private String saveStamps(String apiResponse) {
        try {
            Gson gson = new Gson();
            SyncResponse syncResponse;

            // Any failure from here on, including a body Gson cannot map, lands in the catch and
            // yields "false".
            syncResponse = gson.fromJson(apiResponse, SyncResponse.class);

            // save all the returned stamps
            EllaFenDBAdapter adapter = EllaFenDBAdapter.getInstance(context);
            StampDataSource stampDataSource = new StampDataSource(adapter.getDatabase());
            stampDataSource.saveStamps(syncResponse.getStamps());
            Log.e(logTag, "Stamps added/updated: " + syncResponse.getStamps().length);

            // Save settings
            SettingsDao settingsDao = adapter.getSettingsDao();
            Setting setting = new Setting(syncResponse.getTimestamp(),
                    syncResponse.getLocalAuthSettings().getMaxDaysWithoutSync(),
                    syncResponse.getLocalAuthSettings().getOfflineLimit(),
                    syncResponse.getLocalAuthSettings().isEnabled());
            // The response timestamp stored here is what the next non-forced fetchStamps sends.
            settingsDao.insert(setting);

            String continuationToken = syncResponse.getContinuationToken();
            // A non-empty token starts the next page request, and returning the token keeps
            // notifyResult from reporting completion yet.
            if (!continuationToken.equals("")) {
                // This indicates that we have more stamps to retrieve
                SyncRequest request = new SyncRequest();
                request.setTimestamp(syncResponse.getTimestamp());
                request.setContinuationToken(continuationToken);
                ApiRequestTask syncTask = new ApiRequestTask(context, appKey, appSecret, this.endpoint, listener);
                syncTask.execute(new String[]{request.toJson()});
                return continuationToken;
            }
            return "true";
        } catch (Exception ex) {
            String message;
            // Known bodies only choose a log message; every path through this catch returns
            // "false".
            if (apiResponse.contains("Invalid signature")) {
                message = "Invalid app key or app secret";
            } else if (apiResponse.equals("Offline")) {
                message = "Device is offline";
            } else {
                return "false";
            }

            Log.e(logTag, message);

            return "false";
        }
    }

    private String handlePushResponse(String apiResponse) {
        String message;
        boolean success = false;

        // The server answers a successful upload with an empty body.
        if (apiResponse.equals("")) {
            // local-auth data successfully pushed, clear out data from this device so it is not sent again
            EllaFenDBAdapter adapter = EllaFenDBAdapter.getInstance(context);
            adapter.getStampRecordDataSource().deleteAll();
            Log.e(logTag, "Successfully pushed local-auth data");
            return "true";
        } else if (apiResponse.contains("Invalid signature")) {
            message = "Invalid app key or app secret";
            Log.e(logTag, message);
        } else if (apiResponse.equals("Offline")) {
            message = "Device is offline";
            Log.e(logTag, message);
        }

        Log.e(logTag, "Error pushing local-auth data");

        // On every path that reaches here, success is false, so the result is "false".
        return success + "";
    }

    protected String runRequest(String... params) {
        String continuationToken = "";
        // Routes the response by endpoint; the returned string is what notifyResult receives.
        switch (endpoint) {
            case getstamps:
                continuationToken = saveStamps(params[0]);
                break;
            case reportstamps:
                continuationToken = handlePushResponse(params[0]);
                break;
        }

        return continuationToken;
    }

    protected void notifyResult(String continuationToken) {
        switch(endpoint) {
            case getstamps:
                // Boolean.parseBoolean turns "true" into true and "false" into false, and a token
                // string never reaches the listener.
                if (continuationToken.equals("true") || continuationToken.equals("false")) {
                    // Finished syncing or didn't need to sync, notify via callback
                    listener.onSyncCompleted(Boolean.parseBoolean(continuationToken));
                    continuationToken = "";
                }

                // reportstamps has no case here, so upload results never reach the listener.
                lastResult = continuationToken;
                break;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runRequest((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((String) o);
    }
}
