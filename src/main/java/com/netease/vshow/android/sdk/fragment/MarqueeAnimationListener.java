/*
 * Ties the marquee animation to its container. The layout becomes visible when the animation
 * starts. When it ends, the text's animation is cleared, the layout is hidden and the fragment is
 * told via onMarqueeDone, in that order.
 */
package com.netease.vshow.android.sdk.fragment;

import android.view.View;
import android.view.animation.Animation;

class MarqueeAnimationListener implements Animation.AnimationListener {
	final LiveMarqueeBroadcastFragment fragment;

	MarqueeAnimationListener(LiveMarqueeBroadcastFragment fragment) {
		this.fragment = fragment;
	}

	public void onAnimationEnd(Animation animation) {
		fragment.clearViewAnimation(fragment.broadcastText);
		fragment.animLayout.setVisibility(View.GONE);
		fragment.onMarqueeDone();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		fragment.animLayout.setVisibility(View.VISIBLE);
	}
}
