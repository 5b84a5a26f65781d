/*
 * Runs the app's launch screen. It records any deep-link host and path, notification flags and
 * push extras on the shared User instance. In production builds it then compares the server's
 * latest version string with the installed versionName to choose between an update dialog and the
 * login check. Alongside this it fetches an email domain into preferences, uploads stored behavior
 * records, wipes WebView cache files and resolves a Firebase dynamic link, each finishing in its
 * own callback. go_next_page sends the saved tokens to the login endpoint and opens the main
 * screen when status is "1", otherwise the register screen.
 */
package com.velbevel.cheerlife.Views;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import com.facebook.accountkit.AccountKit;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseActivity;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.AB_Preference;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.GeneralUtils;

import java.io.File;

public class SplashActivity extends BaseActivity {


    boolean flag = true;
    /**
     * These start empty, but the extras thread and the dynamic-link callback replace them with
     * Bundle or query values, which may be null.
     */
    String bundle_id = "";
    String bundle_cmd = "";
    String push_id = "";
    String bundle_url = "";
    String TAG = "SplashActivity";

    User user;
    ApiService apiService;
    AB_Preference ab_preference;
    /**
     * Set to "1.0" inside the version callback and then to the installed versionName; it stays
     * "1.0" only when the package lookup fails.
     */
    String _sVersion;
    /**
     * Built once in onCreate and configured in onResume, so it exists before either runs; show()
     * is called only from the version check.
     */
    private AlertDialog newVersionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splah_layout);

        user = User.getsInstance(this);
        apiService = new ApiService();
        ab_preference = new AB_Preference(this);
        newVersionDialog = alertDialog("有新版本", "是否更新");

        GeneralUtils.isDebug();

        Intent i = getIntent();
        // Only ACTION_VIEW launches are read here. The host is stored as-is, and the path depends
        // on it: "banner" takes the link query parameter, "openweb" takes url, and any other host
        // keeps the path with every slash removed, so "/store/12" becomes "store12".
        if((i != null) && Intent.ACTION_VIEW.equals(i.getAction())) {
            Uri uri = i.getData();
            ABLog.e("splash",i.getDataString());
            if((uri != null) && (uri.getHost() != null)) {
                user.setHost(uri.getHost());
            }
            if((uri != null) && (uri.getPath() != null)) {

                if(uri.getHost().equals("banner")){
                    user.setPath(uri.getQueryParameter("link"));
                }else if(uri.getHost().equals("openweb")) {
                    user.setPath(uri.getQueryParameter("url"));
                }else{
                    user.setPath(uri.getPath().replace("/",""));
                }
            }
        }

        // The extra is compared as text, so only the exact string "true" sets the flag; a missing
        // extra or any other value leaves User unchanged.
        if (getIntent().getStringExtra("noti_open") != null) {
            if(getIntent().getStringExtra("noti_open").equals("true")){
                user.setNoti_open("true");
                ABLog.e("noti_open","true???");
        }
        }
        ABLog.e("noti",user.getNoti_token());

        /*
         *  判断是否是通知打开
         */
        new Thread(new Runnable() {
            public void run() {

                // This runs on a background thread, so its writes to these fields and to User are
                // not ordered against the version check or the dynamic-link callback.
                Bundle extras = getIntent().getExtras();
                if(extras != null){
                    ABLog.e("bundle",extras.toString());
                    bundle_id = extras.getString("id");
                    bundle_cmd = extras.getString("kuCmd");
                    push_id = extras.getString("push_id");
                    // A "store" command copies the storeid extra over any path set from the view
                    // URI above; a null kuCmd skips this, but null is still stored in the four
                    // User fields below.
                    if(bundle_cmd!= null){
                        if(bundle_cmd.equals("store")){
                            user.setPath(extras.getString("storeid"));
                        }
                    }
                    // Bundle_url receives the same kuCmd value as Bundle_cmd.
                    user.setBundle_url(bundle_cmd);
                    user.setBundle_id(bundle_id);
                    user.setBundle_cmd(bundle_cmd);
                    user.setPush_id(push_id);
                }
            }
        }).start();

        // Only production builds ask for the latest version; other builds go straight to the login
        // check.
        if (GeneralUtils.isPro()){
            apiService.update_version(new ApiService.StringListener() {
                @Override
                public void Success(final String Response) {
                    // The server reply is split on dots, so "2.3.1" gives {"2","3","1"}.
                    final String[] update_Version = Response.split("\\.");

                    _sVersion = "1.0";
                    boolean _Versioncheck = false;

                    try {
                        PackageInfo packageInfo = getPackageManager()
                                .getPackageInfo(getPackageName(), 0);
                        _sVersion = packageInfo.versionName;
                        user.setNow_version(_sVersion);
                        ABLog.e("fff",Response+"/"+_sVersion);

                        final String[] now_version = _sVersion.split("\\.");

                        // Equal majors fall through to the minor part, then to an optional third
                        // part, where a missing installed third part counts as 0. Server "2.3.1"
                        // against installed "2.3" compares 1 > 0 and shows the dialog; server
                        // "1.9" against installed "2.0" has differing majors, 1 is not greater
                        // than 2, and login follows.
                        if(Integer.parseInt(update_Version[0]) == Integer.parseInt(now_version[0])){
                            if(Integer.parseInt(update_Version[1]) > Integer.parseInt(now_version[1])){
                                _Versioncheck = true;
                            }else if(Integer.parseInt(update_Version[1]) == Integer.parseInt(now_version[1])){
                                if(update_Version.length > 2 && Integer.parseInt(update_Version[2]) > (now_version.length > 2 ? Integer.parseInt(now_version[2]) : 0)){
                                    _Versioncheck = true;
                                }
                            }
                        }else{
                            if(Integer.parseInt(update_Version[0]) > Integer.parseInt(now_version[0])){
                                _Versioncheck = true;
                            }
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                        // When the package lookup fails, _Versioncheck stays false and the flow
                        // continues to login as if no update existed.
                        e.printStackTrace();
                    }
                    // Only one of these runs here; once the dialog is shown, its buttons decide
                    // what happens next.
                    if(_Versioncheck){
                        newVersionDialog.show();
                    }else{
                        go_next_page(true);
                    }
                }

                @Override
                public void Fail(int errorcode) {
                    // A failed version request is treated like an up-to-date app.
                    go_next_page(true);
                }
            });
        }else{
            go_next_page(true);
        }
        // Runs independently of the version and login flow; the reply text is stored under
        // "domain", and a failure leaves any earlier value in place.
        apiService.email_domain(new ApiService.StringListener() {
            @Override
            public void Success(String Response) {
                ABLog.e("domain",Response);
                ab_preference.putStringData("domain",Response);
            }
            @Override
            public void Fail(int errorcode) {
            }
        });

        // Each get_*_json result is serialized by Gson and then stored as a string property, which
        // wraps it in quotes and escapes its inner quotes.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("store",new Gson().toJson(get_store_json()));
        jsonObject.addProperty("badge",new Gson().toJson(get_badge_json()));
        jsonObject.addProperty("open",new Gson().toJson(get_open_json()));
        jsonObject.addProperty("search",new Gson().toJson(get_search_json()));
        jsonObject.addProperty("behavior",new Gson().toJson(get_behavior_json()));
        jsonObject.addProperty("push",new Gson().toJson(get_push_json()));
        // The replacements undo that wrapping for arrays: a value stored as "[{\"a\":1}]" loses
        // the quote before [ and the quote after ], then every backslash, which leaves [{"a":1}]
        // embedded directly. Removing every backslash also strips any other escapes inside the
        // values.
        String json_string = jsonObject.toString().replace("\"[", "[").replace("]\"", "]").replace("\\","");

        apiService.send_behavior_record(user.getAccess_token(),json_string, new ApiService.StringListener() {
            @Override
            public void Success(String Response) {
                ABLog.e("behavior",Response);
                // The six record keys are emptied only after the server accepts the upload; on
                // failure they keep their contents.
                ab_preference.putStringData("store_record","");
                ab_preference.putStringData("badge_record","");
                ab_preference.putStringData("open_record","");
                ab_preference.putStringData("BEHAVIOR_record","");
                ab_preference.putStringData("SEARCH_record","");
                ab_preference.putStringData("PUSH_record","");
            }
            @Override
            public void Fail(int errorcode) {
                ABLog.e("behavior",errorcode+"");
            }
        });

        // Cache wiping runs synchronously on the main thread after the network requests have been
        // started.
        clearWebViewCache();

        // The lookup resolves asynchronously and separately from the login request, so its values
        // reach User whenever the callback fires.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        }
                        if(deepLink !=null){
                            ABLog.e("dynamiclink",deepLink.toString());
                            // Query values override what the extras thread stored. Missing
                            // parameters come back null and are stored as null, except share,
                            // which is stored only when non-empty.
                            bundle_id = deepLink.getQueryParameter("id");
                            bundle_cmd = deepLink.getQueryParameter("kuCmd");
                            push_id = deepLink.getQueryParameter("push_id");
                            user.setBundle_url(bundle_cmd);
                            if(bundle_cmd != null && bundle_cmd.equals("store")){
                                user.setPath(deepLink.getQueryParameter("storeid"));
                            }
                            String share = deepLink.getQueryParameter("share");
                            if(share != null && !share.isEmpty()){
                                user.setShare(share);
                            }

                            user.setBundle_id(bundle_id);
                            user.setBundle_cmd(bundle_cmd);
                            user.setPush_id(push_id);
                        }



                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.w(TAG, "getDynamicLink:onFailure", e);
                    }
                });



    }

    /**
     * Appended to getFilesDir(); the other cache directory below sits under getCacheDir().
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    /**
     * 清除WebView缓存
     */
    public void clearWebViewCache(){

        //清理Webview缓存数据库
        try {
            // deleteDatabase reports a missing database through its return value, which is ignored
            // here, so absent databases are skipped silently.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WebView 缓存文件
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
        ABLog.e("webviewcache Path", "appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        ABLog.e("webviewcache Path", "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

        //删除webview 缓存目录
        if(webviewCacheDir.exists()){
            deleteFile(webviewCacheDir);
        }
        //删除webview 缓存缓存目录
        if(appCacheDir.exists()){
            deleteFile(appCacheDir);
        }
    }


    /**
     * 递归删除 文件/文件夹
     */
    public void deleteFile(File file) {
        Log.i("webviewcache Path", "delete file path=" + file.getAbsolutePath());
        // Depth first: a directory's children are deleted before the directory itself, because
        // File.delete cannot remove a non-empty directory. Return values of delete are not
        // checked.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            ABLog.e("webviewcache Path", "delete file no exists " + file.getAbsolutePath());
        }
    }


    /**
     * With checkLogin true, the saved access token and notification token are posted to the login
     * endpoint and the reply decides the route. With false, the request is skipped and the
     * register screen opens after one second. Each call shown passes true.
     */
    private void go_next_page(boolean checkLogin){
        if(checkLogin){
            apiService.login_or_register(user.getAccess_token(),"",user.getNoti_token(), new ApiService.StringListener() {
                @Override
                public void Success(String Response) {
                    ABLog.e("login_r",Response);
                    // status is read as text and "1" means logged in; any other value leads to the
                    // register screen, with the status passed along as login_status.
                    String status = getField(Response,"status");
                    //是否登入？
                    if(status.equals("1")){
                        //有登入

                        Double lat = 25.0435203;
                        // Fallback coordinates, sent when the reply has no usable location.
                        Double lng = 121.5552286;

                        // "location" is read as its JSON text, and the brackets are removed before
                        // splitting. For example, "[121.55,25.04]" (longitude, latitude) gives {"121.55","25.04"}. JSON
                        // nulls arrive as the text "null", so the defaults above are kept in that
                        // case.
                        JsonObject paserObject = new JsonParser().parse(Response).getAsJsonObject();
                        if(paserObject.get("location") != null){
                            String location = paserObject.get("location").toString();
                            location = location.replace("[","");
                            location = location.replace("]","");
                            String[] l_loc = location.split(",");

                            //現在地
                            Location currentLocation = new Location("dummyprovider");
                            // Both parts must exist and must not be the text "null"; otherwise the
                            // defaults are sent. The Location object is filled in but not passed
                            // on; only lat and lng go into the intent.
                            if(l_loc.length > 1 && l_loc[0] !=null && l_loc[1]!=null && !l_loc[0].equals("null") && !l_loc[1].equals("null") ){
                                currentLocation.setLatitude(Double.parseDouble(l_loc[0]));
                                currentLocation.setLongitude(Double.parseDouble(l_loc[1]));

                                lng = Double.parseDouble(l_loc[0]);
                                lat = Double.parseDouble(l_loc[1]);
                            }
                        }


                        //跳主頁
                        Intent intent = new Intent(SplashActivity.this,MainActivity.class)
                                .putExtra("response",Response)
                                .putExtra("lng",lng)
                                .putExtra("lat",lat);
                        start_main_intent(intent);

                    }else{
                        //到登入頁
                        finish();
                        // finish() comes first so this screen leaves the back stack before the
                        // register screen opens.
                        Intent intent = new Intent(SplashActivity.this,RegisterActivity.class)
                                .putExtra("login_status",status);
                        start_intent(intent);
                    }
                }

                @Override
                public void Fail(int errorcode) {

                    // Error code 0 also clears the login state: AccountKit is logged out and the
                    // stored access token is set to null. Every error code then leads to the
                    // register screen.
                    if(errorcode == 0){
                        //清空access token
                        AccountKit.logOut();
                        User.getsInstance(SplashActivity.this).setAccess_token(null);
                    }

                    //重新登入
                    CountDownTimer timer = new CountDownTimer( 1000, 1000 ) {
                        @Override
                        public void onTick( long millisUntilFinished ) {
                        }

                        @Override
                        public void onFinish() {

                            finish();
                            Intent intent = new Intent( SplashActivity.this, RegisterActivity.class);
                            start_intent(intent);
                        }
                    };
                    // A one-second timer with a single tick; the work happens only in onFinish,
                    // which closes this screen and opens the register screen.
                    timer.start();
                }
            });

        }else{

            CountDownTimer timer = new CountDownTimer( 1000, 1000 ) {
                @Override
                public void onTick( long millisUntilFinished ) {
                }

                @Override
                public void onFinish() {

                    finish();
                    Intent intent = new Intent( SplashActivity.this, RegisterActivity.class);
                    start_intent(intent);
                }
            };
            timer.start();

        }
    }

    private void go2GooglePlay() {
        String appPackageName = getPackageName();
        try {
            // The market: URI opens the store app; when no activity handles it, the same package
            // page opens in a browser instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
    /**
     * Builds the dialog without showing it. The update button opens the store page and closes this
     * screen; the cancel button closes the screen in production builds and continues to the login
     * check otherwise.
     */
    private AlertDialog alertDialog(String title, String body) {
        AlertDialog.Builder builder;
        AlertDialog alertDialog;

        // 供新的AlertDialog使用
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.AlertDialogCustom);
        builder = new AlertDialog.Builder(ctw);

        // 設定標題
        builder.setTitle(title);
        // 設定主體內容
        builder.setMessage(body);
        // 設定Positive按鈕資料
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                go2GooglePlay();
                finish();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(GeneralUtils.isPro()){
                    finish();
                }else{
                    go_next_page(true);
                }
            }
        });

        // Create the AlertDialog object and return it
        alertDialog = builder.create();

        return alertDialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The back key is consumed so it cannot dismiss the dialog, and outside touches are
        // ignored, which leaves the two buttons as the only exits. This runs on every resume and
        // replaces the previous listener.
        newVersionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if(keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });

        newVersionDialog.setCanceledOnTouchOutside(false);
    }
}
