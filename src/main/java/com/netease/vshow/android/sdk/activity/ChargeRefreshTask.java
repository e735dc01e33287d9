/*
 * Runnable that reaches the activity through the DelayHandler and refreshes that activity's gift
 * panel when run.
 */
package com.netease.vshow.android.sdk.activity;

class ChargeRefreshTask implements Runnable {
    final DelayHandler handler;
    ChargeRefreshTask(DelayHandler handler) {
        super();
        this.handler = handler;
    }

    public void run() {
        this.handler.activity.getGiftPanelFragment().refresh();
    }
}
