package com.netease.vshow.android.sdk.activity;

import android.text.TextUtils;

import com.netease.vshow.android.sdk.http.JsonHttpHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BannerResponseHandler implements JsonHttpHandler {

    final LiveActivity liveActivity;

    BannerResponseHandler(LiveActivity liveActivity) {
        super();
        this.liveActivity = liveActivity;
    }

    public void onFailure(String url, int statusCode, Header[] headers,
                          Throwable throwable, String responeString) {
    }

    public void onSuccess(String url, int statusCode, Header[] headers,
                          JSONObject response) {
        try {
            // A body without respCode, result or picUrl throws JSONException, which is only
            // logged.
            if (response.getInt("respCode") == 200) {
                // Stored before loading, since the image listener later reads result.fontStyle
                // from adConfig.
                liveActivity.adConfig = response;
                JSONObject param = response
                        .getJSONObject("result");
                String imageUrl = param.getString("picUrl");
                if (!imageUrl.contains("http://") && !imageUrl.contains("https://")) {
                    imageUrl = "http://" + imageUrl;
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoader.getInstance().loadImage(imageUrl,
                            new BannerImageLoadListener(this,
                                    param));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
