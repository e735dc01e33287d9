/*
 * Listens to the bottom picture's animation. On start it shows the picture and counts one more
 * cycle on the combo; on end it hides the picture and starts the top animation, which
 * ComboEndListener follows.
 */
package com.netease.vshow.android.sdk.fragment;

import android.view.View;
import android.view.animation.Animation;

class ComboStartListener implements Animation.AnimationListener {
    final LiveComboAnimationFragment fragment;
    final ComboDisplay combo;

    ComboStartListener(LiveComboAnimationFragment fragment, ComboDisplay combo) {
        this.fragment = fragment;
        this.combo = combo;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.picBottom.setVisibility(View.INVISIBLE);
        fragment.animateTop(combo);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.picBottom.setVisibility(View.VISIBLE);
        combo.setCount(combo.getCount() + 1);
    }
}
