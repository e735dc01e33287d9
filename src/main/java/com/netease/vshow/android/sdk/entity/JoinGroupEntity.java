/*
 * Serializable result for joining or opening a group: a status code, a joined flag and the related
 * GroupInfo.
 */
package com.netease.vshow.android.sdk.entity;

import java.io.Serializable;

public class JoinGroupEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	private int openGroupStatus = 0; // 0是不符合，1是可以创建，2是已经加入
	/**
	 * Set independently of openGroupStatus; neither setter changes the other field.
	 */
	private boolean hasJoinedGroup = false;
	/**
	 * Null until setGroupInfo is called, so read it only after checking for null.
	 */
	private GroupInfo groupInfo = null;

	public GroupInfo getGroupInfo() {
		return groupInfo;
	}

	public int getOpenGroupStatus() {
		return openGroupStatus;
	}

	public boolean isHasJoinedGroup() {
		return hasJoinedGroup;
	}

	public void setGroupInfo(GroupInfo groupInfo) {
		this.groupInfo = groupInfo;
	}
	
	public void setHasJoinedGroup(boolean hasJoinedGroup) {
		this.hasJoinedGroup = hasJoinedGroup;
	}

	public void setOpenGroupStatus(int openGroupStatus) {
		this.openGroupStatus = openGroupStatus;
	}

}
