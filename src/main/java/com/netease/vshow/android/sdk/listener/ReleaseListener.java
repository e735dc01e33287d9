/*
 * Two no-argument callbacks, onPrepare and onRelease, for implementers to act on.
 */
package com.netease.vshow.android.sdk.listener;

public interface ReleaseListener {

	public void onPrepare();
	
	public void onRelease();
	
}
