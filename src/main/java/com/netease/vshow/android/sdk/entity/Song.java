/*
 * Describes one song with its name, singer, creation time, licensed id and a user id, as a
 * serializable bean with plain accessors.
 */
package com.netease.vshow.android.sdk.entity;

import java.io.Serializable;

/**
 * 歌曲
 * 
 */
public class Song implements Serializable {
    private static final long serialVersionUID = -512986090455447100L;

    // 歌曲名字
    private String songName;

    // 歌手
    private String originalSinger;

    /**
     * Boxed Long, so it stays null until set and getCreateTime can return null. Unboxing that
     * result to long would throw NullPointerException.
     */
    private Long createTime;

    // 歌曲正版id
    private long aslId;

    public long getUserId()
    {
        return userId;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    /**
     * Declared after its accessors, which Java allows; defaults to 0.
     */
    private long userId;

    public long getAslId()
    {
        return aslId;
    }

    public Long getCreateTime()
    {
        return createTime;
    }

    public String getOriginalSinger()
    {
        return originalSinger;
    }

    public String getSongName()
    {
        return songName;
    }

    public void setAslId(long aslId)
    {
        this.aslId = aslId;
    }

    public void setCreateTime(Long createTime)
    {
        this.createTime = createTime;
    }

    public void setOriginalSinger(String originalSinger)
    {
        this.originalSinger = originalSinger;
    }

    public void setSongName(String songName)
    {
        this.songName = songName;
    }

}
