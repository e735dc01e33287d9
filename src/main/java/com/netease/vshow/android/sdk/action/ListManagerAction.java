/*
 * Paged request for the room's manager list, sent under action "listManager".
 */
package com.netease.vshow.android.sdk.action;

import java.io.Serializable;

/**
 * 房间管理员请求
 * 
 *
 */
public class ListManagerAction extends BaseAction implements Serializable {

	private static final long serialVersionUID = 2700080221525126332L;

	private String action = "listManager";
	/**
	 * Paging window: the defaults, start 0 and limit 50, ask for up to 50 entries beginning at
	 * position 0.
	 */
	private int limit = 50;
	private int start = 0;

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
