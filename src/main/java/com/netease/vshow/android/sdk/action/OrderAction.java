/*
 * Song-request message pairing a song name with aslId, sent under action "requestSong".
 */
package com.netease.vshow.android.sdk.action;

import java.io.Serializable;

/**
 * 点歌请求
 * 
 *
 */
public class OrderAction extends BaseAction implements Serializable {

	private static final long serialVersionUID = 5372409888571332506L;

	private String action = "requestSong";

	private String songName;
	/**
	 * Unset, this serializes as 0, whereas a null songName leaves its key out of the JSON.
	 */
	private long aslId;

	public String getAction() {
		return action;
	}

	public long getAslId() {
		return aslId;
	}

	public String getSongName() {
		return songName;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setAslId(long aslId) {
		this.aslId = aslId;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

}
