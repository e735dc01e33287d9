/*
 * TimerTask behind the banner's periodic refresh. Every run executes on the Timer thread and posts
 * a CountdownRefreshRunnable with the stored URL to the activity's UI thread, where the request
 * and the view update happen.
 */
package com.netease.vshow.android.sdk.activity;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
    final BannerImageLoadListener bannerTimerOwner;
    final String url;

    CountdownTimerTask(BannerImageLoadListener bannerTimerOwner, String url) {
        super();
        this.bannerTimerOwner = bannerTimerOwner;
        this.url = url;
    }

    public void run() {
        bannerTimerOwner.bannerHandler.liveActivity
                .runOnUiThread(new CountdownRefreshRunnable(
                        this));
    }

}
