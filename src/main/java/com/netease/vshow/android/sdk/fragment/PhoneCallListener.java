/*
 * Stops and restarts LivePlayerVideoFragment's video around phone calls. A ringing or answered
 * call stops playback if it is running. A return to idle calls play() unless autoStart is set, and
 * clears autoStart either way.
 */
package com.netease.vshow.android.sdk.fragment;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneCallListener extends PhoneStateListener {

    final LivePlayerVideoFragment fragment;

    PhoneCallListener(LivePlayerVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
        case TelephonyManager.CALL_STATE_IDLE:
            // A true autoStart makes one idle event skip play(). Clearing it right after means
            // later idle events resume playback.
            if (!fragment.autoStart) {
                fragment.play();
            }
            fragment.autoStart = false;
            break;
        case TelephonyManager.CALL_STATE_OFFHOOK:
        case TelephonyManager.CALL_STATE_RINGING:
            if (fragment.videoView.isPlaying()) {
                fragment.videoView.stopPlayback();
            }
            break;
        }
    }
}
