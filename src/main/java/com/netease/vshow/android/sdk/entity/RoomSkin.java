package com.netease.vshow.android.sdk.entity;

import java.io.Serializable;

public class RoomSkin implements Serializable {

    private static final long serialVersionUID = -3862728799396384616L;

    private int price;
    // 左边图片路径
    private String leftPartUrl;
    // 中间
    private String middlePartUrl;
    // 右边图片路径
    private String rightPartUrl;
    // 头环图片路径
    private String headringPartUrl;
    // 焦点图片路径
    private String focusPartUrl;
    // 是否展示送皮肤滚屏
    private boolean isDisplayGiver;
    // 赠送人（滚屏显示的）
    private String giver;
    // 滚屏显示赠送人字体颜色
    private String giverColor;
    // 用户 皮肤真实送人
    private User fromUser;
    // 皮肤的值
    private String elementValue;
    // 皮肤过期时间
    private long expireTime;

    /**
     * @return the elementValue
     */
    public String getElementValue() {
        return elementValue;
    }

    /**
     * @return the expireTime
     */
    public long getExpireTime() {
        return expireTime;
    }

    /**
     * @return the focusPartUrl
     */
    public String getFocusPartUrl() {
        return focusPartUrl;
    }

    /**
     * 用户 皮肤真实送人
     * 
     * @return the fromUser
     */
    public User getFromUser() {
        return fromUser;
    }

    /**
     * @return the giver
     */
    public String getGiver() {
        return giver;
    }

    /**
     * @return the giverColor
     */
    public String getGiverColor() {
        return giverColor;
    }

    /**
     * @return the headringPartUrl
     */
    public String getHeadringPartUrl() {
        return headringPartUrl;
    }

    /**
     * @return the leftPartUrl
     */
    public String getLeftPartUrl() {
        return leftPartUrl;
    }

    /**
     * @return the middlePartUrl
     */
    public String getMiddlePartUrl() {
        return middlePartUrl;
    }

    /**
     * @return the price
     */
    public int getPrice() {
        return price;
    }

    /**
     * @return the rightPartUrl
     */
    public String getRightPartUrl() {
        return rightPartUrl;
    }

    /**
     * @return the isDisplayGiver
     */
    public boolean isDisplayGiver() {
        return isDisplayGiver;
    }

    /**
     * @param isDisplayGiver
     *            the isDisplayGiver to set
     */
    public void setDisplayGiver(boolean isDisplayGiver) {
        this.isDisplayGiver = isDisplayGiver;
    }

    /**
     * @param elementValue
     *            the elementValue to set
     */
    public void setElementValue(String elementValue) {
        this.elementValue = elementValue;
    }

    /**
     * @param expireTime
     *            the expireTime to set
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * @param focusPartUrl
     *            the focusPartUrl to set
     */
    public void setFocusPartUrl(String focusPartUrl) {
        this.focusPartUrl = focusPartUrl;
    }

    /**
     * 用户 皮肤真实送人
     * 
     * @param fromUser
     *            the fromUser to set
     */
    public void setFromUser(User fromUser) {
        this.fromUser = fromUser;
    }

    /**
     * @param giver
     *            the giver to set
     */
    public void setGiver(String giver) {
        this.giver = giver;
    }

    /**
     * @param giverColor
     *            the giverColor to set
     */
    public void setGiverColor(String giverColor) {
        this.giverColor = giverColor;
    }

    /**
     * @param headringPartUrl
     *            the headringPartUrl to set
     */
    public void setHeadringPartUrl(String headringPartUrl) {
        this.headringPartUrl = headringPartUrl;
    }

    /**
     * @param leftPartUrl
     *            the leftPartUrl to set
     */
    public void setLeftPartUrl(String leftPartUrl) {
        this.leftPartUrl = leftPartUrl;
    }

    /**
     * @param middlePartUrl
     *            the middlePartUrl to set
     */
    public void setMiddlePartUrl(String middlePartUrl) {
        this.middlePartUrl = middlePartUrl;
    }

    /**
     * @param price
     *            the price to set
     */
    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * @param rightPartUrl
     *            the rightPartUrl to set
     */
    public void setRightPartUrl(String rightPartUrl) {
        this.rightPartUrl = rightPartUrl;
    }

}
