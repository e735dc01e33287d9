/*
 * Group-chat request for a live session; no string field has a default, so toString emits only the
 * strings that were set plus liveId, type and fly, which are 0 when unset.
 */
package com.netease.vshow.android.sdk.action;

import java.io.Serializable;

/**
 * 群聊请求
 * 
 *
 */
public class GroupChatAction extends BaseAction implements Serializable {

	private static final long serialVersionUID = -485357783846495619L;

	/**
	 * There is no default, unlike in GiftAction or WhisperAction, so setAction must be called
	 * before sending or the JSON will lack an action key.
	 */
	private String action;
	private String content;
	private long liveId;
	private int type;
	private int fly;
	/**
	 * When null, this key is left out of the JSON.
	 */
	private String atUserId; // @某人
	private String message;

	public String getAction() {
		return action;
	}

	public String getAtUserId() {
		return atUserId;
	}

	public String getContent() {
		return content;
	}

	public int getFly() {
		return fly;
	}

	public long getLiveId() {
		return liveId;
	}

	public String getMessage() {
		return message;
	}

	public int getType() {
		return type;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setAtUserId(String atUserId) {
		this.atUserId = atUserId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFly(int fly) {
		this.fly = fly;
	}

	public void setLiveId(long liveId) {
		this.liveId = liveId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setType(int type) {
		this.type = type;
	}

}
