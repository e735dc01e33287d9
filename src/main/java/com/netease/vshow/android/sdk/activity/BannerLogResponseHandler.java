/*
 * Handles the log banner's configuration response. On respCode 200 it stores the whole response as
 * the activity's adConfig, adds a scheme to the picture URL if needed, and starts an asynchronous
 * image load. BannerLogImageLoadListener finishes the banner from the result object. Failures are
 * ignored.
 */
package com.netease.vshow.android.sdk.activity;

import android.text.TextUtils;

import com.netease.vshow.android.sdk.http.JsonHttpHandler;
import com.netease.vshow.android.sdk.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BannerLogResponseHandler implements JsonHttpHandler {
    final LiveActivity liveActivity;
    BannerLogResponseHandler(LiveActivity liveActivity) {
        super();
        this.liveActivity = liveActivity;
    }

    public void onFailure(String url, int statusCode, Header[] headers,
                          Throwable throwable, String responeString) {
    }

    public void onSuccess(String url, int statusCode, Header[] headers,
                          JSONObject response) {
        try {
            // A missing respCode, result or picUrl throws JSONException, which is logged. Nothing
            // after the failing read happens.
            if (response.getInt("respCode") == 200) {
                // This must be stored before the image load starts, because the image listener
                // reads fontStyle from adConfig.
                this.liveActivity.adConfig = response;
                JSONObject param = response.getJSONObject("result");
                String imageUrl = param.getString("picUrl");
                if (imageUrl.contains("http://") == false && imageUrl.contains("https://") == false) {
                    imageUrl = "http://" + imageUrl;
                }
                Logger.debug("imageUrl", "left url=" + imageUrl);
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoader.getInstance().loadImage(imageUrl,
                            new BannerLogImageLoadListener(this, param));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
