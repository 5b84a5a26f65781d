/*
 * Stand-in for PendingDynamicLinkData of com.google.firebase:firebase-dynamic-links (not served
 * here): the deep link an app was opened with.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private final Uri link;

    public PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
