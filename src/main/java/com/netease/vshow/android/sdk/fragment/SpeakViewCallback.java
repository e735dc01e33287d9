/*
 * On each view change reported through OnViewChangeListener, it sends message code 0 to
 * LiveSpeakFragment's handler, which decides what follows.
 */
package com.netease.vshow.android.sdk.fragment;

import android.os.Message;

import com.netease.vshow.android.sdk.view.OnViewChangeListener;

class SpeakViewCallback implements OnViewChangeListener {
    final LiveSpeakFragment fragment;

    SpeakViewCallback(LiveSpeakFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewChanged() {
        Message msg = fragment.handler.obtainMessage();
        msg.what = 0;
        msg.sendToTarget();
    }
}
