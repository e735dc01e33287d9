/*
 * Timer task that drops both cached rank lists of its fragment and asks it to request fresh ones,
 * running on the Timer's thread.
 */
package com.netease.vshow.android.sdk.fragment;

import java.util.TimerTask;

class RankRefreshTask extends TimerTask {

	final ContributeFragment fragment;
	
	RankRefreshTask(ContributeFragment fragment) {
		
		this.fragment = fragment;
	}
	
	public void run() {
		
		System.gc();

		fragment.weeklyRanks = null;
		fragment.currentRanks = null;
		fragment.requestRanks();
	}

}
