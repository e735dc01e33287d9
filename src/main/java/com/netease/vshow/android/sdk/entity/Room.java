/*
 * Holds the settings of one live room as a serializable bean: ids, display text, capacity and chat
 * limits, stream codes, type, event and status codes, plus a duration counter. Every accessor is a
 * direct field read or write with no checks. The class therefore keeps no invariants of its own,
 * and any range rules live with whoever fills it.
 */
package com.netease.vshow.android.sdk.entity;

import java.io.Serializable;

public class Room implements Serializable {

    /**
     * Fixed serialization id. A room serialized by one build reads back in another only while this
     * value matches, so changing it makes earlier serialized rooms fail to deserialize.
     */
    private static final long serialVersionUID = -1681935706848776891L;

    /**
     * Codes for roomType, matching the 0/1/2 meanings noted on that field. setRoomType accepts any
     * int, so a value outside these three can still be stored.
     */
    public static final int ANCHOR_ROOM_TYPE = 0;
    public static final int FAMILY_ROOM_TYPE = 1;
    public static final int STAR_ROOM_TYPE = 2;

    private int roomId;
    /**
     * liveId and ownerId are long while roomId is int, so a room id above Integer.MAX_VALUE cannot
     * be held in roomId.
     */
    private long liveId;
    private long ownerId;
    private String name;
    private String bulletin; // 公告
    private String avatar; // 大头像
    private int carsCount; // 坐骑数目
    private int capacity; // 房间容量
    private int chatLevel; // 聊天等级
    private int audioStream; // 音频流
    private int videoStream; // 视频流
    private String greetInfo;
    private String greetUrl;
    private int roomType; // 房间类型 0 普通直播间 1 家族直播间 2明星房
    private int roomEventId; // 0 无活动
    private int roomStatus;// 0不显示，1显示，99暂停在线统计

    /**
     * Starts at 0 and changes only through setDuration. getDuration returns the value as set, and
     * nothing here advances it.
     */
    private int duration = 0;

    public int getAudioStream() {
        return audioStream;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBulletin() {
        return bulletin;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getCarsCount() {
        return carsCount;
    }

    public int getChatLevel() {
        return chatLevel;
    }

    /**
     * 返回主播已参加直播时间
     * 
     * @return
     */
    public int getDuration() {
        return duration;
    }

    public String getGreetInfo() {
        return greetInfo;
    }

    public String getGreetUrl() {
        return greetUrl;
    }

    public long getLiveId() {
        return liveId;
    }

    public String getName() {
        return name;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public int getRoomEventId() {
        return roomEventId;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getVideoStream() {
        return videoStream;
    }

    public void setAudioStream(int audioStream) {
        this.audioStream = audioStream;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setCarsCount(int carsCount) {
        this.carsCount = carsCount;
    }

    public void setChatLevel(int chatLevel) {
        this.chatLevel = chatLevel;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGreetInfo(String greetInfo) {
        this.greetInfo = greetInfo;
    }

    public void setGreetUrl(String greetUrl) {
        this.greetUrl = greetUrl;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setRoomEventId(int roomEventId) {
        this.roomEventId = roomEventId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setVideoStream(int videoStream) {
        this.videoStream = videoStream;
    }

}
