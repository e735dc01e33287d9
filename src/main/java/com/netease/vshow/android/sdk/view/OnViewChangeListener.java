/*
 * A single no-argument callback for a view that has changed.
 */
package com.netease.vshow.android.sdk.view;

public interface OnViewChangeListener {

	public void onViewChanged();

}
