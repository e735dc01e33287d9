/*
 * Gag request naming a user within a live session, sent under action "gagUser" by default.
 */
package com.netease.vshow.android.sdk.action;

import java.io.Serializable;

/**
 * 禁言
 *
 */
public class GagUserAction extends BaseAction implements Serializable {

	private static final long serialVersionUID = -8119492781944387159L;

	private String action = "gagUser";
	private String userId;
	private long liveId;
	/**
	 * No range check is made here; unset, it serializes as 0, since only null fields are dropped.
	 */
	private int type;

	public String getAction() {
		return action;
	}

	public long getLiveId() {
		return liveId;
	}

	public int getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setLiveId(long liveId) {
		this.liveId = liveId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
