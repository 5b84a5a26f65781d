/*
 * Hosts one web page, whose address comes from the launching intent's "url" extra, and acts as a
 * go-between for that page and the app. onCreate sets up the WebView and sends a local broadcast.
 * It then either hands the address to another app, posts a token-based body to the
 * getFood_car_url() address, or loads the address directly. After that, MyWebViewClient steers
 * every navigation: ticket markers call into the app, dial and app-scheme links leave the screen,
 * and pages under the getFood_car_url() address are posted again with a "cltoken" body. The
 * url_historys list is shared by that client and onBackPressed, which replays the earlier entry
 * with a new token instead of using plain history.
 */
package com.velbevel.cheerlife.Views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.velbevel.cheerlife.IdanTicket.SecretData;
import com.velbevel.cheerlife.Model.Behavior_record;
import com.velbevel.cheerlife.Model.Login_org;
import com.velbevel.cheerlife.Model.User;
import com.velbevel.cheerlife.R;
import com.velbevel.cheerlife.SuperClass.BaseActivity;
import com.velbevel.cheerlife.Utils.ABLog;
import com.velbevel.cheerlife.Utils.AB_Preference;
import com.velbevel.cheerlife.Utils.AndroidBug54971Workaround;
import com.velbevel.cheerlife.Utils.ApiService;
import com.velbevel.cheerlife.Utils.EncryptUtils;
import com.velbevel.cheerlife.Utils.GeneralUtils;
import com.velbevel.cheerlife.Utils.PopDialog;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the page as "AndroidFunction" in onCreate. The dialog, JSON and behavior-record
 * helpers override hooks declared in BaseActivity.
 */
public class BannerWebviewActivity extends BaseActivity {
    @BindView(R.id.bul_detail_back)
    ImageView backImage;
    @BindView(R.id.navigation_bar_title)
    TextView navigationBarTitle;
    @BindView(R.id.banner_webview)
    WebView bannerWebview;
    @BindView(R.id.number_progress_bar)
    NumberProgressBar numberProgressBar;

    private AB_Preference ab_preference;
    private User user;
    private Dialog dialog;
    /**
     * Guards the ticket-creation request. It is cleared when a request starts and set again in
     * both the success and failure callbacks, so a second createticket link that arrives while a
     * request is pending is ignored.
     */
    private boolean avoid_twice = true;
    /**
     * Stack of visited addresses kept beside the WebView's own history. The last element is the
     * current page, and onBackPressed reads the second-to-last. For pages under the
     * getFood_car_url() address it is reset to just the intent URL whenever the root path is
     * reached.
     */
    private ArrayList<String> url_historys;
    /**
     * Page label written into every behavior record made by this screen.
     */
    private String page_name = "Banner Landing Page";
    private int web_index = -1;

    /**
     * Address fragments that must open outside this screen. If the intent URL contains any of
     * them, the screen closes and the URL goes to another app. The list comes from
     * GeneralUtils.externalURLArray when that is non-empty, otherwise from the local fallback
     * list.
     */
    private ArrayList<String> externalURL;
    String[] shoppingURL = new String[]{"https://market-a.example/"
            , "https://market-b.example/product/20"
            , "https://market-b.example/product"
            , "https://market-c.example/"
            , ""
            , ""
            , "https://www.vendor-d.example/"
            , "https://www.vendor-e.example/"
            , "https://market-b.example/postoffice/product/list?source=app"
            , "https://www.vendor-f.example/"
            , "https://www.vendor-g.example/?sl-ref=ref001"
            , ""
            , "https://www.vendor-h.example/"
            , "https://www.vendor-i.example/",
            "",
            "https://www.vendor-j.example/"};
    /**
     * Indexed with the same i as shoppingURL, so it must have at least as many entries (16 each
     * here), or the lookup in shouldOverrideUrlLoading runs past its end.
     */
    String[] shoppingName = new String[]{"",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""};

