/*
 * Builds an image-server URL from ApiUrls.imageServer, the source url, width, height and
 * dimension.
 */
package com.netease.vshow.android.sdk.utils;

public class ImageUrlBuilder {
    public static String buildImageUrl(String url, int width, int height, int dimension) {
        return ApiUrls.imageServer + "/?imgurl=" + url + "_" + width + "x" + height + "x" + dimension + "x95.jpg";
    }
}
