package com.velbevel.cheerlife.Utils;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.velbevel.cheerlife.Model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the push token both locally and on the app server each time it changes.
 */
public class FirebaseIDService extends FirebaseInstanceIdService
{

    private static final String TAG = "FirebaseIDService";

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token");

        // Send the Instance ID token to the app server.
        sendRegistrationToServer(refreshToken);
    }
    private void sendRegistrationToServer(String token) {
        Log.d("IdanTicket", "sending registration token");

        // Stored locally before the request, so the new token is kept even if the server call
        // fails.
        User.getsInstance(this).setNoti_token(token);

        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("notify_type", "a");
            paramObject.put("notify_id",token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The path uses the saved user_unit; if that is not set yet, the request goes to a path
        // without a valid user.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, GeneralUtils.getIdan_url()
                + "/idanticket/v1/users/" + User.getsInstance(this).getUser_unit() + "/cheernotify", paramObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "send reg id to server success");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged and never retried; the next retry happens on the next
                // token refresh.
                ABLog.e("err",error.toString());
            }
        });

        // All calls share the app's one request queue.
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        requestQueue.add(jsonObjectRequest);

    }
}
