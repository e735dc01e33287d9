/*
 * TimerTask for the log banner's repeating refresh. Each run happens on the Timer thread and posts
 * a new CountdownLogRefreshRunnable, carrying the request URL, to the activity's UI thread.
 */
package com.netease.vshow.android.sdk.activity;

import java.util.TimerTask;

class CountdownLogTimerTask extends TimerTask {
    final BannerLogImageLoadListener bannerTimerOwner;
    final String url;

    CountdownLogTimerTask(BannerLogImageLoadListener bannerTimerOwner, String url) {
        super();
        this.bannerTimerOwner = bannerTimerOwner;
        this.url = url;
    }

    public void run() {
        this.bannerTimerOwner.bannerHandler.liveActivity.runOnUiThread(new CountdownLogRefreshRunnable(this));
    }
}
