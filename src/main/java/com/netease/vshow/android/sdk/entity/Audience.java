/*
 * Serializable record of one viewer in a room's audience: id, avatar, nickname, a host flag, and
 * level and currency figures. Equality and hashing use only the string userId, so collections
 * treat two entries with the same id as one person.
 */
package com.netease.vshow.android.sdk.entity;

import java.io.Serializable;

public class Audience implements Serializable {

    private static final long serialVersionUID = -4311904177290576608L;

    private String userId;
    private String avatar;
    private String nick;

    private boolean anchor;
    private int type;
    /**
     * Stays -1 until setAnchorLevel is called, keeping an unset level apart from level 0.
     */
    private int anchorLevel = -1;
    private int wealthLevel;
    private int cCurrency;

    /**
     * Compares userId with a null-safe check: two audiences whose ids are both null count as
     * equal, and a null id never equals a non-null one.
     */
    @Override
    public boolean equals(Object object) {
        boolean isEqual = false;
        if (object instanceof Audience) {
            Audience audience = (Audience) object;
            if (this.userId == null ? audience.getUserId() == null : this.userId.equals(audience.getUserId())) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null id, so two null-id audiences, which equals treats as the same, also
        // share a hash.
        return userId == null ? 0 : userId.hashCode();
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    public boolean isAnchor() {
        return anchor;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public int getcCurrency() {
        return cCurrency;
    }

    public void setcCurrency(int cCurrency) {
        this.cCurrency = cCurrency;
    }

    public void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

}
