/*
 * Callback for a change of network state: netType is the ConnectivityManager type of the active
 * network (TYPE_MOBILE is 0) and enable says whether a connection is available.
 */
package com.netease.vshow.android.sdk.listener;

public interface NetChangeListener {

	public void onNetChange(int netType, boolean enable);

}
