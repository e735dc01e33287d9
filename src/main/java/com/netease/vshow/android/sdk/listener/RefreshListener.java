/*
 * A single no-argument callback invoked to request a refresh.
 */
package com.netease.vshow.android.sdk.listener;

public interface RefreshListener {

	public void onRefresh();
	
}
