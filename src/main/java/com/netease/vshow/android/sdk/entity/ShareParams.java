/*
 * Bundles the title, description, image address and target link for one share action as a
 * serializable bean. Each getter returns exactly what its setter stored, and unset fields stay
 * null.
 */
package com.netease.vshow.android.sdk.entity;

import java.io.Serializable;

public class ShareParams implements Serializable {

    /**
     * Serialization id; keep it unchanged so earlier serialized share parameters stay readable.
     */
    private static final long serialVersionUID = -3642330039269397482L;

    private String title;// 标题

    private String description;// 描述

    private String imageUrl;// 图片网络地址

    private String shareUrl;// 分享跳转的链接

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
