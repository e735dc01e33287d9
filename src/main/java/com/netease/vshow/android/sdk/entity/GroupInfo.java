/*
 * Serializable record for one chat group as received, with every value kept as a String, including
 * ids, counts, sizes, time, status and type, plus a boolean join flag. No field is parsed or
 * checked, so numeric values must be converted by the reader, and unset strings are null.
 */
package com.netease.vshow.android.sdk.entity;

import java.io.Serializable;

public class GroupInfo implements Serializable {

	/**
	 * A fixed version of 1 means serialized forms keep matching only while the field list stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String auditType;
	private String avatar;
	private String createTime;
	private String groupId;
	/**
	 * Held as text, so comparing it with groupMemberCount needs parsing first; plain string
	 * comparison orders "9" after "10".
	 */
	private String groupMaxSize;
	private String groupMemberCount;
	private String groupName;
	private String introduction;
	private String isOffical;
	/**
	 * Stored apart from groupMemberCount; each has its own setter and neither updates the other.
	 */
	private String memberSize;
	private String notice;
	private String ownerId;
	private String roomId;
	private String status;
	private String type;
	/**
	 * False until setJoin is called; the accessors are isJoin() and setJoin(boolean).
	 */
	private boolean isJoin = false;

	public String getAuditType() {
		return auditType;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupMaxSize() {
		return groupMaxSize;
	}

	public String getGroupMemberCount() {
		return groupMemberCount;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getIntroduction() {
		return introduction;
	}

	/**
	 * Accessor spelling follows the field name isOffical exactly.
	 */
	public String getIsOffical() {
		return isOffical;
	}

	public String getMemberSize() {
		return memberSize;
	}

	public String getNotice() {
		return notice;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public boolean isJoin() {
		return isJoin;
	}

	public void setAuditType(String auditType) {
		this.auditType = auditType;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupMaxSize(String groupMaxSize) {
		this.groupMaxSize = groupMaxSize;
	}

	public void setGroupMemberCount(String groupMemberCount) {
		this.groupMemberCount = groupMemberCount;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setIsOffical(String isOffical) {
		this.isOffical = isOffical;
	}

	public void setJoin(boolean isJoin) {
		this.isJoin = isJoin;
	}

	public void setMemberSize(String memberSize) {
		this.memberSize = memberSize;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}
	
}
