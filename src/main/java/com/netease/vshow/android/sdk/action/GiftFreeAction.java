/*
 * Free-gift request aimed at a user within a live session, sent under action "giveFree".
 */
package com.netease.vshow.android.sdk.action;

import java.io.Serializable;

/**
 * 免费送礼
 * 
 *
 */
public class GiftFreeAction extends BaseAction implements Serializable {

	private static final long serialVersionUID = -1523167887595933186L;

	private String action = "giveFree";
	private long liveId;
	private String to; // 目标用户ID
	/**
	 * Named respNo, unlike GiftAction's reqNo, so the JSON key differs; its default is 0.
	 */
	private int respNo = 0; // 消息标识
	/**
	 * Defaults to a single gift, so callers only need to set liveId and to.
	 */
	private int num = 1;

	public String getAction() {
		return action;
	}

	public long getLiveId() {
		return liveId;
	}

	public int getNum() {
		return num;
	}

	public int getRespNo() {
		return respNo;
	}

	public String getTo() {
		return to;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setLiveId(long liveId) {
		this.liveId = liveId;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setRespNo(int respNo) {
		this.respNo = respNo;
	}

	public void setTo(String to) {
		this.to = to;
	}

}
