/*
 * Serializable record for one entry in a family ranking, with anchor level, VIP, wealth level,
 * contribution value and cCurrency next to the user's avatar, nick and String id. The accessors
 * only copy values in and out without checks, so unset strings are null and unset numbers 0.
 */
package com.netease.vshow.android.sdk.entity;

import java.io.Serializable;

public class FamilyRank implements Serializable {

	private static final long serialVersionUID = -1029274822121964251L;

	private int anchorLevel;
	
	private String avatar;
	
	/**
	 * A long, unlike the int in ContributeRank, so larger totals fit without overflow.
	 */
	private long contributionValue;
	
	private String nick;
	
	private int type;
	
	private String userId;
	
	private int vip;
	
	private int wealthLevel;
	
	/**
	 * Read and written through getcCurrency and setcCurrency, which keep the lowercase c of the
	 * field name.
	 */
	private long cCurrency;  //财富信息

	public int getAnchorLevel() {
		return anchorLevel;
	}

	public String getAvatar() {
		return avatar;
	}

	public long getContributionValue() {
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

	public int getVip() {
		return vip;
	}

	public int getWealthLevel() {
		return wealthLevel;
	}
	
	public long getcCurrency() {
		return cCurrency;
	}



	public void setAnchorLevel(int anchorLevel) {
		this.anchorLevel = anchorLevel;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setContributionValue(long contributionValue) {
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

	public void setVip(int vip) {
		this.vip = vip;
	}

	public void setWealthLevel(int wealthLevel) {
		this.wealthLevel = wealthLevel;
	}
	
	public void setcCurrency(long cCurrency) {
		this.cCurrency = cCurrency;
	}

}