    private FirebaseAnalytics mFirebaseAnalytics;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banner_webview_layout);
        ButterKnife.bind(this);
        // Applied to the web view before any other setup in this method.
        AndroidBug54971Workaround.assistActivity(bannerWebview);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Tells local receivers registered for this action that the screen is opening. The intent
        // carries no extras.
        Intent Silver_ticketIntent = new Intent("com.cheerlife.BROADCAST_ACTION");
        LocalBroadcastManager.getInstance(this).sendBroadcast(Silver_ticketIntent);

        user = User.getsInstance(this);
        ab_preference = new AB_Preference(this);

        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.black).statusBarAlpha(0.3f).init();

        // Automatic image loading is allowed only on API 19 and above. Network images are also
        // blocked separately just below, until the first page finishes.
        if (Build.VERSION.SDK_INT >= 19) {
            bannerWebview.getSettings().setLoadsImagesAutomatically(true);
        } else {
            bannerWebview.getSettings().setLoadsImagesAutomatically(false);
        }

        //設定Title
        String title = getIntent().getStringExtra("title");
        if(title!=null && !title.equals("")){
            navigationBarTitle.setText(title);
        }
        // Network images stay blocked during the first load and are unblocked once
        // onProgressChanged reaches 100. The flag turns that into a one-time switch.
        bannerWebview.getSettings().setBlockNetworkImage(true);
        blockLoadingNetworkImage = true;
        bannerWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用快取,每次Load都抓新的網頁
        bannerWebview.getSettings().setDatabaseEnabled(true);//存Local資料
        bannerWebview.getSettings().setDomStorageEnabled(true);//DOM存取開啟
        bannerWebview.getSettings().setJavaScriptEnabled(true);//Javascript開啟
        // Exposes this activity to page scripts under the global name AndroidFunction.
        bannerWebview.addJavascriptInterface(this, "AndroidFunction");//把此Activity 當成Android Function
        bannerWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用快取
        // Every navigation goes through MyWebViewClient, which always returns true, so the WebView
        // never loads a link by itself.
        bannerWebview.setWebViewClient(new MyWebViewClient(this));//啟用網頁在此Activity

        ABLog.e("userAgent:", bannerWebview.getSettings().getUserAgentString());
        String userAgent = bannerWebview.getSettings().getUserAgentString();
        // Pages see the default user agent with " cheerlife" appended, for example "...Mobile
        // Safari/537.36 cheerlife".
        bannerWebview.getSettings().setUserAgentString(userAgent + " cheerlife");
        ABLog.e("userAgent:", bannerWebview.getSettings().getUserAgentString());

        // Needed for script or target-window opens to reach onCreateWindow below.
        bannerWebview.getSettings().setSupportMultipleWindows(true);
        bannerWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // The PopDialog maps its sure button to confirm() and its exit button to cancel().
                // Returning true tells the WebView the dialog is handled, so the page script waits
                // until one of them resolves the JsResult.
                show_dialog(" ", message, "", "", new PopDialog.onBtnClickListener() {
                    @Override
                    public void onSure() {
                        result.confirm();
                    }

                    @Override
                    public void onExit() {
                        result.cancel();
                    }
                });
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                Log.i("123", "test");
                // Prompts keep the WebView's default handling.
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Alerts use the same two-button dialog, so either button releases the waiting
                // script.
                show_dialog(" ", message, "", "", new PopDialog.onBtnClickListener() {
                    @Override
                    public void onSure() {
                        result.confirm();
                    }

                    @Override
                    public void onExit() {
                        result.cancel();
                    }
                });
                return true;
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(view.getContext());
                // The new window is never shown: its page is handled and opened in this screen's view.
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView newView, String url) {
                        // A fresh MyWebViewClient applies the same routing rules, but against the
                        // main view. The popup's first address is therefore loaded, posted or
                        // handed off in this screen.
                        return new MyWebViewClient(BannerWebviewActivity.this).shouldOverrideUrlLoading(bannerWebview, url);
                    }
                });
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
                // Hands the unattached WebView back to the engine, which completes the
                // window-creation request.
                resultMsg.sendToTarget();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A value of 100 means the page finished. The bar is hidden then and shown again
                // for any later load below 100.
                if (newProgress >= 100) {
                    numberProgressBar.setVisibility(View.GONE);
                    if(blockLoadingNetworkImage){
                        bannerWebview.getSettings().setBlockNetworkImage(false);
                        blockLoadingNetworkImage = false;
                    }
                } else {
                    numberProgressBar.setVisibility(View.VISIBLE);
                    numberProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // Remote inspection of page content is turned on for non-production or debug builds.
        if (!GeneralUtils.isPro() || GeneralUtils.isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        url_historys = new ArrayList<String>();

        //打開網頁
        ABLog.e("", getIntent().getStringExtra("url"));
        String url = getIntent().getStringExtra("url");

        if (GeneralUtils.externalURLArray != null && GeneralUtils.externalURLArray.size() > 0)
            externalURL = GeneralUtils.externalURLArray;
        else
            externalURL = new ArrayList<String>(Arrays.asList(
                    ""
                    , ""
                    , ""
                    , ""
                    , ""
                    , ""));

        // On a match, onBackPressed runs first. Nothing has loaded yet, so canGoBack() is false
        // and the activity finishes. The outside intent is then started, and break keeps a second
        // match from launching another intent.
        for(int i = 0; i< externalURL.size() ;i++ ){
            ABLog.e("externalURL",externalURL.get(i));
            if(url.contains(externalURL.get(i))){
                ABLog.e("externalURL","");
                onBackPressed();
                try {
                    Intent intent = parseBrowsableUri(url);
                    startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        // History starts with the intent URL. The body is base64 of XOREncrypt(access token,
        // get_encrypt()), because the root path adds nothing. Unlike later posts, this body has no
        // "cltoken=" prefix.
        if (getIntent().getStringExtra("url").contains(GeneralUtils.getFood_car_url())) {
            url_historys.add(getIntent().getStringExtra("url"));
            String code = "";
            code = EncryptUtils.base64Encode(EncryptUtils.XOREncrypt(user.getAccess_token(),  code + GeneralUtils.get_encrypt()));
            ABLog.e("code", code.getBytes() + "");
            bannerWebview.postUrl(GeneralUtils.getFood_car_url(), code.getBytes());
        } else if (getIntent().getStringExtra("url").contains("liff.line")) {
            onBackPressed();
            try {
                Intent intent = parseBrowsableUri(getIntent().getStringExtra("url"));
                startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else{
            // Any other address loads normally, using GET.
            bannerWebview.loadUrl(getIntent().getStringExtra("url"));
        }


    }

    //檢查是否有這個APP
    public Boolean isExistApp(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            return true;
        }

        return false;
    }

    /**
     * Parses with URI_INTENT_SCHEME, so "intent:" URIs keep their action and extras. It then adds
     * the BROWSABLE category and clears the component and selector, so only activities that accept
     * browsable links can receive the intent. Malformed input throws URISyntaxException, which
     * every caller logs and then skips the launch.
     */
    private Intent parseBrowsableUri(String uri) throws URISyntaxException {
        Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    //呼叫JavaScript
    public void loadUrl(WebView webView, String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(url, null);
        } else {
            webView.loadUrl(url);
        }
    }

    //監聽手機的返回鍵
    @Override
    public void onBackPressed() {
        if (bannerWebview.canGoBack()) {
            ABLog.e("back", bannerWebview.getUrl() + "/" + bannerWebview.getOriginalUrl());
            if (getIntent().getStringExtra("url").contains(GeneralUtils.getFood_car_url())) {
                if (url_historys.size() >= 2) {
                    try {
                        URL now = new URL(url_historys.get(url_historys.size() - 2));
                        String path = now.getPath();
                        String host = now.getHost();
                        // Only the first slash is removed, so "/menu/1" becomes "menu/1" and "/"
                        // becomes "".
                        path = path.replaceFirst("/", "");
                        // When the page being left contains "order" or the hard-coded host prefix,
                        // the token path is forced empty. The next branch then posts to the
                        // history root.
                        if(path.equals("")||url_historys.get(url_historys.size() - 1).contains("https://tspg.taishinbank.com.tw/")||url_historys.get(url_historys.size() - 1).contains("order"))
                            path = "";
                        ABLog.e("test", path);
                        String code = "cltoken=" + EncryptUtils.base64Encode(EncryptUtils.XOREncrypt(user.getAccess_token(), path + GeneralUtils.get_encrypt()));
                        ABLog.e("code", path);
                        ABLog.e("code", url_historys.get((url_historys.size() - 2)));
                        ABLog.e("code", url_historys.toString());
                        if (url_historys.get(url_historys.size() - 1).contains("order")||url_historys.get(url_historys.size() - 1).contains("https://tspg.taishinbank.com.tw/")) {
                            // Returns to the first recorded page, then resets history to just the
                            // intent URL, which throws away the whole visited chain.
                            bannerWebview.postUrl(url_historys.get((0)), code.getBytes());
                            ABLog.e("test_code", url_historys.get((0)));
                            url_historys = new ArrayList<String>();
                            url_historys.add(getIntent().getStringExtra("url"));
                        } else {
                            // Posts to the previous page with a token for that page's own path,
                            // then pops the current page so the stack matches.
                            bannerWebview.postUrl(url_historys.get((url_historys.size() - 2)), code.getBytes());
                            url_historys.remove(url_historys.size() - 1);
                        }


                    } catch (MalformedURLException e) {
                        // 網址格式錯誤時不處理
                    }

                } else {
                    // Fewer than two entries means the first page is showing, so back closes the
                    // screen with the slide-down transition.
                    finish();
                    this.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down);
                }
            } else {
                bannerWebview.goBack();
                if (url_historys.size() > 0)
                    url_historys.remove(url_historys.size() - 1);
            }

        } else {
            super.onBackPressed();
            this.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down);
        }
    }

    /**
     * Branch order matters because each test is a contains() or startsWith() check and the first
     * one that matches wins. For example, a URL holding both "gototicket" and "tel:" is treated as
     * a ticket jump.
     */
    public class MyWebViewClient extends WebViewClient {
        private Context context;

        public MyWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            ABLog.e("url_test", url);
            ABLog.e("url_historys count", url_historys.size() + "");

            // Shopping analytics fire only while the history is empty, which means only for the
            // first navigation away from a plainly loaded landing page.
            if (url_historys.size() <= 0) {
                for (int i = 0; i < shoppingURL.length; i++) {
                    if (url.contains(shoppingURL[i])) {
                        ABLog.e("event:", shoppingURL[i]);
                        ABLog.e("eventName:", shoppingName[i]);

                        shoppingEvent(shoppingName[i]);

                        break;
                    }
                }
            }
            // 跳轉卡片
            if (url.contains("gototicket")) {
                // card[1] is the text after the marker. For example, ".../gototicket/abc123" gives
                // "abc123".
                String[] card = url.split("gototicket/");
                // Longitude and latitude fall back to 0.0 when the user has no location.
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "use",
                        page_name, "cmd_gototicket", "Android",
                        user.getNow_version(), url, (user.getLocation() == null ? 0.0 : user.getLocation().getLongitude())
                        , (user.getLocation() == null ? 0.0 : user.getLocation().getLatitude())));
                // The result is set before onBackPressed so a caller sees RESULT_OK if back
                // finishes the screen. The card id is saved whether back closed the screen or only
                // moved back in the web view.
                setResult(RESULT_OK);
                onBackPressed();
                user.setPop_card(card[1]);
                SecretData secretData = new SecretData(BannerWebviewActivity.this);
                secretData.save("jumpCard", card[1]);
                secretData.save("cardHolderAction", "newTicket");

            } else if (url.contains("createticket")) {
                // The id after "createticket/" goes through Integer.parseInt, so it must be a
                // plain decimal integer.
                String[] card = url.split("createticket/");
                insert_behavior_json(new Behavior_record(GeneralUtils.get_hhmmss(), "use",
                        page_name, "cmd_createticket", "Android",
                        user.getNow_version(), url, (user.getLocation() == null ? 0.0 : user.getLocation().getLongitude())
                        , (user.getLocation() == null ? 0.0 : user.getLocation().getLatitude())));
                ApiService apiService = new ApiService();
                if (avoid_twice) {
                    avoid_twice = false;
                    Get_dailog("", BannerWebviewActivity.this);
                    apiService.create_ticket(User.getsInstance(BannerWebviewActivity.this).getAccess_token(), Integer.parseInt(card[1]), "", new ApiService.StringListener() {
                        @Override
                        public void Success(String result) {
                            Dismiss_dialog();
                            ABLog.e("test", result);
                            ABLog.e("test", "javascript:got_ticket('" + getField(result, "status") + "','" + getField(result, "error_msg") + "','" + getField(result, "uuid") + "');");
                            // Sends the result back to the page's got_ticket function. Missing
                            // keys come back from getField as null and appear as the text null.
                            // For example, {"status":"1","error_msg":"","uuid":"x"} becomes
                            // got_ticket('1','','x').
                            loadUrl(bannerWebview, "javascript:got_ticket('" + getField(result, "status") + "','" + getField(result, "error_msg") + "','" + getField(result, "uuid") + "');");
                            SecretData secretData = new SecretData(BannerWebviewActivity.this);
                            secretData.save("jumpCard", getField(result, "uuid"));
                            secretData.save("cardHolderAction", "newTicket");
                            avoid_twice = true;
                        }

                        @Override
                        public void Fail(int status_code) {
                            Dismiss_dialog();
                            avoid_twice = true;
                        }
                    });
                }
            } else if (url.contains("tel:")) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(dialIntent);
            }
            //餐車網頁
            else if (url.contains(getIntent().getStringExtra("url"))&&url.contains(GeneralUtils.getFood_car_url())) {
                Log.e("test", getIntent().getStringExtra("url"));
                url_historys.add(url);
                try {
                    URL now = new URL(url);
                    String path = now.getPath();
                    String host = now.getHost();
                    path = path.replaceFirst("/", "");
                    if (path.equals("")) {
                        // Reaching the root path clears any deeper entries, so history becomes
                        // just the intent URL.
                        url_historys = new ArrayList<String>();
                        url_historys.add(getIntent().getStringExtra("url"));
                    }
                    ABLog.e("test", path);
                    // A path of "denied" is recorded but never posted. Because the method returns
                    // true, that navigation is dropped.
                    if(!path.equals("denied")){
                        String code = "cltoken=" + EncryptUtils.base64Encode(EncryptUtils.XOREncrypt(user.getAccess_token(), path + GeneralUtils.get_encrypt()));
                        ABLog.e("url", url);
                        // For example, a link ending in "/menu/1" is posted with "cltoken=" plus
                        // the token for "menu/1" joined with get_encrypt().
                        view.postUrl(url, code.getBytes());
                    }
                } catch (MalformedURLException e) {
                    // 網址格式錯誤時不處理
                }
            } else if (url.startsWith("line") || url.startsWith("market") || url.contains("liff.line")) {
                onBackPressed();
                try {
                    Intent intent = parseBrowsableUri(url);
                    startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("intent")) {
                // When the named package is not installed, the intent is replaced with a store
                // details URI for that package.
                if (!isExistApp(context, "jp.naver.line.android")) {
                    url = "market://details?id=jp.naver.line.android";
                }

                onBackPressed();
                try {
                    Intent intent = parseBrowsableUri(url);
                    startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other link is recorded in history and loaded in the same view.
                ABLog.e("??????", "load" + url);
                url_historys.add(url);
                view.loadUrl(url);
            }
            // Returning true means the WebView never loads a URL on its own. Every branch above
            // decides what happens.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is cancelled on any SSL error, so pages with certificate problems never
            // show.
            handler.cancel();// SSL錯誤時取消載入

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            ABLog.e("web_error", error.toString());
        }
    }

    @Override
    protected void Get_dailog(String text, Activity view) {
        // Each call replaces the dialog field, so Dismiss_dialog closes only the most recently
        // shown dialog.
        dialog = new Dialog(view, R.style.MyDialog);
        dialog.setContentView(R.layout.yellow_dialog);
        TextView dialog_text = (TextView) dialog.findViewById(R.id.dialog_text);
        dialog_text.setText(text);
        dialog_text.setTextColor(getResources().getColor(R.color.white));
        ImageView imageView = (ImageView) dialog.findViewById(R.id.icon123);
        rotation(imageView);
        dialog.show();


    }

    @Override
    protected void Dismiss_dialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void rotation(ImageView view) {
        if (view != null) {
            // Turns the icon two full turns (720 degrees) around its center every 1700 ms and
            // repeats without end.
            RotateAnimation mHyperspaceJumpAnimation = new RotateAnimation(
                    0.0f, 720.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mHyperspaceJumpAnimation.setDuration(1700);
            mHyperspaceJumpAnimation.setRepeatCount(Animation.INFINITE);
            view.setAnimation(mHyperspaceJumpAnimation);
            mHyperspaceJumpAnimation.startNow();
        }
    }

    @Override
    protected String getField(String json, String field) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getString(field);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void insert_behavior_json(final Behavior_record behavior_record) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (AB_Preference.class) {
                    ArrayList<Behavior_record> behavior_recordArrayList = get_behavior_json();
                    behavior_recordArrayList.add(behavior_record);
                    ABLog.e("behavior", new Gson().toJson(behavior_record));
                    String json = new Gson().toJson(behavior_recordArrayList);
                    ab_preference.putStringData("BEHAVIOR_record", json);
                }
            }
        }).start();

    }

    @Override
    protected ArrayList<Behavior_record> get_behavior_json() {
        ab_preference = new AB_Preference(BannerWebviewActivity.this);
        Type listType = new TypeToken<ArrayList<Behavior_record>>() {
        }.getType();
        // A missing value makes Gson return null, which is replaced with an empty list, so callers
        // always get a list they can change.
        ArrayList<Behavior_record> behavior_recordArrayList = new Gson().fromJson(ab_preference.getStringValue("BEHAVIOR_record"), listType);
        behavior_recordArrayList = behavior_recordArrayList == null ? new ArrayList<Behavior_record>() : behavior_recordArrayList;
        return behavior_recordArrayList;
    }

    @OnClick(R.id.bul_detail_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bul_detail_back:
                ABLog.e("BannerWebviewActivity", "關閉WebView back button");
                finish();
                this.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_down);
                break;
        }
    }

    /**
     * Declared here but set in onCreate and cleared in onProgressChanged.
     */
    boolean blockLoadingNetworkImage = false;

    /**
     * Logs one "Shopping" analytics event for each login org, and each event carries the same
     * "shoppingname" parameter. For example, an empty eventname with three orgs logs
     * "_shopping_button" three times. The work runs on its own thread.
     */
    protected void shoppingEvent(final String eventname) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Login_org> login_orgs = user.getLoginOrgs();
                for (Login_org login_org : login_orgs) {
                    ABLog.e(login_org.getName_abs());

                    Bundle bundle = new Bundle();
                    bundle.putString("shoppingname", eventname + "_shopping_button");
                    Log.e("Shopping", bundle.toString());
                    mFirebaseAnalytics.logEvent("Shopping", bundle);
                }
            }
        }).start();

    }
}
