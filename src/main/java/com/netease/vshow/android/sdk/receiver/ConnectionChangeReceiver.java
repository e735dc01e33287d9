/*
 * Receiver for CONNECTIVITY_ACTION, registered in code by LiveActivity. Each listener in the static
 * list hears onNetChange with the active network's type (-1 when there is none) and whether it is
 * connected. The initial sticky broadcast that comes with every registration is skipped.
 */
package com.netease.vshow.android.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.vshow.android.sdk.listener.NetChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	public static List<NetChangeListener> listeners = new ArrayList<NetChangeListener>();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (isInitialStickyBroadcast()) {
			return;
		}
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		int type = info == null ? -1 : info.getType();
		boolean connected = info != null && info.isConnected();
		for (NetChangeListener listener : listeners) {
			listener.onNetChange(type, connected);
		}
	}
}
