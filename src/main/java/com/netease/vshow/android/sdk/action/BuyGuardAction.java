/*
 * The guard purchase sent to the room server ("guardBuy"): the room's guard item, a quantity and
 * its unit, "m" (months) or "y" (years). The room sees the purchase as a guardBuyMsg broadcast.
 */
package com.netease.vshow.android.sdk.action;

import java.io.Serializable;

/**
 * 购买守护
 * 
 *
 */
public class BuyGuardAction extends BaseAction implements Serializable {

	private static final long serialVersionUID = 1L;

	private String action = "guardBuy";
	private int itemId;
	private int quantity;
	private String unit;

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
