/*
 * Sends a JSON body to the ticket server's notify endpoint through the app-wide Volley queue. The
 * request is fire-and-forget, and only errors are logged.
 */
package com.velbevel.cheerlife.IdanTicket;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.AppController;
import com.velbevel.cheerlife.Utils.GeneralUtils;

import org.json.JSONObject;

public class IdanticketAPI {
    private Context mContext;

    public IdanticketAPI(Context context){

        mContext = context;
    }

    /**
     * PUTs the body to the notify endpoint through the app's shared Volley queue. Success is
     * ignored and errors are only logged.
     */
    public void sendRegid(JSONObject body){

        // The path is fixed; the body passed in is sent unchanged.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.PUT,
                GeneralUtils.getIdan_url() + "/idanticket/v1/users/YOUR_NOTIFY_USER_UUID/cheernotify",
                body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ABLog.e("err",error.toString());
            }
        });
        // Adding the request to the queue starts it asynchronously, so the method returns before
        // any response arrives.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.add(jsonRequest);

    }

}
