/*
 * A timer task that, on the timer's thread, posts code 3 to the fragment's uiHandler when more
 * than 30 messages are held.
 */
package com.netease.vshow.android.sdk.fragment;

import java.util.TimerTask;

class PrivateChatRefreshTask extends TimerTask {
    final PrivateChatFragment fragment;

    PrivateChatRefreshTask(PrivateChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.messages.size() > 30) {
            fragment.uiHandler.sendEmptyMessage(3);
        }
    }
}
