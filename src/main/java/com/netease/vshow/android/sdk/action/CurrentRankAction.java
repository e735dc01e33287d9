/*
 * Request for the current-show contribution ranking: it reuses WeeklyRankAction's paging (start 0,
 * limit 8) and adds liveId, so its JSON carries action, limit, start and liveId.
 */
package com.netease.vshow.android.sdk.action;

import java.io.Serializable;

/**
 * 本场贡献榜请求action
 *
 */
public class CurrentRankAction extends WeeklyRankAction implements Serializable {

	private static final long serialVersionUID = -1493407402641777858L;

	private long liveId;

	public CurrentRankAction() {
		super();
		// This runs after the superclass field initializer has set "weeklyRank", so "currentRank"
		// is the value that gets sent.
		this.action = "currentRank";
	}

	public long getLiveId() {
		return liveId;
	}

	public void setLiveId(long liveId) {
		this.liveId = liveId;
	}

}
