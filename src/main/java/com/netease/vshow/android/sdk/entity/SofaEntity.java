/*
 * Records one sofa seat holder as a serializable bean: user id, avatar, nick, cost paid and seat
 * position, each kept exactly as set.
 */
package com.netease.vshow.android.sdk.entity;

import java.io.Serializable;

public class SofaEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * userId is a String here, unlike the long user ids in Song and SongOrder. cost and position
     * default to 0 until set.
     */
    private String userId;
    private String avatar;
    private int cost;
    private int position;
    private String nick;

    public String getAvatar()
    {
        return avatar;
    }

    public int getCost()
    {
        return cost;
    }

    public String getNick()
    {
        return nick;
    }

    public int getPosition()
    {
        return position;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public void setCost(int cost)
    {
        this.cost = cost;
    }

    public void setNick(String nick)
    {
        this.nick = nick;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }
}
