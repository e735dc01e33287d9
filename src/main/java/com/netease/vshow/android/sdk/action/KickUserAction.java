/*
 * Request that kicks one user out of the room: the action name "kickUser" and that user's userId.
 */
package com.netease.vshow.android.sdk.action;

import java.io.Serializable;

/**
 * 踢出房间
 * 
 *
 */
public class KickUserAction extends BaseAction implements Serializable {

	private static final long serialVersionUID = 1L;

	private String action = "kickUser";
	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
