package com.velbevel.cheerlife.IdanTicket;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class IdanticketUtility {
    private static final String TAG = "IdanTicket";
    /**
     *
     * @param path: String the path of file
     */
    String getJsonString(String path) {
        // Reads the whole file as UTF-8 into a buffer sized by available(). Returns an empty
        // string when the file cannot be opened or read.
        String str = "";

        try {
            // Open the file
            File file = new File(path);
            InputStream in = new FileInputStream(file);

            // Read the entire file into a local byte buffer.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();

            // Convert the buffer into a string.
            str = new String(buffer, "UTF-8");

            Log.d(TAG, "getJSONString=" + str);

        } catch (IOException e) {
            Log.d(TAG, e.toString());
            e.printStackTrace();
        }
        return str;
    }



}
