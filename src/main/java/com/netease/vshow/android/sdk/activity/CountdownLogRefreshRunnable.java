/*
 * Runs on the UI thread for each tick of the log banner's refresh timer. It sends one request to
 * the timer task's URL with the anchor's user id, the logged-in user id and the room id. The
 * response handler writes the returned text into adLeftText.
 */
package com.netease.vshow.android.sdk.activity;

import com.netease.vshow.android.sdk.entity.LiveAnchor;
import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.http.HttpClient;

class CountdownLogRefreshRunnable implements Runnable {
    final CountdownLogTimerTask timerTask;

    CountdownLogRefreshRunnable(CountdownLogTimerTask timerTask) {
        super();
        this.timerTask = timerTask;
    }

    public void run() {
        com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
        LiveAnchor anchor = this.timerTask.bannerTimerOwner.bannerHandler.liveActivity.getAnchor();
        // With no anchor yet, the tick sends nothing. The timer keeps running, and a later tick
        // tries again.
        if (anchor != null) {
            String anchorUserId = anchor.getUserId();
            String userId = LoginInfo.getUserId();
            requestParams.put("anchorUserId", anchorUserId);
            requestParams.put("userId", userId);
            requestParams.put("roomId", this.timerTask.bannerTimerOwner.bannerHandler.liveActivity.roomId);
            HttpClient.get(this.timerTask.url, requestParams, new CountdownLogRefreshResponseHandler(this));
        }
    }
}
