/*
 * Paged contribution-ranking request; CurrentRankAction extends it and replaces the action name.
 */
package com.netease.vshow.android.sdk.action;

import java.io.Serializable;

/**
 * 贡献榜请求
 * 
 *
 */
public class WeeklyRankAction extends BaseAction implements Serializable {

	private static final long serialVersionUID = 422583666522744651L;

	/**
	 * Protected rather than private, so that CurrentRankAction's constructor can overwrite it.
	 */
	protected String action = "weeklyRank";
	/**
	 * With start 0 and limit 8, the defaults ask for the first 8 entries.
	 */
	private int limit = 8;
	private int start = 0;

	public String getAction() {
		return action;
	}

	public int getLimit() {
		return limit;
	}

	public int getStart() {
		return start;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setStart(int start) {
		this.start = start;
	}

}
