/*
 * Represents one song request from a viewer: the song, singer, requester nick and id, order id,
 * creation and acceptance times, and a status code from the three constants. Accessors store
 * values as given.
 */
package com.netease.vshow.android.sdk.entity;

import java.io.Serializable;

/**
 * 点歌
 * 
 */
public class SongOrder implements Serializable {

    /**
     * Status codes for the status field. STATUS_NEW equals the int default, so an order reads as
     * new until setStatus changes it.
     */
    public static final int STATUS_ACCEPTED = 1;
    public static final int STATUS_NEW = 0;
    public static final int STATUS_REFUSED = -1;

    private static final long serialVersionUID = -6949173920154017287L;

    // 歌曲名字
    private String songName;

    // 歌手
    private String originalSinger;

    // 昵称
    private String nick;

    private Long createTime;

    /**
     * Boxed like createTime: it stays null until setAcceptTime is called, so callers must check it
     * before unboxing.
     */
    private Long acceptTime;

    // 当前订单id
    private long usoId;

    // 订单状态
    private int status;

    // 该歌曲的观众id
    private long userId;

    public Long getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(Long acceptTime) {
        this.acceptTime = acceptTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getNick() {
        return nick;
    }

    public String getOriginalSinger() {
        return originalSinger;
    }

    public String getSongName() {
        return songName;
    }

    public int getStatus() {
        return status;
    }

    public long getUserId() {
        return userId;
    }

    public long getUsoId() {
        return usoId;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOriginalSinger(String originalSinger) {
        this.originalSinger = originalSinger;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    /**
     * Accepts any int; values other than -1, 0 and 1 are kept as given.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUsoId(long usoId) {
        this.usoId = usoId;
    }

}
