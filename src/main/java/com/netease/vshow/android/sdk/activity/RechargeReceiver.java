/*
 * Receiver that RoomActivity registers for RECHARGE_SUCCEEDED: a finished recharge refreshes the
 * balance through the activity's startBalanceQuery.
 */
package com.netease.vshow.android.sdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RechargeReceiver extends BroadcastReceiver {

	final RoomActivity activity;

	RechargeReceiver(RoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.startBalanceQuery();
	}
}
