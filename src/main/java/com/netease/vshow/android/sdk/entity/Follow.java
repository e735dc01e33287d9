/*
 * Serializable, cloneable record for one followed user: profile data (nick, avatar, cover, anchor
 * level, province and city ids) and live state (live flag, live id, room id, online value, time
 * interval). There is no logic beyond getters and setters, so fields are null, 0 or false until
 * set.
 */
package com.netease.vshow.android.sdk.entity;

import java.io.Serializable;

/**
 * Cloneable without a clone override, so any clone call falls to Object.clone, which copies each
 * field one by one and shares the String references.
 */
public class Follow implements Serializable, Cloneable {
	private int anchorLevel;
	private String avatar;
	private int cityId;
	private String cover;
	/**
	 * Exposed as isLive() and setLive(boolean); the setter drops the "is" prefix.
	 */
	private boolean isLive;
	private long liveId;
	private String nick; // 昵称
	private int provinceId;
	private int roomId;
	private int timeInterval;
	/**
	 * A long here, while ContributeRank, FamilyRank and GuardEntity store userId as a String.
	 */
	private long userId; // 用户id
	private int userOnline;
	/**
	 * Kept apart from userId; the two are set separately and neither is derived from the other.
	 */
	private long userNum; // 泊泊号

	private static final long serialVersionUID = 1333822367052458226L;

	public int getAnchorLevel() {
		return anchorLevel;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getCityId() {
		return cityId;
	}

	public String getCover() {
		return cover;
	}

	public long getLiveId() {
		return liveId;
	}

	public String getNick() {
		return nick;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public int getRoomId() {
		return roomId;
	}

	public int getTimeInterval() {
		return timeInterval;
	}

	public long getUserId() {
		return userId;
	}

	public long getUserNum() {
		return userNum;
	}

	public int getUserOnline() {
		return userOnline;
	}

	public boolean isLive() {
		return isLive;
	}

	public void setAnchorLevel(int anchorLevel) {
		this.anchorLevel = anchorLevel;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}

	public void setLiveId(long liveId) {
		this.liveId = liveId;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserNum(long userNum) {
		this.userNum = userNum;
	}

	public void setUserOnline(int userOnline) {
		this.userOnline = userOnline;
	}

}
