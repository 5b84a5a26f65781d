/*
 * ButterKnife binding for WebActivity: the constructor assigns the WebView and the title TextView
 * found under the source view, throwing if either is missing or of another type, and unbind sets
 * both back to null.
 */
package com.velbevel.cheerlife.Views;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbevel.cheerlife.R;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    public WebActivity_ViewBinding(WebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WebActivity_ViewBinding(WebActivity target, View source) {
        this.target = target;

        target.privacyWeb = Utils.findRequiredViewAsType(source, R.id.privacy_web, "field 'privacyWeb'", WebView.class);
        target.webTopTextview = Utils.findRequiredViewAsType(source, R.id.web_top_textview, "field 'webTopTextview'", TextView.class);
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        // Calling unbind twice throws; the target is cleared before the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.privacyWeb = null;
        target.webTopTextview = null;
    }
}
