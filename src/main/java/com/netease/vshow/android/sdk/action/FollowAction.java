/*
 * Follow request: the action name is fixed to "follow" by default, and followId picks the target;
 * UnFollowAction has the same shape with "unfollow".
 */
package com.netease.vshow.android.sdk.action;

import java.io.Serializable;

/**
 * 关注
 * 
 *
 */
public class FollowAction extends BaseAction implements Serializable {

	private static final long serialVersionUID = -6830568124077941841L;

	private String action = "follow";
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
