/*
 * Plain holder of a userId and a nick; both stay null until their setters are called.
 */
package com.netease.vshow.android.sdk.entity;

/**
 * 聊天对象(@某人或私聊对象)
 */
public class SpeaktoUser {

	private String userId;
	private String nick;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
