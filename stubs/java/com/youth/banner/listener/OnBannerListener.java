// Stand-in for the youth Banner library (not served here): told which image was clicked.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
