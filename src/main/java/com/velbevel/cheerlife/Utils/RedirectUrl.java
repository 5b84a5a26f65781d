/*
 * Requests a URL on a new background thread without letting HttpURLConnection follow redirects
 * itself. On 200 it reads the body line by line and passes the text after each line's first
 * "callback=" up to the next double quote to gogocallback. On 301, 302 or 303 it resolves the
 * Location header and calls getRedirect again for the new address. Every listener callback runs on
 * a worker thread, and I/O errors are printed rather than reported.
 */
package com.velbevel.cheerlife.Utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class RedirectUrl {


    public void RedirectUrl(Context context) {

    }

    private Gogolistener mlistener;

    public interface Gogolistener {
        void onStart(String url);

        void onFinished(String url);

        void gogocallback(String realurl);

        void onRedirect(String url);
    }

    public void getRedirect(final String url, final Gogolistener gogolistener) {
        // Replaced on every call, including each redirect hop.
        this.mlistener = gogolistener;


        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {

                    // Runs on the worker thread, not on the thread that called getRedirect.
                    gogolistener.onStart(url);
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // With automatic following off, 3xx responses reach the code below so that
                    // each hop can be reported.
                    conn.setInstanceFollowRedirects(false);
                    conn.setReadTimeout(10000);
                    conn.addRequestProperty("User-Agent", "Mozilla");
                    conn.addRequestProperty("Referer", "google.com");
                    // This call sends the request; codes other than 200, 301, 302 and 303 are only
                    // printed.
                    int responseCode = conn.getResponseCode();
                    boolean redirect = false;
                    if (responseCode == 200) {
                        Map<String, List<String>> map = conn.getHeaderFields();
                        for (Map.Entry<String, List<String>> entry : map.entrySet()) {}
                        gogolistener.onFinished(url);
                        // The body is read only after onFinished, so onFinished always comes
                        // before any gogocallback for this URL.
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                        try {
                            String inputLine;
                            StringBuilder html = new StringBuilder();
                            while ((inputLine = in.readLine()) != null) {
                                html.append(inputLine);
                                if(inputLine.contains("callback=")) {
                                    // Example: the line <a href="x?callback=abc">go</a> gives
                                    // abc">go</a> here, and the split on the quote leaves abc. The
                                    // -1 limit keeps a trailing empty piece, so a line ending in
                                    // "callback=" yields an empty string rather than an index
                                    // error.
                                    String sLocation = inputLine.split("callback=", -1)[1];
                                    String[] sLocation2 = sLocation.split("\"", -1);
                                    gogolistener.gogocallback(sLocation2[0]);
                                }
                            }
                        } finally {
                            in.close();
                        }
// html.tostring is the full html here!
                    }
                    else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                            || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                            || responseCode == HttpURLConnection.HTTP_SEE_OTHER)
                        redirect = true;
                    System.out.println("Response Code .. " + responseCode);
                    if (redirect) {
// get redirect url from "location" header field
                        String newUrl = new URL(conn.getURL(), conn.getHeaderField("Location")).toString();
                        // getRedirect returns as soon as it starts another thread, so the
                        // onRedirect call below is not ordered relative to that thread's
                        // callbacks.
                        getRedirect(newUrl, gogolistener);
                        gogolistener.onRedirect(newUrl);

                    }
                } catch (IOException e) {
                    // The listener gets no failure callback; the connection is still disconnected
                    // in the finally block.
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

}
