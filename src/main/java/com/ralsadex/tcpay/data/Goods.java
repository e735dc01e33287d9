/*
 * Plain holder of one line of an order: id, type, name, unit price and paid money as strings, plus
 * an item count. String fields start empty rather than null and count starts at 0, so an unset
 * Goods still yields non-null text.
 */
package com.ralsadex.tcpay.data;

/**
 * 商品: id, 类型, 名称, 单价, 数量 and the money paid for them.
 */
public class Goods {
	private String id = "";
	private String type = "";
	private String name = "";
	private String price = "";
	private String money = "";
	private int count;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
