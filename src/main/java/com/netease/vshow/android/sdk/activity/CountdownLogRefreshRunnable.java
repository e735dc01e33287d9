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
        com.a.a.a.v requestParams = new com.a.a.a.v();
        LiveAnchor anchor = this.timerTask.bannerTimerOwner.bannerHandler.liveActivity.getAnchor();
        if (anchor != null) {
            String anchorUserId = anchor.getUserId();
            String userId = LoginInfo.getUserId();
            requestParams.a("anchorUserId", anchorUserId);
            requestParams.a("userId", userId);
            requestParams.a("roomId", this.timerTask.bannerTimerOwner.bannerHandler.liveActivity.roomId);
            HttpClient.request(this.timerTask.url, requestParams, new CountdownLogRefreshResponseHandler(this));
        }
    }
}
