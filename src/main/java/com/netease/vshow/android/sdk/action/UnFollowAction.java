/*
 * Mirror of FollowAction for unfollowing: it has the same followId field, with the action set to
 * "unfollow" by default.
 */
package com.netease.vshow.android.sdk.action;

import java.io.Serializable;

/**
 * 取消关注
 * 
 *
 */
public class UnFollowAction extends BaseAction implements Serializable {

	private static final long serialVersionUID = -5423340260047503177L;

	private String action = "unfollow";
	private long followId;

	public String getAction() {
		return action;
	}

	public long getFollowId() {
		return followId;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setFollowId(long followId) {
		this.followId = followId;
	}

}
