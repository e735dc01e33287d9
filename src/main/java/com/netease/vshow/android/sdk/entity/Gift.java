/*
 * Serializable description of one gift: id, name, price, images, type and display fields, plus an
 * optional list of LinkGift entries giving id and count pairs. The TYPE_ constants name values the
 * type field can hold. A LinkGift is an inner instance class, so new entries come from
 * createLinkGift on a Gift and stay bound to it.
 */
package com.netease.vshow.android.sdk.entity;

import java.io.Serializable;
import java.util.List;

public class Gift implements Serializable {

	private static final long serialVersionUID = -8523436689625721640L;

	/**
	 * The type codes are not contiguous (0 to 3, 6, 11 to 13 and 9999), so test a type against the
	 * named constants, not against a range.
	 */
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_SPECIAL = 1;
	public static final int TYPE_PACKAGE = 2;// 礼包
	public static final int TYPE_ACTIVITY = 3;
	public static final int TYPE_ZONGCHOU = 6;
	public static final int TYPE_BOBO_QUAN = 11;
	public static final int TYPE_ALL_IN = 12;
	public static final int TYPE_SKIN = 13;
	public static final int TYPE_FREE_FLOWER = 9999;

	private int amount;
	private int cornerMark;
	private int effect;
	private int freeFlowerNum;
	private int freeFlowerType;
	private String giftGroup;
	private int giftId;
	/**
	 * imageUrl and image are separate fields with their own setters; setting one does not fill the
	 * other.
	 */
	private String imageUrl;
	private String image;
	private String name;
	private String needFeature;
	private int price;
	private int roomShowType;
	private int star;
	private int status;
	private int type;
	private long userId;
	/**
	 * Null until setGiftPackageList is called; the setter stores the given list without copying
	 * it.
	 */
	private List<LinkGift> giftPackageList;

	/**
	 * Non-static, so each LinkGift holds a hidden reference to the Gift that created it, and
	 * serializing a LinkGift also writes that enclosing Gift.
	 */
	public class LinkGift implements Serializable {
		private static final long serialVersionUID = 8401858772415754668L;

		/**
		 * Public fields with no accessors; callers set id and num directly after creating the
		 * entry.
		 */
		public int id;
		public int num;
	}

	/**
	 * Creating a LinkGift needs an enclosing Gift, so this method is the way to build one without
	 * the outer.new syntax.
	 */
	public LinkGift createLinkGift() {
		return new LinkGift();
	}

	public int getAmount() {
		return amount;
	}

	public int getCornerMark() {
		return cornerMark;
	}

	public int getEffect() {
		return effect;
	}

	public int getFreeFlowerNum() {
		return freeFlowerNum;
	}

	public int getFreeFlowerType() {
		return freeFlowerType;
	}

	public String getGiftGroup() {
		return giftGroup;
	}

	public int getGiftId() {
		return giftId;
	}

	public List<LinkGift> getGiftPackageList() {
		return giftPackageList;
	}

	public String getImage() {
		return image;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getNeedFeature() {
		return needFeature;
	}

	public int getPrice() {
		return price;
	}

	public int getRoomShowType() {
		return roomShowType;
	}

	public int getStar() {
		return star;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public long getUserId() {
		return userId;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setCornerMark(int cornerMark) {
		this.cornerMark = cornerMark;
	}

	public void setEffect(int effect) {
		this.effect = effect;
	}

	public void setFreeFlowerNum(int freeFlowerNum) {
		this.freeFlowerNum = freeFlowerNum;
	}

	public void setFreeFlowerType(int freeFlowerType) {
		this.freeFlowerType = freeFlowerType;
	}

	public void setGiftGroup(String giftGroup) {
		this.giftGroup = giftGroup;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public void setGiftPackageList(List<LinkGift> giftPackageList) {
		this.giftPackageList = giftPackageList;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeedFeature(String needFeature) {
		this.needFeature = needFeature;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setRoomShowType(int roomShowType) {
		this.roomShowType = roomShowType;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
	
}
