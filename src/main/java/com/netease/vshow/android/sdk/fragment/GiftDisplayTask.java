/*
 * Runnable that defers one gift display: when run, it hands the gift, its index and its message,
 * all fixed at construction, to the GiftFrameLoader's loadFrames.
 */
package com.netease.vshow.android.sdk.fragment;

import com.netease.vshow.android.sdk.entity.Gift;
import com.netease.vshow.android.sdk.message.GiftFrameLoader;

class GiftDisplayTask implements Runnable {
	
	final Gift gift;
	
	final String message;
	
	final int index;
	
	final GiftFrameLoader listener;
	
	final LiveGiftAnimationFragment fragment;
	
	GiftDisplayTask(LiveGiftAnimationFragment fragment, GiftFrameLoader listener, Gift gift, int index, String message) {
		
		this.fragment = fragment;	
		this.listener = listener;
		this.gift = gift;
		this.index = index;
		this.message = message;
	}

	@Override
	public void run() {
		
		listener.loadFrames(gift, index, message);
	}

}
