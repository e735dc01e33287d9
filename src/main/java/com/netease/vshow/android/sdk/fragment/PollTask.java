/*
 * Timer task that bumps sendCount and sets the flower step to its value mod 10, for example 13
 * gives 3.
 */
package com.netease.vshow.android.sdk.fragment;

import java.util.TimerTask;

class PollTask extends TimerTask {

	final LiveGiftFragment banner;
	
	PollTask(LiveGiftFragment banner) {
		
		this.banner = banner;
	}
	
	public void run() {

		++banner.sendCount;
		banner.flowerView.setStep(banner.sendCount % 10);
	}
}
