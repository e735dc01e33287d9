/*
 * Runnable run at the end of a gift animation; it removes the animated view, clears the animating
 * flag and advances pendingQueue.
 */
package com.netease.vshow.android.sdk.fragment;

import android.view.View;

class GiftAnimationCleanupTask implements Runnable {
	
	final View view;
	
	final LiveGiftAnimationFragment fragment;
	
	GiftAnimationCleanupTask(LiveGiftAnimationFragment fragment, View view) {
		
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public void run() {
		
		fragment.giftContainer.removeView(view);
		
		fragment.animating = false;
		
		// The head stays queued while it is shown, so it is dropped here and the new head is
		// posted after 200 ms without being removed; for example, [A, B] becomes [B] with B
		// posted.
		if (fragment.pendingQueue.size() > 0) fragment.pendingQueue.remove();
		if (fragment.pendingQueue.size() > 0) {
			fragment.handler.postDelayed(fragment.pendingQueue.peek(), 200L);
		}
	}

}
