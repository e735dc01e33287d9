/*
 * Click listener for the live activity that logs the click and closes the speak fragment's text
 * input.
 */
package com.netease.vshow.android.sdk.activity;

import android.view.View;

import com.netease.vshow.android.sdk.utils.Logger;

class LiveClickListener implements View.OnClickListener {

    final LiveActivity liveActivity;

    LiveClickListener(LiveActivity liveActivity) {
        super();
        this.liveActivity = liveActivity;
    }

    public void onClick(View view) {
        Logger.debug("debug", "onClick---->");
        liveActivity.getSpeakFragment().closeInput();
    }
}
