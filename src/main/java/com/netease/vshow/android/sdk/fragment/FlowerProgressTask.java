/*
 * Timer task that bumps minuteCount and sets the flower step to its value mod 10, for example 13
 * gives 3.
 */
package com.netease.vshow.android.sdk.fragment;

import java.util.TimerTask;

class FlowerProgressTask extends TimerTask {

	final LiveGiftFragment fragment;
	
	FlowerProgressTask(LiveGiftFragment fragment) {
		
		this.fragment = fragment;
	}
	
	public void run() {

		++fragment.minuteCount;
		fragment.flowerView.setStep(fragment.minuteCount % 10);
	}
}
