/*
 * Runs on the Timer's background thread and only forwards the live-time report to the UI thread
 * with runOnUiThread.
 */
package com.netease.vshow.android.sdk.activity;

import java.util.TimerTask;

class HeartbeatTimerTask  extends TimerTask {

	final RoomActivity activity;

	HeartbeatTimerTask(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new LiveTimeReportTask(this));
    }
}
