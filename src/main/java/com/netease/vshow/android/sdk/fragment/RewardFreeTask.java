/*
 * Timer task whose every run calls requestRewardFree on its LiveGiftFragment.
 */
package com.netease.vshow.android.sdk.fragment;

import java.util.TimerTask;

class RewardFreeTask extends TimerTask {

	final LiveGiftFragment fragment;
	
	RewardFreeTask(LiveGiftFragment fragment) {
		
		this.fragment = fragment;
	}
	
	public void run() {

		fragment.requestRewardFree();
	}
}
