/*
 * Extracts a zip archive into a folder under the app's external files directory and then finishes
 * loading the ticket it holds. The file constructor sets the target directory to folder/walletUUID
 * and supplies a shared content list, a Handler and a flag. After extraction, unzip reads that
 * directory's pass.json into the list, reports the install or update to the ticket server, and
 * posts a completion or failure code to the Handler. The stream constructor only extracts. Entry
 * names are resolved against the target directory and rejected if they would land outside it.
 */
package com.velbevel.cheerlife.IdanTicket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.Utils.AppController;
import com.velbevel.cheerlife.Utils.GeneralUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class Decompress {
    private static final String TAG = "Decompress";
    private SecretData secret;
    /**
     * Static, so one value is shared by every instance. Each file-based construction replaces it,
     * and the stream constructor extracts into whatever it last held.
     */
    private static String ROOT_LOCATION = "/sdcard";
    private String walletUUID;
    private File _zipFile;
    private InputStream _zipFileStream;
    private Context context;
    private List<String> mContent;
    private Handler mHandler;
    private String mFolder;
    private String mFlag;

    public Decompress(Context context, String folder,String walletUUID, File zipFile,
                      List<String> content, Handler handler,String flag) {
        _zipFile = zipFile;
        this.context = context;
        this.mContent = content;
        this.walletUUID = walletUUID;
        this.mFolder = folder;
        this.mHandler = handler;
        this.mFlag = flag;
        this.secret = new SecretData(context);
        // For example, folder "tickets" and uuid "u1" give <external files>/tickets/u1.
        ROOT_LOCATION = context.getExternalFilesDir(null).getPath()+"/"+folder+"/"+walletUUID;

        _dirChecker(ROOT_LOCATION);

    }

    public Decompress(Context context, InputStream inputStream) {
        _zipFileStream = inputStream;
        this.context = context;

        _dirChecker("");
    }

    public void unzip() {
        try  {
            Log.i(TAG, "Starting to unzip");
            // A stream given to the second constructor is used in place of the file.
            InputStream fin = _zipFileStream == null ? new FileInputStream(_zipFile) : _zipFileStream, fin_zis = fin;
            ZipInputStream zin = new ZipInputStream(fin_zis);
            try {
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {

                Log.v(TAG, "Unzipping " + ze.getName());

                if(ze.isDirectory()) {
                    _dirChecker(_entryFile(ze.getName()).getPath());
                } else {
                    // Any IOException here, including a rejected entry path, aborts the whole
                    // extraction and is reported through the catch below.
                    FileOutputStream fout = new FileOutputStream(_entryFile(ze.getName()));
                    try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int count;
                    // Copies the entry in chunks of up to 1024 bytes until read returns -1 at the
                    // end of the current entry.
                    while ((count = zin.read(buffer)) != -1) {
                        baos.write(buffer, 0, count);
                        byte[] bytes = baos.toByteArray();
                        fout.write(bytes);
                        baos.reset();
                    }
                    } finally {
                    fout.close();
                    }
                    zin.closeEntry();
                }

            }
            } finally {
            zin.close();
            }
            // The stream constructor only extracts: it has no content list, flag or handler.
            if (mFlag == null)
                return;

            if(mFlag.equals("notify_update")){
                // Removes every entry containing the stored "jumpCard" value. Stepping i back
                // after a removal rechecks the slot the next element shifted into: for [a, b, c]
                // with b matching, i returns to 0 and then moves to 1, where c now sits.
                for(int i = 0; i< mContent.size();i++){
                    Log.d(TAG,"position="+i+",content="+mContent.get(i));
                    Log.d(TAG,secret.load("jumpCard"));
                    if(mContent.get(i).contains(secret.load("jumpCard"))){
                        mContent.remove(i);
                        i--;
                    }
                }
            }

            // The newly extracted pass.json is appended as raw JSON text; an unreadable file adds
            // an empty string rather than failing.
            mContent.add( new IdanticketUtility().getJsonString(context.getExternalFilesDir(null).getPath()+"/"+mFolder+"/"+walletUUID+"/pass.json"));

            // The server reports are queued asynchronously, so the Handler message below is sent
            // without waiting for their responses.
            if(mFlag.equals("new")||mFlag.equals("notify_new")){
                reportInstalled(context,walletUUID);
            }

            if(mFlag.equals("update")||mFlag.equals("notify_update")){
                reportUpdated(context,walletUUID);
            }

            // Sent only after every step above succeeds. Any exception sends the matching failure
            // message instead, so a caller counting its tickets does not wait for this one.
            Message msg = new Message();
            // Only "notify_update" uses the decompress codes; every other flag is reported as a
            // load.
            if(mFlag.equals("notify_update")){
                msg.what = FLAG.CARD_DECOMPRESS_COMPLETE;
            }else {
                msg.what = FLAG.CARD_LOAD_COMPLETE;
            }
            mHandler.sendMessage(msg);

            Log.i(TAG, "Finished unzip");
        } catch(Exception e) {
            Log.e(TAG, "Unzip Error", e);
            // The stream constructor has no Handler, so its failures are only logged.
            if (mHandler != null)
                mHandler.sendEmptyMessage(mFlag.equals("notify_update") ? FLAG.CARD_DECOMPRESS_FAIL : FLAG.CARD_LOAD_FAIL);
        }

    }

    private File _entryFile(String name) throws IOException {
        // Both paths are canonical, so "..", "." and symbolic links are resolved before the
        // comparison. With base /d/u, the name "../x" becomes /d/x and is rejected. Ending the
        // prefix with the separator keeps /d/u2/x from passing as if it were inside /d/u.
        File base = new File(ROOT_LOCATION).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        String basePath = base.getPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!target.equals(base) && !target.getPath().startsWith(prefix)) {
            throw new IOException("Zip entry outside target directory: " + name);
        }
        return target;
    }

    /**
     * Creates the directory and any missing parents when it does not already exist; a failure of
     * mkdirs is not reported.
     */
    private void _dirChecker(String dir) {
        File f = new File(dir);

        Log.i(TAG, "creating dir " + dir);

        if(dir.length() >= 0 && !f.isDirectory()) {
            f.mkdirs();
        }
    }

    /**
     * PUTs an empty JSON object to the ticket's install endpoint for the current user's unit; the
     * response is only logged.
     */
    private void reportInstalled(Context context,String uuid){

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.PUT,
                GeneralUtils.getIdan_url() + "/idanticket/v1/users/"+User.getsInstance(context).getUser_unit()+"/"+uuid+"/install",
                new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG,"report install success");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG,error.toString());
            }
        });
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.add(objectRequest);
    }

    /**
     * Same request as reportInstalled, sent to the "updated" endpoint instead.
     */
    private void reportUpdated(Context context,String uuid){

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.PUT,
                GeneralUtils.getIdan_url() + "/idanticket/v1/users/"+User.getsInstance(context).getUser_unit()+"/"+uuid+"/updated",
                new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG,"report update success");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG,error.toString());
            }
        });
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.add(objectRequest);
    }
}
