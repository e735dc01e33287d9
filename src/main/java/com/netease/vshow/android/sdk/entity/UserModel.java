/*
 * Keeps one User in a static field behind a lazily created singleton and reports some of its
 * changes as events. Getters read straight from the current User. The setters for age, area,
 * avatar, city, nick, province, sex and wealth level write to it and then dispatch a ChangeEvent
 * named after the property. The other setters change the User without any event, and setUser swaps
 * the User that every caller sees.
 */
package com.netease.vshow.android.sdk.entity;

import com.netease.vshow.android.sdk.event.BaseEvent;
import com.netease.vshow.android.sdk.event.EventDispatcher;

import org.json.JSONObject;

public class UserModel extends EventDispatcher {
	/**
	 * Starts as a fresh User, so the getters can run before setUser is ever called.
	 */
	private static User mUser = new User();
	private static UserModel mUserModel;

	/**
	 * Creates the single instance on the first call and returns that same one on every later call.
	 */
	public static UserModel getInstance() {
		if (mUserModel == null) {
			mUserModel = new UserModel();
		}

		return mUserModel;
	}

	private UserModel() {

	}

	/**
	 * The event name is the string passed in, so listeners must match names such as "nickName"
	 * exactly.
	 */
	private void notifyChange(String property) {
		this.dispatchEvent(new ChangeEvent(property));
	}

	public static class ChangeEvent extends BaseEvent {
		public ChangeEvent(String name) {
			super(name);
		}
	}

	public int getAge() {
		return getUser().getAge();
	}

	public String getArea() {
		return getUser().getArea();
	}

	public String getAvatar() {
		return getUser().getAvatar();
	}

	public String getCity() {
		return getUser().getCity();
	}

	public int getFamilyId() {
		return getUser().getFamilyId();
	}

	public String getIntro() {
		return getUser().getIntro();
	}

	public String getNick() {
		return getUser().getNick();
	}

	public String getProvince() {
		return getUser().getProvince();
	}

	public JSONObject getRoomItemFeatureMap() {
		return getUser().getRoomItemFeatureMap();
	}

	public int getSex() {
		return getUser().getSex();
	}

	public int getType() {
		return getUser().getType();
	}

	public int getWealthLevel() {
		return getUser().getWealthLevel();
	}

	public int getWealthScore() {
		return getUser().getWealthScore();
	}

	public boolean isCurrentAnchor() {
		return getUser().isCurrentAnchor();
	}

	public void setAge(int age) {
		getUser().setAge(age);
		notifyChange("age");
	}

	public void setArea(String area) {
		getUser().setArea(area);
		notifyChange("area");
	}

	public void setAvatar(String avatar) {
		getUser().setAvatar(avatar);
		notifyChange("avatar");
	}

	public void setCity(String city) {
		getUser().setCity(city);
		notifyChange("city");
	}

	public void setCurrentAnchor(boolean isCurrentAnchor) {
		getUser().setCurrentAnchor(isCurrentAnchor);
	}

	public void setIntro(String intro) {
		getUser().setIntro(intro);
	}

	public void setNick(String nick) {
		getUser().setNick(nick);
		// The event name here is "nickName", not "nick".
		notifyChange("nickName");
	}

	public void setProvince(String province) {
		getUser().setProvince(province);
		notifyChange("province");
	}

	public void setRoomItemFeatureMap(JSONObject roomItemFeatureMap) {
		getUser().setRoomItemFeatureMap(roomItemFeatureMap);
	}

	public void setSex(int sex) {
		getUser().setSex(sex);
		notifyChange("sex");
	}

	public void setType(int type) {
		getUser().setType(type);
	}

	/**
	 * Replaces the static User for every caller and fires no ChangeEvent.
	 */
	public void setUser(User mUser) {
		UserModel.mUser = mUser;
	}

	public void setWealthLevel(int wealthLevel) {
		getUser().setWealthLevel(wealthLevel);
		notifyChange("wealthLevel");
	}

	public void setWealthScore(int wealthScore) {
		getUser().setWealthScore(wealthScore);
	}

	public User getUser() {
		return mUser;
	}
}
