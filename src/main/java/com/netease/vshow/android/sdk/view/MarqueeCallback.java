/*
 * Told by MarqueeTextView when its text has scrolled out.
 */
package com.netease.vshow.android.sdk.view;

public interface MarqueeCallback {

	public void onMarqueeDone();

}
