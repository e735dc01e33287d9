/*
 * Hides LivePlayerVideoFragment's loading overlay and stops its loading animation; being a
 * Runnable, it can be posted to a handler.
 */
package com.netease.vshow.android.sdk.fragment;

import android.view.View;

class PlayerHideRunnable implements Runnable {
    final LivePlayerVideoFragment fragment;

    PlayerHideRunnable(LivePlayerVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.animationLayout.setVisibility(View.GONE);
        fragment.loadingAnimator.stop();
    }
}
