/*
 * Makes the speak fragment's emoji panel visible when run, so showing the panel can be posted for
 * later.
 */
package com.netease.vshow.android.sdk.fragment;

import android.view.View;

class ShowPanelRunnable implements Runnable {
    final LiveSpeakFragment fragment;

    ShowPanelRunnable(LiveSpeakFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.emojiWindow.setVisibility(View.VISIBLE);
    }
}
