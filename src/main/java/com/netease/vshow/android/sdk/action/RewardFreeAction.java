/*
 * Free-reward request carrying only the action name "rewardFree" and respNo, which is 0 unless
 * set.
 */
package com.netease.vshow.android.sdk.action;

import java.io.Serializable;

/**
 * 免费打赏
 * 
 *
 */
public class RewardFreeAction extends BaseAction implements Serializable {

	private static final long serialVersionUID = 3434736596870058890L;

	private String action = "rewardFree";
	private int respNo = 0; // 消息标识

	public String getAction() {
		return action;
	}

	public int getRespNo() {
		return respNo;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setRespNo(int respNo) {
		this.respNo = respNo;
	}

}
