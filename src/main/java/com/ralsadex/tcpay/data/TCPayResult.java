package com.ralsadex.tcpay.data;

/**
 * 支付结果. status: 0 充值成功, 1 失败, 2 用户身份验证失败, 3 渠道身份验证失败, 4 网络异常, 5 服务器连接失败,
 * 7 充值界面取消, 8 需要重新登录, 9 消费成功, 10 消费失败, 11 授权成功, 12 授权取消, 13 甜橙事务ID无效,
 * 14 甜橙事务ID超时. A new result is a failure (1) until a setter says otherwise: 0 means paid.
 */
public class TCPayResult {
	private int status = 1;
	private String orderid;
	private String code;
	private String msg;
	private String streamid;
	private String cpOrderChecksum;
	private String money;
	private String gold_name;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStreamid(String streamid) {
		this.streamid = streamid;
	}

	public String getCpOrderChecksum() {
		return cpOrderChecksum;
	}

	public void setCpOrderChecksum(String cpOrderChecksum) {
		this.cpOrderChecksum = cpOrderChecksum;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setGold_name(String gold_name) {
		this.gold_name = gold_name;
	}
}
