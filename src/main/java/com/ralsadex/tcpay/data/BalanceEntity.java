/*
 * Holds the parsed answer of the account query: a status code, the balance, the money and coin
 * figures of the exchange rate as strings, and a list of preset amounts.
 */
package com.ralsadex.tcpay.data;

import java.util.List;

/**
 * 账户查询结果: status 0 = 成功 (other values as in TCPayResult).
 */
public class BalanceEntity {
	private int status;
	private String balance;
	private String exchageMoney;
	private String exchageCoin;
	private List<String> quickList;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * status is a primitive that starts at 0, so an entity whose status was never set reports
	 * success.
	 */
	public boolean isSucc() {
		return status == 0;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getExchageMoney() {
		return exchageMoney;
	}

	public void setExchageMoney(String exchageMoney) {
		this.exchageMoney = exchageMoney;
	}

	public String getExchageCoin() {
		return exchageCoin;
	}

	public void setExchageCoin(String exchageCoin) {
		this.exchageCoin = exchageCoin;
	}

	public List<String> getQuickList() {
		return quickList;
	}

	public void setQuickList(List<String> quickList) {
		this.quickList = quickList;
	}
}
