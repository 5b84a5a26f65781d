/*
 * Shows a full-screen dialog whose web view loads a page address taken from the ticket JSON passed
 * in the arguments under "ticketData". onCreateView reads that JSON and inflates the layout.
 * initViews then sets up the web view, extracts the address and loads it, and only after that does
 * ButterKnife bind the fields, which onDestroyView releases. The inner web view client opens a
 * spinning loading dialog on the first page start and closes it on each page finish, through the
 * dialog field shared with Get_dailog and Dismiss_dialog. The back key and the close button both
 * lead to onBackPressed, which hands a dismiss to the host activity if it listens for one.
 */
package com.velbevel.cheerlife.IdanTicket;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velbevel.cheerlife.R;

import org.json.JSONException;
import org.json.JSONObject;

public class StampFragment extends DialogFragment {
    /**
     * Set in initViews by a direct lookup of the same id that stampWebview is bound to, so while
     * bound both fields refer to one web view.
     */
    WebView myWebView;
    @BindView(R.id.stamp_webview)
    WebView stampWebview;
    private String ticketData;
    private static final String TAG = "StampFragment";
    /**
     * Cleared after the first page start, so later navigations inside the web view do not reopen
     * the loading dialog.
     */
    private boolean firstTime = true;
    /**
     * Loading dialog built by Get_dailog and closed by Dismiss_dialog; onBackPressed also passes
     * it to the host's dismiss listener, where it is still null if no page has started.
     */
    private Dialog dialog;
    @BindView(R.id.close_btn)
    ImageView closeBtn;
    Unbinder unbinder;

    public static StampFragment newInstance() {
        return new StampFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before the dialog is built, so the full-screen style applies to it.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The caller must supply arguments holding a "ticketData" string, because getArguments()
        // is used without a check.
        ticketData = getArguments().getString("ticketData");

        View root = inflater.inflate(R.layout.fragment_stamp, container, false);

        // Runs before ButterKnife.bind, so its own findViewById lookup does not rely on the bound
        // fields.
        initViews(root);

        unbinder = ButterKnife.bind(this, root);

        return root;
    }

    private void initViews(View view) {
        myWebView = (WebView) view.findViewById(R.id.stamp_webview);
        // The client keeps every navigation inside this web view and drives the loading dialog.
        myWebView.setWebViewClient(new MyWebViewClient());
        WebSettings settings = myWebView.getSettings();
        // JavaScript, DOM storage and database storage are enabled for the page, and wide viewport
        // with overview mode fits it to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLoadsImagesAutomatically(true);
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies are accepted through the process-wide CookieManager singleton, so this affects
        // every web view in the app.
        cookieManager.setAcceptCookie(true);
        // Stays empty if no back field has the key "url" or if no piece of its value contains
        // "https".
        String url = "";
        try {
            // The stamp page URL is quoted inside the "url" entry of the ticket's back fields
            JSONObject data = new JSONObject(ticketData);
            int length = data.getJSONObject("eventTicket").getJSONArray("backFields").length();
            // Every entry is checked, so if several entries have the key "url", the last one that
            // matches wins.
            for (int i=0;i<length;i++) {
                if (data.getJSONObject("eventTicket").getJSONArray("backFields").getJSONObject(i).getString("key").equals("url")) {
                    // The value is split on single quotes and each piece containing "https" is
                    // kept, the last such piece winning; a value of the form A'B'C splits into A,
                    // B and C, and if only B contains "https", url becomes B.
                    String temp[] = data.getJSONObject("eventTicket").getJSONArray("backFields").getJSONObject(i).getString("value").split("'");
                    for (int j=0;j<temp.length;j++) {
                        if (temp[j].contains("https")) {
                            Log.d(TAG,"url="+temp[j]);
                            url = temp[j];
                        }
                    }
                }
            }
            // Reached only when the JSON parses; on a JSON error the load is skipped and the web
            // view stays blank.
            myWebView.loadUrl(url);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Guards the case where the fragment has no dialog, such as when it is not shown as one.
        if (getDialog() != null) {
            getDialog().setOnKeyListener( new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ) {
                    // Acting only on ACTION_UP handles each back press once instead of on both
                    // down and up; returning false lets the dialog also handle the key as usual.
                    if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                        onBackPressed();
                    }
                    return false;
                }
            } );
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false makes this web view load every navigated address itself instead of
            // passing it to another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (firstTime) {
                // getActivity() is used as the dialog's context, so this needs the fragment to be
                // attached.
                Get_dailog("核銷頁載入中",getActivity());
                firstTime = false;
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Dismiss_dialog does nothing when no dialog is showing, so page finishes after the
            // first are harmless.
            Dismiss_dialog();
            super.onPageFinished(view, url);
        }
    }

    /**
     * Does not dismiss this fragment itself; closing is left to a host activity that implements
     * DialogInterface.OnDismissListener, and nothing happens with any other host.
     */
    public void onBackPressed() {
        FragmentActivity activity = getActivity();
        if(activity instanceof DialogInterface.OnDismissListener){
            ((DialogInterface.OnDismissListener)activity).onDismiss(dialog);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and the close button's listener; the binding throws if unbound
        // twice, so this must run once per created view.
        unbinder.unbind();
    }

    @OnClick(R.id.close_btn)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This local shadows the loading-dialog field and refers to the fragment's own dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretching the window in onStart, once the dialog exists, makes it fill the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void rotation(ImageView load_image){
        if(load_image != null){
            // Two full turns, 0 to 720 degrees, around the image centre in each 1700 ms cycle,
            // repeated without end.
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360 *2,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
            rotateAnimation.setDuration(1700);
            rotateAnimation.setRepeatCount(Animation.INFINITE);

            load_image.setAnimation(rotateAnimation);
            // setAnimation only attaches the animation, and startNow begins it at once.
            rotateAnimation.startNow();
        }
    }

    protected void Get_dailog(String ream, Activity activity) {

        // Each call builds a new dialog and replaces the field; the firstTime check limits it to
        // one call per fragment instance.
        dialog = new Dialog(activity, R.style.MyDialog);

        dialog.setContentView(R.layout.yellow_dialog);
        TextView textView = dialog.findViewById(R.id.dialog_text);
        textView.setText(ream);
        // getResources() needs the fragment to be attached to an activity.
        textView.setTextColor(getResources().getColor(R.color.white));

        ImageView rotateImage = dialog.findViewById(R.id.icon123);
        rotation(rotateImage);

        dialog.show();

    }
    protected void Dismiss_dialog() {

        // Safe to call before any dialog exists and after it has closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
