package com.netease.vshow.android.sdk.activity;

import com.netease.vshow.android.sdk.entity.LiveAnchor;
import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.http.HttpClient;

class CountdownRefreshRunnable implements Runnable {
    final CountdownTimerTask timerTask;

    CountdownRefreshRunnable(CountdownTimerTask timerTask) {
        super();
        this.timerTask = timerTask;
    }

    public void run() {
        com.a.a.a.v requestParams = new com.a.a.a.v();
        LiveAnchor anchor = timerTask.bannerTimerOwner.bannerHandler.liveActivity.getAnchor();
        if (anchor != null) {
            String anchorUserId = anchor.getUserId();
            String userId = LoginInfo.getUserId();
            requestParams.a("anchorUserId",
                    anchorUserId);
            requestParams.a("userId", userId);
            requestParams.a("roomId",
                    timerTask.bannerTimerOwner.bannerHandler.liveActivity.roomId);
            HttpClient.request(timerTask.url,
                    requestParams,
                    new CountdownRefreshResponseHandler(
                            this));
        }
    }

}
