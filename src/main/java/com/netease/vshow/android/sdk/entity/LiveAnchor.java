/*
 * Profile of the room's anchor, built on UserInfo: score and level thresholds, follow count and
 * state, location ids, activity and free gift counts, family badge, cover URL and raw config
 * strings. Every field is private and written through its setter. Only followedCount,
 * freeGiftTotal, followed, cityId and provinceId can be read back here, so the other values are
 * written but never read inside this class.
 */
package com.netease.vshow.android.sdk.entity;

/**
 * 房间主播(开播时为主播,未开播时为房主)资料
 */
public class LiveAnchor extends UserInfo {

	private int sex;
	private int age;
	/**
	 * The score fields are plain ints kept as given; nothing here computes them or checks them
	 * against each other or against curAnchorScorePercent.
	 */
	private int anchorScore;
	private int upAnchorLevelScore;
	private int upWealthLevelScore;
	private int followedCount;
	private String intro;
	private int freeGiftTotal;
	/**
	 * activityGiftId is a long, unlike the int gift counts beside it.
	 */
	private long activityGiftId;
	private int activityGiftTotal;
	private int activityGiftOngoing;
	private boolean forbidOrderSong;
	private boolean followed;
	private int cityId;
	private String city;
	private int provinceId;
	/**
	 * Stored as given, with no range check on the percentage.
	 */
	private double curAnchorScorePercent;
	/**
	 * Kept as the raw string it was set with; nothing here parses it, and the same holds for
	 * config and badgeList.
	 */
	private String eventIcons;
	private String config;
	/**
	 * Until set, familyId and familyBadge stay 0, familyAnchor false and the badge strings null.
	 */
	private long familyId;
	private int familyBadge;
	private String familyBadgeName;
	private String familyBadgeImageUrl;
	private boolean familyAnchor;
	private String badgeList;
	private String liveCoverUrl;

	public LiveAnchor() {
		// The room's anchor or owner is an anchor; gifts with no chosen target go to this user.
		this.anchor = true;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setAnchorScore(int anchorScore) {
		this.anchorScore = anchorScore;
	}

	public void setUpAnchorLevelScore(int upAnchorLevelScore) {
		this.upAnchorLevelScore = upAnchorLevelScore;
	}

	public void setUpWealthLevelScore(int upWealthLevelScore) {
		this.upWealthLevelScore = upWealthLevelScore;
	}

	/**
	 * Each getter returns exactly what its setter stored, or 0 or false when the setter was never
	 * called.
	 */
	public int getFollowedCount() {
		return followedCount;
	}

	public void setFollowedCount(int followedCount) {
		this.followedCount = followedCount;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getFreeGiftTotal() {
		return freeGiftTotal;
	}

	public void setFreeGiftTotal(int freeGiftTotal) {
		this.freeGiftTotal = freeGiftTotal;
	}

	public void setActivityGiftId(long activityGiftId) {
		this.activityGiftId = activityGiftId;
	}

	public void setActivityGiftTotal(int activityGiftTotal) {
		this.activityGiftTotal = activityGiftTotal;
	}

	public void setActivityGiftOngoing(int activityGiftOngoing) {
		this.activityGiftOngoing = activityGiftOngoing;
	}

	public void setForbidOrderSong(boolean forbidOrderSong) {
		this.forbidOrderSong = forbidOrderSong;
	}

	/**
	 * false until setFollowed(true) is called.
	 */
	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public void setCurAnchorScorePercent(double curAnchorScorePercent) {
		this.curAnchorScorePercent = curAnchorScorePercent;
	}

	public void setEventIcons(String eventIcons) {
		this.eventIcons = eventIcons;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public void setFamilyId(long familyId) {
		this.familyId = familyId;
	}

	public void setFamilyBadge(int familyBadge) {
		this.familyBadge = familyBadge;
	}

	public void setFamilyBadgeName(String familyBadgeName) {
		this.familyBadgeName = familyBadgeName;
	}

	public void setFamilyBadgeImageUrl(String familyBadgeImageUrl) {
		this.familyBadgeImageUrl = familyBadgeImageUrl;
	}

	public void setFamilyAnchor(boolean familyAnchor) {
		this.familyAnchor = familyAnchor;
	}

	public void setBadgeList(String badgeList) {
		this.badgeList = badgeList;
	}

	public void setLiveCoverUrl(String liveCoverUrl) {
		this.liveCoverUrl = liveCoverUrl;
	}
}
