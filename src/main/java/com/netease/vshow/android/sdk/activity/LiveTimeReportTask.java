/*
 * Sends the periodic live-time report on the UI thread while a user is logged in, with the user
 * id, token, timestamp and random taken from LoginInfo.
 */
package com.netease.vshow.android.sdk.activity;

import com.netease.vshow.android.sdk.entity.LoginInfo;
import com.netease.vshow.android.sdk.http.HttpClient;
import com.netease.vshow.android.sdk.utils.ApiUrls;

class LiveTimeReportTask  implements Runnable {

	final HeartbeatTimerTask owner;

	LiveTimeReportTask(HeartbeatTimerTask heartbeatTimerTask) {
        this.owner = heartbeatTimerTask;
    }

    @Override
    public void run() {
        // Login is checked on every tick, so after logout the reports stop while the timer keeps
        // running.
        if (LoginInfo.isLogin()) {
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("userId", LoginInfo.getUserId());
            params.put("encryptToken", LoginInfo.getNewToken());
            params.put("timeStamp", LoginInfo.getTimestamp());
            params.put("random", LoginInfo.getRandom());

            HttpClient.get(ApiUrls.BASE_URL + "/spe-data/api/user/liveTimeCollection.htm",
                    params, new LiveTimeReportCallback(this));
        }
    }
}
