/*
 * Receives ChatSession state codes when they change, and numeric error codes.
 */
package com.netease.vshow.android.sdk.message;

public interface AudioStateListener {

	public void onStateChanged(int state);

	public void onError(int error);
}
