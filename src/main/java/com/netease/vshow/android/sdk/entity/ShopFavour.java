/*
 * Describes one shop discount offer as a serializable bean: month and begin time, duration, level
 * and its text, total and remaining counts, new monthly and yearly prices, and an offer type.
 * Accessors store and return values unchanged.
 */
package com.netease.vshow.android.sdk.entity;

import java.io.Serializable;

public class ShopFavour implements Serializable {
    /**
     * Id fixed at 1L; changing it makes earlier serialized offers unreadable.
     */
    private static final long serialVersionUID = 1L;

    private int month;
    private String beginTime;
    private long duration;
    private int level;
    private String levelText;
    private int allCount;
    /**
     * leftCount and allCount are set independently. Nothing here keeps leftCount at or below
     * allCount, or at or above zero.
     */
    private int leftCount;
    private int newPriceYear;
    private int newPriceMonth;
    /**
     * Defaults to -1, which is outside the 0/1/2 codes listed on getType, so an offer never given
     * a type matches none of them.
     */
    private int type = -1;

    public int getAllCount() {
        return allCount;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public long getDuration() {
        return duration;
    }

    public int getLeftCount() {
        return leftCount;
    }

    // 活动等级
    public int getLevel() {
        return level;
    }

    // 活动等级描述
    public String getLevelText() {
        return levelText;
    }

    public int getMonth() {
        return month;
    }

    public int getNewPriceMonth() {
        return newPriceMonth;
    }

    // 同等价位１年价格
    public int getNewPriceYear() {
        return newPriceYear;
    };

    // 0:限量节日购买 1:抢购 2:限量按月购买
    public int getType() {
        return type;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelText(String levelText) {
        this.levelText = levelText;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setNewPriceMonth(int newPriceMonth) {
        this.newPriceMonth = newPriceMonth;
    }

    public void setNewPriceYear(int newPriceYear) {
        this.newPriceYear = newPriceYear;
    }

    public void setType(int type) {
        this.type = type;
    };

}
