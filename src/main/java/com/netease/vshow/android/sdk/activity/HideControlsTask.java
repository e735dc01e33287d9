/*
 * Runnable that hides LiveActivity's controls: the back image, effect switcher and bottom bar go
 * invisible, the room id and audience layouts show, and controlsVisible becomes false.
 */
package com.netease.vshow.android.sdk.activity;

import android.view.View;

import com.netease.vshow.android.sdk.entity.LoginInfo;

class HideControlsTask implements Runnable {

    final LiveActivity liveActivity;

    HideControlsTask(LiveActivity liveActivity) {
        super();
        this.liveActivity = liveActivity;
    }

    public void run() {
        liveActivity.onBeforeToggleControls();
        // INVISIBLE, not GONE, so the hidden controls keep their space in the layout.
        liveActivity.videoBackImage.setVisibility(View.INVISIBLE);
        liveActivity.specialEffectSwitcherImage
                .setVisibility(View.INVISIBLE);
        liveActivity.bottomBar.setVisibility(View.INVISIBLE);
        liveActivity.roomIdLayout.setVisibility(View.VISIBLE);
        liveActivity.audienceLayout.setVisibility(View.VISIBLE);
        liveActivity.controlsVisible = false;
        if(LoginInfo.isLogin()){
            liveActivity.onPageReset();
        }
    }
}
