/*
 * Sends one OAuth 1.0a-signed JSON POST in the background and passes the response body to a
 * StampSyncTask for the same endpoint. The URL is a base URL plus the endpoint's enum name; the
 * base comes from the system property stampsdk.server when that is set. sendRequest returns the
 * literal "Offline" when the connection fails, and StampSyncTask matches that text to log that the
 * device is offline. doInBackground calls sendRequest, and onPostExecute passes its result to
 * runSync.
 */
package com.ellafen.stampsdk.oauth;

import android.content.Context;
import android.os.AsyncTask;

import com.ellafen.stampsdk.EllaFenListener;

import java.util.concurrent.TimeUnit;

import junit.framework.Assert;

import org.scribe.builder.ServiceBuilder;
import org.scribe.exceptions.OAuthConnectionException;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.oauth.OAuthService;

public class ApiRequestTask extends AsyncTask {
    private Context context;
    private String appKey;
    private String appSecret;
    private Endpoint endpoint;
    private EllaFenListener listener;

    private final String baseUrl;
    private final int timeoutSeconds;

    public ApiRequestTask(Context context, String appKey, String appSecret, Endpoint endpoint, EllaFenListener listener) {
        baseUrl = System.getProperty("stampsdk.server", "https://stage2.service.example/api/v2/");
        timeoutSeconds = 10;
        this.context = context;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.endpoint = endpoint;
        this.listener = listener;
    }

    protected String sendRequest(String... params) {

        // A null key or secret makes Assert throw, which ends the background work before any
        // request is sent.
        Assert.assertNotNull("app key can't be null", appKey);
        Assert.assertNotNull("app secret can't be null", appSecret);

        String apiResponse = "Offline"; // assume offline until request successful
        OAuthService service;
        OAuthRequest request;

        try {
            service = new ServiceBuilder().provider(EllaFenApi.class).apiKey(appKey).apiSecret(appSecret).build();

            // Just send an empty token and allow Scribe to sign the request
            request = new OAuthRequest(Verb.POST, baseUrl + endpoint.name());
            request.addHeader("Accept", "application/json");
            request.addHeader("Content-Type", "application/json");
            // params[0] is the JSON body; any further parameters are ignored.
            request.addPayload(params[0]);
            request.setConnectTimeout(timeoutSeconds, TimeUnit.SECONDS);
            request.setReadTimeout(timeoutSeconds, TimeUnit.SECONDS);
            // Signing with an empty token uses only the consumer key and secret, so no user token
            // is involved.
            Token emptyToken = Token.empty();
            service.signRequest(emptyToken, request);
            Response response = request.send();

            apiResponse = response.getBody();
        } catch (OAuthConnectionException ex) {

        }

        return apiResponse;
    }

    protected void runSync(String apiResponse) {
        new StampSyncTask(context, appKey, appSecret, endpoint, listener).execute(new String[]{apiResponse});
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendRequest((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        runSync((String) o);
    }
}
