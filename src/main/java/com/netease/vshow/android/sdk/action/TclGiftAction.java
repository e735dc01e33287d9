/*
 * Reward request with the same sender, recipient, gift, count and reqNo fields as GiftAction, plus
 * orderId, sent under action "sendGift4TclSdk".
 */
package com.netease.vshow.android.sdk.action;

import java.io.Serializable;

/**
 * 打赏请求
 * 
 *
 */
public class TclGiftAction extends BaseAction implements Serializable {

	private static final long serialVersionUID = 5953076205989087519L;

	private String action = "sendGift4TclSdk";
	private String from; // 用户ID
	private String to; // 目标用户ID
	private long giftId; // 礼物ID
	/**
	 * This is a long and is unchecked here, so zero or negative counts are sent as given.
	 */
	private long num; // 礼物数量
	private int reqNo = 0; // 消息标识
	/**
	 * Null unless set, in which case Gson leaves it out of the JSON.
	 */
	private String orderId; // 订单id

	/**
	 * Explicit no-argument constructor; all defaults come from the field initializers.
	 */
	public TclGiftAction() {
	}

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

	public String getOrderId() {
		return orderId;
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

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setReqNo(int reqNo) {
		this.reqNo = reqNo;
	}

	public void setTo(String to) {
		this.to = to;
	}

}
