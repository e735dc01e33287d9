/*
 * Layout callback that records the banner's width and height and the bottom picture's width. It
 * then places the bottom picture one picture-width to the left of its parent's edge, so the
 * picture starts just outside the banner. It stays registered through layout passes until the
 * banner has a non-zero width, then removes the fragment's layoutListener.
 */
package com.netease.vshow.android.sdk.fragment;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.netease.vshow.android.sdk.R;

class ComboLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LiveComboAnimationFragment fragment;

    ComboLayoutListener(LiveComboAnimationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.slideWidth = fragment.animationLayout.getWidth();
        fragment.layoutHeight = fragment.animationLayout.getHeight();

        fragment.picWidth = fragment.picBottom.getWidth();
        // If the banner is measured but the picture width is still 0, the listener is removed
        // without repositioning the picture.
        if (fragment.slideWidth != 0) {
            if (fragment.picWidth != 0) {
                RelativeLayout.LayoutParams picLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                picLayoutParams.leftMargin = -fragment.picWidth;
                picLayoutParams.topMargin = (int) fragment.roomActivity.getResources().getDimension(
                        R.dimen.bobo_live_combo_bottom_margin_top);
                fragment.picBottom.setLayoutParams(picLayoutParams);
            }

            fragment.animationLayout.getViewTreeObserver().removeGlobalOnLayoutListener(
                    fragment.layoutListener);
        }
    }
}
