/*
 * Runnable that starts a balance query for the live activity through GiftSender, passing a
 * BalanceQueryCallback that writes the result back into the same activity.
 */
package com.netease.vshow.android.sdk.activity;

import com.netease.vshow.android.sdk.utils.GiftSender;
import com.netease.vshow.android.sdk.utils.Logger;

class BalanceQueryTask implements Runnable {

    final LiveActivity liveActivity;

    BalanceQueryTask(LiveActivity liveActivity) {
        super();
        this.liveActivity = liveActivity;
    }

    public void run() {
        Logger.debug("debug", "开始查询---->");
        GiftSender.queryBalance(liveActivity, new BalanceQueryCallback(this));
    }
}
