/*
 * Paid-gift request carrying sender, recipient, gift id and count, serialized under action
 * "sendGift".
 */
package com.netease.vshow.android.sdk.action;

import java.io.Serializable;

/**
 * 普通礼物消息请求
 * 
 *
 */
public class GiftAction extends BaseAction implements Serializable {

	private static final long serialVersionUID = -1848905934841800811L;

	private String action = "sendGift";
	private String from; // 用户ID
	private String to; // 目标用户ID
	private long giftId; // 礼物ID
	/**
	 * This is a long, so counts beyond int range pass through, and nothing here rejects zero or
	 * negative values.
	 */
	private long num; // 礼物数量
	/**
	 * Serialized as 0 unless a caller sets another value.
	 */
	private int reqNo = 0; // 消息标识

	public String getAction() {
		return action;
	}

	public String getFrom() {
		return from;
	}

	public long getGiftId() {
		return giftId;
	}

	public long getNum() {
		return num;
	}

	public int getReqNo() {
		return reqNo;
	}

	public String getTo() {
		return to;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setGiftId(long giftId) {
		this.giftId = giftId;
	}

	public void setNum(long num) {
		this.num = num;
	}

	public void setReqNo(int reqNo) {
		this.reqNo = reqNo;
	}

	public void setTo(String to) {
		this.to = to;
	}

}
