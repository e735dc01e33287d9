/*
 * Serializable record for one guard entry: avatar, nick, String user id, user number, type, wealth
 * and anchor levels, plus anchor and guard-prince flags. Identity rests only on userId: equals and
 * hashCode both read it alone, so entries with the same id count as one in hash sets and maps.
 */
package com.netease.vshow.android.sdk.entity;

import java.io.Serializable;

public class GuardEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at -1 rather than 0, so an entry whose level was never set keeps -1.
	 */
	private int anchorLevel = -1;

	private String avatar;

	private String nick;

	private int type;

	private String userId;

	private long userNum;

	private int wealthLevel;

	// 是否主播
	private boolean anchor;

	/**
	 * False unless setGuardPrince(true) is called; the accessors drop the "is" prefix of the field
	 * name.
	 */
	private boolean isGuardPrince = false;

	public boolean isAnchor() {
		return anchor;
	}

	public int getAnchorLevel() {
		return anchorLevel;
	}

	public String getAvatar() {
		return avatar;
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

	public long getUserNum() {
		return userNum;
	}

	public int getWealthLevel() {
		return wealthLevel;
	}

	public boolean isGuardPrince() {
		return isGuardPrince;
	}

	public void setAnchor(boolean anchor) {
		this.anchor = anchor;
	}

	public void setAnchorLevel(int anchorLevel) {
		this.anchorLevel = anchorLevel;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGuardPrince(boolean isGuardPrince) {
		this.isGuardPrince = isGuardPrince;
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

	public void setUserNum(long userNum) {
		this.userNum = userNum;
	}

	public void setWealthLevel(int wealthLevel) {
		this.wealthLevel = wealthLevel;
	}

	/*
	 * 传入String时与userId比较（去除首尾空格）；传入GuardEntity或UserInfo时与其userId比较；其他情况返回false。
	 */

	@Override
	public boolean equals(Object o) {
		// A String argument is trimmed first, so an entry with userId "42" equals " 42 ". Two
		// GuardEntity objects, or a GuardEntity and a UserInfo, match when both ids are null; a
		// String never matches a null userId.
		if (o == null) {
			return false;
		}
		if (o instanceof String) {
			return o.toString().trim().equals(userId);
		} else {
			if (o instanceof GuardEntity) {
				String id = ((GuardEntity) o).userId;
				return id == null ? userId == null : id.equals(userId);
			}
			if (o instanceof UserInfo) {
				String id = ((UserInfo) o).userId;
				return id == null ? userId == null : id.equals(userId);
			}
			return false;
		}
	}

	/**
	 * Built from userId alone, with 0 for null, so two GuardEntity objects that are equal through
	 * equals also share a hash.
	 */
	@Override
	public int hashCode() {
		return userId == null ? 0 : userId.hashCode();
	}

}
