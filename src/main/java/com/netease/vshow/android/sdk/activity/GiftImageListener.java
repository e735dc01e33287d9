/*
 * Waits for a gift image to load, then passes the sender, the gift, the combo count, the quantity
 * and the bitmap to the activity's combo animation fragment. Start, failure and cancellation do
 * nothing, so a failed load shows no animation.
 */
package com.netease.vshow.android.sdk.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.netease.vshow.android.sdk.entity.Gift;
import com.netease.vshow.android.sdk.entity.User;

class GiftImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final LiveActivity liveActivity;

    final User user;

    final Gift gift;

    final int combo;

    final int quantity;

    GiftImageListener(LiveActivity liveActivity, User user, Gift gift, int combo, int
            quantity) {
        super();
        this.liveActivity = liveActivity;
        this.user = user;
        this.gift = gift;
        this.combo = combo;
        this.quantity = quantity;
    }

    public void onLoadingStarted(String imageUri, View view) {
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Null user or gift, combo 0 or quantity 0 suppresses the animation.
        if (user != null && gift != null && combo != 0
                && quantity != 0) {
            // The count passed on is combo + 1, so a stored combo of 2 is shown as 3.
            liveActivity.comboAnimationFragment
                    .addCombo(user, gift, combo + 1,
                            quantity, loadedImage);
        }
    }

    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }

    public void onLoadingCancelled(String imageUri, View view) {
    }
}
