/*
 * Serializable record for one entry in a contribution ranking: avatar, nick, user id as a String,
 * contribution value, type and wealth level. It has only plain getters and setters with no checks,
 * so the strings stay null and the numbers 0 until a setter runs.
 */
package com.netease.vshow.android.sdk.entity;

import java.io.Serializable;

public class ContributeRank implements Serializable{

	private static final long serialVersionUID = 3724118911520507325L;
	
	private String avatar;
	/**
	 * Stored as int here, while FamilyRank keeps its contribution value as a long.
	 */
	private int contributionValue;
	private String nick;
	private int type;
	private String userId;
	private int wealthLevel;
	
	
	
	public String getAvatar() {
		return avatar;
	}
	public int getContributionValue() {
		return contributionValue;
	}
	public String getNick() {
		return nick;
	}
	public int getType() {
		return type;
	}
	public String getUserId() {
		return userId;
	}
	public int getWealthLevel() {
		return wealthLevel;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setContributionValue(int contributionValue) {
		this.contributionValue = contributionValue;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setWealthLevel(int wealthLevel) {
		this.wealthLevel = wealthLevel;
	}
	
	
	
	
}
