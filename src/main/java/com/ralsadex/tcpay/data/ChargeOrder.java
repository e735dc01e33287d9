/*
 * One charge record as parsed from the server: order id, time, pay status and charged amount, all
 * kept as strings. orderTime can be set but has no getter here, so readers see only the other
 * three.
 */
package com.ralsadex.tcpay.data;

/**
 * 一条充值记录.
 */
public class ChargeOrder {
	private String orderId;
	private String orderTime;
	private String orderPayStatus;
	private String chargeNum;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getOrderPayStatus() {
		return orderPayStatus;
	}

	public void setOrderPayStatus(String orderPayStatus) {
		this.orderPayStatus = orderPayStatus;
	}

	public String getChargeNum() {
		return chargeNum;
	}

	public void setChargeNum(String chargeNum) {
		this.chargeNum = chargeNum;
	}
}
