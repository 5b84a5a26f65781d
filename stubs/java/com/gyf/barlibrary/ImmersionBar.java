// Stand-in for the gyf ImmersionBar library (barlibrary, not served here): one settings object
// per activity; init() applies them to the activity's window: the status bar gets the colour
// (statusBarColor takes a colour resource; transparentStatusBar makes it clear) at the given
// alpha (its opacity, 1 unless set), and the content either sits below the status bar
// (fitsSystemWindows true) or is drawn under it. destroy() forgets the activity's settings.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {
    private static final Map<Activity, ImmersionBar> BARS = new WeakHashMap<>();

    private final Activity activity;
    private boolean fitsSystemWindows;
    private int statusBarColor = Color.TRANSPARENT;
    private float statusBarAlpha = 1f;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar statusBarAlpha(float alpha) {
        statusBarAlpha = alpha;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = activity.getResources().getColor(colorRes);
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int alpha = Math.round(Color.alpha(statusBarColor) * Math.max(0f, Math.min(1f, statusBarAlpha)));
        window.setStatusBarColor((alpha << 24) | (statusBarColor & 0xFFFFFF));
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (!fitsSystemWindows) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decor.setSystemUiVisibility(flags);
        ViewGroup content = decor.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
            content.getChildAt(0).requestApplyInsets();
        }
    }

    public void destroy() {
        BARS.remove(activity);
    }
}
