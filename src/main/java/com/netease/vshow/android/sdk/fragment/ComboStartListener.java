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
    public void onAnimationEnd(Animation arg0) {
        fragment.picBottom.setVisibility(View.INVISIBLE);
        fragment.animateTop(combo);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        fragment.picBottom.setVisibility(View.VISIBLE);
        combo.setCount(combo.getCount() + 1);
    }
}
