/*
 * Load listener of XListView: loadNextPage when the list reaches its end while loading is enabled,
 * onLoadIdle when stopLoadMore ends that load.
 */
package com.netease.vshow.android.sdk.view;

public interface ResponseListener {

	public void onLoadIdle();

	public void loadNextPage();

}
