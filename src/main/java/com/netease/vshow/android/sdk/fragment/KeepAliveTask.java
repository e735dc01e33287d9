/*
 * Timer task whose every run calls requestRewardFree on its LiveGiftFragment.
 */
package com.netease.vshow.android.sdk.fragment;

import java.util.TimerTask;

class KeepAliveTask extends TimerTask {

	final LiveGiftFragment banner;
	
	KeepAliveTask(LiveGiftFragment banner) {
		
		this.banner = banner;
	}
	
	public void run() {

		banner.requestRewardFree();
	}
}
