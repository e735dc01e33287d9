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
            com.a.a.a.v params = new com.a.a.a.v();
            params.a("userId", LoginInfo.getUserId());
            params.a("encryptToken", LoginInfo.getNewToken());
            params.a("timeStamp", LoginInfo.getTimestamp());
            params.a("random", LoginInfo.getRandom());

            HttpClient.get(ApiUrls.dataHost + "/spe-data/api/user/liveTimeCollection.htm",
                    params, new LiveTimeReportCallback(this));
        }
    }
}
