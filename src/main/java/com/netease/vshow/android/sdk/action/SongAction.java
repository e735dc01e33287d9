/*
 * Paged song-list request whose action name comes from the caller, either through the one-argument
 * constructor or through setAction.
 */
package com.netease.vshow.android.sdk.action;

import java.io.Serializable;

public class SongAction extends BaseAction implements Serializable {

	private static final long serialVersionUID = 5230446776848543379L;

	private String action;
	private int start = 0; // 起始位置
	/**
	 * The defaults ask for up to 500 entries from position 0.
	 */
	private int limit = 500; // 请求数量

	/**
	 * Leaves action null, so setAction must be called before sending or the JSON has no action
	 * key.
	 */
	public SongAction() {

	}

	public SongAction(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	public int getLimit() {
		return limit;
	}

	public int getStart() {
		return start;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setStart(int start) {
		this.start = start;
	}

}
