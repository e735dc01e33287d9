package com.netease.vshow.android.sdk.activity;

class ChargeRefreshTask implements Runnable {
    final DelayHandlerCallback chargeTask;
    ChargeRefreshTask(DelayHandlerCallback chargeTask) {
        super();
        this.chargeTask = chargeTask;
    }

    public void run() {
        this.chargeTask.activity.getGiftPanelFragment().refresh();
    }
}
