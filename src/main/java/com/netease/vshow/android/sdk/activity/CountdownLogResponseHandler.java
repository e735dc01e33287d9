/*
 * Handles the single countdown-text request that the log banner makes when refreshRate is 0. It
 * copies the response's text into the activity's adLeftText.
 */
package com.netease.vshow.android.sdk.activity;

import com.netease.vshow.android.sdk.http.JsonHttpHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CountdownLogResponseHandler implements JsonHttpHandler {
    final BannerLogImageLoadListener imageListener;

    CountdownLogResponseHandler(BannerLogImageLoadListener imageListener) {
        super();
        this.imageListener = imageListener;
    }

    public void onFailure(String url, int statusCode, Header[] headers, Throwable throwable, String responeString) {
    }

    public void onSuccess(String url, int statusCode, Header[] headers, JSONObject response) {
        try {
            // A missing text field throws JSONException, which is only logged. The label keeps
            // what it showed before.
            String text = response.getString("text");
            imageListener.bannerHandler.liveActivity.adLeftText.setText(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
