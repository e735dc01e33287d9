/*
 * Action name "guardBuy" (chosen here: the tree names it nowhere; it follows the action/"...Msg"
 * pairs such as kickUser/kickUserMsg and the broadcast guardBuyMsg). The server stand-in must
 * accept this name. unit is "m" (months) or "y" (years).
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
