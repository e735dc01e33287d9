/*
 * Serializable data holder for one live-stream host and the room shown with it, with a getter and
 * setter per field and no logic beyond identity. Two instances are equal when their userId values
 * match, whatever the rest of their fields hold, so sets and maps collapse entries for the same
 * user. The string and int constants are named codes for callers; every setter stores its value
 * without checking it against them.
 */
package com.netease.vshow.android.sdk.entity;

import java.io.Serializable;

public class Anchor implements Serializable {

    /**
     * String category keys; nothing in this class reads them, and the int anchorType field is set
     * independently of them.
     */
    public static final String ANCHOR_TYPE_MOE = "moe";
    public static final String ANCHOR_TYPE_FUNNY = "funny";
    public static final String ANCHOR_TYPE_BEST = "best";
    public static final String ANCHOR_TYPE_SELECTED = "selected";
    public static final String ANCHOR_TYPE_ACTOR = "actor";
    public static final String ANCHOR_TYPE_MAINLAND = "mainland";
    public static final String ANCHOR_TYPE_VOICE = "voice";
    public static final String ANCHOR_TYPE_RISINGSTAR = "risingstar";
    public static final String ANCHOR_TYPE_HOT = "hot";

    /**
     * Starts at 0 until setBeginTime is called, so a reader cannot tell an unset value from an
     * explicit setBeginTime(0).
     */
    private long beginTime = 0;

    /**
     * Fixed serial id keeps previously serialized instances readable; changing it makes old
     * streams fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -2710534104143817501L;

    /**
     * Integer codes named for sex; setSex stores any int without comparing it to these.
     */
    public static final int FEMALE = 2;
    public static final int MALE = 1;

    private int level;
    private int sex;
    private int crowd;

    /**
     * Room kind codes 0, 1 and 2; setRoomType accepts any int, so other values pass through
     * unchanged.
     */
    public static final int ANCHOR_ROOM_TYPE = 0;
    public static final int FAMILY_ROOM_TYPE = 1;
    public static final int STAR_ROOM_TYPE = 2;

    private int roomType;
    private int familyId;
    private String familyAvatar;
    private String title;
    private String nick;
    private String avatar;
    private String cover;
    private String duration;
    private int memberCount;
    private long userNum;

    private long ownerId;
    private boolean live;

    private String location;
    private String badge;
    private String badgeImageUrl;

    private int roomId;

    private int cid;

    private int anchorType;
    private int anchorCount;
    private int pid;
    private String roomName;

    private int anchorCategory;

    private long userId;

    /**
     * Defaults to -1, outside the GOLDEN_SKIN_TYPE codes 1 to 3 declared below, so an unset value
     * is distinguishable from each of them.
     */
    private int goldenSkinType = -1;

    public void setGoldenSkinType(int goldenSkinType) {
        this.goldenSkinType = goldenSkinType;
    }

    public int getGoldenSkinType() {
        return goldenSkinType;
    }

    public static final int GOLDEN_SKIN_TYPE_GOLDEN = 1;
    public static final int GOLDEN_SKIN_TYPE_SILVER = 2;
    public static final int GOLDEN_SKIN_TYPE_CUPRUM = 3;

    public String getBadgeImageUrl() {
        return badgeImageUrl;
    }

    public void setBadgeImageUrl(String badgeImageUrl) {
        this.badgeImageUrl = badgeImageUrl;
    }

    public long getUserNum() {
        return userNum;
    }

    public void setUserNum(long userNum) {
        this.userNum = userNum;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCrowd(int crowd) {
        this.crowd = crowd;
    }

    public int getCrowd() {
        return crowd;
    }

    /**
     * Identity rests only on userId: two anchors with different nick, room or live state are still
     * equal if their user ids match, and a null or non-Anchor argument gives false through the
     * instanceof check.
     */
    @Override
    public boolean equals(Object object) {
        boolean isEqual = false;
        if (object instanceof Anchor) {
            if (this.userId
                    == ((Anchor) object).getUserId()) {
                isEqual = true;
            }
        }

        return isEqual;
    }

    /**
     * Folds the 64-bit userId into an int by XOR of its high and low halves, the same result as
     * Long.hashCode; for userId 0x100000001 both halves are 1, giving 0. Hashing only userId keeps
     * it consistent with equals.
     */
    @Override
    public int hashCode() {
        return (int) (userId ^ (userId >>> 32));
    }

    public int getPid() {
        return pid;
    }

    public void setAnchorCount(int count) {
        this.anchorCount = count;
    }

    public int getAnchorCount() {
        return anchorCount;
    }

    public void setAnchorType(int type) {
        this.anchorType = type;
    }

    public int getAnchorType() {
        return anchorType;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getCid() {
        return cid;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public String getFamilyAvatar() {
        return familyAvatar;
    }

    public void setFamilyAvatar(String familyAvatar) {
        this.familyAvatar = familyAvatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public int getAnchorCategory() {
        return anchorCategory;
    }

    public void setAnchorCategory(int anchorCategory) {
        this.anchorCategory = anchorCategory;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
