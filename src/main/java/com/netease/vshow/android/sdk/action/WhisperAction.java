/*
 * Private-chat request to targetUserId within a live session, sent under action "whisper".
 */
package com.netease.vshow.android.sdk.action;

import java.io.Serializable;

/**
 * 私聊请求
 * 
 *
 */
public class WhisperAction extends BaseAction implements Serializable {

	private static final long serialVersionUID = -3786653935554462509L;

	private String action = "whisper";
	/**
	 * message and content are independent fields, and each is sent only when it is non-null.
	 */
	private String message;
	private long liveId;
	private String targetUserId;
	private String content;
	/**
	 * Sent as 0 unless a caller picks another type.
	 */
	private int type = 0;

	public String getAction() {
		return action;
	}

	public String getContent() {
		return content;
	}

	public long getLiveId() {
		return liveId;
	}

	public String getMessage() {
		return message;
	}

	public String getTargetUserId() {
		return targetUserId;
	}

	public int getType() {
		return type;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLiveId(long liveId) {
		this.liveId = liveId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTargetUserId(String targetUserId) {
		this.targetUserId = targetUserId;
	}

	public void setType(int type) {
		this.type = type;
	}

}
