/*
 * A single callback taking an int type and a flag saying whether to refresh.
 */
package com.netease.vshow.android.sdk.listener;

public interface ItemStateListener {

	public void onStateChanged(int type, boolean needToRefresh);

}
