/*
 * A serializable record of one watched room: room id and type, a user's id, number, nick and
 * avatar, an anchor level, a creation time and a record id, all exposed through plain getters and
 * setters.
 */
package com.netease.vshow.android.sdk.entity;

import java.io.Serializable;

public class WatchHistory implements Serializable {
	/**
	 * The fixed serialVersionUID keeps earlier serialized instances readable while the fields stay
	 * compatible. Changing it makes older streams fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 8260225298881361336L;
	private int anchorLevel;
	private String avatar;
	private long createTime;
	private int id;
	private String nick;
	private int roomId;
	private int roomType;
	/**
	 * Stored as a long here, while UserInfo keeps userId as a String.
	 */
	private long userId;
	private long userNum;

	public int getAnchorLevel() {
		return anchorLevel;
	}

	public String getAvatar() {
		return avatar;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getId() {
		return id;
	}

	public String getNick() {
		return nick;
	}

	public int getRoomId() {
		return roomId;
	}

	public int getRoomType() {
		return roomType;
	}

	public long getUserId() {
		return userId;
	}

	public long getUserNum() {
		return userNum;
	}

	public void setAnchorLevel(int anchorLevel) {
		this.anchorLevel = anchorLevel;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserNum(long userNum) {
		this.userNum = userNum;
	}
}
