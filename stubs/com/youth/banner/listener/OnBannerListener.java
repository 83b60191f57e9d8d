package com.youth.banner.listener;

/**
 * Stand-in for the Banner library's click listener, written for this project (the library is not
 * served): reports which page of the banner was tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
