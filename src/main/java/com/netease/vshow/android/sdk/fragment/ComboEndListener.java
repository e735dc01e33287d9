/*
 * Handles the end of each top-picture animation of a combo. It hides the top picture and, while
 * the combo's count is 2 or less, replays the bottom animation, so a combo plays three cycles:
 * counts 1 and 2 replay and count 3 finishes. On finishing it resets the combo, hides the banner
 * through the activity and removes the combo from comboQueue. It then posts the queue's last
 * element to the handler, or clears currentCombo if the queue is empty.
 */
package com.netease.vshow.android.sdk.fragment;

import android.view.View;
import android.view.animation.Animation;

class ComboEndListener implements Animation.AnimationListener {
    final LiveComboAnimationFragment fragment;
    final ComboDisplay combo;

    ComboEndListener(LiveComboAnimationFragment fragment, ComboDisplay combo) {
        this.fragment = fragment;
        this.combo = combo;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.picTop.setVisibility(View.INVISIBLE);
        if (combo.getCount() <= 2) {
            fragment.animateBottom(combo);
        } else {
            combo.setRunning(false);
            combo.setCount(0);
            fragment.roomActivity.hideComboAnimation();
            if (fragment.comboQueue.size() > 0) {
                fragment.comboQueue.remove(combo);
            }
            if (fragment.comboQueue.size() > 0) {
                fragment.currentCombo = fragment.comboQueue.get(fragment.comboQueue.size() - 1);
                fragment.roomActivity.showComboAnimation();
                fragment.handler.post(fragment.currentCombo);
            } else {
                fragment.currentCombo = null;
                // 没有待连击的礼物队列
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.picTop.setVisibility(View.VISIBLE);
    }
}
