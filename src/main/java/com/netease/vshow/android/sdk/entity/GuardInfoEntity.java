/*
 * Serializable holder for the monthly price, yearly price and item id of a guard purchase, all
 * ints that stay 0 until set.
 */
package com.netease.vshow.android.sdk.entity;

import java.io.Serializable;

public class GuardInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private int guardPriceMonth;
	private int guardPriceYear;
	private int itemId;

	public int getGuardPriceMonth() {
		return guardPriceMonth;
	}

	public int getGuardPriceYear() {
		return guardPriceYear;
	}

	public int getItemId() {
		return itemId;
	}

	public void setGuardPriceMonth(int guardPriceMonth) {
		this.guardPriceMonth = guardPriceMonth;
	}

	public void setGuardPriceYear(int guardPriceYear) {
		this.guardPriceYear = guardPriceYear;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

}
