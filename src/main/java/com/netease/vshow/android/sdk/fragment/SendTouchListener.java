/*
 * On every touch event of its view, whether down, move or up, it sends message code 1 to
 * LiveSpeakFragment's handler. It returns false, so the view still handles the touch itself.
 */
package com.netease.vshow.android.sdk.fragment;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

class SendTouchListener implements View.OnTouchListener {
    final LiveSpeakFragment fragment;

    SendTouchListener(LiveSpeakFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Message msg = fragment.handler.obtainMessage();
        msg.what = 1;
        msg.sendToTarget();
        return false;
    }
}
