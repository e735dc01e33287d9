package com.ralsadex.tcpay.data;

/**
 * 商户侧的支付数据: 金额 and the name/unit of the goods bought with it.
 */
public class ClientEntity {
	private String money = "";
	private String goldName = "";
	private String goldUnit = "";

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getGoldName() {
		return goldName;
	}

	public String getGoldUnit() {
		return goldUnit;
	}
}
