/*
 * Holds the basic profile of one user in a room: nickname, avatar, levels, microphone state, role
 * type and account identifiers, all read and written through plain accessors. Identity rests only
 * on userId, which equals uses for every comparison.
 */
package com.netease.vshow.android.sdk.entity;

/**
 * 房间内用户基本资料
 */
public class UserInfo {
	/**
	 * Values for type, which starts at TYPE_NORMAL; setType stores any int without checking it
	 * against these three.
	 */
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_PRESENTER = 1;
	public static final int TYPE_OWNER = 2;

	// 主播等级
	protected int anchorLevel = -1;
	
	// 是否是主播
	protected boolean anchor;

	// 个人头像
	protected String avatar;

	// 麦克风状态
	protected int microType;

	// 昵称
	protected String nick;

	protected int type = TYPE_NORMAL;

	// 账户userID
	protected String userId;

	// 用户号
	protected long userNum;

	// 财富等级
	protected int wealthLevel;

	/**
	 * Matches by userId only. A String argument is trimmed and then compared to userId, so " 123 "
	 * equals a user whose id is "123". Another UserInfo matches when both ids are equal or both
	 * are null. Anything else, including null, is not equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (o instanceof String) {
			String oid = (String) o;
			return oid.trim().equals(this.userId);
		} else if (o instanceof UserInfo) {
			UserInfo ou = (UserInfo) o;
			return ou.userId == null ? this.userId == null : ou.userId.equals(this.userId);
		}
		return false;
	}

	public int getAnchorLevel() {
		return anchorLevel;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getMicroType() {
		return microType;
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

	public boolean isAnchor() {
		return anchor;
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

	public void setMicroType(int microType) {
		this.microType = microType;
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
}
