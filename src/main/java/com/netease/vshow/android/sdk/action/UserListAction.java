/*
 * Request for one page of the room's audience list; unless the setters change them, it asks from
 * start 0 with limit 50.
 */
package com.netease.vshow.android.sdk.action;

import java.io.Serializable;

/**
 * 房间观众列表请求
 * 
 *
 */
public class UserListAction extends BaseAction implements Serializable {

	private static final long serialVersionUID = 1L;

	private String action = "userList";
	private int limit = 50;
	private int start = 0;

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setStart(int start) {
		this.start = start;
	}

}
