/*
 * Request under action "takeSofa" with three int fields: raise, curWorth and position.
 */
package com.netease.vshow.android.sdk.action;

public class SofaAction extends BaseAction {

	private static final long serialVersionUID = 1L;

	private String action = "takeSofa";
	/**
	 * All three default to 0 and are serialized even then, since Gson omits only null values.
	 */
	private int raise;
	private int curWorth;
	private int position;

	public String getAction() {
		return action;
	}

	public int getCurWorth() {
		return curWorth;
	}

	public int getPosition() {
		return position;
	}

	public int getRaise() {
		return raise;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setCurWorth(int curWorth) {
		this.curWorth = curWorth;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setRaise(int raise) {
		this.raise = raise;
	}

}
