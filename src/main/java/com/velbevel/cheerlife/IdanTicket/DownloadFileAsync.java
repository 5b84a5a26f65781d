/*
 * doInBackground fetches only urls[0] on a worker thread and returns the written File, or null.
 * AsyncTask then passes that result to onPostExecute, which runs the callback. Any response other
 * than 200 returns null before the target file is opened.
 */
package com.velbevel.cheerlife.IdanTicket;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file at the given URL to targetPath, then hands the file to PostDownload on the
 * main thread. A failed download hands over null.
 */
public class DownloadFileAsync extends AsyncTask<String, Void, File> {
    private static final String TAG = "DownloadFileAsync";
    private String targetPath;
    private Context context;
    private PostDownload callback;

    public interface PostDownload {
        void downloadDone(File file);
    }

    public DownloadFileAsync(String targetPath, Context context, PostDownload callback) {
        this.targetPath = targetPath;
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected File doInBackground(String... urls) {
        File file = new File(targetPath);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Both limits are 10 seconds and apply separately, one to connecting and one to each
            // blocking read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "HTTP " + connection.getResponseCode() + " for " + urls[0]);
                connection.disconnect();
                return null;
            }
            // Creates any missing parent directories; its result is not checked, and an existing
            // directory is fine.
            file.getParentFile().mkdirs();
            // Both streams close when the block ends, output before input, and the finally block
            // disconnects after that.
            try (InputStream input = connection.getInputStream();
                 OutputStream output = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                // read returns -1 at the end of the stream and may fill less than the 8 KB buffer,
                // so only count bytes are written.
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
            } finally {
                connection.disconnect();
            }
            return file;
        } catch (Exception e) {
            Log.e(TAG, "Download failed: " + urls[0], e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (callback != null) {
            callback.downloadDone(file);
        }
    }
}
