package com.netease.vshow.android.sdk.activity;

import com.netease.vshow.android.sdk.http.JsonHttpHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CountdownResponseHandler implements JsonHttpHandler {
    final BannerImageLoadListener bannerHandler;

    CountdownResponseHandler(BannerImageLoadListener bannerHandler) {
        super();
        this.bannerHandler = bannerHandler;
    }

    public void onFailure(String url, int statusCode, Header[] headers,
                          Throwable throwable, String responeString) {
    }

    public void onSuccess(String url, int statusCode, Header[] headers,
                          JSONObject response) {
        try {
            String text = response.getString("text");
            bannerHandler.bannerHandler.liveActivity.adLeftText
                    .setText(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
