/*
 * Room-entry request that carries identity, room and client details; toString turns whichever
 * fields are set into JSON.
 */
package com.netease.vshow.android.sdk.action;

import java.io.Serializable;

/**
 * 进入房间请求消息
 * 
 *
 */
public class EnterAction extends BaseAction implements Serializable {

	private static final long serialVersionUID = 3183582976957939323L;

	/**
	 * Starts null, so a caller must set it; Gson leaves out null fields, so an unset action means
	 * the JSON has no action key at all.
	 */
	private String action;
	private String userId;
	private String token;
	/**
	 * Defaults to 0 when never set, and 0 is still serialized because Gson drops only null values.
	 */
	private int roomId;
	/**
	 * These defaults, "android" and "zh_cn", are sent unless a setter replaces them.
	 */
	private String platform = "android";
	private String region = "zh_cn";
	private String random;
	private String fp;
	private String timestamp;
	/**
	 * Both captcha fields stay null unless set, so an entry made without a captcha leaves both
	 * keys out of the JSON.
	 */
	private String captchaToken;

	private String captchaCode;

	public String getAction() {
		return action;
	}

	public String getCaptchaCode() {
		return captchaCode;
	}

	public String getCaptchaToken() {
		return captchaToken;
	}

	public String getFp() {
		return fp;
	}

	public String getPlatform() {
		return platform;
	}

	public String getRandom() {
		return random;
	}

	public String getRegion() {
		return region;
	}

	public int getRoomId() {
		return roomId;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setCaptchaCode(String captchaCode) {
		this.captchaCode = captchaCode;
	}

	public void setCaptchaToken(String captchaToken) {
		this.captchaToken = captchaToken;
	}

	public void setFp(String fp) {
		this.fp = fp;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setRandom(String random) {
		this.random = random;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
