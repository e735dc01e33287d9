/*
 * Parameterless request whose JSON is just the action name, "roomItemInfo" by default.
 */
package com.netease.vshow.android.sdk.action;

public class GuardInfoAction extends BaseAction {

	private static final long serialVersionUID = 1L;

	private String action = "roomItemInfo";

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

}
